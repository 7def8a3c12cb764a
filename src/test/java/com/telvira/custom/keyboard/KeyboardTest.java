/*
 * Tests the keyboard service once bindKeyboard has attached it to a text field. It covers the
 * background and top bar, the top bar buttons, key heights by language and orientation, label
 * colour and font, typing and swipe typing, search on enter, language switching, sound, vibration
 * and preview, suggestions, the emoji, layout and font panels, the boot screen and shaking to the
 * next theme. Settings are written to THEME_PREFS before bindKeyboard or startInput, because the
 * tests expect each start of input to read them again. Keys are pressed by touching their centres
 * through the base class's touch, which idles the main looper between events.
 */
package com.telvira.custom.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvira.custom.AppTestCase;
import com.telvira.custom.online.Custom_ListThemeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowTypeface;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class KeyboardTest extends AppTestCase {

	/**
	 * commit writes synchronously, so the value is in place before the next bind or startInput
	 * reads it.
	 */
	void save(String key, int value) {
		app.getSharedPreferences(Custom_KeypadUtils.THEME_PREFS, 0).edit().putInt(key, value).commit();
	}

	@Test
	public void inputViewShowsTheKeysOverTheBackgroundUnderTheTopBar() {
		// Picks photo 0 as the background before binding.
		Custom_KeypadUtils.setPhoto(app, 0);
		save("transparentTopbg", 120);
		bindKeyboard();
		BitmapDrawable background = (BitmapDrawable) keyboard.getBackground();
		int width = app.getResources().getDisplayMetrics().widthPixels;
		// The background bitmap is scaled to the screen width.
		assertEquals(width, background.getBitmap().getWidth());
		// The top bar's alpha must match the saved 120, allowing 1 either way.
		assertEquals(120, keyboard.findViewById(R.id.topBar).getBackground().getAlpha(), 1);

		keyboard.findViewById(R.id.btnTheme).performClick();
		Intent themes = nextStarted();
		assertEquals(Custom_ListThemeActivity.class.getName(), themes.getComponent().getClassName());
		// The theme list is told it was opened from the keyboard, and the settings screen gets
		// backflg.
		assertTrue(themes.getBooleanExtra("fromKbd", false));
		keyboard.findViewById(R.id.btnSetting).performClick();
		assertTrue(nextStarted().getBooleanExtra("backflg", false));
		keyboard.findViewById(R.id.btnSearch).performClick();
		assertEquals(Custom_SearchGoogleActivity.class.getName(), nextStartedClass());
	}

	@Test
	public void keysFollowTheHeightAndTheLanguage() {
		// A saved height of 300 with language 21, which has five rows, gives keys 300 / 5 = 60 px
		// tall.
		save("keyboardHeight", 300);
		save("CurrentLang", 21);
		bindKeyboard();
		Keyboard letters = keys().getKeyboard();
		assertEquals(300, letters.getHeight());
		HashSet<Integer> rows = new HashSet<Integer>();
		for (Keyboard.Key k : letters.getKeys())
			rows.add(k.y);
		assertEquals(5, rows.size());
		assertEquals(60, letters.getKeys().get(0).height);

		// startInput re-reads the language without rebinding, and language 11's first key is 'a'.
		save("CurrentLang", 11);
		startInput();
		assertEquals('a', keys().getKeyboard().getKeys().get(0).codes[0]);

		// In landscape the height becomes 160, half of the short side of 320, and the saved 300 is
		// not used.
		RuntimeEnvironment.setQualifiers("+land"); // 470x320: half the short side
		startInput();
		assertEquals(160, keys().getKeyboard().getHeight());
	}

	@Test
	public void keyLabelsAreDrawnInTheChosenColourAndFont() {
		save("textColorCode", 0xFFFF0000);
		save("CurrFontStyle", 2);
		bindKeyboard();
		// The canvas has no bitmap. Robolectric's legacy canvas records each drawText, and event 0
		// is the first label drawn, "Q".
		Canvas canvas = new Canvas();
		keys().draw(canvas);
		ShadowCanvas.TextHistoryEvent q = ((ShadowLegacyCanvas) Shadow.extract(canvas)).getDrawnTextEvent(0);
		assertEquals("Q", q.text);
		assertEquals(0xFFFF0000, q.paint.getColor());
		assertEquals(Custom_KeypadUtils.fontFromAsset[2], ((ShadowTypeface) Shadow.extract(q.paint
				.getTypeface())).getFontDescription().getFamilyName());
	}

	@Test
	public void typesLettersCapsShiftDeleteSymbolsAndEnter() {
		bindKeyboard();
		// type lowercases every character, so the capitals come from the keyboard: one at the
		// start and one after ". ".
		type("hi. ok");
		assertEquals("Hi. Ok", field.getText().toString());
		// Trace: delete gives "Hi. O", shift plus k gives "Hi. OK", then the symbols set, '1' and
		// back, and then space and x give "Hi. OK1 x".
		touch(Keyboard.KEYCODE_DELETE);
		touch(Keyboard.KEYCODE_SHIFT);
		type("k");
		touch(Keyboard.KEYCODE_MODE_CHANGE);
		touch('1');
		touch(Keyboard.KEYCODE_MODE_CHANGE);
		touch(32);
		type("x");
		assertEquals("Hi. OK1 x", field.getText().toString());

		// An array so the lambda can write to it; -1 means the listener never ran.
		final int[] action = { -1 };
		field.setImeOptions(EditorInfo.IME_ACTION_DONE);
		field.setSingleLine();
		field.setOnEditorActionListener((v, id, event) -> {
			action[0] = id;
			return true;
		});
		// Input is started again so the service sees the new DONE option and single line; enter
		// must then send the editor action instead of a newline.
		startInput();
		touch('\n');
		assertEquals(EditorInfo.IME_ACTION_DONE, action[0]);
	}

	@Test
	public void enterInTheSearchWindowSearchesTheTypedWords() {
		bindKeyboard();
		type("red cat");
		// Set after typing, so the words are already in the field when enter turns them into a
		// VIEW intent with q="Red cat" and clears the flag.
		Custom_KeypadUtils.isSearchOpen = true;
		touch('\n');
		Intent search = nextStarted();
		assertEquals(Intent.ACTION_VIEW, search.getAction());
		assertEquals("Red cat", search.getData().getQueryParameter("q"));
		assertFalse(Custom_KeypadUtils.isSearchOpen);
	}

	@Test
	public void languageKeyStepsThroughTheChosenLanguages() throws Exception {
		// Each entry is "name.index"; the language key steps from English, index 0, to Russian,
		// index 31.
		Custom_KeypadUtils.langueges = new ArrayList<String>(Arrays.asList("English.0", "Russian.31"));
		Custom_KeypadUtils.setLangAdapter(app);
		File dir = new File(app.getFilesDir(), "dictionaries");
		dir.mkdirs();
		// The Russian dictionary holds one word, so after switching SuggestionWords must be
		// exactly that word.
		Files.write(new File(dir, "Russian.txt").toPath(), "привет\n".getBytes("UTF-8"));
		bindKeyboard();
		touch(Custom_SimpleIME.KEYCODE_LANGUAGE);
		idle();
		assertEquals(31, Custom_KeypadUtils.CurrentLang);
		assertEquals("Russian.31", app.getSharedPreferences(Custom_KeypadUtils.THEME_PREFS, 0)
				.getString("selectLangName", ""));
		assertEquals(Arrays.asList("привет"), Custom_KeypadUtils.SuggestionWords);
		assertEquals('й', keys().getKeyboard().getKeys().get(0).codes[0]);
	}

	@Test
	public void keysSoundVibrateAndPreviewAsSet() {
		// Sound is on at level 0.3, vibration is on and the key preview is off.
		app.getSharedPreferences(Custom_KeypadUtils.THEME_PREFS, 0).edit().putBoolean("soundEnable", true)
				.putFloat("soundLevel", 0.3f).putBoolean("vibrateEnable", true)
				.putBoolean("prevEnable", false).commit();
		bindKeyboard();
		type("a");
		// The key click must be played at the saved level as its left volume.
		ShadowSoundPool sounds = shadowOf(ime.sounds);
		assertEquals(0.3f, sounds.getResourcePlaybacks(R.raw.keyclick).get(0).leftVolume, 0.001);
		assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		assertFalse(keys().isPreviewEnabled());
	}

	@Test
	public void suggestsDictionaryWordsAndReplacesTheWord() {
		// Of the three words, "hel" matches two, and the strip shows them with the saved hint
		// colour.
		Custom_KeypadUtils.SuggestionWords.addAll(Arrays.asList("hello", "help", "world"));
		save("hintColorCode", 0xFF00FF00);
		bindKeyboard();
		type("hel");
		LinearLayout strip = keyboard.findViewById(R.id.suggestionStrip);
		assertEquals(2, strip.getChildCount());
		TextView help = (TextView) strip.getChildAt(1);
		assertEquals("help", help.getText().toString());
		assertEquals(0xFF00FF00, help.getCurrentTextColor());
		help.performClick();
		// Tapping a suggestion replaces the typed "hel" with the capitalised word and a trailing
		// space.
		assertEquals("Help ", field.getText().toString());
	}

	@Test
	public void swipeTypesTheDictionaryWordOfItsLetters() {
		Custom_KeypadUtils.SuggestionWords.addAll(Arrays.asList("word", "world", "wood", "ward"));
		bindKeyboard();
		// Several codes make one swipe: down on w, moves over o and r, up on d. The field gets the
		// capitalised dictionary word.
		touch('w', 'o', 'r', 'd');
		assertEquals("Word", field.getText().toString());
	}

	@Test
	public void emojiPanelTypesAndDeletes() {
		bindKeyboard();
		keyboard.findViewById(R.id.btnEmoji).performClick();
		assertEquals(View.VISIBLE, keyboard.findViewById(R.id.emojiPanel).getVisibility());
		keyboard.findViewById(R.id.emojiCat3).performClick();
		GridView grid = keyboard.findViewById(R.id.emojiGrid);
		// EMOJI[3] is one space-separated string, and the grid holds one item per token.
		assertEquals(Custom_SimpleIME.EMOJI[3].split(" ").length, grid.getAdapter().getCount());
		// The two calls type, in order, the two emoji asserted next.
		ime.clickeventcar(0);
		ime.clickevent(1);
		assertEquals("🚗😃", field.getText().toString());
		View delete = keyboard.findViewById(R.id.emojiDelete);
		long t = SystemClock.uptimeMillis();
		// The delete key acts on touch down and up, not on a click. It removes the whole last
		// emoji, both UTF-16 chars, and leaves "🚗".
		delete.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		delete.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals("🚗", field.getText().toString());
	}

	@Test
	public void layoutAndFontPanelsSetTheKeys() {
		bindKeyboard();
		keyboard.findViewById(R.id.btnLayout).performClick();
		GridView styles = keyboard.findViewById(R.id.layoutGrid);
		// There are five key styles. Choosing index 2 saves keyStyle 2, and the keys show again.
		assertEquals(5, styles.getAdapter().getCount());
		styles.getAdapter().getView(2, null, styles).findViewById(R.id.GridItemButton).performClick();
		assertEquals(2, app.getSharedPreferences(Custom_KeypadUtils.THEME_PREFS, 0).getInt("keyStyle", 0));
		assertEquals(View.VISIBLE, keys().getVisibility());

		keyboard.findViewById(R.id.btnFont).performClick();
		GridView fonts = keyboard.findViewById(R.id.fontGrid);
		assertEquals(Custom_KeypadUtils.fontFromAsset.length, fonts.getAdapter().getCount());
		// Picking font 4 from the grid sets both the static and the saved CurrFontStyle.
		fonts.performItemClick(null, 4, 4);
		assertEquals(4, Custom_KeypadUtils.CurrentFontStyle);
		assertEquals(4, app.getSharedPreferences(Custom_KeypadUtils.THEME_PREFS, 0).getInt("CurrFontStyle", 0));
		keyboard.findViewById(R.id.btnFont).performClick();
		keyboard.findViewById(R.id.fontMore).performClick();
		// The "More" button opens the font screen with fontflg, so Back there returns to the home
		// screen.
		assertTrue(nextStarted().getBooleanExtra("fontflg", false));
	}

	@Test
	public void startsTheBootScreenWithNoDictionaryAndReloadsSettingsEachTime() {
		// freshApp leaves dictionaryisLoad false, so binding starts the boot screen.
		bindKeyboard();
		assertEquals(Custom_StartBootKeypadActivity.class.getName(), nextStartedClass());
		save("textColorCode", 0xFF123456);
		// The static is zeroed so the next assertion can only pass if startInput read the saved
		// colour again.
		Custom_KeypadUtils.textColorCode = 0;
		startInput();
		assertEquals(0xFF123456, Custom_KeypadUtils.textColorCode);
	}

	@Test
	public void shakeMovesToTheNextTheme() throws Exception {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The accelerometer is registered before binding so the service can listen to it.
		shadowOf(sensors).addSensor(accelerometer);
		bindKeyboard();
		// Readings of 30 and 20 on x and y, well above gravity's 9.8, are sent to every listener.
		Runnable shake = () -> shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder
				.newBuilder().setSensor(accelerometer).setValues(new float[] { 30, 20, 9.8f }).build());
		shake.run();
		idle();
		// Starting from theme 0, one shake saves theme_no 1 and uses the colour
		// char_colorCodes[1].
		assertEquals(1, app.getSharedPreferences(Custom_KeypadUtils.THEME_PREFS, 0).getInt("theme_no", 0));
		assertEquals(Custom_SimpleIME.char_colorCodes[1], Custom_KeypadUtils.textColorCode);

		// with a downloaded pack of two themes applied, the pack's second theme and its colour
		File pack = new File(app.getFilesDir(), "pack");
		// Each theme folder gets a 4x4 colorcode.png filled with its colour.
		int[] colours = { 0xFFFFCC00, 0xFF3366FF };
		for (int i = 0; i < colours.length; i++) {
			File dir = new File(pack, "theme" + i);
			dir.mkdirs();
			Bitmap sample = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
			sample.eraseColor(colours[i]);
			FileOutputStream out = new FileOutputStream(new File(dir, "colorcode.png"));
			sample.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
		// Marks the pack as applied, with its first theme's colour as the current colour.
		app.getSharedPreferences(Custom_KeypadUtils.THEME_PREFS, 0).edit()
				.putBoolean("onlineThemeSelected", true).putInt("textColorCode", colours[0])
				.putString("onlineSelectedThemePackageName", pack.getPath()).commit();
		startInput();
		// The main looper's clock is moved on by SHAKE_GAP so the second shake comes at least that
		// long after the first.
		later(Custom_SimpleIME.SHAKE_GAP);
		shake.run();
		idle();
		// In a pack, the shake moves to the pack's second theme and takes that theme's colour,
		// while the online selection stays on.
		assertEquals(colours[1], Custom_KeypadUtils.textColorCode);
		assertTrue(Custom_KeypadUtils.onlineThemeSelected);
	}
}
