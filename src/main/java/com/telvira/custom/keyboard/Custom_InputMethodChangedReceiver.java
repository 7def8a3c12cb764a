package com.telvira.custom.keyboard;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Polled while the user is in the input settings: once this keyboard is enabled it brings the
 * setup screen back, for the switch step, and stops polling.
 */
public class Custom_InputMethodChangedReceiver extends TimerTask {

	Context context;
	boolean bringBack;

	public Custom_InputMethodChangedReceiver(Context context, boolean bringBack) {
		this.context = context;
		this.bringBack = bringBack;
	}

	@Override
	public void run() {
		InputMethodManager im = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (!im.getEnabledInputMethodList().toString().contains(context.getPackageName()))
			return;
		cancel();
		if (bringBack) {
			Intent it = new Intent(context, Custom_SetKeypadKeyBoardActivity.class);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			context.startActivity(it);
		}
	}
}
