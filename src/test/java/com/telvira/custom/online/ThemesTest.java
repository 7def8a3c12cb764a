/*
 * Tests the offline theme page and the two apply screens it opens. offline sets up each case: it
 * cuts the network, copies the "sunset" pack into SDPATH as a downloaded theme, and keeps the
 * screen's controller in the screen field so a test can drive its lifecycle. A tap on a bundled
 * theme opens Custom_ApplySingleThemeActivity after a delay, and that screen writes the background
 * images. A tap on the downloaded one opens Custom_ApplyDownloadedSingleThemeActivity, which saves
 * the pack path and a text colour read from the pack. When a custom photo is set, a confirm dialog
 * comes first.
 */
package com.telvira.custom.online;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.TextView;

import com.telvira.custom.AppTestCase;
import com.telvira.custom.keyboard.Custom_ApplyDownloadedSingleThemeActivity;
import com.telvira.custom.keyboard.Custom_ApplySingleThemeActivity;
import com.telvira.custom.keyboard.Custom_KeypadUtils;
import com.telvira.custom.keyboard.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public class ThemesTest extends AppTestCase {

	/** Makes a downloaded theme: a copy of the stand-in server's pack in SDPATH. */
	static void addPack(String name) throws Exception {
		// The source path is relative to the working directory the tests run in.
		Path from = new File("stubs/server/data/keyboardo/" + name).toPath();
		Path to = new File(Custom_KeypadUtils.SDPATH, name).toPath();
		// try-with-resources closes the walk's directory handles; the cast lets the stream's
		// iterator drive a for-each loop.
		try (Stream<Path> walk = Files.walk(from)) {
			for (Path p : (Iterable<Path>) walk::iterator)
				if (!Files.isDirectory(p)) {
					Files.createDirectories(to.resolve(from.relativize(p)).getParent());
					Files.copy(p, to.resolve(from.relativize(p)));
				}
		}
	}

	/** The grid of the theme screen's page, as it labels its themes. */
	static GridView grid(Custom_ListThemeActivity screen, Class<?> page) {
		// Idles first so the pager's fragments are attached before they are searched.
		idle();
		for (Fragment f : screen.getSupportFragmentManager().getFragments())
			if (page.isInstance(f))
				return (GridView) f.getView().findViewById(R.id.gridView1);
		throw new AssertionError("no page " + page);
	}

	static String labels(GridView grid) {
		String s = "";
		// A null adapter gives an empty string; otherwise each item's label is followed by a
		// comma, as in "Clouds,Glass,Sunset,".
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++)
			s += ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.textView1))
					.getText() + ",";
		return s;
	}

	SharedPreferences prefs() {
		return app.getSharedPreferences(Custom_KeypadUtils.THEME_PREFS, 0);
	}

	File file(String name) {
		return new File(app.getFilesDir(), name);
	}

	ActivityController<Custom_ListThemeActivity> screen;

	/** The offline tab, off line: the online page then asks no server. */
	GridView offline() throws Exception {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		// The pack is copied before the screen is built, so the first listing already includes
		// Sunset.
		addPack("sunset");
		screen = Robolectric.buildActivity(Custom_ListThemeActivity.class).setup();
		return grid(screen.get(), Custom_OfflineThemeFragment.class);
	}

	@Test
	public void offlineTabListsBundledAndDownloadedThemesAndATapAppliesABundledOne()
			throws Exception {
		GridView grid = offline();
		assertEquals("Clouds,Glass,Sunset,", labels(grid));

		grid.performItemClick(null, 1, 1);
		// later(2000) lets the delayed start of the apply screen happen.
		later(2000);
		Intent apply = nextStarted();
		assertEquals(Custom_ApplySingleThemeActivity.class.getName(), apply.getComponent()
				.getClassName());
		// The extra carries "1glass.png", while the preference saved below is the bare "1glass".
		assertEquals("1glass.png", apply.getStringExtra("folderName"));
		assertEquals(1, apply.getIntExtra("folderPosition", -1));

		Robolectric.buildActivity(Custom_ApplySingleThemeActivity.class, apply).setup();
		// The apply screen writes no image until its own delay has passed.
		assertFalse(file("keyboard_image.png").exists());
		later(2000);
		assertEquals("1glass", prefs().getString("folderName", ""));
		assertTrue(file("keyboard_image.png").exists());
		assertTrue(file("keyboard_image_land.png").exists());
	}

	@Test
	public void returningWhileThemesLoadKeepsTheGridsListAndLeavingDropsAPendingTap()
			throws Exception {
		GridView grid = offline();
		List<Runnable> tasks = new ArrayList<Runnable>();
		// AsyncTasks are added to the list instead of being run, so the test decides when the
		// reload runs.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		screen.pause().stop().restart().resume();
		// Coming back to the screen queues exactly one load, and before it runs the grid still
		// shows its old list.
		assertEquals(1, tasks.size());
		assertEquals("Clouds,Glass,Sunset,", labels(grid));
		tasks.get(0).run();
		assertEquals("Clouds,Glass,Sunset,", labels(grid(screen.get(),
				Custom_OfflineThemeFragment.class)));

		grid.performItemClick(null, 1, 1);
		// Destroying the screen inside the tap's delay must drop the pending start.
		screen.pause().stop().destroy();
		later(2000);
		assertNull(nextStarted());
	}

	@Test
	public void overACustomPhotoTheApplyScreenAsksBeforeItCloses() throws Exception {
		// isPhotoSet is a static field, so it is set directly here.
		Custom_KeypadUtils.isPhotoSet = true;
		offline();
		Intent apply = new Intent(app, Custom_ApplySingleThemeActivity.class)
				.putExtra("folderName", "1glass.png").putExtra("packName", app.getPackageName());
		Activity screen = Robolectric.buildActivity(Custom_ApplySingleThemeActivity.class, apply)
				.setup().get();
		later(2000);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		// The screen stays open while the dialog asks; the positive button closes it and clears
		// isPhotoSet.
		assertFalse(screen.isFinishing());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(screen.isFinishing());
		assertFalse(Custom_KeypadUtils.isPhotoSet);
	}

	@Test
	public void overACustomPhotoABundledThemeAsksAndNoKeepsThePortraitPhoto() throws Exception {
		byte[] photo = { 1, 2, 3 };
		Files.write(file("keyboard_image.png").toPath(), photo);
		Custom_KeypadUtils.isPhotoSet = true;
		GridView grid = offline();
		grid.performItemClick(null, 0, 0);
		later(2000);
		// With a photo set, the tap opens the dialog instead of an apply screen.
		assertNull(nextStarted());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		// The negative button leaves the portrait file's bytes and isPhotoSet unchanged, yet a
		// landscape image is still written.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertArrayEquals(photo, Files.readAllBytes(file("keyboard_image.png").toPath()));
		assertTrue(file("keyboard_image_land.png").exists());
		assertTrue(Custom_KeypadUtils.isPhotoSet);
	}

	@Test
	public void aDownloadedThemeAppliesThroughTheReceiverFromItsPack() throws Exception {
		GridView grid = offline();
		grid.performItemClick(null, 2, 2);
		Intent open = nextStarted();
		assertEquals(Custom_ApplyDownloadedSingleThemeActivity.class.getName(), open
				.getComponent().getClassName());

		Custom_ApplyDownloadedSingleThemeActivity screen = Robolectric.buildActivity(
				Custom_ApplyDownloadedSingleThemeActivity.class, open).setup().get();
		screen.findViewById(R.id.ApplyTheme).performClick();
		later(2000);
		String pack = new File(Custom_KeypadUtils.SDPATH, "sunset").getPath();
		// The saved package name is the pack's full folder path under SDPATH.
		assertTrue(prefs().getBoolean("onlineThemeSelected", false));
		assertEquals(pack, prefs().getString("onlineSelectedThemePackageName", ""));
		// The expected colour is the pixel at (4, 4) of the pack's colorcode.png; it must differ
		// from white so it cannot be mistaken for white.
		int colour = BitmapFactory.decodeFile(pack + "/theme0/colorcode.png").getPixel(4, 4);
		assertNotEquals(Color.WHITE, colour);
		assertEquals(colour, prefs().getInt("textColorCode", 0));
		assertEquals(colour, Custom_KeypadUtils.textColorCode);
		assertTrue(file("keyboard_image.png").exists());
	}
}
