/*
 * Opens THEME_PREFS into the static prefs and edit and loads the saved state into
 * Custom_KeypadUtils. It then pages five tab fragments in a ViewPager. Each header button in TABS
 * jumps to the page with its index.
 */
package com.telvira.custom.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.telvira.custom.setting.tabs.Custom_DisplayTab;
import com.telvira.custom.setting.tabs.Custom_FontTab;
import com.telvira.custom.setting.tabs.Custom_GeneralTab;
import com.telvira.custom.setting.tabs.Custom_SoundTab;
import com.telvira.custom.setting.tabs.Custom_SwipeTab;

/**
 * Keyboard settings in five tabs. The tabs save through the shared editor edit. With the extra
 * "backflg" set, opened from the keyboard, back returns to the home screen.
 */
public class Custom_KeyboardSettingActivity extends FragmentActivity {

	/**
	 * Static references to the latest instance and its prefs, replaced on each onCreate.
	 */
	public static Activity act;
	public static SharedPreferences prefs;
	public static SharedPreferences.Editor edit;

	/**
	 * The order must match getItem: button i shows page i.
	 */
	static final int[] TABS = { R.id.tabGeneral, R.id.tabDisplay, R.id.tabFont, R.id.tabSound,
			R.id.tabSwipe };
	ViewPager pager;
	boolean backflg;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_keyboard_setting_custom);
		act = this;
		prefs = getSharedPreferences(Custom_KeypadUtils.THEME_PREFS, Context.MODE_PRIVATE);
		edit = prefs.edit();
		// Runs before the pager builds any fragment, so the tabs see the saved values.
		Custom_KeypadUtils.setStaticVariables(this);
		backflg = getIntent().getBooleanExtra("backflg", false);

		pager = (ViewPager) findViewById(R.id.viewPager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return TABS.length;
			}

			@Override
			public Fragment getItem(int position) {
				// Called only when the pager needs a page; FragmentPagerAdapter keeps the fragment
				// afterwards.
				switch (position) {
				case 0:
					return new Custom_GeneralTab();
				case 1:
					return new Custom_DisplayTab();
				case 2:
					return new Custom_FontTab();
				case 3:
					return new Custom_SoundTab();
				// Position 4; getCount keeps positions within 0 to 4.
				default:
					return new Custom_SwipeTab();
				}
			}
		});
		for (int i = 0; i < TABS.length; i++) {
			// A final copy per pass, so each listener keeps its own index.
			final int tab = i;
			findViewById(TABS[i]).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pager.setCurrentItem(tab);
				}
			});
		}
		findViewById(R.id.BackButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// When opened with backflg, back first starts the home screen in a new task.
		if (backflg) {
			Intent home = new Intent(getApplicationContext(), Custom_StartHomeActivity.class);
			home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(home);
		}
		super.onBackPressed();
	}
}
