/*
 * Holds the app's and keyboard's settings as public static fields, so any screen or the keyboard
 * can read them once setStaticVariables has copied them out of THEME_PREFS. Screens change the
 * fields and write the same keys themselves, as setLangAdapter does for languages. The background
 * helpers take a bitmap from a bundled asset theme, a downloaded pack's png or a caller.
 * writeBackground scales it to the keyboard size and saves one png per orientation in the app's
 * files directory. The rest collects suggestion words from contacts and the user dictionary,
 * converts dp to pixels and copies streams to files.
 */
package com.telvira.custom.keyboard;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.ContactsContract;
import android.provider.UserDictionary;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

/**
 * Shared state of the app and the keyboard, loaded from THEME_PREFS by setStaticVariables, and the
 * helpers that write the keyboard background files.
 */
public class Custom_KeypadUtils {

	/**
	 * Name of the preferences file that every reader and writer here opens.
	 */
	public static final String THEME_PREFS = "THEME_PREFS";

	public static String SDPATH = "";
	public static String rootPath = "";
	/**
	 * Words collected by getMobileData, kept without duplicates.
	 */
	public static ArrayList<String> SuggestionWords = new ArrayList<String>();
	public static boolean dictionaryisLoad = false;
	public static boolean isUpHoneycomb = false;
	/**
	 * One Timer shared by every user of this class.
	 */
	public static Timer timer = new Timer();

	// screen size in pixels and keyboard height, -1 until chosen
	public static int w, h;
	/**
	 * -1 means no saved height; writeBackground then falls back to defaultKeyboardHeight.
	 */
	public static int DynamicKeyboardHeight = -1;
	public static int DynamicKeyboardHeightLandScape = -1;
	public static int progressDefault = 1;
	public static int progressDefaultLand = 2;

	// background photo and colour state
	public static boolean isPhotoSet, isLandScapePhotoSet;
	public static boolean ispotraitbgcolorchange, islandscapebgcolorchange;
	public static boolean isColorCodeChange, isStatic, onlineThemeSelected;
	/**
	 * -1 until a grid entry is chosen; it then holds the grid position, with 0 being the custom
	 * colour.
	 */
	public static int CurrentBackroundColor = -1;
	public static int CurrentFontColor = -1;
	public static int textColorCode = Color.WHITE;
	public static int hintColorCode = Color.WHITE;
	public static int transparentKey = 255;
	public static int transparentTopbg = 255;
	public static int selectedThemeNo;
	public static int selectedOnlineThemeNo;
	public static int totalOnlineThemes;
	public static String onlineSelectedThemePackageName = "";

	// keyboard behaviour
	public static boolean isCapsOn = true;
	public static boolean isPreviewEnabled = true;
	public static boolean isVibrateOn;
	public static boolean isSoundOn;
	public static boolean SuggestionView = true;
	public static boolean swipeEnable = true;
	public static boolean emojisupport = true;
	public static boolean isSearchOpen;
	public static int swipeColorCode = -1;
	public static int suggestiontextsize = 15;
	public static int progress = 50;
	public static float mFxVolume = 0.5f;
	public static int CurrentFontStyle;
	public static int flg_lang_change;

	// languages: entries "Name.index", index into Custom_LangLoadActivity.addLanguages
	public static ArrayList<String> langueges = new ArrayList<String>();
	/**
	 * selectedLang indexes langueges; CurrentLang is the row of the language list, which
	 * isEnglishCharacter checks.
	 */
	public static int selectedLang;
	public static int CurrentLang;
	/**
	 * Matches entry 0 of the seeded language list.
	 */
	public static String selectLangName = "English.0";

	// photo reminder
	public static final int NOTIFICATION_ID = 1001;
	public static final int Noti_ID = 1002;
	public static int HourNotification = 10, MinuteNotification = 0, SecondNotification = 0;
	/**
	 * 86,400,000 ms; the week below is 604,800,000 ms, and both are kept in long.
	 */
	public static final long onDayMilisecond = 24L * 60 * 60 * 1000;
	public static final long sevendayMillisecond = 7 * onDayMilisecond;
	public static long iferaseNoficationThenCallMilliSecond;
	public static long afterthisdayShowNotificationForPotrait;
	public static boolean fiveminNofication;
	public static boolean isFromBoot, isComeFromBootingActivity;

