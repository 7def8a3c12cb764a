/*
 * Runs the photo keyboard as an input method: onCreateInputView builds the view tree once, and
 * each onStartInputView re-reads the shared settings through Custom_KeypadUtils, rebuilds the
 * letter and symbol keyboards and redraws them. Key presses reach onKey, which commits text
 * through the current InputConnection and then runs updateShift and updateSuggestions in that
 * order. Saved preference changes are merged into one posted reload. Accelerometer readings,
 * registered only while the input view shows, can broadcast a theme change. KeyView draws every
 * key itself and turns a drag across letters into a word through typeSwipe.
 */
package com.telvira.custom.keyboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvira.custom.adapter.Custom_EmojiImageAdapter;
import com.telvira.custom.adapter.Custom_FontListAdapter;
import com.telvira.custom.adapter.Custom_HorizontalListAdapter;
import com.telvira.custom.asynctasks.Custom_DictionaryLoading;
import com.telvira.custom.online.Custom_ListThemeActivity;
import com.telvira.custom.receivers.Custom_RepeatButtonListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The photo keyboard. Its keys, one layout per language, are drawn over the background picture
 * in the chosen key style, colour and font. The top bar opens the emoji, key style and font panels
 * and the app's screens; typed words get suggestions from SuggestionWords, a swipe across the
 * letters types a word, and a shake asks the theme receiver for the next theme.
 */
