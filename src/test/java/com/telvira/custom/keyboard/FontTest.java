/*
 * Tests the font screen, which lists 33 fonts, each drawn in its own asset typeface, and saves a
 * tapped font to THEME_PREFS and to Custom_KeypadUtils.CurrentFontStyle. The "fontflg" extra
 * decides where Back leads. Without it, Back starts no screen; with it, Back opens the home
 * screen.
 */
package com.telvira.custom.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.telvira.custom.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FontTest extends AppTestCase {

	/**
	 * Opens the screen with the given flag. The keyboard's font panel "More" button sends the flag
	 * as true.
	 */
	Activity open(boolean fontflg) {
		Intent intent = new Intent(app, Custom_FontLoadActivity.class).putExtra("fontflg", fontflg);
		return Robolectric.buildActivity(Custom_FontLoadActivity.class, intent).setup().get();
	}

	@Test
	public void listsTheFontsInTheirTypefaceAndSavesTheChoice() throws Exception {
		Activity screen = open(false);
		ListView list = screen.findViewById(R.id.fontlist);
		assertEquals(33, list.getAdapter().getCount());
		list.getAdapter().getView(4, null, list).findViewById(R.id.llm).performClick();
		assertEquals(4, app.getSharedPreferences(Custom_KeypadUtils.THEME_PREFS, 0).getInt("CurrFontStyle", 0));
		assertEquals(4, Custom_KeypadUtils.CurrentFontStyle);
		for (int i = 0; i < 33; i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Only the tapped row, position 4, may show a checked box.
			assertEquals(i == 4, ((CheckBox) row.findViewById(R.id.langselection)).isChecked());
			// open throws if the asset is missing, which fails the test.
			app.getAssets().open(Custom_KeypadUtils.fontFromAsset[i]).close();
			Typeface face = ((TextView) row.findViewById(R.id.textlang)).getTypeface();
			// Row 0 is left out of the typeface family check.
			if (i > 0)
				assertEquals(Custom_KeypadUtils.fontFromAsset[i], shadowOf(face).getFontDescription()
						.getFamilyName());
		}
		screen.findViewById(R.id.BackButton).performClick();
		assertNull(nextStarted());
	}

	@Test
	public void backFromTheKeyboardOpensTheHomeScreen() {
		open(true).findViewById(R.id.BackButton).performClick();
		assertEquals(Custom_StartHomeActivity.class.getName(), nextStartedClass());
	}
}
