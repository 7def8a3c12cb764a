/*
 * Shows a full-width text field at the top of the screen with the soft keyboard forced visible.
 * While it is open it sets Custom_KeypadUtils.isSearchOpen and publishes itself in the static
 * SearchAct. Done, back, pause and destroy each clear the flag. The activity also finishes itself
 * whenever its window loses focus.
 */
package com.telvira.custom.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

public class Custom_SearchGoogleActivity extends Activity
{
	EditText text;
	/**
	 * Static reference that lets other code reach the open instance; it is null when no search
	 * screen is open.
	 */
	public static Activity SearchAct = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_google_search_custom);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Changes the window attributes to pin the window to the top edge and stretch it across
		// the full width.
		lp.gravity = Gravity.TOP;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		Custom_KeypadUtils.isSearchOpen = true;
		SearchAct = this;

		text = (EditText) findViewById(R.id.editText1);

		Button Done = (Button) findViewById(R.id.DoneBtn);
		Done.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Custom_KeypadUtils.isSearchOpen = false;
				finish();
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
			}
		});

	}

	@Override
	protected void onDestroy()
	{
		Custom_KeypadUtils.isSearchOpen = false;
		// Clears the reference only if it still points to this instance, so a newer search screen
		// keeps its own reference.
		if (SearchAct == this)
			SearchAct = null;
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		Custom_KeypadUtils.isSearchOpen = false;
		SearchAct = null;
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
		finish();
		// Besides finishing, moves the whole task to the background so that going back does not
		// reveal another screen of this app.
		moveTaskToBack(true);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);

		Log.d("FINISH", "FOCUS = " + hasFocus);
		// Any loss of focus, such as another window taking over, closes the search screen.
		if (!hasFocus)
		{
			finish();
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPause()
	{
		Custom_KeypadUtils.isSearchOpen = false;

		super.onPause();
	}
}