	/**
	 * Asset font of each entry of the font list (Custom_FontLoadActivity.addFontItems), 0 being the
	 * default font.
	 */
	public static String[] fontFromAsset = { "rob.ttf", "fonts/DejaVuSerif.ttf",
			"fonts/DejaVuSerif-Bold.ttf", "fonts/DejaVuSerif-Italic.ttf",
			"fonts/DejaVuSerif-BoldItalic.ttf", "fonts/DejaVuSerif-Italic.ttf",
			"fonts/DejaVuSans-ExtraLight.ttf", "heavy.otf", "fonts/DejaVuSerif-Bold.ttf",
			"fonts/DejaVuSerif.ttf", "fonts/DejaVuSans-ExtraLight.ttf",
			"fonts/DejaVuSansMono.ttf", "fonts/DejaVuSerif-BoldItalic.ttf",
			"fonts/DejaVuSansMono-Oblique.ttf", "fonts/DejaVuSansMono-Bold.ttf",
			"fonts/DejaVuSerif-Italic.ttf", "book.otf", "heavy.otf",
			"fonts/DejaVuSerif-BoldItalic.ttf", "fonts/DejaVuSans-ExtraLight.ttf",
			"rob.ttf", "fonts/DejaVuSerif-Bold.ttf", "fonts/DejaVuSerif.ttf",
			"fonts/DejaVuSansMono.ttf", "heavy.otf", "book.otf",
			"fonts/DejaVuSans-ExtraLight.ttf", "fonts/DejaVuSansMono-Bold.ttf",
			"fonts/DejaVuSerif-Italic.ttf", "rob.ttf", "fonts/DejaVuSans-ExtraLight.ttf",
			"fonts/DejaVuSerif.ttf", "heavy.otf" };

	/** Languages of addLanguages not written in Latin letters. */
	private static final List<Integer> NON_LATIN = Arrays.asList(3, 4, 13, 15, 16, 17, 21,
			22, 23, 27, 31, 32, 37, 40, 41, 43, 44, 45);

