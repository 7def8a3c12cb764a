/*
 * Tests the dictionary screen against the local theme server, which each test reaches through the
 * JVM proxy properties that startServer sets. One test lists the server's dictionaries next to one
 * already on disk, downloads one with a tap and loads it with a second tap. The other test takes
 * the network away and checks both the dictionary screen and the theme list's online button.
 * Screens are built with Robolectric, and the main looper is idled after each step so queued work
 * has run before anything is asserted.
 */
package com.telvira.custom.keyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.telvira.custom.AppTestCase;
import com.telvira.custom.online.Custom_ListThemeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class DictionaryTest extends AppTestCase {

	@Before
	public void server() throws Exception {
		startServer();
	}

	/** Each row as "name:icon", the icon's drawable name. */
	String rows(ListView list) {
		// Each row ends in a comma, so three rows give
		// "French:ic_download,German:ic_available,Spanish:ic_download," and an empty list gives
		// "". getView with a null convertView inflates a fresh row, so the string follows the
		// adapter's current state.
		String s = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			// The icon name comes from the resource id that Robolectric recorded when the row's
			// background drawable was loaded.
			s += ((TextView) row.findViewById(R.id.textView1)).getText() + ":"
					+ app.getResources().getResourceEntryName(shadowOf(row.findViewById(
							R.id.imageView1).getBackground()).getCreatedFromResId()) + ",";
		}
		return s;
	}

	@Test
	public void listsTheServersDictionariesATapDownloadsOneAndTheNextLoadsIt() throws Exception {
		File folder = new File(app.getFilesDir(), "dictionaries");
		folder.mkdirs();
		// German is on disk before the screen opens, so its row must read ic_available while the
		// server-only languages read ic_download.
		Files.write(new File(folder, "German.txt").toPath(), "hallo\n".getBytes("UTF-8"));
		Custom_DictionaryLoadActivity screen = Robolectric.buildActivity(
				Custom_DictionaryLoadActivity.class).setup().get();
		idle();
		ListView list = (ListView) screen.findViewById(R.id.listDict);
		assertEquals("French:ic_download,German:ic_available,Spanish:ic_download,", rows(list));

		// A first tap on a row that is not on disk downloads it into the same folder, byte for
		// byte equal to the server's file.
		list.getChildAt(0).findViewById(R.id.llm).performClick();
		idle();
		File french = new File(folder, "French.txt");
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/keyboard/dictionaries/"
				+ "French.txt").toPath()), Files.readAllBytes(french.toPath()));
		assertTrue(rows(list).startsWith("French:ic_available,"));

		// A second tap on the now available row loads it, which sets dictionaryisLoad and fills
		// SuggestionWords from the French file.
		list.getChildAt(0).findViewById(R.id.llm).performClick();
		idle();
		assertTrue(Custom_KeypadUtils.dictionaryisLoad);
		assertTrue(Custom_KeypadUtils.SuggestionWords.contains("bonjour"));
	}

	@Test
	public void withoutNetworkBothScreensAskToConnect() {
		// With no active network info, both screens show the connect message instead of fetching
		// anything.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		Custom_DictionaryLoadActivity dictionaries = Robolectric.buildActivity(
				Custom_DictionaryLoadActivity.class).setup().get();
		idle();
		assertEquals("Please Connect To internet!", ((TextView) dictionaries.findViewById(
				R.id.textMessage)).getText().toString());
		assertEquals(0, ((ListView) dictionaries.findViewById(R.id.listDict)).getCount());

		// Clears earlier toasts so that the latest toast can only come from the online button.
		ShadowToast.reset();
		Custom_ListThemeActivity themes = Robolectric.buildActivity(Custom_ListThemeActivity.class)
				.setup().get();
		themes.findViewById(R.id.btnOnline).performClick();
		idle();
		assertEquals("Please Connect To internet!", ShadowToast.getTextOfLatestToast());
	}
}
