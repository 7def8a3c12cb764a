/*
 * Tests keyboard parts without a bound service. Custom_MyKeypadKeyboard must split a given height
 * into equal rows: five for some languages and four for the others and for symbols.
 * Custom_ClassOfSwipe must pick the dictionary word of a swiped letter path. Custom_UnzipUtil must
 * write entries only inside its target folder.
 */
package com.telvira.custom.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.inputmethodservice.Keyboard;

import com.telvira.custom.AppTestCase;
import com.telvira.custom.online.Custom_UnzipUtil;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class KeyboardPartsTest extends AppTestCase {

	/**
	 * CurrentLang is a static, so it is set before the keyboard is built at 400 px with the given
	 * layout and set.
	 */
	void rows(int lang, int layout, int set, int rows) {
		Custom_KeypadUtils.CurrentLang = lang;
		rows(new Custom_MyKeypadKeyboard(app, layout, 400, set), 400, rows);
	}

	/**
	 * Every key must be height/rows tall and sit on a row boundary, and there must be exactly rows
	 * distinct rows, the last one starting one row above the bottom. For example, 400 px in 5 rows
	 * gives 80 px keys at y 0, 80, 160, 240 and 320.
	 */
	void rows(Keyboard kb, int height, int rows) {
		TreeSet<Integer> ys = new TreeSet<Integer>();
		for (Keyboard.Key k : kb.getKeys()) {
			assertEquals(height / rows, k.height);
			assertEquals(0, k.y % (height / rows));
			ys.add(k.y);
		}
		assertEquals(rows, ys.size());
		assertEquals(height - height / rows, (int) ys.last());
		assertEquals(height, kb.getHeight());
	}

	@Test
	public void heightIsSplitIntoFiveRowsForTheTallLanguagesOnly() {
		// Languages 21, 37 and 44 are expected to use five rows. Language 0 letters, and the
		// language 21 symbols layout with set 1, use four.
		for (int lang : new int[] { 21, 37, 44 })
			rows(lang, Custom_SimpleIME.LAYOUTS[lang], 0, 5);
		rows(0, Custom_SimpleIME.LAYOUTS[0], 0, 4);
		rows(21, R.xml.kbd_symbols, 1, 4);
	}

	@Test
	public void aKeyboardKeepsItsLayoutsHeightUntilGivenANewOne() {
		Custom_KeypadUtils.CurrentLang = 0;
		Custom_MyKeypadKeyboard kb = new Custom_MyKeypadKeyboard(app, Custom_SimpleIME.LAYOUTS[0]);
		// Built without a height, the keyboard is four rows of 50 dp, converted to pixels by
		// DpToPx.
		rows(kb, 4 * Custom_KeypadUtils.DpToPx(app, 50), 4);
		kb.setkeyBoardHeight(200);
		rows(kb, 200, 4);
	}

	@Test
	public void swipePicksTheDictionaryWordOfTheLetters() {
		ArrayList<String> words = new ArrayList<String>(Arrays.asList("hip", "hop", "help", "heap"));
		Custom_ClassOfSwipe swipe = new Custom_ClassOfSwipe(words.toArray(new String[0]));
		// The swipe path h g f d e r t y u i k l o p with a count of 14 must resolve to "help" out
		// of the four words.
		assertEquals("help", swipe.findWord(words, 14, "hgfdertyuiklop".toCharArray()));
		// letters that start no word give the first word, not the last swipe's
		assertEquals("hip", swipe.findWord(words, 3, "xyz".toCharArray()));
	}

	/**
	 * Writes a zip with one entry holding the single byte "x", replacing the zip file on each
	 * call.
	 */
	void zip(File zip, String entry) throws IOException {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry(entry));
		out.write("x".getBytes());
		out.close();
	}

	@Test
	public void unzipExtractsIntoTheFolderOnly() throws IOException {
		File dir = new File(app.getFilesDir(), "pack"), zip = new File(app.getCacheDir(), "t.zip");
		zip(zip, "theme1/background.png");
		new Custom_UnzipUtil(zip.getPath(), dir.getPath()).unzip();
		// Length 1 is the single byte written by zip, now under dir.
		assertEquals(1, new File(dir, "theme1/background.png").length());
		// "../x" would resolve to files/x, beside dir. unzip must throw before creating that file.
		zip(zip, "../x");
		try {
			new Custom_UnzipUtil(zip.getPath(), dir.getPath()).unzip();
			fail();
		} catch (IOException expected) {
			assertFalse(new File(app.getFilesDir(), "x").exists());
		}
	}
}
