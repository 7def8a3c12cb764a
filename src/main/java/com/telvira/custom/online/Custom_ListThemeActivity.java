/*
 * Theme list screen built on a two-page ViewPager whose offline and online buttons switch pages.
 * onPageSelected swaps the buttons' pressed and unpressed backgrounds and warns when the online
 * page is chosen without a connection. onCreate loads the interstitial and banner with one shared
 * request, makes sure the theme folder exists, and configures the global Universal Image Loader
 * before attaching the pager adapter. Static fields act and fromKbd hold the latest instance and
 * the launch source, and fromKbd decides whether back also reopens the home screen.
 * showProgressBar and hideProgressBar are a public pair for a full-screen spinner.
 */
package com.telvira.custom.online;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.telvira.custom.keyboard.Custom_AppStatus;
import com.telvira.custom.keyboard.Custom_KeypadUtils;
import com.telvira.custom.keyboard.Custom_StartHomeActivity;
import com.telvira.custom.keyboard.R;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;

/**
 * Theme list screen. It hosts a two-page pager (bundled and downloaded themes, then online themes),
 * a banner ad, an interstitial shown on back, and a share/rate popup menu.
 */
public class Custom_ListThemeActivity extends FragmentActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {

	MyPagerAdapter adapter;
	ViewPager pager;
	/**
	 * Static handle to the most recently created instance, assigned in onCreate.
	 */
	public static Custom_ListThemeActivity act;
	ImageButton btnOffline, btnOnline;
	DisplayImageOptions optsThumb;
	boolean isAvailable;
	LayoutInflater inflater;
	View popUpView;
	ProgressDialog pb;
	/**
	 * Labels for the popup list built in openPopupMenu, shown through menu_list_items_custom rows.
	 */
	String[] arr = { "Tell Your Friend", "Rate Us" };

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display from dimming or locking while this window is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.list_keypad_theme_activity_custom);
		
		// Prepare the Interstitial Ad
		iad = new InterstitialAd(this);
		// Insert the Ad Unit ID
		iad.setAdUnitId(getString(R.string.erikinterstitial));
		// A single AdRequest serves both the interstitial and the banner below.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Load Interstitial ad
		iad.loadAd(adRequest);

		AdView adView = (AdView) this.findViewById(R.id.adView);
		adView.loadAd(adRequest);
		
		setProgressDialog();
		// createFromAsset throws a RuntimeException if book.otf is not in the assets folder.
		Typeface titlestyle = Typeface.createFromAsset(getAssets(), "book.otf");
		TextView title = (TextView) findViewById(R.id.textHeader);
		title.setTypeface(titlestyle);
		findViewById(R.id.button1).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						onBackPressed();
					}
				});
		act = this;

		final ImageButton btnPopup = (ImageButton) findViewById(R.id.btnkeyboardSetting);

		btnPopup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPopupMenu(getApplicationContext(), btnPopup);
			}
		});
		// Creates the folder at SDPATH, including missing parents, when it is not already there.
		File myphotoFolder = new File(Custom_KeypadUtils.SDPATH);
		if (!myphotoFolder.exists()) {
			myphotoFolder.mkdirs();
		}
		// ImageLoader's singleton must be initialized before any display call; this runs before
		// the pager creates its fragments.
		initImageLoader();
		btnOffline = (ImageButton) findViewById(R.id.btnOffline);
		btnOnline = (ImageButton) findViewById(R.id.btnOnline);
		btnOffline.setOnClickListener(this);
		btnOnline.setOnClickListener(this);
		// A missing extra means false; the value goes into a static field, so it outlives this
		// instance.
		fromKbd = getIntent().getBooleanExtra("fromKbd", false);
		pager = (ViewPager) findViewById(R.id.viewPager);
		adapter = new MyPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);

	}

	public void setProgressDialog() {

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	public static boolean fromKbd;

	public void showToast(String msg) {
		// Concatenating with "" turns a null message into the text "null".
		Toast.makeText(this, "" + msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * FragmentPagerAdapter keeps created fragments in the FragmentManager, so getItem runs only
	 * when a page's fragment does not exist yet.
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Page 0 is the offline tab, page 1 the online tab.
			return 2;
		}

		@Override
		public Fragment getItem(int pos) {
			Fragment fragment = null;
			switch (pos) {
			case 0:
				fragment = new Custom_OfflineThemeFragment();
				break;
			// Any position other than 0 yields the online fragment; getCount limits positions to 0
			// and 1.
			default:
				fragment = new Custom_OnlineThemeFragment();
			}
			return fragment;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Also fires when onClick calls setCurrentItem with a different page, so the button
	 * backgrounds are updated only here; it is not called for the initial page, whose look comes
	 * from the layout.
	 */
	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			btnOffline.setBackgroundResource(R.drawable.localbtn_press);
			btnOnline.setBackgroundResource(R.drawable.onlinebtn_unpress);
			break;
		case 1:
			btnOffline.setBackgroundResource(R.drawable.localbtn_unpress);
			btnOnline.setBackgroundResource(R.drawable.onlinebtn_press);
			// The check only warns; the online page is still shown without a connection.
			if (!Custom_AppStatus.getInstance(getApplicationContext())
					.isOnline(getApplicationContext())) {
				Toast.makeText(getApplicationContext(),
						"Please Connect To internet!", Toast.LENGTH_LONG)
						.show();
			}
			break;

		}
	}

	private void initImageLoader() {
		// RGB_565 stores 2 bytes per pixel instead of 4 with ARGB_8888, halving thumbnail memory;
		// EXACTLY decodes each image down to the target view size.
		optsThumb = new DisplayImageOptions.Builder().cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY).cacheOnDisc(true)
				.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(optsThumb)
				.memoryCache(new WeakMemoryCache());
		ImageLoaderConfiguration config = builder.build();
		ImageLoader.getInstance().init(config);
	}

	@Override
	public void onClick(View v) {
		// Only the page changes here; onPageSelected then updates the button backgrounds.
		switch (v.getId()) {
		case R.id.btnOffline:
			pager.setCurrentItem(0);
			break;
		case R.id.btnOnline:
			pager.setCurrentItem(1);
			break;
		}

	}

	/**
	 * Each call builds a new full-screen translucent dialog and replaces pb, so hideProgressBar
	 * dismisses only the most recent one. requestFeature must run before the dialog's content is
	 * set, and setContentView comes after show. Any exception is swallowed.
	 */
	public void showProgressBar() {
		try {
			pb = new ProgressDialog(this,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			pb.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			pb.setCanceledOnTouchOutside(false);
			inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			popUpView = inflater.inflate(
					R.layout.keypadtheme_load_dialog_custom, null);

			ImageView dialogImage = (ImageView) popUpView
					.findViewById(R.id.imageDialog);
			// load the animation
			Animation myRotation = AnimationUtils.loadAnimation(this,
					R.anim.progress_rotate);
			dialogImage.startAnimation(myRotation);
			pb.show();
			pb.setContentView(popUpView);
		} catch (Exception e) {
		}
	}

	/**
	 * Exceptions, such as pb being null when no dialog was shown yet, are ignored.
	 */
	public void hideProgressBar() {
		try {
			pb.dismiss();
		} catch (Exception e) {
		}
	}

	private InterstitialAd iad;
	@Override
	public void onBackPressed() {
		if (fromKbd) {
			Intent it = new Intent(getApplicationContext(),
					Custom_StartHomeActivity.class);
			it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
		}
		super.onBackPressed();
		if (iad.isLoaded()) {
	         iad.show();
	      }
		
	}

	@SuppressLint("NewApi")
	public void openPopupMenu(final Context context, ImageButton btn) {
		LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.popupdialog, null);
		final ListView ls = (ListView) layout.findViewById(R.id.listView1);
		ls.setAdapter(new ArrayAdapter<String>(getApplicationContext(),
				R.layout.menu_list_items_custom, R.id.textdata, arr));

		final PopupWindow mDropdown = new PopupWindow(layout,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A non-null background lets the focusable PopupWindow close on outside touches and the
		// back key.
		mDropdown.setBackgroundDrawable(new BitmapDrawable());
		mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);
		// Placed at the top right of btn's window, pushed down by the checkbox_popup_y dimension.
		mDropdown.showAtLocation(btn, Gravity.RIGHT | Gravity.TOP, 0,
				(int) getResources().getDimension(R.dimen.checkbox_popup_y));

		ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// position is the index into arr: 0 shares the app, 1 opens its store page.
				switch (position) {
				case 0:

					// Share failures are ignored, and the popup is dismissed either way.
					try {
						Intent i = new Intent(android.content.Intent.ACTION_SEND);
						i.setType("text/plain");

						i.putExtra(
								Intent.EXTRA_SUBJECT,
								Custom_ListThemeActivity.this.getResources()
										.getString(com.edmodo.cropper.R.string.app_name));
						String sAux = "\nLet me recommend you this application\n\n";
						sAux = sAux
								+ "https://play.google.com/store/apps/details?id="
								+ context.getPackageName() + " \n\n";
						i.putExtra(Intent.EXTRA_TEXT, sAux);
						startActivity(Intent
								.createChooser(i, "Choose one"));
					} catch (Exception e) {
					}
					mDropdown.dismiss();
					break;

				case 1:
					Uri uri = Uri.parse("market://details?id="
							+ context.getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					// The market URI needs a store app; without one, ActivityNotFoundException
					// leads to opening the store's web page in a browser instead.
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
}