	/**
	 * 48 dp at density 2.75 gives 132 pixels.
	 */
	public static int DpToPx(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static int pxFromDp(Context context, int dp) {
		return DpToPx(context, dp);
	}

	public static boolean isEnglishCharacter() {
		// CurrentLang is a row position, so row 3 gives false.
		return !NON_LATIN.contains(CurrentLang);
	}

	/**
	 * Loads every saved setting into the fields, so the keyboard and the screens see what the app
	 * and the theme receiver saved.
	 */
	@SuppressWarnings("deprecation")
	public static void setStaticVariables(Context context) {
		// Each key read below has a default, so a first run with nothing saved still gets usable
		// values.
		SharedPreferences p = context.getSharedPreferences(THEME_PREFS, Context.MODE_PRIVATE);
		// Absolute path of the app's files directory, where writeBackground also writes.
		rootPath = context.getFilesDir().getAbsolutePath();
		// A missing key keeps whatever SDPATH already holds.
		SDPATH = p.getString("sdpath", SDPATH);

		CurrentFontStyle = p.getInt("CurrFontStyle", 0);
		afterthisdayShowNotificationForPotrait = p.getLong("CurrentMiliSeconds", 0);
		iferaseNoficationThenCallMilliSecond = p.getLong("tomorrowMili", 0);
		fiveminNofication = p.getBoolean("fiveMinNoti", false);
		transparentKey = p.getInt("KeyTrans", 255);
		transparentTopbg = p.getInt("transparentTopbg", 255);
		isCapsOn = p.getBoolean("capsEnable", true);
		isPreviewEnabled = p.getBoolean("prevEnable", true);
		isVibrateOn = p.getBoolean("vibrateEnable", false);
		isSoundOn = p.getBoolean("soundEnable", false);
		SuggestionView = p.getBoolean("suggestionEnable", true);
		swipeEnable = p.getBoolean("swipeEnable", true);
		emojisupport = p.getBoolean("emojisupport", true);
		progress = p.getInt("progress", 50);
		mFxVolume = p.getFloat("soundLevel", 0.5f);
		suggestiontextsize = p.getInt("suggetiontextsize", 15);
		swipeColorCode = p.getInt("swipeColorCode", -1);
		textColorCode = p.getInt("textColorCode", Color.WHITE);
		// Must follow textColorCode, because a missing hint colour takes the text colour just
		// loaded.
		hintColorCode = p.getInt("hintColorCode", textColorCode);
		isColorCodeChange = p.getBoolean("isColorCodeChange", false);
		DynamicKeyboardHeight = p.getInt("keyboardHeight", -1);
		DynamicKeyboardHeightLandScape = p.getInt("keyboardHeightLand", -1);
		progressDefault = p.getInt("progressDefault", 1);
		progressDefaultLand = p.getInt("progressDefaultLand", 2);

		isPhotoSet = p.getBoolean("isPhotoSet", false);
		isLandScapePhotoSet = p.getBoolean("isLandScapePhotoSet", false);
		ispotraitbgcolorchange = p.getBoolean("ispotraitbgcolorchange", false);
		islandscapebgcolorchange = p.getBoolean("islandscapebgcolorchange", false);
		isStatic = p.getBoolean("staticTheme", false);
		selectedThemeNo = p.getInt("selectedThemeNo", 0);
		onlineThemeSelected = p.getBoolean("onlineThemeSelected", false);
		selectedOnlineThemeNo = p.getInt("onlineSelectedThemeNo", 0);
		onlineSelectedThemePackageName = p.getString("onlineSelectedThemePackageName", "");
		// Lists the pack folder; list() gives null when the path is not a readable directory,
		// which leaves the count at 0.
		String[] packThemes = new File(onlineSelectedThemePackageName).list();
		totalOnlineThemes = 0;
		// Counts only entries starting with "theme": theme1, theme2 and a readme give 2.
		for (int i = 0; packThemes != null && i < packThemes.length; i++)
			if (packThemes[i].startsWith("theme"))
				totalOnlineThemes++;

		// Split at commas, the inverse of setLangAdapter's join: "English.0,French.5" gives two
		// entries.
		String saved = p.getString("langueges", "");
		// With nothing saved, the list Custom_LangLoadActivity seeds: entry 0 is selectLangName's default.
		langueges = new ArrayList<String>(Arrays.asList((saved.length() > 0 ? saved
				: "English.0,English(AZERTY).1,English(QWERTZ).2").split(",")));
		selectedLang = p.getInt("selectedLang", 0);
		CurrentLang = p.getInt("CurrentLang", 0);
		selectLangName = p.getString("selectLangName", "English.0");
	}

	/**
	 * Saves the language list and the selected language, read back by setStaticVariables.
	 */
	@SuppressWarnings("deprecation")
	public static void setLangAdapter(Context context) {
		// Joins with commas and no trailing comma: ["English.0", "French.5"] gives
		// "English.0,French.5". An empty list saves an empty string, which setStaticVariables
		// replaces with the seeded list.
		StringBuilder list = new StringBuilder();
		for (String lang : langueges)
			list.append(list.length() > 0 ? "," : "").append(lang);
		// commit() writes synchronously, so a setStaticVariables call right after sees the change.
		context.getSharedPreferences(THEME_PREFS, Context.MODE_PRIVATE).edit()
				.putString("langueges", list.toString()).putInt("selectedLang", selectedLang)
				.putInt("CurrentLang", CurrentLang).putString("selectLangName", selectLangName)
				.commit();
	}

	/**
	 * Name of this app's process, as the activity manager reports it.
	 */
	public static String getCurrentProcess(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks for this process's pid among the running processes; the package name is the
		// fallback when none matches.
		for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses())
			if (info.pid == android.os.Process.myPid())
				return info.processName;
		return context.getPackageName();
	}

	/**
	 * Adds contact names and user dictionary words, split at spaces, to SuggestionWords.
	 */
	public static void getMobileData(Context context) {
		ContentResolver cr = context.getContentResolver();
		addWords(cr, ContactsContract.Contacts.CONTENT_URI, ContactsContract.Contacts.DISPLAY_NAME);
		addWords(cr, UserDictionary.Words.CONTENT_URI, UserDictionary.Words.WORD);
	}

	private static void addWords(ContentResolver cr, android.net.Uri uri, String column) {
		try {
			// Queries every column of every row.
			Cursor cur = cr.query(uri, null, null, null, null);
			while (cur.moveToNext()) {
				// Rows with no value in the column are skipped.
				if (cur.isNull(cur.getColumnIndex(column)))
					continue;
				// Split at single spaces, so a two-word name adds both words.
				for (String word : cur.getString(cur.getColumnIndex(column)).split(" ")) {
					// The contains check keeps the list free of duplicates, but each check scans
					// the whole list.
					if (!SuggestionWords.contains(word))
						SuggestionWords.add(word);
				}
			}
			cur.close();
		} catch (Exception e) {
			// A failure, such as a missing read permission, is logged, and the words added before
			// it stay.
			Log.d("main", "getMobileData " + e);
		}
	}

