/*
 * Runs the keyboard app's home screen. On creation it loads a banner ad and sets up the image
 * loader. It picks a folder for photos, writes first-run theme defaults, and stores screen size
 * and paths in static fields of Custom_KeypadUtils. Background tasks copy the bundled english.txt
 * asset into an internal dictionaries folder and fill Custom_KeypadUtils.SuggestionWords from
 * contacts, the user dictionary and that asset. If the input method is not both enabled and the
 * default, a setup activity opens, and this screen finishes when setup returns without RESULT_OK.
 * Tiles, a popup menu and a dropdown list open the feature screens or the share and rating
 * intents.
 */
package com.telvira.custom.keyboard;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.provider.UserDictionary;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.PopupMenu.OnMenuItemClickListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.views.RippleView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.telvira.custom.asynctasks.Custom_DictionaryLoading;
import com.telvira.custom.online.Custom_ListThemeActivity;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class Custom_StartHomeActivity extends ActionBarActivity implements
		OnClickListener, OnMenuItemClickListener {

	public final static String TEMP_PHOTO_FILE_NAME = "temp_photo.jpeg";
	/**
	 * Set in onCreate: the external storage root when media is mounted, otherwise the internal
	 * files directory, both with the name TEMP_PHOTO_FILE_NAME.
	 */
	public static File mFileTemp;

	RippleView dict, settings, rateus, tellfrnd;
	/**
	 * Static reference to the most recently created instance, assigned in onCreate after the
	 * preference editor is prepared.
	 */
	public static Activity act;
	boolean isKeyboardEnabled, isKeyboardSet;
	/**
	 * Request code for the keyboard setup screen; onActivityResult acts only on results that carry
	 * this code.
	 */
	private int REQ_ENABLE_KEYBOARD = 123;
	SharedPreferences prefs;
	Editor edit;
	File file;
	String[] fileNames;
	RippleView fonts, images, themes, langs;
	ImageButton btnPopup;
	/**
	 * Labels for the openPopupMenu list; position 0 shares the app and position 1 rates it,
	 * matching the order of the switch there.
	 */
	String arr[] = { "Tell Your Friend", "Rate Us" };
	/**
	 * Recreated and reloaded in every onResume; the tile handlers in onClick read it and show it
	 * only once it reports loaded.
	 */
	private InterstitialAd iad;

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display on while this window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_start_home_layout);

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();

		mAdView.loadAd(adRequest1);

		initImageLoader(getApplicationContext());

		Typeface titlestyle = Typeface.createFromAsset(getAssets(),
				"book.otf");
		TextView title = (TextView) findViewById(R.id.textHeader);
		title.setTypeface(titlestyle);

		// An empty suggestion list means no words are in memory, so the selected language's
		// dictionary file is reloaded in the background.
		if (Custom_KeypadUtils.SuggestionWords.size() < 1)
			loadDictrionaryAgain();

		// This flag is read throughout to choose apply over commit and executeOnExecutor over
		// execute on API 11 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			Custom_KeypadUtils.isUpHoneycomb = true;

		String state = Environment.getExternalStorageState();
		// With mounted storage, SDPATH goes under the app-specific external files directory.
		// getExternalFilesDir can return null, and the resulting exception falls back to the
		// internal files directory. Either way the path ends in "/.MyPhotoKeyboardFolder/" with a
		// trailing slash.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					TEMP_PHOTO_FILE_NAME);
			try {
				Custom_KeypadUtils.SDPATH = getExternalFilesDir(null)
						.getAbsolutePath()
						+ "/" + ".MyPhotoKeyboardFolder" + "/";
			} catch (Exception e) {
				Custom_KeypadUtils.SDPATH = getFilesDir().getAbsolutePath()
						+ "/" + ".MyPhotoKeyboardFolder" + "/";
			}
		} else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
			Custom_KeypadUtils.SDPATH = getFilesDir().getAbsolutePath()
					+ "/" + ".MyPhotoKeyboardFolder" + "/";
		}

		prefs = getSharedPreferences(Custom_KeypadUtils.THEME_PREFS, MODE_PRIVATE);
		edit = prefs.edit();
		// Creates the photo folder. If that throws, SDPATH is switched to the internal files
		// directory and the folder is created there instead.
		try {
			File myphotoFolder = new File(Custom_KeypadUtils.SDPATH);
			if (!myphotoFolder.exists()) {
				myphotoFolder.mkdirs();
			}

		} catch (Exception e) {
			Custom_KeypadUtils.SDPATH = getFilesDir().getAbsolutePath()
					+ "/" + ".MyPhotoKeyboardFolder" + "/";
			File myphotoFolder = new File(Custom_KeypadUtils.SDPATH);
			if (!myphotoFolder.exists()) {
				myphotoFolder.mkdirs();
			}
		}
		// The path is stored only while isFirst is still true. isFirst is cleared further down, so
		// later launches keep the first stored sdpath.
		if (prefs.getBoolean("isFirst", true))
			edit.putString("sdpath", Custom_KeypadUtils.SDPATH);
		act = Custom_StartHomeActivity.this;
		// Saves the pending edits: apply on API 11+, commit on older versions.
		if (Custom_KeypadUtils.isUpHoneycomb)
			edit.apply();
		else
			edit.commit();
		Custom_KeypadUtils.setStaticVariables(Custom_StartHomeActivity.this);

		// Screen size in pixels for the current orientation, published as Custom_KeypadUtils.w and
		// h.
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay()
				.getMetrics(outMetrics);
		Custom_KeypadUtils.w = outMetrics.widthPixels;
		Custom_KeypadUtils.h = outMetrics.heightPixels;

		Custom_KeypadUtils.rootPath = getFilesDir().getAbsolutePath();
		// DictionaryLoad calls setPhoto with 0 when this file does not exist.
		file = new File(Custom_KeypadUtils.rootPath + "/keyboard_image.png");

		// The dictionaries folder lives under the internal files directory; English.txt is copied
		// there from assets in the background only when it is absent.
		File dir = new File(Custom_KeypadUtils.rootPath + "/dictionaries");
		if (!dir.exists())
			dir.mkdirs();
		final File english = new File(dir.getAbsolutePath() + "/English.txt");
		// Keep checking exists and copy assets accordingly.
		if (!english.exists()) {
            // Local task whose only job is to run copyFile off the main thread.
            class loaddictask extends AsyncTask<Void, Void, Void> {
                @Override
                protected Void doInBackground(Void... params) {
                    copyFile("english.txt", english);
                    return null;
                }
            }
            // On API 11+ a plain execute would queue tasks one after another, so the pool executor
            // lets this copy run alongside DictionaryLoad.
            if(Custom_KeypadUtils.isUpHoneycomb) {
                new loaddictask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }else{
                new loaddictask().execute();
            }
        }

		// The full word load runs at most once per process while dictionaryisLoad is false; the
		// flag is set inside AddDictionaryWord and again in onPostExecute.
		if (!Custom_KeypadUtils.dictionaryisLoad) {
			DictionaryLoad load = new DictionaryLoad();
            if(Custom_KeypadUtils.isUpHoneycomb) {
                load.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "load");
            }else{
                load.execute("load");
            }
        }

		// Both checks must pass. If either fails, the setup screen is started for a result, and
		// onActivityResult handles the outcome.
		isKeyboardEnabled = KeyboardIsEnabled();
		isKeyboardSet = KeyboardIsSet();

		if (!isKeyboardEnabled || (!isKeyboardSet)) {
			Intent enableIntent = new Intent(getApplicationContext(),
					Custom_SetKeypadKeyBoardActivity.class);
			startActivityForResult(enableIntent, REQ_ENABLE_KEYBOARD);
		}

		btnPopup = (ImageButton) findViewById(R.id.btnkeyboardSetting);
		btnPopup.setOnClickListener(this);

		themes = (RippleView) findViewById(R.id.ThemeLay);
		images = (RippleView) findViewById(R.id.ImageLay);
		langs = (RippleView) findViewById(R.id.LangLay);
		fonts = (RippleView) findViewById(R.id.FontLay);
		dict = (RippleView) findViewById(R.id.DictionaryLay);
		settings = (RippleView) findViewById(R.id.SettingLay);
		tellfrnd = (RippleView) findViewById(R.id.TellFriednLay);
		rateus = (RippleView) findViewById(R.id.rateusLay);

		themes.setOnClickListener(this);
		images.setOnClickListener(this);
		langs.setOnClickListener(this);
		fonts.setOnClickListener(this);
		dict.setOnClickListener(this);
		settings.setOnClickListener(this);
		rateus.setOnClickListener(this);
		tellfrnd.setOnClickListener(this);

		// First-run defaults: the first theme folder and its first image, white key text, position
		// 0 and the emoji flag. Clearing isFirst here makes this block run once per install of the
		// preferences.
		if (prefs.getBoolean("isFirst", true)) {
			edit.putInt("theme_no", 0);
			edit.putBoolean("isSelectedAll", false);
			edit.putBoolean("staticTheme", false);
			edit.putString("selectedTheme", "0clouds/clouds 1.png");
			edit.putString("folderName", "0clouds");
			edit.putInt("folderPosition", 0);
			edit.putString("packName", getPackageName());
			edit.putBoolean("isFirst", false);
			edit.putInt("textColorCode", Color.WHITE);
			edit.putInt("tmpPos", 0);

			emojiSupported();

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				Custom_KeypadUtils.isUpHoneycomb = true;

			if (Custom_KeypadUtils.isUpHoneycomb)
				edit.apply();
			else
				edit.commit();
		}
	}

	/**
	 * Sets emojisupport to true on API 19 (KitKat) and above, otherwise false. The value is only
	 * put into the shared editor, so the caller's apply or commit is what saves it.
	 */
	private void emojiSupported() {
		TextView tv = new TextView(getApplicationContext());
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				Custom_KeypadUtils.emojisupport = true;
			} else {
				Custom_KeypadUtils.emojisupport = false;
			}
		} catch (Exception e) {
			Custom_KeypadUtils.emojisupport = false;
		}

		edit.putBoolean("emojisupport", Custom_KeypadUtils.emojisupport);
	}

	/**
	 * Converts the enabled input method list to a string and checks whether this app's package
	 * name appears anywhere in that text.
	 */
	private boolean KeyboardIsEnabled() {
		InputMethodManager im;
		String list;
		boolean enabled;

		im = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
		list = im.getEnabledInputMethodList().toString();
		enabled = list.contains(getApplicationContext().getPackageName());

		return enabled;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK from setup, including a cancel by back press, closes the
		// home screen. Results for request codes 6 and 7 pass through untouched.
		if (requestCode == REQ_ENABLE_KEYBOARD && resultCode != RESULT_OK) {
			finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The secure setting holds the default input method as a flattened "package/class" string. It
	 * is unflattened and compared with the component for Custom_SimpleIME; equals returns false
	 * when the other side is null.
	 */
	private boolean KeyboardIsSet() {
		String id;
		ComponentName defaultInputMethod;
		ComponentName myInputMethod;
		boolean set;

		id = Settings.Secure.getString(getApplicationContext()
				.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
		defaultInputMethod = ComponentName.unflattenFromString(id);
		myInputMethod = new ComponentName(getApplicationContext(),
				Custom_SimpleIME.class);
		set = myInputMethod.equals(defaultInputMethod);

		return set;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Dispatches by view id. The feature tiles start their screen and then show the interstitial
	 * only if it has already loaded; otherwise the click just opens the screen.
	 */
	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
		case R.id.btnkeyboardSetting:
			showPopup(v);
			break;
		case R.id.ImageLay:
			it = new Intent(getApplicationContext(),
					Custom_ChooseKeypadImageActivity.class);
			it.putExtra("NotificationFlg", false);
			// Request code 7 has no handling in onActivityResult, so the result is ignored.
			startActivityForResult(it, 7);
			if (iad.isLoaded()) {
				iad.show();
			}
			break;
		case R.id.ThemeLay:
			Intent itTheme = new Intent(getApplicationContext(),
					Custom_ListThemeActivity.class);
			startActivityForResult(itTheme, 6);
			if (iad.isLoaded()) {
				iad.show();
			}
			break;
		case R.id.LangLay:
			startActivity(new Intent(Custom_StartHomeActivity.this,
					Custom_LangLoadActivity.class));
			if (iad.isLoaded()) {
				iad.show();
			}
			break;
		case R.id.FontLay:
			Intent fontIntent = new Intent(getApplicationContext(),
					Custom_FontLoadActivity.class);
			fontIntent.putExtra("fontflg", false);
			startActivity(fontIntent);
			if (iad.isLoaded()) {
				iad.show();
			}
			break;
		case R.id.DictionaryLay:
			Intent it1 = new Intent(getApplicationContext(),
					Custom_DictionaryLoadActivity.class);
			startActivity(it1);
			if (iad.isLoaded()) {
				iad.show();
			}
			break;
		case R.id.SettingLay:
			Intent settingIntent = new Intent(Custom_StartHomeActivity.this,
					Custom_KeyboardSettingActivity.class);
			settingIntent.putExtra("backflg", false);
			startActivity(settingIntent);
			if (iad.isLoaded()) {
				iad.show();
			}
			break;
		case R.id.rateusLay:
			// Tries the store app's market scheme first. If no activity handles it,
			// ActivityNotFoundException leads to the same page as a web URL.
			Uri uri = Uri.parse("market://details?id="
					+ getApplicationContext().getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ getApplicationContext().getPackageName())));
			}
			break;
		// Builds a plain-text share message with the store link and shows a chooser. Any exception
		// is swallowed, so a failed share does nothing visible.
		case R.id.TellFriednLay:
			try {
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_SUBJECT,
						getResources().getString(R.string.app_name));
				String sAux = "\nLet me recommend you this application\n\n";
				sAux = sAux
						+ "https://play.google.com/store/apps/details?id="
						+ getApplicationContext().getPackageName() + " \n\n";
				i.putExtra(Intent.EXTRA_TEXT, sAux);
				startActivity(Intent.createChooser(i, "Choose one"));
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Shows the R.menu.setting menu anchored to the tapped view; selections arrive in
	 * onMenuItemClick.
	 */
	public void showPopup(View v) {

		PopupMenu popup = new PopupMenu(this, v);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.setting, popup.getMenu());
		popup.setOnMenuItemClickListener(this);
		popup.show();
	}

	/**
	 * Configures the image loader singleton. Worker threads run at NORM_PRIORITY - 2, which is 5 -
	 * 2 = 3. Only one size of each image is kept in memory, disk cache names are MD5 hashes, and
	 * LIFO order serves the newest requests first.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Shows a dropdown list of arr at the top-right of the window, offset down by the
	 * checkbox_popup_y dimension. The two entries share the app or open its store page, and each
	 * closes the dropdown afterwards.
	 */
	@SuppressLint("NewApi")
	public void openPopupMenu(final Context context, ImageButton btn) {

		LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);

		View layout = layoutInflater.inflate(R.layout.popupdialog, null);
		ListView ls = (ListView) layout.findViewById(R.id.listView1);

		ls.setAdapter(new ArrayAdapter<String>(getApplicationContext(),
				R.layout.menu_list_items_custom, R.id.textdata, arr));

		final PopupWindow mDropdown = new PopupWindow(layout,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set so the focusable window can be dismissed by touching
		// outside it.
		mDropdown.setBackgroundDrawable(new BitmapDrawable());

		mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);

		mDropdown.showAtLocation(btn, Gravity.TOP | Gravity.RIGHT, 0,
				(int) getResources().getDimension(R.dimen.checkbox_popup_y));

		ls.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {

				switch (pos) {
				case 0:
					try {
						Intent i = new Intent(Intent.ACTION_SEND);
						i.setType("text/plain");
						i.putExtra(Intent.EXTRA_SUBJECT, getResources()
								.getString(R.string.app_name));
						String sAux = "\nLet me recommend you this application\n\n";
						sAux = sAux
								+ "https://play.google.com/store/apps/details?id="
								+ context.getPackageName() + " \n\n";
						i.putExtra(Intent.EXTRA_TEXT, sAux);
						startActivity(Intent.createChooser(i, "Choose one"));
					} catch (Exception e) {
					}
					mDropdown.dismiss();
					break;
				case 1:
					Uri uri = Uri
							.parse("market://details?id="
									+ context.getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(goToMarket);
					} catch (ActivityNotFoundException e) {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ context.getPackageName())));
					}
					mDropdown.dismiss();
					break;
				default:
					break;
				}

			}
		});
	}

	/**
	 * Background loader. If the keyboard image file is missing it sets the default photo, then
	 * calls AddDictionaryWord; onPostExecute marks the dictionary as loaded on the main thread.
	 * The returned string is always "load".
	 */
	private class DictionaryLoad extends AsyncTask<String, String, String> {

		private String resp = "load";

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {

			if (!file.exists())
				Custom_KeypadUtils.setPhoto(
						Custom_StartHomeActivity.this.getApplicationContext(),
						0);
			AddDictionaryWord();

			return resp;
		}

		@Override
		protected void onProgressUpdate(String... text) {
		}

		@Override
		protected void onPostExecute(String result) {
			Custom_KeypadUtils.dictionaryisLoad = true;

		}

	}

	/**
	 * Adds words from contact display names and from the user dictionary, skipping words already
	 * present through a linear contains check. A name such as "Anna Maria Lee" is split on single
	 * spaces into "Anna", "Maria" and "Lee". Contact errors are logged and user dictionary errors
	 * are swallowed, so whatever was added before an exception stays in the list.
	 */
	public void getMobileData() {

		try {
			ContentResolver cr = getContentResolver();
			Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
					null, null, null);
			if (cur.getCount() > 0) {
				while (cur.moveToNext()) {
					String name = cur.getString(cur
							.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					if (name == null)
						continue;
					if (name.contains(" ")) {
						String[] splitdata = name.split(" ");
						for (int i = 0; i < splitdata.length; i++) {
							if (!Custom_KeypadUtils.SuggestionWords
									.contains(splitdata[i]))
								Custom_KeypadUtils.SuggestionWords
										.add(splitdata[i]);
						}
					} else {
						if (!Custom_KeypadUtils.SuggestionWords.contains(name))
							Custom_KeypadUtils.SuggestionWords.add(name);
					}
				}
			} else
				Log.d("main", "cursor getcount 0");
			cur.close();

		} catch (Exception e) {
			Log.d("main", "getmobiledata exception " + e);
		}

		try {
			Uri dic = UserDictionary.Words.CONTENT_URI;
			Cursor cursor = getContentResolver().query(dic, null, null, null,
					null);
			while (cursor.moveToNext()) {
				String w1 = cursor.getString(cursor
						.getColumnIndex(UserDictionary.Words.WORD));

				if (w1.contains(" ")) {
					String[] splitdata = w1.split(" ");
					for (int i = 0; i < splitdata.length; i++) {
						if (!Custom_KeypadUtils.SuggestionWords
								.contains(splitdata[i]))
							Custom_KeypadUtils.SuggestionWords.add(splitdata[i]);
					}
				} else {
					if (!Custom_KeypadUtils.SuggestionWords.contains(w1))
						Custom_KeypadUtils.SuggestionWords.add(w1);
				}

			}
			cursor.close();
		} catch (Exception e) {

		}
	}

	/**
	 * Copies english.txt from assets only when the internal copy is missing. It then reopens the
	 * asset, because the first stream was consumed and closed, and rebuilds SuggestionWords. The
	 * list is cleared, filled with contact and user-dictionary words first, and then gets every
	 * asset line appended without a duplicate check. An IOException ends the load silently,
	 * leaving the list as far as it got.
	 */
	public void AddDictionaryWord() {
		try {
			InputStream is = getAssets().open("english.txt");
			// see if the dictionary has been copied
			File engDict = new File(Custom_KeypadUtils.rootPath
					+ "/dictionaries/English.txt");
			if (!engDict.getParentFile().exists())
				engDict.getParentFile().mkdirs();
			if (!engDict.exists()) {
				// if not, copy it
				FileOutputStream out = new FileOutputStream(engDict);
				// Copies in 1024-byte chunks until read returns -1 at end of stream.
				byte[] buffer = new byte[1024];
				int read;
				while ((read = is.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
				out.flush();
				out.close();
			}
			is.close();
			is = getAssets().open("english.txt");
			Custom_KeypadUtils.dictionaryisLoad = true;
			// Get All words
			Custom_KeypadUtils.SuggestionWords.clear();
			getMobileData();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is));
			String line;
			while ((line = reader.readLine()) != null) {
				Custom_KeypadUtils.SuggestionWords.add(line);
			}
			reader.close();
			is.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Derives the dictionary file name from selectLangName by cutting at the first "(" or, failing
	 * that, at the first "." if one exists. For example, "English(US)" becomes "English" and
	 * "Hindi.txt" becomes "Hindi". The file rootPath/dictionaries/<name>.txt is then handed to
	 * Custom_DictionaryLoading only when it exists.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void loadDictrionaryAgain() {
		try {
			Custom_DictionaryLoading dT;
			String name = Custom_KeypadUtils.selectLangName;
			if (name.contains("("))
				name = name.substring(0, name.indexOf("(", 0));
			else if (name.lastIndexOf(".") >= 0)
				name = name.substring(0, name.indexOf(".", 0));

			File f = new File(Custom_KeypadUtils.rootPath + "/dictionaries/"
					+ name + ".txt");
			if (f.exists()) {
				if (Custom_KeypadUtils.isUpHoneycomb) {
					dT = new Custom_DictionaryLoading(getApplicationContext());
					dT.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, f);
				} else {
					dT = new Custom_DictionaryLoading(getApplicationContext());
					dT.execute(f);
				}
			}
		} catch (NumberFormatException nfe) {

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Streams the named asset into destFile with a 1024-byte buffer, overwriting any existing
	 * file. On an IOException a failure toast is shown.
	 */
	private void copyFile(String filename, File destFile) {
		AssetManager assets = getAssets();

		InputStream in = null;
		OutputStream out = null;
		try {
			in = assets.open(filename);
			out = new FileOutputStream(destFile);

			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			out.close();
		} catch (IOException e) {
			// called from a background task, so the toast has to be shown on the UI thread
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(),
							"Failed to copy english dictionary", Toast.LENGTH_LONG)
							.show();
				}
			});
		}
	}

	/**
	 * A fresh interstitial is created and starts loading on every resume, so each return to this
	 * screen prepares a new ad for the next tile click.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Create the interstitial.
		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.erikinterstitial));

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		iad.loadAd(adRequest);
	}

	/**
	 * Returns true for the four handled menu items and false for any other, letting other handlers
	 * see unknown items.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_tellfriend:
			try {
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_SUBJECT,
						getResources().getString(R.string.app_name));
				String sAux = "\nLet me recommend you this application\n\n";
				sAux = sAux
						+ "https://play.google.com/store/apps/details?id="
						+ getPackageName() + " \n\n";
				i.putExtra(Intent.EXTRA_TEXT, sAux);
				startActivity(Intent.createChooser(i, "Choose one"));
			} catch (Exception e) {
			}
			return true;

		case R.id.action_rateus:
			Uri uri = Uri.parse("market://details?id="
					+ getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ getPackageName())));
			}
			return true;
		case R.id.action_moreby:
			// Opens the store's developer page for the id kept in the developer_id string
			// resource.
			String moreby= getString(R.string.developer_id);
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id="+moreby));
			startActivity(browserIntent);
			return true;
		case R.id.action_policy:
			// Opens the in-app privacy policy screen.
			Intent i = new Intent(this, PrivacyPolicyActivity.class);
		    startActivity(i);
			return true;
		}
		return false;
	}
}