public class Custom_SimpleIME extends InputMethodService implements
		KeyboardView.OnKeyboardActionListener, View.OnClickListener, Custom_ShakeListener,
		SensorEventListener, SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this instance, so a
	 * newer service that has replaced it stays referenced.
	 */
	public static InputMethodService ims;

	/**
	 * Key text colour of each bundled theme position: seven pictures a theme folder, as
	 * Custom_MyThemeSelectReceiver counts them, for the first three folders.
	 */
	public static int[] char_colorCodes = { 0xFFFFFFFF, 0xFFFFF59D, 0xFFB3E5FC, 0xFFFFCCBC,
			0xFFC8E6C9, 0xFFF8BBD0, 0xFFE1BEE7, 0xFFFFFFFF, 0xFFFFE082, 0xFF80DEEA, 0xFFFFAB91,
			0xFFA5D6A7, 0xFFF48FB1, 0xFFCE93D8, 0xFFFFFFFF, 0xFFFFD54F, 0xFF4DD0E1, 0xFFFF8A65,
			0xFF81C784, 0xFFF06292, 0xFFBA68C8 };

	/** Keys of each language of Custom_LangLoadActivity.addLanguages, by CurrentLang. */
	static final int[] LAYOUTS = { R.xml.kbd_qwerty, R.xml.kbd_azerty, R.xml.kbd_qwertz,
			R.xml.kbd_arabic, R.xml.kbd_cyrillic, R.xml.kbd_iberian, R.xml.kbd_qwertz,
			R.xml.kbd_czech_slovak, R.xml.kbd_nordic, R.xml.kbd_qwerty, R.xml.kbd_azerty,
			R.xml.kbd_azerty, R.xml.kbd_nordic, R.xml.kbd_georgian, R.xml.kbd_qwertz, R.xml.kbd_greek,
			R.xml.kbd_hebrew, R.xml.kbd_hindi, R.xml.kbd_hungarian, R.xml.kbd_qwerty, R.xml.kbd_qwerty,
			R.xml.kbd_japanese, R.xml.kbd_korean, R.xml.kbd_korean, R.xml.kbd_lithuanian,
			R.xml.kbd_qwerty, R.xml.kbd_nordic, R.xml.kbd_persian_urdu, R.xml.kbd_polish,
			R.xml.kbd_iberian, R.xml.kbd_romanian, R.xml.kbd_cyrillic, R.xml.kbd_qwertz,
			R.xml.kbd_iberian, R.xml.kbd_czech_slovak, R.xml.kbd_nordic, R.xml.kbd_qwerty,
			R.xml.kbd_thai, R.xml.kbd_turkish, R.xml.kbd_turkish_f, R.xml.kbd_cyrillic,
			R.xml.kbd_persian_urdu, R.xml.kbd_qwerty, R.xml.kbd_cangjie, R.xml.kbd_zhuyin,
			R.xml.kbd_cangjie };

	/**
	 * Indexed by keyStyle in KeyView.onDraw, so keyStyle must stay within 0 to 4, the positions of
	 * the five-item layout grid.
	 */
	static final int[] KEY_STYLES = { R.drawable.lay1, R.drawable.lay2, R.drawable.lay3,
			R.drawable.lay4, R.drawable.lay5 };
	/**
	 * Entry i here is category i of EMOJI; the default branch of onClick maps a tab id to its
	 * index this way.
	 */
	static final int[] EMOJI_TABS = { R.id.emojiCat0, R.id.emojiCat1, R.id.emojiCat2,
			R.id.emojiCat3, R.id.emojiCat4 };
	/**
	 * Negative, so it cannot match a character code; onKey sends it to nextLanguage.
	 */
	static final int KEYCODE_LANGUAGE = -101;
	/** Acceleration, in g, that counts as a shake, and the least time between two shakes. */
	static final float SHAKE_FORCE = 2.5f;
	/**
	 * In milliseconds, compared against SystemClock.uptimeMillis readings.
	 */
	static final long SHAKE_GAP = 1000;

	/** Emoji of the five categories: faces, nature, food and games, travel, symbols. */
	static final String[] EMOJI = {
			"😀 😃 😄 😁 😆 😅 😂 🤣 😊 😇 🙂 🙃 😉 😌 😍 😘 😗 😙 😚 😋 😛 😝 😜 🤓 😎 😏 😒 😞 😔 😟 😕 🙁 😣 😖 😫 😩 😢 😭 😤 😠 😡 😳 😱 😨 😰 😥 😓 🤗 🤔 😶 😐 😑 😬 🙄 😯 😮 😴 😷 👍 👎 👏 🙏 👋 💪",
			"🌸 🌹 🌺 🌻 🌼 🌷 💐 🌱 🌲 🌳 🌴 🌵 🌾 🌿 🍀 🍁 🍂 🍃 🍄 🐶 🐱 🐭 🐹 🐰 🦊 🐻 🐼 🐨 🐯 🦁 🐮 🐷 🐸 🐵 🐔 🐧 🐦 🐤 🦉 🐴 🦄 🐝 🦋 🐌 🐞 🐢 🐍 🐙 🐠 🐬 🐳 ☀ 🌙 ⭐ 🌈 ☁ ⛄ 🔥 💧 🌊",
			"🍏 🍎 🍐 🍊 🍋 🍌 🍉 🍇 🍓 🍒 🍑 🍍 🥝 🍅 🍆 🥑 🥕 🌽 🍞 🧀 🍳 🍔 🍟 🍕 🌭 🌮 🍝 🍜 🍣 🍩 🍪 🎂 🍰 🍫 🍬 🍭 ☕ 🍵 🍺 🍷 ⚽ 🏀 🏈 ⚾ 🎾 🏐 🎱 🏓 🎯 🎮 🎲 🎸 🎹 🎤 🎧 🎬 🎨",
			"🚗 🚕 🚙 🚌 🚎 🚓 🚑 🚒 🚐 🚚 🚛 🚜 🚲 🛵 🚨 🚔 🚍 🚘 🚖 🚡 🚠 🚃 🚋 🚝 🚄 🚅 🚂 🚆 🚇 🚉 ✈ 🛫 🛬 🚀 🚁 ⛵ 🚤 🚢 ⚓ ⛽ 🚧 🚦 🏠 🏡 🏢 🏥 🏦 🏨 🏫 ⛪ 🗼 🗽",
			"❤ 💛 💚 💙 💜 🖤 💔 ❣ 💕 💞 💓 💗 💖 💘 💝 ☮ ☯ ♈ ♉ ♊ ♋ ♌ ♍ ♎ ♏ ♐ ♑ ♒ ♓ ⛔ 🚫 💯 ❗ ❓ ‼ ⁉ ⚠ ♻ ✅ ❌ ➕ ➖ ➗ ✖ 💲 ™ © ® 🔴 🔵 ⚪ ⚫ ♠ ♣ ♥ ♦ 🎵 🎶" };

	/**
	 * Null until onCreateInputView runs; showSettings and showPanel return early until then.
	 */
	View root, topBar, emojiPanel, fontPanel;
	GridView emojiGrid, layoutGrid, fontGrid;
	LinearLayout suggestionStrip;
	KeyView keyView;
	/**
	 * Rebuilt by loadKeyboards; onKey and onTouchEvent compare keyView.getKeyboard() with these by
	 * reference to tell which one is showing.
	 */
	Custom_MyKeypadKeyboard letters, symbols;
	/**
	 * The manual shift. It is cleared after a typed character or swipe word, so one press shifts
	 * one character, and updateShift combines it with the sentence-start shift.
	 */
	boolean shiftOn;
	/** Key background chosen in the layout panel (gridLayoutClick), kept as "keyStyle". */
	int keyStyle;
	/**
	 * Typeface of key labels, set by showSettings and read by KeyView.onDraw.
	 */
	Typeface keyFont;
	SharedPreferences prefs;
	SoundPool sounds;
	int clickSound;
	SensorManager sensors;
	/**
	 * Starts at minus the gap so the first shake passes: at uptime 5 ms, 5 - (-1000) = 1005 >
	 * 1000.
	 */
	long lastShake = -SHAKE_GAP;
	/**
	 * Created on the thread that constructs the service, so reload runs on that same thread.
	 */
	Handler handler = new Handler();

	/** Re-reads the saved settings and redraws, once after a batch of saved changes. */
	Runnable reload = new Runnable() {

		@Override
		public void run() {
			// Comes first because showSettings reads the static fields this fills, such as
			// transparentTopbg, isPreviewEnabled and CurrentFontStyle.
			Custom_KeypadUtils.setStaticVariables(Custom_SimpleIME.this);
			showSettings();
		}
	};

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		super.onCreate();
		ims = this;
		// The listener on this file makes every commit, from here or from other components,
		// trigger onSharedPreferenceChanged.
		prefs = getSharedPreferences(Custom_KeypadUtils.THEME_PREFS, MODE_PRIVATE);
		prefs.registerOnSharedPreferenceChangeListener(this);
		// Up to two click sounds can play at once on the system stream; load returns an id at once
		// while the sound decodes in the background.
		sounds = new SoundPool(2, AudioManager.STREAM_SYSTEM, 0);
		clickSound = sounds.load(this, R.raw.keyclick, 1);
		sensors = (SensorManager) getSystemService(SENSOR_SERVICE);
		// With no dictionary in memory, the boot screen loads the selected language's one.
		if (!Custom_KeypadUtils.dictionaryisLoad) {
			Intent boot = new Intent(this, Custom_StartBootKeypadActivity.class);
			// A service has no activity task of its own, so starting an activity from it needs
			// this flag; open does the same.
			boot.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(boot);
		}
	}

	@Override
	public void onDestroy() {
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		sensors.unregisterListener(this);
		sounds.release();
		// Leaves ims alone if another instance has already taken its place.
		if (ims == this)
			ims = null;
		super.onDestroy();
	}

	@Override
	public View onCreateInputView() {
		root = getLayoutInflater().inflate(R.layout.keyboard_view_custom, null);
		topBar = root.findViewById(R.id.topBar);
		suggestionStrip = (LinearLayout) root.findViewById(R.id.suggestionStrip);
		emojiPanel = root.findViewById(R.id.emojiPanel);
		fontPanel = root.findViewById(R.id.fontPanel);
		emojiGrid = (GridView) root.findViewById(R.id.emojiGrid);
		layoutGrid = (GridView) root.findViewById(R.id.layoutGrid);
		fontGrid = (GridView) root.findViewById(R.id.fontGrid);

		keyView = new KeyView(this);
		keyView.setOnKeyboardActionListener(this);
		((FrameLayout) root.findViewById(R.id.keyboardFrame)).addView(keyView, 0);

		// These buttons share onClick, which tells them apart by view id.
		for (int id : new int[] { R.id.btnEmoji, R.id.btnLayout, R.id.btnFont, R.id.btnTheme,
				R.id.btnSetting, R.id.btnSearch, R.id.fontMore, R.id.emojiBack })
			root.findViewById(id).setOnClickListener(this);
		for (int id : EMOJI_TABS)
			root.findViewById(id).setOnClickListener(this);
		// held down, delete repeats
		root.findViewById(R.id.emojiDelete).setOnTouchListener(
				new Custom_RepeatButtonListener(400, 100, this));

		// Position i of these five labels corresponds to KEY_STYLES[i].
		layoutGrid.setAdapter(new Custom_HorizontalListAdapter(this, new ArrayList<String>(
				Arrays.asList("Style 1", "Style 2", "Style 3", "Style 4", "Style 5"))));
		// A font's position in this grid is its index into fontFromAsset, the same index
		// showSettings uses.
		fontGrid.setAdapter(new Custom_FontListAdapter(this, new ArrayList<String>(Arrays
				.asList(Custom_KeypadUtils.fontFromAsset))));
		fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Custom_KeypadUtils.CurrentFontStyle = position;
				// commit writes synchronously and also fires onSharedPreferenceChanged;
				// showSettings is still called directly, so the new font shows at once.
				prefs.edit().putInt("CurrFontStyle", position).commit();
				((BaseAdapter) fontGrid.getAdapter()).notifyDataSetChanged();
				showPanel(null);
				showSettings();
			}
		});
		return root;
	}

	/**
	 * Every time the keyboard shows, the saved settings are read again, so changes made in the app
	 * and by the theme receiver show.
	 */
	@Override
	public void onStartInputView(EditorInfo info, boolean restarting) {
		super.onStartInputView(info, restarting);
		// Must run before loadKeyboards, which takes the keyboard height and CurrentLang from
		// these statics.
		Custom_KeypadUtils.setStaticVariables(this);
		loadKeyboards();
		showSettings();
		showPanel(null);
		// Resetting the manual shift first still lets updateShift turn shift on when the cursor is
		// at a sentence start.
		shiftOn = false;
		updateShift();
		updateSuggestions();
		// Some devices have no accelerometer; then shake detection is simply never registered.
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer != null)
			sensors.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	public void onFinishInputView(boolean finishingInput) {
		// Pairs with the registration in onStartInputView, so the sensor runs only while the keys
		// show.
		sensors.unregisterListener(this);
		super.onFinishInputView(finishingInput);
	}

	boolean isLandscape() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * Letters of the current language and the symbols, at the chosen keyboard height (by default
	 * a third of the screen height, or half its short side in landscape, as the display tab has it).
	 */
	void loadKeyboards() {
		if (keyView == null)
			return;
		int height = isLandscape() ? Custom_KeypadUtils.DynamicKeyboardHeightLandScape
				: Custom_KeypadUtils.DynamicKeyboardHeight;
		// A height of -1 means none has been saved, so the default for the orientation is
		// computed.
		if (height == -1)
			height = Custom_KeypadUtils.defaultKeyboardHeight(getResources().getDisplayMetrics(),
					isLandscape());
		int lang = Custom_KeypadUtils.CurrentLang;
		// LAYOUTS has 46 entries, so a CurrentLang of 46 or more falls back to entry 0.
		letters = new Custom_MyKeypadKeyboard(this, LAYOUTS[lang < LAYOUTS.length ? lang : 0],
				height, 0);
		symbols = new Custom_MyKeypadKeyboard(this, R.xml.kbd_symbols, height, 1);
		// Any rebuild, including a language change, returns to the letters.
		keyView.setKeyboard(letters);
	}

	/**
	 * Background picture, top bar alpha, key preview, key style and font, from the saved settings.
	 */
	@SuppressWarnings("deprecation")
	void showSettings() {
		if (root == null)
			return;
		keyStyle = prefs.getInt("keyStyle", 0);
		// One picture is kept per orientation in the app's files directory; a missing or
		// undecodable file makes decodeFile return null and leaves a black background.
		Bitmap picture = BitmapFactory.decodeFile(new File(getFilesDir(),
				isLandscape() ? "keyboard_image_land.png" : "keyboard_image.png").getPath());
		root.setBackgroundDrawable(picture == null ? new ColorDrawable(Color.BLACK)
				: new BitmapDrawable(getResources(), picture));
		// mutate gives this view its own drawable state, so the alpha does not spread to other
		// users of the same resource.
		topBar.getBackground().mutate().setAlpha(Custom_KeypadUtils.transparentTopbg);
		keyView.setPreviewEnabled(Custom_KeypadUtils.isPreviewEnabled);
		// position 0 is the system font, as the font lists show it
		keyFont = Custom_KeypadUtils.CurrentFontStyle == 0 ? Typeface.DEFAULT : Typeface.createFromAsset(
				getAssets(), Custom_KeypadUtils.fontFromAsset[Custom_KeypadUtils.CurrentFontStyle]);
		// Forces onDraw to run again with the new style and font.
		keyView.invalidateAllKeys();
	}

	void showPanel(View panel) {
		if (root == null)
			return;
		// At most one panel is visible; a null panel hides all three.
		for (View p : new View[] { emojiPanel, layoutGrid, fontPanel })
			p.setVisibility(p == panel ? View.VISIBLE : View.GONE);
		// INVISIBLE rather than GONE keeps the key view's space, so the keyboard height does not
		// change while a panel is open.
		keyView.setVisibility(panel == null ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * When flag is given, it is sent as a boolean extra set to true under that name.
	 */
	void open(Class<?> screen, String flag) {
		Intent it = new Intent(this, screen);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (flag != null)
			it.putExtra(flag, true);
		startActivity(it);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnEmoji:
			showEmoji(0);
			break;
		case R.id.btnLayout:
			showPanel(layoutGrid);
			break;
		case R.id.btnFont:
			showPanel(fontPanel);
			break;
		case R.id.btnTheme:
			open(Custom_ListThemeActivity.class, "fromKbd");
			break;
		case R.id.btnSetting:
			open(Custom_KeyboardSettingActivity.class, "backflg");
			break;
		case R.id.btnSearch:
			open(Custom_SearchGoogleActivity.class, null);
			break;
		case R.id.fontMore:
			open(Custom_FontLoadActivity.class, "fontflg");
			break;
		case R.id.emojiBack:
			showPanel(null);
			break;
		case R.id.emojiDelete:
			deleteBack();
			break;
		default:
			// Any other id is checked against the emoji tabs, and a match opens that category.
			for (int i = 0; i < EMOJI_TABS.length; i++)
				if (v.getId() == EMOJI_TABS[i])
					showEmoji(i);
		}
	}

	void showEmoji(int category) {
		// The same split is repeated in typeEmoji, so a grid position picks the same emoji that is
		// shown.
		String[] emoji = EMOJI[category].split(" ");
		emojiGrid.setAdapter(new Custom_EmojiImageAdapter(this, new ArrayList<String>(Arrays
				.asList(emoji)), emoji, category));
		showPanel(emojiPanel);
	}

	/**
	 * category is 0 to 4 and position is an index into that category's space-separated list.
	 */
	void typeEmoji(int category, int position) {
		InputConnection ic = getCurrentInputConnection();
		if (ic != null)
			ic.commitText(EMOJI[category].split(" ")[position], 1);
	}

	/**
	 * Each of these five entry points fixes one category, in EMOJI order from faces to symbols.
	 */
	public void clickevent(int position) {
		typeEmoji(0, position);
	}

	public void clickeventfl(int position) {
		typeEmoji(1, position);
	}

	public void clickeventfg(int position) {
		typeEmoji(2, position);
	}

	public void clickeventcar(int position) {
		typeEmoji(3, position);
	}

	public void clickeventsymbol(int position) {
		typeEmoji(4, position);
	}

	/** Key style 0-4 of the layout panel. */
	public void gridLayoutClick(int position) {
		// The commit also schedules reload; setting the field and redrawing here shows the style
		// at once.
		prefs.edit().putInt("keyStyle", position).commit();
		keyStyle = position;
		showPanel(null);
		keyView.invalidateAllKeys();
	}

	@Override
	public void onPress(int primaryCode) {
		// mFxVolume is used for both the left and right channels, with priority 1, no loop and
		// normal playback rate.
		if (Custom_KeypadUtils.isSoundOn)
			sounds.play(clickSound, Custom_KeypadUtils.mFxVolume, Custom_KeypadUtils.mFxVolume, 1,
					0, 1f);
		if (Custom_KeypadUtils.isVibrateOn)
			((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(40);
	}

	@Override
	public void onRelease(int primaryCode) {
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		InputConnection ic = getCurrentInputConnection();
		// Without a connection the key is dropped and neither shift nor suggestions update.
		if (ic == null)
			return;
		switch (primaryCode) {
		case Keyboard.KEYCODE_DELETE:
			deleteBack();
			break;
		case Keyboard.KEYCODE_SHIFT:
			// The new state is applied to the keys by updateShift after the switch.
			shiftOn = !shiftOn;
			break;
		case Keyboard.KEYCODE_MODE_CHANGE:
			// Toggles by reference between the two keyboards built by loadKeyboards.
			keyView.setKeyboard(keyView.getKeyboard() == letters ? symbols : letters);
			break;
		case KEYCODE_LANGUAGE:
			nextLanguage();
			break;
		case '\n':
			enter(ic);
			break;
		default:
			// The code is cast to one char. Upper case is applied only on the letters keyboard
			// while it is shifted.
			String text = String.valueOf((char) primaryCode);
			ic.commitText(keyView.getKeyboard() == letters && letters.isShifted() ? text
					.toUpperCase() : text, 1);
			shiftOn = false;
		}
		// Runs after every handled key, including shift and mode change, so the shift state and
		// suggestion strip follow the text just changed.
		updateShift();
		updateSuggestions();
	}

	@Override
	public void onText(CharSequence text) {
		InputConnection ic = getCurrentInputConnection();
		if (ic != null)
			ic.commitText(text, 1);
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeUp() {
	}

	/**
	 * Enter in the search window searches the typed words on the web and closes the window;
	 * elsewhere it is the editor's action, or a new line.
	 */
	void enter(InputConnection ic) {
		if (!Custom_KeypadUtils.isSearchOpen) {
			sendKeyChar('\n');
			return;
		}
		// Up to 1000 characters on each side of the cursor are joined, trimmed and URL-encoded so
		// spaces and symbols survive in the query.
		String words = "" + ic.getTextBeforeCursor(1000, 0) + ic.getTextAfterCursor(1000, 0);
		Intent search = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/search?q="
				+ Uri.encode(words.trim())));
		search.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(search);
		// Clearing the flag makes the next Enter act normally; the search screen is closed through
		// its static reference when it exists.
		Custom_KeypadUtils.isSearchOpen = false;
		if (Custom_SearchGoogleActivity.SearchAct != null)
			Custom_SearchGoogleActivity.SearchAct.finish();
	}

	/** Deletes the selection, or the character (or emoji) before the cursor. */
	void deleteBack() {
		InputConnection ic = getCurrentInputConnection();
		if (ic == null)
			return;
		if (!TextUtils.isEmpty(ic.getSelectedText(0))) {
			ic.commitText("", 1);
			return;
		}
		// Example: with "a😀" before the cursor, the last two chars form a surrogate pair, so two
		// chars are deleted and the emoji goes whole.
		CharSequence before = ic.getTextBeforeCursor(2, 0);
		boolean pair = before != null && before.length() == 2
				&& Character.isSurrogatePair(before.charAt(0), before.charAt(1));
		ic.deleteSurroundingText(pair ? 2 : 1, 0);
	}

	/** Shifts the letters when asked, and at a sentence's start when caps are on. */
	void updateShift() {
		InputConnection ic = getCurrentInputConnection();
		boolean sentenceStart = false;
		if (Custom_KeypadUtils.isCapsOn && ic != null) {
			// Example: with "Hi. " before the cursor, getCapsMode reports sentence caps, so the
			// next letter is shifted.
			CharSequence before = ic.getTextBeforeCursor(100, 0);
			sentenceStart = before != null
					&& TextUtils.getCapsMode(before, before.length(), TextUtils.CAP_MODE_SENTENCES) != 0;
		}
		// Redraws only when setShifted reports a change.
		if (letters != null && letters.setShifted(shiftOn || sentenceStart))
			keyView.invalidateAllKeys();
	}

	/** The next language of langueges, its dictionary and its keys. */
	void nextLanguage() {
		ArrayList<String> langs = Custom_KeypadUtils.langueges;
		if (langs.isEmpty())
			return;
		// Wraps around: with three languages, index 2 moves to 0.
		Custom_KeypadUtils.selectedLang = (Custom_KeypadUtils.selectedLang + 1) % langs.size();
		String entry = langs.get(Custom_KeypadUtils.selectedLang);
		Custom_KeypadUtils.selectLangName = entry;
		// An entry carries its LAYOUTS index after the last dot; for "English.0" CurrentLang
		// becomes 0, and name, the text before "(" or the last dot, is "English".
		Custom_KeypadUtils.CurrentLang = Integer.parseInt(entry.substring(entry.lastIndexOf(".") + 1));
		Custom_KeypadUtils.setLangAdapter(this);
		String name = entry.substring(0, entry.contains("(") ? entry.indexOf("(") : entry
				.lastIndexOf("."));
		File dictionary = new File(getFilesDir(), "dictionaries/" + name + ".txt");
		// The dictionary is loaded on the thread pool so typing is not blocked; without the file,
		// no loading starts.
		if (dictionary.exists())
			new Custom_DictionaryLoading(getApplicationContext()).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, dictionary);
		// Rebuilds the keys with the new CurrentLang.
		loadKeyboards();
	}

	/** Letters right before the cursor. */
	String currentWord() {
		InputConnection ic = getCurrentInputConnection();
		CharSequence before = ic == null ? null : ic.getTextBeforeCursor(50, 0);
		if (before == null)
			return "";
		int start = before.length();
		// Walks back over letters only: "say hel" gives "hel", and "it's" gives "s". Only 50 chars
		// are read, so a longer run of letters is cut to its last 50.
		while (start > 0 && Character.isLetter(before.charAt(start - 1)))
			start--;
		return before.subSequence(start, before.length()).toString();
	}

	/** Dictionary words that start with the word being typed. */
	void updateSuggestions() {
		String word = currentWord().toLowerCase();
		ArrayList<String> found = new ArrayList<String>();
		List<String> words = Custom_KeypadUtils.SuggestionWords;
		// The match is case-insensitive and keeps the first ten distinct words in dictionary
		// order; an empty word skips the loop and clears the strip.
		for (int i = 0; word.length() > 0 && i < words.size() && found.size() < 10; i++) {
			String w = words.get(i);
			if (w.toLowerCase().startsWith(word) && !found.contains(w))
				found.add(w);
		}
		showSuggestions(found);
	}

	void showSuggestions(List<String> found) {
		if (suggestionStrip == null)
			return;
		// Cleared before the SuggestionView check, so turning suggestions off also removes old
		// ones.
		suggestionStrip.removeAllViews();
		if (!Custom_KeypadUtils.SuggestionView)
			return;
		int pad = Custom_KeypadUtils.DpToPx(this, 10);
		for (final String suggestion : found) {
			TextView tv = new TextView(this);
			tv.setText(suggestion);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, Custom_KeypadUtils.suggestiontextsize);
			tv.setTextColor(Custom_KeypadUtils.hintColorCode);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setPadding(pad, 0, pad, 0);
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					InputConnection ic = getCurrentInputConnection();
					String typed = currentWord();
					// Deletes the typed letters, then commits the suggestion and a space; typed
					// "Hel" with suggestion "hello" becomes "Hello ".
					ic.deleteSurroundingText(typed.length(), 0);
					// keeps a capital the typed word starts with
					ic.commitText((typed.length() > 0 && Character.isUpperCase(typed.charAt(0)) ? Character
							.toUpperCase(suggestion.charAt(0)) + suggestion.substring(1) : suggestion) + " ", 1);
					suggestionStrip.removeAllViews();
					// After the commit, the new text decides whether the next letter is shifted.
					updateShift();
				}
			});
			suggestionStrip.addView(tv, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * A swipe over the letters in keys: Custom_ClassOfSwipe picks the word from the dictionary
	 * words that begin and end with the first and last letters; the word is typed and the other
	 * candidates suggested.
	 */
	void typeSwipe(String keys) {
		// keys always has at least two letters, because a swipe only starts after a second letter
		// is passed.
		String first = keys.substring(0, 1), last = keys.substring(keys.length() - 1);
		ArrayList<String> matching = new ArrayList<String>();
		List<String> words = Custom_KeypadUtils.SuggestionWords;
		for (int i = 0; i < words.size(); i++) {
			String w = words.get(i).toLowerCase();
			// Candidates are lowercased words longer than one char whose first and last letters
			// match the swipe's, with no duplicates.
			if (w.length() > 1 && w.startsWith(first) && w.endsWith(last) && !matching.contains(w))
				matching.add(w);
		}
		InputConnection ic = getCurrentInputConnection();
		if (matching.isEmpty() || ic == null)
			return;
		Custom_ClassOfSwipe swipe = new Custom_ClassOfSwipe(matching.toArray(new String[0]));
		String word = swipe.findWord(matching, keys.length(), keys.toCharArray());
		ArrayList<String> others = swipe.getSuggestionList();
		// The chosen word is removed so it does not reappear in the strip.
		others.remove(word);
		if (letters.isShifted())
			word = Character.toUpperCase(word.charAt(0)) + word.substring(1);
		CharSequence before = ic.getTextBeforeCursor(1, 0);
		// A space is inserted only when the previous char is not whitespace: after "hi" the word
		// is committed as " there".
		boolean afterWord = before != null && before.length() > 0
				&& !Character.isWhitespace(before.charAt(0));
		ic.commitText((afterWord ? " " : "") + word, 1);
		shiftOn = false;
		updateShift();
		showSuggestions(others);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Removing before posting merges a burst of changes, such as several keys in one commit,
		// into a single reload on a later pass of the handler's queue.
		handler.removeCallbacks(reload);
		handler.post(reload);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Values 0 to 2 are the x, y and z accelerations in m/s².
		onAccelerationChanged(event.values[0], event.values[1], event.values[2]);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/** A shake is an acceleration over SHAKE_FORCE g, at most one every SHAKE_GAP ms. */
	@Override
	public void onAccelerationChanged(float x, float y, float z) {
		// At rest the magnitude is about one g, giving a force near 1. Readings of (20, 10, 5)
		// give sqrt(525) ≈ 22.9, divided by 9.81 ≈ 2.34, below 2.5, so no shake.
		float force = (float) Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
		long now = SystemClock.uptimeMillis();
		if (force > SHAKE_FORCE && now - lastShake > SHAKE_GAP) {
			lastShake = now;
			onShake(force);
		}
	}

	/**
	 * The theme receiver moves to the next theme, within the downloaded pack when one is applied;
	 * its saved settings then reload the keys.
	 */
	@Override
	public void onShake(float force) {
		sendBroadcast(new Intent("KEYBOARD_THEME_CHANGED").putExtra("isOnline",
				Custom_KeypadUtils.onlineThemeSelected).putExtra("fromAlarm", true));
	}

	/**
	 * The key view: draws the keys itself, in the key style at alpha transparentKey, with labels
	 * in textColorCode and the chosen font, and follows swipes over the letters, drawing their
	 * trail in swipeColorCode.
	 */
	class KeyView extends KeyboardView {
		/**
		 * trail holds the touch points of the current drag, swipeKeys the letters passed, and
		 * swiping turns true once a second letter is reached.
		 */
		ArrayList<Custom_Point> trail = new ArrayList<Custom_Point>();
		StringBuilder swipeKeys = new StringBuilder();
		boolean swiping;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		KeyView(Context context) {
			super(context, null);
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onDraw(Canvas canvas) {
			Keyboard keyboard = getKeyboard();
			if (keyboard == null)
				return;
			// Fetched and mutated on each draw, so the alpha set here does not change the shared
			// resource.
			Drawable keyBackground = getResources().getDrawable(KEY_STYLES[keyStyle]).mutate();
			keyBackground.setAlpha(Custom_KeypadUtils.transparentKey);
			// Each key is inset 2 dp on every side, leaving 4 dp between neighbours.
			int gap = Custom_KeypadUtils.DpToPx(getContext(), 2);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Custom_KeypadUtils.textColorCode);
			paint.setTypeface(keyFont);
			paint.setTextAlign(Paint.Align.CENTER);
			for (Keyboard.Key key : keyboard.getKeys()) {
				keyBackground.setBounds(key.x + gap, key.y + gap, key.x + key.width - gap, key.y
						+ key.height - gap);
				keyBackground.draw(canvas);
				String label = key.label == null ? "" : key.label.toString();
				// Only single-char labels are uppercased; longer labels are drawn as they are.
				if (keyboard.isShifted() && label.length() == 1)
					label = label.toUpperCase();
				// Single chars use the smaller of 45% of the height and 60% of the width: a key
				// 100 wide and 150 tall gets min(67.5, 60) = 60 px.
				paint.setTextSize(Math.min(key.height * 0.45f, key.width
						* (label.length() > 1 ? 0.3f : 0.6f)));
				// The ascent is negative, so subtracting half of ascent plus descent centres the
				// glyphs vertically on the key's middle.
				canvas.drawText(label, key.x + key.width / 2f, key.y + key.height / 2f
						- (paint.ascent() + paint.descent()) / 2, paint);
			}
			// A line needs at least two points.
			if (trail.size() > 1) {
				Path path = new Path();
				path.moveTo(trail.get(0).x, trail.get(0).y);
				for (Custom_Point point : trail)
					path.lineTo(point.x, point.y);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(Custom_KeypadUtils.DpToPx(getContext(), 6));
				// -1 means no swipe colour is set, and the fixed colour is used instead.
				paint.setColor(Custom_KeypadUtils.swipeColorCode != -1 ? Custom_KeypadUtils.swipeColorCode
						: -14521120);
				canvas.drawPath(path, paint);
			}
		}

		/**
		 * A touch that moves over a second letter becomes a swipe: the key view's own handling is
		 * cancelled and the letters passed are typed as a word on release.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent me) {
			// Swipes are followed only on the letters keyboard with swiping enabled; otherwise the
			// base view handles every touch.
			if (!Custom_KeypadUtils.swipeEnable || getKeyboard() != letters)
				return super.onTouchEvent(me);
			switch (me.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				trail.clear();
				swipeKeys.setLength(0);
				swiping = false;
				follow(me);
				break;
			case MotionEvent.ACTION_MOVE:
				follow(me);
				if (!swiping && swipeKeys.length() > 1) {
					swiping = true;
					// A cancelling copy of the event makes the base view drop the press it
					// started, so the first key is not typed as well; the copy is recycled after
					// use.
					MotionEvent cancel = MotionEvent.obtain(me);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				if (swiping) {
					invalidate();
					// Consuming the moves keeps the base view from acting on them during a swipe.
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (swiping) {
					swiping = false;
					trail.clear();
					// The trail is cleared before the redraw, so the line disappears as the word
					// is typed.
					typeSwipe(swipeKeys.toString());
					invalidate();
					return true;
				}
				break;
			}
			// Taps and short touches fall through to normal key handling.
			return super.onTouchEvent(me);
		}

		void follow(MotionEvent me) {
			trail.add(new Custom_Point(me.getX(), me.getY()));
			// Only the first key returned is used; a letter is appended only when it differs from
			// the last one, so dragging through "hello" records "helo".
			int[] found = letters.getNearestKeys((int) me.getX(), (int) me.getY());
			if (found.length == 0)
				return;
			int code = letters.getKeys().get(found[0]).codes[0];
			if (Character.isLetter(code)
					&& (swipeKeys.length() == 0 || swipeKeys.charAt(swipeKeys.length() - 1) != code))
				swipeKeys.append((char) code);
		}
	}
}
