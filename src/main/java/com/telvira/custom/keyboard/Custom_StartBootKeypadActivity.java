/*
 * An activity that does its work in onCreate and finishes right away. It refreshes the
 * Custom_KeypadUtils statics and re-registers the daily alarm that starts
 * Custom_ShowPhotoNotification when a portrait or landscape photo is set. It gathers words from
 * contact names and the user dictionary into SuggestionWords. It also starts loading the selected
 * language's dictionary file in the background. initImageLoader is a separate static helper that
 * configures the shared image loader.
 */
package com.telvira.custom.keyboard;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.UserDictionary;
import android.util.Log;

import com.telvira.custom.asynctasks.Custom_DictionaryLoading;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.Calendar;

@SuppressLint("NewApi")
public class Custom_StartBootKeypadActivity extends Activity {

	/**
	 * Set to the newest instance in onCreate and kept after finish.
	 */
	public static Custom_StartBootKeypadActivity act;

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset before the dictionary load below is started.
		Custom_KeypadUtils.dictionaryisLoad = false;
		act = this;
		// Called before the reads of Custom_KeypadUtils statics in NotificationSet and the
		// language lookup.
		Custom_KeypadUtils.setStaticVariables(this);
		final SharedPreferences prefs = getSharedPreferences(Custom_KeypadUtils.THEME_PREFS, MODE_PRIVATE);
		boolean isSelectedAll = prefs.getBoolean("isSelectedAll", false);
		// Only ever set to true here, never cleared.
		if (isSelectedAll)
			Custom_KeypadUtils.isFromBoot = true;

		NotificationSet();

		try {

			getMobileData();

			try {
				int selectedlngno = Custom_KeypadUtils.selectedLang;
				String lngname = Custom_KeypadUtils.langueges.get(selectedlngno);
				// The name is cut at its first "(" or else its first ".", e.g. "English(US).txt"
				// gives "English" and "Hindi.txt" gives "Hindi". A name with neither character
				// makes indexOf return -1, substring throws, and the outer catch skips the load.
				String cutname = "";
				if (lngname.contains("(")) {
					cutname = lngname.substring(0, lngname.indexOf("(", 0));
				} else {
					cutname = lngname.substring(0, lngname.indexOf(".", 0));
				}
				File f = new File(Custom_KeypadUtils.rootPath+ "/dictionaries/"+ cutname + ".txt");
				Log.d("main", "file exist? " + f.exists() + "  FilePAth: "+ f.getAbsolutePath());
				if (f.exists()) {
					// The thread pool executor lets the load run in parallel instead of on the
					// serial default executor; it exists from API 11, hence the version check.
					if (Custom_KeypadUtils.isUpHoneycomb) {
						new Custom_DictionaryLoading(getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, f);
					} else {
						new Custom_DictionaryLoading(getApplicationContext()).execute(f);
					}
				}

			} catch (NumberFormatException e) {
				Log.d("main", "Numberformat exception");
			}

		} catch (Exception e) {
		}

		// Reached on every path, even after an exception; the loader holds the application
		// context, not this activity.
		finish();
	}

	/**
	 * Splits each name or word on single spaces and adds each piece not yet in the list, using a
	 * linear contains check. For example "New York" adds "New" and "York", while a double space
	 * yields an empty piece that can be added once.
	 */
	public void getMobileData() {

		try {

			ContentResolver cr = getContentResolver();

			Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
			if (cur.getCount() > 0) {
				while (cur.moveToNext()) {

					String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					if (name == null)
						continue;

					if (name.contains(" ")) {
						String[] splitdata = name.split(" ");
						for (int i = 0; i < splitdata.length; i++) {
							if (!Custom_KeypadUtils.SuggestionWords.contains(splitdata[i])) {
								Custom_KeypadUtils.SuggestionWords.add(splitdata[i]);
							}

						}

					} else {
						if (!Custom_KeypadUtils.SuggestionWords.contains(name)) {
							Custom_KeypadUtils.SuggestionWords.add(name);
						}
					}

				}
			}
			cur.close();

		} catch (Exception e) {
		}

		// A separate try, so a failure while reading contacts does not stop the user dictionary
		// read.
		try {
			Uri dic = UserDictionary.Words.CONTENT_URI;
			Cursor cursor = getContentResolver().query(dic, null, null, null, null);
			while (cursor.moveToNext()) {

				String word = cursor.getString(cursor.getColumnIndex(UserDictionary.Words.WORD));

				if (word.contains(" ")) {
					String[] splitdata = word.split(" ");
					for (int i = 0; i < splitdata.length; i++) {
						if (!Custom_KeypadUtils.SuggestionWords.contains(splitdata[i])) {
							Custom_KeypadUtils.SuggestionWords.add(splitdata[i]);
						}

					}

				} else {
					if (!Custom_KeypadUtils.SuggestionWords.contains(word)) {
						Custom_KeypadUtils.SuggestionWords.add(word);
					}
				}

			}
			cursor.close();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Passing 0 and 0 turns off the transition animation.
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		overridePendingTransition(0, 0);
	}

	/**
	 * Lowers loader thread priority, keeps one size per image in memory, names disk cache files by
	 * MD5, and serves the newest requests first (LIFO). It must run before
	 * ImageLoader.getInstance() is used for loading.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}

	private void NotificationSet() {
		Log.v("SetAlaram", "Set notification");

		// Nothing is scheduled unless a portrait or landscape photo is set.
		if (Custom_KeypadUtils.isPhotoSet || Custom_KeypadUtils.isLandScapePhotoSet) {

			if (Custom_KeypadUtils.fiveminNofication) {
				Custom_KeypadUtils.isComeFromBootingActivity = false;
				Log.v("FiveMin", "Set notification");

				Intent notificationIntent = new Intent(getApplicationContext(),
						Custom_ShowPhotoNotification.class);
				PendingIntent contentIntent = PendingIntent.getService(
						getApplicationContext(), 0, notificationIntent,
						PendingIntent.FLAG_CANCEL_CURRENT);

				AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
				am.cancel(contentIntent);

				// If the stored time is already past, AlarmManager fires the alarm right away and
				// then repeats daily.
				am.setRepeating(AlarmManager.RTC_WAKEUP,
						Custom_KeypadUtils.iferaseNoficationThenCallMilliSecond,
						AlarmManager.INTERVAL_DAY, contentIntent);
				
			} else {
				Log.v("SevenDay", "Set notification");
				Custom_KeypadUtils.isComeFromBootingActivity = false;

				Intent notificationIntent = new Intent(getApplicationContext(),Custom_ShowPhotoNotification.class);
				PendingIntent contentIntent = PendingIntent	.getService(getApplicationContext(), 0, notificationIntent,PendingIntent.FLAG_CANCEL_CURRENT);

				AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
				am.cancel(contentIntent);
				Calendar calendar = Calendar.getInstance();

				// Seven days past the stored base time, moved to the configured hour, minute and
				// second. For example, a base plus seven days at 10:15 with 9:00:00 configured
				// fires at 09:00 that day; milliseconds are not reset.
				calendar.setTimeInMillis(Custom_KeypadUtils.afterthisdayShowNotificationForPotrait
						+ Custom_KeypadUtils.sevendayMillisecond);
				calendar.set(Calendar.HOUR_OF_DAY,Custom_KeypadUtils.HourNotification);
				calendar.set(Calendar.MINUTE,Custom_KeypadUtils.MinuteNotification);
				calendar.set(Calendar.SECOND,Custom_KeypadUtils.SecondNotification);
				am.setRepeating(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, contentIntent);
				
			}
		}
	}
}
