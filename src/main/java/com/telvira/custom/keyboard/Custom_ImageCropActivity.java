/*
 * Crops a chosen photo into a keyboard background and saves it for portrait or landscape use.
 * onCreate decodes the temp file that Custom_ChooseKeypadImageActivity holds and locks the crop
 * box to 10:7 for portrait or 10:4 for landscape, chosen by the "flg" extra. Save hands the crop
 * to the saveImage task. That task scales the crop to the screen size and keyboard height and
 * writes a PNG to internal storage. On the UI thread it then deletes the temp file, records the
 * photo state both in static Custom_KeypadUtils fields and in the theme preferences, reschedules
 * the photo notification and closes with RESULT_OK.
 */
package com.telvira.custom.keyboard;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;

import com.edmodo.cropper.CropImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class Custom_ImageCropActivity extends Activity implements OnClickListener {

	CropImageView civ;
	boolean ispotraitImage = true;
	SharedPreferences prefs;
	/**
	 * Shared by onCreate, saveImage.onPostExecute and startImageAlarm; its pending edits are
	 * written only in onPostExecute, after startImageAlarm adds its timestamp.
	 */
	SharedPreferences.Editor edit;

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_image_crop_custom);
		SharedPreferences prefs = getSharedPreferences(Custom_KeypadUtils.THEME_PREFS,
				Context.MODE_PRIVATE);
		edit = prefs.edit();
		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		final Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();

		display.getMetrics(metrics);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// These screen sizes become the target width of the saved images.
		Custom_KeypadUtils.w = dm.widthPixels;
		Custom_KeypadUtils.h = dm.heightPixels;

		// Fallback keyboard heights apply only while the static values are still -1; a 1080×1920
		// display gives 640 for portrait and 540 for landscape.
		int defaultKeyboardHeight = metrics.heightPixels / 3;
		int defaultKeyboardHeightland = metrics.widthPixels / 2;
		if (Custom_KeypadUtils.DynamicKeyboardHeight == -1) {
			Custom_KeypadUtils.DynamicKeyboardHeight = defaultKeyboardHeight;
		}
		if (Custom_KeypadUtils.DynamicKeyboardHeightLandScape == -1) {
			Custom_KeypadUtils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
		}

		// The temp file must already hold the chosen picture; decodeFile returns null if it cannot
		// be decoded.
		Bitmap imageBitmap = BitmapFactory
				.decodeFile(Custom_ChooseKeypadImageActivity.mFileTemp
						.getAbsolutePath());
		findViewById(R.id.BackButton).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						onBackPressed();
					}
				});
		// A true "flg" extra means a landscape background.
		if (getIntent().getExtras().getBoolean("flg")) {

			ispotraitImage = false;
		} else {
			ispotraitImage = true;
		}

		civ = (CropImageView) findViewById(R.id.imageView1);
		civ.setFixedAspectRatio(true);

		if (ispotraitImage) {

			// For example, a 1000×700 crop saved on a 1080-wide screen with a 640 keyboard height
			// is stretched to 1080×640, because scaling ignores the crop ratio.
			civ.setAspectRatio(10, 7);

		} else {
			civ.setAspectRatio(10, 4);
		}

		civ.setImageBitmap(imageBitmap);

		findViewById(R.id.save_btn).setOnClickListener(this);

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_btn:
			// The cropped bitmap is taken on the UI thread before the task starts; only the
			// scaling and writing run in the background.
			saveImage saveImageObj = new saveImage(civ.getCroppedImage());
			if (Custom_KeypadUtils.isUpHoneycomb) {
				// The thread pool keeps this save from waiting behind other AsyncTasks on the
				// default serial executor.
				saveImageObj.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				saveImageObj.execute();
			}

			break;
		default:
			break;
		}

	}

	class saveImage extends AsyncTask<Void, Void, Void> {
		ProgressDialog pd;
		Bitmap bmp;

		public saveImage(Bitmap bmp) {
			this.bmp = bmp;
		}

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(Custom_ImageCropActivity.this);
			pd.setMessage("Saving...");
			// Not cancelable, so the dialog cannot be dismissed while the file is being written.
			pd.setCancelable(false);
			pd.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Sizes are read again in case the display metrics changed since onCreate.
			DisplayMetrics dm = getResources().getDisplayMetrics();
			Custom_KeypadUtils.w = dm.widthPixels;
			Custom_KeypadUtils.h = dm.heightPixels;
			File file;
			File landscapeImage;
			file = new File(getFilesDir().getAbsolutePath()
					+ "/keyboard_image.png");
			landscapeImage = new File(getFilesDir().getAbsolutePath()
					+ "/keyboard_image_land.png");

			try {
				if (ispotraitImage) {
					try {
						// If scaling throws, the exception is dropped and the unscaled crop is
						// written.
						bmp = Bitmap
								.createScaledBitmap(
										bmp,
										Custom_KeypadUtils.w,
										Custom_KeypadUtils.DynamicKeyboardHeight,
										false);

					} catch (Exception e) {
					}
					// Overwrites any earlier portrait image at the same path.
					FileOutputStream out = new FileOutputStream(file);
					bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();

				} else {
					try {
						// The landscape image is h pixels wide, the display height read above, and
						// DynamicKeyboardHeightLandScape pixels tall.
						bmp = Bitmap
								.createScaledBitmap(
										bmp,
										Custom_KeypadUtils.h,
										Custom_KeypadUtils.DynamicKeyboardHeightLandScape,
										false);

					} catch (Exception e) {
					}

					FileOutputStream out = new FileOutputStream(landscapeImage);
					bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();
				}
				// Only the portrait file's cached entry is invalidated, in both branches.
				Picasso
						.with(
								Custom_ImageCropActivity.this
										.getApplicationContext()).invalidate(
								file);

			} catch (IOException e) {

			}
			// An IOException is swallowed, so onPostExecute still runs and marks the photo as set.
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The temp file is removed only after the save attempt, since onCreate decoded it.
			if (Custom_ChooseKeypadImageActivity.mFileTemp.exists()) {
				Custom_ChooseKeypadImageActivity.mFileTemp.delete();
			}
			if (ispotraitImage) {
				// Each flag is set both in the static field and in the preferences, so running
				// code and the next launch see the same state.
				Custom_KeypadUtils.isPhotoSet = true;
				edit.putBoolean("isPhotoSet", true);
				Custom_KeypadUtils.ispotraitbgcolorchange = false;
				edit.putBoolean("ispotraitbgcolorchange", false);

			} else {
				Custom_KeypadUtils.isLandScapePhotoSet = true;
				edit.putBoolean("isLandScapePhotoSet", true);
				Custom_KeypadUtils.islandscapebgcolorchange = false;
				edit.putBoolean("islandscapebgcolorchange", false);
			}
			// The alarm puts the photo's time in edit, so it runs before the save.
			startImageAlarm();
			if (Custom_KeypadUtils.isUpHoneycomb) {
				// apply() writes asynchronously, while commit() writes before returning.
				edit.apply();
			} else {
				edit.commit();
			}
			pd.dismiss();
			setResult(RESULT_OK);
			finish();

			super.onPostExecute(result);
		}

	}

	// Schedules the daily photo notification, starting seven days from now.
	@SuppressLint("NewApi")
	private void startImageAlarm() {
		// With request code 0 and the same intent, this PendingIntent matches the earlier one, so
		// the cancel below removes any previous schedule.
		Intent notificationIntent = new Intent(getApplicationContext(),
				Custom_ShowPhotoNotification.class);
		PendingIntent contentIntent = PendingIntent.getService(
				getApplicationContext(), 0, notificationIntent,
				Intent.FLAG_ACTIVITY_NEW_TASK);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		am.cancel(contentIntent);

		Calendar calendar = Calendar.getInstance();
		// The date comes from now plus sevendayMillisecond, and then hour, minute and second are
		// replaced by the fixed notification time, so the first alarm fires on that day at that
		// time.
		calendar.setTimeInMillis(System.currentTimeMillis()
				+ Custom_KeypadUtils.sevendayMillisecond);
		// Stores when the photo was saved, not when the alarm fires; it is written with the other
		// edits in onPostExecute.
		edit.putLong("CurrentMiliSeconds", System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, Custom_KeypadUtils.HourNotification);
		calendar.set(Calendar.MINUTE, Custom_KeypadUtils.MinuteNotification);
		calendar.set(Calendar.SECOND, Custom_KeypadUtils.SecondNotification);
		// RTC_WAKEUP can wake the device, and the alarm repeats every INTERVAL_DAY after the first
		// time.
		am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY, contentIntent);

	}
}
