/*
 * Runs the theme list screen against a local server that is started before each test. A tap on an
 * online pack downloads it, unpacks it into its own folder under SDPATH, deletes the zip and opens
 * the home screen. A fresh screen then lists the pack on the offline page and no longer on the
 * online one. If the network is gone when the tap comes, the download dialog still shows but
 * leaves no folder and no zip.
 */
package com.telvira.custom.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.GridView;

import com.telvira.custom.AppTestCase;
import com.telvira.custom.keyboard.Custom_KeypadUtils;
import com.telvira.custom.keyboard.Custom_StartHomeActivity;
import com.telvira.custom.keyboard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class OnlineThemesTest extends AppTestCase {

	@Before
	public void server() throws Exception {
		startServer();
	}

	@Test
	public void onlineTabListsTheServersPacksAndATapDownloadsOneForTheOfflineTab() {
		Custom_ListThemeActivity screen = Robolectric.buildActivity(Custom_ListThemeActivity.class)
				.setup().get();
		screen.findViewById(R.id.btnOnline).performClick();
		GridView online = ThemesTest.grid(screen, Custom_OnlineThemeFragment.class);
		// Clicking btnOnline moves the pager to page 1, the online page.
		assertEquals(1, ((android.support.v4.view.ViewPager) screen.findViewById(R.id.viewPager))
				.getCurrentItem());
		// Position 1 is "Sunset Sky", whose pack lands in the "sunset" folder.
		assertEquals("Forest,Sunset Sky,", ThemesTest.labels(online));

		online.performItemClick(null, 1, 1);
		idle();
		File pack = new File(Custom_KeypadUtils.SDPATH, "sunset");
		assertTrue(new File(pack, "sunset.png").length() > 0);
		assertTrue(new File(pack, "theme0/background.png").length() > 0);
		assertFalse(new File(Custom_KeypadUtils.SDPATH, "sunset.zip").exists());
		assertEquals(Custom_StartHomeActivity.class.getName(), nextStartedClass());

		screen = Robolectric.buildActivity(Custom_ListThemeActivity.class).setup().get();
		assertEquals("Clouds,Glass,Sunset,", ThemesTest.labels(ThemesTest.grid(screen,
				Custom_OfflineThemeFragment.class)));
		assertEquals("Forest,", ThemesTest.labels(ThemesTest.grid(screen,
				Custom_OnlineThemeFragment.class)));
	}

	@Test
	public void aDownloadCutOffByALostConnectionIsNotExtracted() {
		Custom_ListThemeActivity screen = Robolectric.buildActivity(Custom_ListThemeActivity.class)
				.setup().get();
		// The grid is taken while the network is still up, so its list is loaded before the
		// connection is cut.
		GridView online = ThemesTest.grid(screen, Custom_OnlineThemeFragment.class);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		online.performItemClick(null, 1, 1);
		idle();
		assertEquals("Downloading Sunset Sky Theme...", shadowOf((AlertDialog) ShadowDialog
				.getLatestDialog()).getMessage());
		assertFalse(new File(Custom_KeypadUtils.SDPATH, "sunset").exists());
		assertFalse(new File(Custom_KeypadUtils.SDPATH, "Sunset Sky.zip").exists());
	}
}