	/**
	 * Bundled theme at that position of assets/albums (positions past the end wrap around): its
	 * folder's first picture becomes the background in both orientations.
	 */
	public static void setPhoto(Context context, int position) {
		// Each orientation decodes the asset again.
		setPhotoPortraitOnly(context, position);
		setPhotoLandscapeOnly(context, position);
	}

	public static void setPhotoPortraitOnly(Context context, int position) {
		writeBackground(context, bundledTheme(context, position), false);
	}

	public static void setPhotoLandscapeOnly(Context context, int position) {
		writeBackground(context, bundledTheme(context, position), true);
	}

	/**
	 * The downloaded pack's background, onlineSelectedThemePackageName/theme<n>/background.png.
	 */
	public static void setPhotoFromOnlineTheme(Context context) {
		setPhotoFromOnlineThemePortraitOnly(context);
		setPhotoFromOnlineThemeLandscapeOnly(context);
	}

	public static void setPhotoFromOnlineThemePortraitOnly(Context context) {
		writeBackground(context, onlineTheme(), false);
	}

	public static void setPhotoFromOnlineThemeLandscapeOnly(Context context) {
		writeBackground(context, onlineTheme(), true);
	}

	private static Bitmap onlineTheme() {
		// decodeFile gives null for a missing file, and writeBackground then leaves the old
		// background.
		return BitmapFactory.decodeFile(onlineSelectedThemePackageName + "/theme"
				+ selectedOnlineThemeNo + "/background.png");
	}

	private static Bitmap bundledTheme(Context context, int position) {
		try {
			// Sorted so each position names the same folder every time; 5 albums and position 7
			// give index 2. An empty list makes the modulo throw, which is caught below and
			// returns null.
			String[] albums = context.getAssets().list("albums");
			Arrays.sort(albums);
			// An album entry "x.png" names the asset folder "x".
			String folder = albums[position % albums.length].replace(".png", "");
			String[] pictures = context.getAssets().list(folder);
			Arrays.sort(pictures);
			// The first picture in sorted order becomes the background.
			InputStream in = context.getAssets().open(folder + "/" + pictures[0]);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			Log.e("main", "theme " + position + ": " + e);
			// null tells writeBackground to keep the current file.
			return null;
		}
	}

	/** Copies the stream into the file and closes both. */
	static void copy(InputStream in, File to) throws IOException {
		FileOutputStream out = new FileOutputStream(to);
		// Copies in 8 KB chunks until read returns -1 at the end of the stream.
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) != -1)
			out.write(buffer, 0, read);
		out.close();
		in.close();
	}

	/** With no height saved: a third of the screen height, or half its short side in landscape. */
	static int defaultKeyboardHeight(DisplayMetrics dm, boolean landscape) {
		// A 1080 x 1920 screen gives 640 in portrait; in landscape, half of the shorter side,
		// 1080, gives 540.
		return landscape ? Math.min(dm.widthPixels, dm.heightPixels) / 2 : dm.heightPixels / 3;
	}

	/**
	 * Writes files/keyboard_image.png at w x DynamicKeyboardHeight, or files/keyboard_image_land.png
	 * at h x DynamicKeyboardHeightLandScape, as the crop screen does.
	 */
	static void writeBackground(Context context, Bitmap bitmap, boolean landscape) {
		// A failed decode arrives as null and leaves the file as it was.
		if (bitmap == null)
			return;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// w and h are filled once from the current metrics, and landscape uses h as its width, so
		// w 1080 and h 1920 give 1920-wide landscape images.
		if (w <= 0 || h <= 0) {
			w = dm.widthPixels;
			h = dm.heightPixels;
		}
		int width = landscape ? h : w;
		int height = landscape ? DynamicKeyboardHeightLandScape : DynamicKeyboardHeight;
		// A saved 0 or -1 falls back to the default height.
		if (height <= 0)
			height = defaultKeyboardHeight(dm, landscape);
		// One file per orientation, replaced on every write.
		File file = new File(context.getFilesDir(), landscape ? "keyboard_image_land.png"
				: "keyboard_image.png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// No filtering, so a 1x1 colour scales to one flat colour; PNG is lossless, so the
			// quality of 100 has no effect.
			Bitmap.createScaledBitmap(bitmap, width, height, false).compress(
					Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			// A write failure is only logged.
			Log.e("main", "background " + file + ": " + e);
		}
	}
}
