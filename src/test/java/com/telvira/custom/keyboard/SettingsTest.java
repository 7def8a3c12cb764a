/*
 * Walks through each tab of Custom_KeyboardSettingActivity, changing every control and checking
 * what each one writes to the theme preferences. It also checks that the back button of a screen
 * opened with "backflg" goes home. The helpers work on the activity held in the screen field. tab
 * clicks a tab button and checks the pager page, slide sets a seek bar as a finished drag would,
 * and touch taps a view at a fraction of its size.
 */
package com.telvira.custom.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.SeekBar;

import com.telvira.custom.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppTestCase {

	Activity screen;

	void tab(int button, int page) {
		screen.findViewById(button).performClick();
		idle();
		assertEquals(page, ((ViewPager) screen.findViewById(R.id.viewPager)).getCurrentItem());
	}

	void slide(int id, int progress) {
		SeekBar bar = screen.findViewById(id);
		bar.setProgress(progress);
		// setProgress fires only onProgressChanged, so onStopTrackingTouch is called by hand as if
		// the finger had lifted, and a listener that saves on release also runs.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	static void touch(View view, float x, float y) {
		// x and y are fractions of the view's size: on a view 300 px wide, x = 1 gives 300. Down
		// time, event time and meta state are all 0.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x
				* view.getWidth(), y * view.getHeight(), 0));
	}

	@Test
	public void eachTabSavesItsSettings() {
		screen = Robolectric.buildActivity(Custom_KeyboardSettingActivity.class).setup().get();
		SharedPreferences p = app.getSharedPreferences(Custom_KeypadUtils.THEME_PREFS, 0);
		tab(R.id.tabGeneral, 0);
		// Each box is clicked once, which flips it. The defaults passed to getBoolean are the
		// opposite of the expected values, so a key that was never written fails.
		for (int box : new int[] { R.id.checkBox1, R.id.checkBox2, R.id.checkBox3, R.id.checkBox5 })
			screen.findViewById(box).performClick();
		assertFalse(p.getBoolean("capsEnable", true));
		assertFalse(p.getBoolean("prevEnable", true));
		assertTrue(p.getBoolean("vibrateEnable", false));
		assertTrue(Custom_KeypadUtils.isVibrateOn);
		assertFalse(p.getBoolean("suggestionEnable", true));

		tab(R.id.tabDisplay, 1);
		int height = app.getResources().getDisplayMetrics().heightPixels;
		int width = app.getResources().getDisplayMetrics().widthPixels;
		slide(R.id.seekBarHeight, 3);
		slide(R.id.seekBarLandHeight, 4);
		slide(R.id.seekBarTextSize, 7);
		// Progress 3 is expected to give a third of the screen height plus 110 dp. With a height
		// of 800 px that is 266 px plus the dp value, because integer division drops the
		// remainder.
		assertEquals(height / 3 + Custom_KeypadUtils.DpToPx(app, 110), p.getInt("keyboardHeight", 0));
		assertEquals(3, p.getInt("progressDefault", 0));
		// Landscape progress 4 is expected to give half the screen width plus 40 dp; text size
		// progress 7 is expected to save 17.
		assertEquals(width / 2 + Custom_KeypadUtils.DpToPx(app, 40), p.getInt("keyboardHeightLand", 0));
		assertEquals(17, p.getInt("suggetiontextsize", 0));

		tab(R.id.tabFont, 2);
		screen.findViewById(R.id.textColorBtn).performClick();
		idle();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// Two levels down, the picker dialog's custom view holds the square at child 0 and the hue
		// bar at child 1.
		ViewGroup pickers = (ViewGroup) ((ViewGroup) ((ViewGroup) picker
				.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0);
		touch(pickers.getChildAt(1), 0, 1 / 3f); // hue bar: a third down is green
		touch(pickers.getChildAt(0), 1, 0); // square: full saturation and value
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Color.GREEN, p.getInt("textColorCode", 0));
		assertTrue(p.getBoolean("isColorCodeChange", false));

		tab(R.id.tabSound, 3);
		screen.findViewById(R.id.checkBox4).performClick();
		slide(R.id.seekBar1, 35);
		assertTrue(p.getBoolean("soundEnable", false));
		assertEquals(35, p.getInt("progress", 0));
		// The sound level is the progress over 100: 35 gives 0.35, checked to within 0.001.
		assertEquals(0.35f, p.getFloat("soundLevel", 0), 0.001);

		tab(R.id.tabSwipe, 4);
		screen.findViewById(R.id.chkSwipe).performClick();
		assertFalse(p.getBoolean("swipeEnable", true));
		screen.findViewById(R.id.swipeColorBtn).performClick();
		Dialog colours = ShadowDialog.getLatestDialog();
		// The colour dialog's content frame holds the grid as its first child. Its items are
		// colour ints, and both the swatch and the saved value are checked against them.
		GridView grid = (GridView) ((FrameLayout) colours.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup swatch = (ViewGroup) grid.getAdapter().getView(1, null, grid);
		grid.getAdapter().getView(2, null, grid);
		assertEquals(grid.getAdapter().getItem(1), ((GradientDrawable) swatch.getChildAt(0)
				.getBackground()).getColor().getDefaultColor());
		grid.performItemClick(null, 2, 2);
		assertEquals(grid.getAdapter().getItem(2), p.getInt("swipeColorCode", 0));
		// Picking a colour also closes the dialog.
		assertFalse(colours.isShowing());
	}

	@Test
	public void backFromTheKeyboardOpensTheHomeScreen() {
		Intent intent = new Intent(app, Custom_KeyboardSettingActivity.class).putExtra("backflg", true);
		Robolectric.buildActivity(Custom_KeyboardSettingActivity.class, intent).setup().get()
				.findViewById(R.id.BackButton).performClick();
		assertEquals(Custom_StartHomeActivity.class.getName(), nextStartedClass());
	}
}
