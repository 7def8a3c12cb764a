/*
 * Tests the home screen's navigation. Each tile must start its own screen, and rate us and tell a
 * friend must start a store page and a share chooser. The Menu button's popup must share, rate,
 * open the developer page and start the privacy policy screen, which loads its HTML asset. Before
 * each test, the device settings are set to this keyboard being enabled and default, and then the
 * home screen is built.
 */
package com.telvira.custom.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.telvira.custom.AppTestCase;
import com.telvira.custom.online.Custom_ListThemeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTestCase {

	Activity home;

	@Before
	public void openHome() {
		// freshApp leaves this keyboard disabled and not default, so the settings are changed
		// before the home screen is built and reads them.
		setKeyboard(true, true);
		home = Robolectric.buildActivity(Custom_StartHomeActivity.class).setup().get();
		idle();
	}

	/**
	 * Returns the class of the screen started by the click, or null if nothing was started or the
	 * intent names no component, as a chooser does.
	 */
	String click(int id) {
		home.findViewById(id).performClick();
		return nextStartedClass();
	}

	@Test
	public void eachTileOpensItsScreen() {
		assertEquals(Custom_ListThemeActivity.class.getName(), click(R.id.ThemeLay));
		assertEquals(Custom_ChooseKeypadImageActivity.class.getName(), click(R.id.ImageLay));
		assertEquals(Custom_LangLoadActivity.class.getName(), click(R.id.LangLay));
		assertEquals(Custom_FontLoadActivity.class.getName(), click(R.id.FontLay));
		assertEquals(Custom_DictionaryLoadActivity.class.getName(), click(R.id.DictionaryLay));
		assertEquals(Custom_KeyboardSettingActivity.class.getName(), click(R.id.SettingLay));
	}

	void assertShare(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));
	}

	void assertStorePage(Intent view) {
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The store page is found by the app's package name given as "id=<package>".
		assertTrue(view.getDataString().contains("id=" + app.getPackageName()));
	}

	@Test
	public void rateUsAndTellAFriendTiles() {
		home.findViewById(R.id.rateusLay).performClick();
		assertStorePage(nextStarted());
		home.findViewById(R.id.TellFriednLay).performClick();
		assertShare(nextStarted());
	}

	/** Opens the Menu button's popup and taps its item at that position. */
	Intent menu(int position) {
		// The popup's content is a ListView. getLatestPopupWindow returns the one just shown by
		// this click.
		home.findViewById(R.id.btnkeyboardSetting).performClick();
		idle();
		((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null,
				position, position);
		// nextStarted takes the intent off the queue, so each menu call sees only the intent its
		// own tap started.
		return nextStarted();
	}

	@Test
	public void popupMenuSharesRatesAndShowsThePrivacyPolicy() throws Exception {
		assertShare(menu(0));
		assertStorePage(menu(1));
		assertTrue(menu(2).getDataString().contains("/developer?id="));
		assertEquals(PrivacyPolicyActivity.class.getName(), menu(3).getComponent().getClassName());

		Activity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
		WebView web = policy.findViewById(R.id.privacypolicyweb);
		assertEquals("file:///android_asset/html/privacypolicy.html", shadowOf(web).getLastLoadedUrl());
		// read returns -1 on an empty file, so this checks that the asset exists and has content.
		assertTrue(app.getAssets().open("html/privacypolicy.html").read() > 0);
	}
}
