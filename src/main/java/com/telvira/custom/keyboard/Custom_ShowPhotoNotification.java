/*
 * A background service that checks every two seconds whether this app's input method is both
 * enabled and chosen as the default. Once it is, PhotoNotification posts a notification that opens
 * Custom_ChooseKeypadImageActivity and vibrates. It then schedules a daily repeating alarm that
 * starts this same service again, saves the next due time and a flag in the theme preferences, and
 * stops the service. onCreate starts the timer, the timer thread drives PhotoNotification, and
 * onDestroy or a successful run cancels the timer.
 */
package com.telvira.custom.keyboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Custom_ShowPhotoNotification extends Service {

	private static final String TAG = "ShowNotification";
	/**
	 * Created in onCreate before the timer task can run, so PhotoNotification can always reach it.
	 */
	private Timer mTimer;

	/**
	 * Runs on the Timer's own background thread, so PhotoNotification and every system call in it
	 * run off the main thread.
	 */
	TimerTask timerTask = new TimerTask() {
		public void run() {
			PhotoNotification();
			Log.e("Log", "Running");
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		mTimer = new Timer();
		// The first check runs after 2000 ms and then every 2000 ms on the timer's own thread,
		// until PhotoNotification cancels the timer or the service is destroyed.
		mTimer.schedule(timerTask, 2000, 2000);
	}

	@Override
	public void onDestroy() {
		mTimer.cancel();
		super.onDestroy();
	}

	/**
	 * Returning null means the service can only be started, as the alarm PendingIntents here and
	 * in Custom_StartBootKeypadActivity do, never bound.
	 */
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@SuppressWarnings("static-access")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void PhotoNotification() {

		// If either check fails, the call does nothing and the timer tries again 2000 ms later.
		if (KeyboardIsEnabled() && KeyboardIsSet()){

			final Intent mainIntent = new Intent(this,
					Custom_ChooseKeypadImageActivity.class);
			mainIntent.putExtra("NotificationFlg", true);

			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

			Notification noti;
			noti = new NotificationCompat.Builder(this)
					.setAutoCancel(true)
					.setContentIntent(
							PendingIntent.getActivity(this, 0, mainIntent,
									PendingIntent.FLAG_UPDATE_CURRENT))
					.setContentTitle(getResources().getString(R.string.app_name))
					.setContentText(getResources().getString(R.string.photosetNotificationText))
					.setDefaults(Notification.DEFAULT_ALL)
					.setSmallIcon(R.drawable.ic_launcher)
					.setTicker(getResources().getString(R.string.app_name))
					.setWhen(System.currentTimeMillis()).build();

			// Posting under the fixed Noti_ID replaces an earlier notification with that ID
			// instead of adding a second one.
			notificationManager.notify(Custom_KeypadUtils.Noti_ID, noti);

			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(400);

			Intent notificationIntent = new Intent(getApplicationContext(),Custom_ShowPhotoNotification.class);
			// The service intent with request code 0 is the same one NotificationSet in
			// Custom_StartBootKeypadActivity builds, so both address the same alarm.
			PendingIntent contentIntent = PendingIntent.getService(getApplicationContext(), 0,
					notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			SharedPreferences prefs = getSharedPreferences(Custom_KeypadUtils.THEME_PREFS,Activity.MODE_PRIVATE);
			Editor edit = prefs.edit();
			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			// AlarmManager removes any alarm whose intent matches this one before the new schedule
			// is set.
			am.cancel(contentIntent);
			// Kept in a shared static because NotificationSet in Custom_StartBootKeypadActivity
			// reuses it as the first trigger time.
			Custom_KeypadUtils.iferaseNoficationThenCallMilliSecond = System
					.currentTimeMillis() + Custom_KeypadUtils.onDayMilisecond;
			// The first run is onDayMilisecond from now, then every 24 hours.
			am.setRepeating(AlarmManager.RTC_WAKEUP,Custom_KeypadUtils.iferaseNoficationThenCallMilliSecond, AlarmManager.INTERVAL_DAY, contentIntent);
			// Computed again a moment after the alarm time, so the stored "tomorrowMili" can be a
			// few milliseconds later than the alarm.
			long millisecond = System.currentTimeMillis()+ Custom_KeypadUtils.onDayMilisecond;
			edit.putLong("tomorrowMili",millisecond);
			Log.d("main", "millisecond" + System.currentTimeMillis()+ Custom_KeypadUtils.onDayMilisecond);
			edit.putBoolean("fiveMinNoti", true);
			// apply writes in the background and is guarded by the version flag; commit then
			// writes synchronously on every version.
			if (Custom_KeypadUtils.isUpHoneycomb) {
				edit.apply();
			}
			edit.commit();
			Custom_KeypadUtils.setStaticVariables(getApplicationContext());
			// stopService leads to onDestroy only later, on the main thread, so the cancel below
			// stops further timer runs at once.
			stopService(new Intent(getApplicationContext(),Custom_ShowPhotoNotification.class));
			mTimer.cancel();
			Log.i("ShowNotification", "Notification created");
			
		}
	}
	
	/**
	 * Builds the same service intent with request code 0, so it cancels whichever alarm
	 * PhotoNotification or NotificationSet registered.
	 */
	public void unsetAlarm(){
		
		Intent myIntent = new Intent(getApplicationContext(),
				Custom_ShowPhotoNotification.class);
		PendingIntent notifyIntent = PendingIntent.getService(
				getApplicationContext(), 0, myIntent, 0);

		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.cancel(notifyIntent);
		Log.v("StopAlaram", "cancelling notification");

	}
	
	/**
	 * Matches by searching for the package name inside the text of the whole enabled list, so any
	 * entry whose string form contains it counts.
	 */
	private boolean KeyboardIsEnabled() {
		
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

	    List<InputMethodInfo> mInputMethodProperties =   im.getEnabledInputMethodList();
	    String list = mInputMethodProperties.toString();
	    boolean installedornot = list.contains(getApplicationContext().getPackageName());
	    return installedornot;
	}

	private boolean KeyboardIsSet() {

		String id = Settings.Secure.getString( getApplicationContext().getContentResolver(),Settings.Secure.DEFAULT_INPUT_METHOD);
		// The setting holds a flattened "package/class" name; when there is no '/',
		// unflattenFromString gives null and the equals below is false.
		ComponentName chosenInputMethod = ComponentName.unflattenFromString(id);
		ComponentName inputMethod = new ComponentName(getApplicationContext(),Custom_SimpleIME.class);
		return inputMethod.equals(chosenInputMethod);
	}

}
