package com.telvira.custom;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvira.custom.keyboard.Custom_SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app from its launcher in Robolectric, its host, and prints what the screen shows:
 * the splash, then, after its 6 s, the home screen. The host gives the device's keyboard
 * settings (this keyboard enabled and default). Run: mvn -B -q test -Dtest=Launcher
 */
public class Launcher extends AppTestCase {

	@Test
	public void launch() throws InterruptedException {
		setKeyboard(true, true);
		Activity screen = Robolectric.buildActivity(Custom_SplashScreenActivity.class).setup().get();
		show(screen);
		Intent next = awaitStarted(8);
		show(Robolectric.buildActivity(classOf(next), next).setup().get());
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	static void show(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	static void print(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
