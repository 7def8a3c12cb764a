/*
 * Tests the keyboard background screen. Choosing a picture for portrait or landscape goes through
 * a system content picker and the crop screen, which writes a keyboard-sized PNG into the files
 * folder, sets the photo flags and schedules a daily reminder alarm. The colour grids instead
 * write plain background images or a key text colour into the theme preferences. The reminder
 * service posts its notification only once the keyboard is enabled and default. pickAndCrop runs
 * the shared picture path for both orientations and hands back only the saved file's size.
 */
package com.telvira.custom.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.GridView;

import com.telvira.custom.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

public class PhotoTest extends AppTestCase {

	/**
	 * Every check reads the theme preferences file, opened with mode 0, which is MODE_PRIVATE.
	 */
	SharedPreferences prefs() {
		return app.getSharedPreferences(Custom_KeypadUtils.THEME_PREFS, 0);
	}

	/** Picks a 600x400 picture with that button and saves the crop; returns the file written. */
	BitmapFactory.Options pickAndCrop(int button, boolean landscape, String name) throws Exception {
		Activity screen = Robolectric.buildActivity(Custom_ChooseKeypadImageActivity.class).setup().get();
		screen.findViewById(button).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		File png = new File(app.getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(png);
		// The picture is blank because only its size reaches the crop and the checks.
		Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Sends the file back as if the picker had returned it; the next assert compares only the
		// lengths of the picked file and mFileTemp.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		assertEquals(png.length(), Custom_ChooseKeypadImageActivity.mFileTemp.length());
		Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Custom_ImageCropActivity.class.getName(), crop.getComponent().getClassName());
		// The default is the opposite of the expected flag, so a missing "flg" extra fails; true
		// marks landscape.
		assertEquals(landscape, crop.getBooleanExtra("flg", !landscape));

		Activity cropper = Robolectric.buildActivity(Custom_ImageCropActivity.class, crop).setup().get();
		cropper.findViewById(R.id.save_btn).performClick();
		idle();
		assertTrue(cropper.isFinishing());
		BitmapFactory.Options size = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile fills in outWidth and outHeight without loading
		// the pixels.
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(new File(app.getFilesDir(), name).getPath(), size);
		return size;
	}

	@Test
	public void pickedPictureIsCroppedToTheKeyboardAndTheReminderSet() throws Exception {
		BitmapFactory.Options portrait = pickAndCrop(R.id.btnPortrait, false, "keyboard_image.png");
		// Portrait output is the screen width by DynamicKeyboardHeight; the landscape check below
		// uses the screen height as the width instead.
		assertEquals(app.getResources().getDisplayMetrics().widthPixels, portrait.outWidth);
		assertEquals(Custom_KeypadUtils.DynamicKeyboardHeight, portrait.outHeight);
		assertTrue(prefs().getBoolean("isPhotoSet", false));
		// The saved time must lie within 60000 ms, one minute, of now.
		assertEquals(System.currentTimeMillis(), prefs().getLong("CurrentMiliSeconds", 0), 60000);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app
				.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		// Turns the gap into days: dividing ms by 3,600,000 gives hours, and dividing by 24 gives
		// days. A trigger 6.5 days out gives 6.5, inside the allowed delta of 1 around 7.
		assertEquals(7, (alarm.triggerAtTime - System.currentTimeMillis()) / 3600000.0 / 24, 1);
		// The alarm's PendingIntent must start Custom_ShowPhotoNotification.
		assertEquals(Custom_ShowPhotoNotification.class.getName(), shadowOf(alarm.operation)
				.getSavedIntent().getComponent().getClassName());

		BitmapFactory.Options land = pickAndCrop(R.id.btnLandscape, true, "keyboard_image_land.png");
		assertEquals(app.getResources().getDisplayMetrics().heightPixels, land.outWidth);
		assertEquals(Custom_KeypadUtils.DynamicKeyboardHeightLandScape, land.outHeight);
		assertTrue(prefs().getBoolean("isLandScapePhotoSet", false));
	}

	@Test
	public void colourListsSetAPlainBackgroundAndTheKeyColour() {
		// isPhotoSet is turned on first so the later check shows that a colour choice clears it.
		prefs().edit().putBoolean("isPhotoSet", true).commit();
		Activity screen = Robolectric.buildActivity(Custom_ChooseKeypadImageActivity.class).setup().get();
		GridView background = screen.findViewById(R.id.gridBackgroundColor);
		// Position 3's swatch is the item's second child, whose GradientDrawable colour must match
		// COLORS[3].
		ViewGroup swatch = (ViewGroup) background.getAdapter().getView(3, null, background);
		background.getAdapter().getView(4, null, background);
		assertEquals(Custom_ChooseKeypadImageActivity.COLORS[3], ((GradientDrawable) swatch
				.getChildAt(1).getBackground()).getColor().getDefaultColor());
		// A null view is enough, since the listener gets position 3 and id 3. One background pick
		// writes both the portrait and the landscape image and sets both colour-change flags.
		background.performItemClick(null, 3, 3);
		assertTrue(new File(app.getFilesDir(), "keyboard_image.png").exists());
		assertTrue(new File(app.getFilesDir(), "keyboard_image_land.png").exists());
		assertTrue(prefs().getBoolean("ispotraitbgcolorchange", false));
		assertTrue(prefs().getBoolean("islandscapebgcolorchange", false));
		assertFalse(prefs().getBoolean("isPhotoSet", true));

		GridView keys = screen.findViewById(R.id.gridFontColor);
		// Position 0 opens a colour picker dialog, and confirming it untouched stores white.
		// Position 4 below stores COLORS[4] directly, with no dialog.
		keys.performItemClick(null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Color.WHITE, prefs().getInt("textColorCode", 0));
		keys.performItemClick(null, 4, 4);
		assertEquals(Custom_ChooseKeypadImageActivity.COLORS[4], prefs().getInt("textColorCode", 0));
	}

	@Test
	public void reminderIsPostedOnceTheKeyboardIsEnabledAndDefault() throws Exception {
		setKeyboard(true, false);
		Robolectric.setupService(Custom_ShowPhotoNotification.class);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Sleeps 2.6 s of real time so the service can act while the keyboard is only enabled; no
		// notification may appear yet.
		Thread.sleep(2600);
		assertNull(shadowOf(nm).getNotification(Custom_KeypadUtils.Noti_ID));
		setKeyboard(true, true);
		// Polls at most 40 times 100 ms, four seconds in all, and stops as soon as fiveMinNoti is
		// written.
		for (int i = 0; i < 40 && !prefs().getBoolean("fiveMinNoti", false); i++)
			Thread.sleep(100);
		assertTrue(prefs().getBoolean("fiveMinNoti", false));
		assertNotNull(shadowOf(nm).getNotification(Custom_KeypadUtils.Noti_ID));
	}
}
