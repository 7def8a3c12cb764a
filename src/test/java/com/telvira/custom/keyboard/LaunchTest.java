/*
 * Covers the app's start path. The splash screen hands over to Custom_StartHomeActivity and
 * closes. A first run of the home screen writes the default theme preferences, the English word
 * list and both keyboard background images. The home screen sends the user to
 * Custom_SetKeypadKeyBoardActivity unless the keyboard is both enabled and the default. The setup
 * screen's result decides whether home stays open: RESULT_OK keeps it and RESULT_CANCELED closes
 * it.
 */
package com.telvira.custom.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.telvira.custom.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class LaunchTest extends AppTestCase {

	@Test
	public void splashOpensTheHomeScreenAfterSixSeconds() throws Exception {
		Activity splash = Robolectric.buildActivity(Custom_SplashScreenActivity.class).setup().get();
		assertEquals(Custom_StartHomeActivity.class.getName(), awaitStarted(15).getComponent()
				.getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void firstRunSavesDefaultsDictionaryAndBackground() throws Exception {
		setKeyboard(true, true);
		Robolectric.buildActivity(Custom_StartHomeActivity.class).setup();
		idle();
		SharedPreferences p = app.getSharedPreferences(Custom_KeypadUtils.THEME_PREFS, 0);
		// The defaults passed to getBoolean and getString differ from the expected values, so a
		// key that was never written fails instead of passing by default.
		assertFalse(p.getBoolean("isFirst", true));
		assertEquals("0clouds", p.getString("folderName", ""));
		assertEquals("0clouds/clouds 1.png", p.getString("selectedTheme", ""));
		assertEquals(Custom_KeypadUtils.SDPATH, p.getString("sdpath", ""));
		assertTrue(new File(Custom_KeypadUtils.SDPATH).isDirectory());
		List<String> english = Files.readAllLines(new File(app.getFilesDir(),
				"dictionaries/English.txt").toPath());
		assertTrue(english.contains("the"));
		// The loaded suggestion list must equal the file line for line, in order.
		assertEquals(english, Custom_KeypadUtils.SuggestionWords);
		assertTrue(new File(app.getFilesDir(), "keyboard_image.png").exists());
		assertTrue(new File(app.getFilesDir(), "keyboard_image_land.png").exists());
		// With the keyboard enabled and default, nothing is started, so no setup screen appears.
		assertNull(nextStarted());
	}

	@Test
	public void opensSetupUnlessEnabledAndDefaultAndClosesWhenSetupIsDeclined() {
		setKeyboard(true, false);
		Activity home = Robolectric.buildActivity(Custom_StartHomeActivity.class).setup().get();
		Intent setup = nextStarted();
		assertEquals(Custom_SetKeypadKeyBoardActivity.class.getName(), setup.getComponent()
				.getClassName());
		shadowOf(home).receiveResult(setup, Activity.RESULT_OK, null);
		assertFalse(home.isFinishing());
		shadowOf(home).receiveResult(setup, Activity.RESULT_CANCELED, null);
		assertTrue(home.isFinishing());

		// Disabled but default still opens setup: both conditions are needed to skip it.
		setKeyboard(false, true);
		Robolectric.buildActivity(Custom_StartHomeActivity.class).setup();
		assertEquals(Custom_SetKeypadKeyBoardActivity.class.getName(), nextStartedClass());
	}
}
