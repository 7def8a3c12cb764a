/*
 * Checks three pieces of keyboard state. The "KEYBOARD_THEME_CHANGED" broadcast reads folderName
 * and folderPosition and writes theme_no, tmpPos and the matching key text colour. The boot screen
 * loads the English word file into SuggestionWords and closes. The search screen keeps
 * isSearchOpen true until its done button is pressed. Each check reads static fields of
 * Custom_KeypadUtils as well as the theme preferences.
 */
package com.telvira.custom.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.telvira.custom.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

public class ThemeReceiverTest extends AppTestCase {

	SharedPreferences prefs() {
		return app.getSharedPreferences(Custom_KeypadUtils.THEME_PREFS, 0);
	}

	void nextTheme() {
		// Sent to the whole app and then idled, so the receiver has run before the asserts.
		app.sendBroadcast(new Intent("KEYBOARD_THEME_CHANGED"));
		idle();
	}

	@Test
	public void themeChangeStepsThroughTheFolderAndWraps() {
		prefs().edit().putString("folderName", "1glass").putInt("folderPosition", 2).commit();
		nextTheme();
		assertEquals(1, prefs().getInt("theme_no", -1));
		// tmpPos indexes Custom_SimpleIME.char_colorCodes. For "1glass" at position 2 it is
		// expected to be 15, and both the static colour and the saved one must be entry 15.
		assertEquals(15, prefs().getInt("tmpPos", -1));
		assertEquals(Custom_SimpleIME.char_colorCodes[15], Custom_KeypadUtils.textColorCode);
		assertEquals(Custom_SimpleIME.char_colorCodes[15], prefs().getInt("textColorCode", 0));

		prefs().edit().putString("folderName", "0clouds").putInt("folderPosition", 0).commit();
		nextTheme();
		// For "0clouds" at position 0, theme_no, tmpPos and the colour index are all expected to
		// be 0.
		assertEquals(0, prefs().getInt("theme_no", -1));
		assertEquals(0, prefs().getInt("tmpPos", -1));
		assertEquals(Custom_SimpleIME.char_colorCodes[0], Custom_KeypadUtils.textColorCode);
	}

	@Test
	public void bootScreenLoadsTheSelectedLanguagesDictionary() throws Exception {
		File dir = new File(app.getFilesDir(), "dictionaries");
		dir.mkdirs();
		Files.write(new File(dir, "English.txt").toPath(), "red\ncat\n".getBytes("UTF-8"));
		Activity boot = Robolectric.buildActivity(Custom_StartBootKeypadActivity.class).setup().get();
		idle();
		assertEquals(new HashSet<String>(Arrays.asList("red", "cat")),
				new HashSet<String>(Custom_KeypadUtils.SuggestionWords));
		assertTrue(Custom_KeypadUtils.dictionaryisLoad);
		assertTrue(boot.isFinishing());
	}

	@Test
	public void searchWindowIsOpenUntilDone() {
		Activity search = Robolectric.buildActivity(Custom_SearchGoogleActivity.class).setup().get();
		assertTrue(Custom_KeypadUtils.isSearchOpen);
		search.findViewById(R.id.DoneBtn).performClick();
		assertFalse(Custom_KeypadUtils.isSearchOpen);
		assertTrue(search.isFinishing());
	}
}
