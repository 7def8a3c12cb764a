/*
 * Drives the language list screen to pick French, then checks that the choice survives a reset of
 * the shared static state in Custom_KeypadUtils. It then checks that the confirm button loads that
 * language's word file into SuggestionWords and closes the screen, and that the keyboard bound
 * afterwards starts with an 'a' key. The steps share those static fields, so they must run in this
 * order.
 */
package com.telvira.custom.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.telvira.custom.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

public class LanguageTest extends AppTestCase {

	@Test
	public void chosenLanguageLoadsItsDictionaryAndLayout() throws Exception {
		Activity screen = Robolectric.buildActivity(Custom_LangLoadActivity.class).setup().get();
		ListView list = screen.findViewById(R.id.listlang);
		assertEquals(46, list.getAdapter().getCount());
		assertEquals("French", list.getAdapter().getItem(11));
		list.getAdapter().getView(11, null, list).findViewById(R.id.llm).performClick();
		assertEquals(11, Custom_KeypadUtils.CurrentLang);

		// saved, as the keyboard reads it back
		Custom_KeypadUtils.CurrentLang = Custom_KeypadUtils.selectedLang = 0;
		// Clearing the list and zeroing both indexes means the values checked below can only come
		// from what setStaticVariables reads back from the saved choice.
		Custom_KeypadUtils.langueges.clear();
		Custom_KeypadUtils.setStaticVariables(app);
		assertEquals(11, Custom_KeypadUtils.CurrentLang);
		assertEquals("French.11", Custom_KeypadUtils.selectLangName);
		assertEquals("French.11", Custom_KeypadUtils.langueges.get(Custom_KeypadUtils.selectedLang));

		File dir = new File(app.getFilesDir(), "dictionaries");
		dir.mkdirs();
		Files.write(new File(dir, "French.txt").toPath(), "bonjour\nmerci\n".getBytes("UTF-8"));
		screen.findViewById(R.id.button1).performClick();
		idle();
		// Compared as sets, so neither the order nor any repeats in SuggestionWords matter.
		assertEquals(new HashSet<String>(Arrays.asList("bonjour", "merci")), new HashSet<String>(
				Custom_KeypadUtils.SuggestionWords));
		assertTrue(screen.isFinishing());

		bindKeyboard();
		assertEquals('a', keys().getKeyboard().getKeys().get(0).codes[0]);
	}
}
