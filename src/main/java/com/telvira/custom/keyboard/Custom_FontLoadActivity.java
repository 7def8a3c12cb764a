/*
 * Lists the keyboard's selectable font names and runs the small navigation around that list.
 * onCreate loads the ads, styles the two headers and builds the name list before handing it to
 * Custom_FontStyleAdapter. A settings button opens a popup whose two rows share the app or open
 * its store page. Leaving goes through onBackPressed, which may first reopen
 * Custom_StartHomeActivity, depending on the "fontflg" extra read at creation, and then shows the
 * interstitial if it has loaded.
 */
package com.telvira.custom.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.telvira.custom.adapter.Custom_FontStyleAdapter;

import java.util.ArrayList;

public class Custom_FontLoadActivity extends Activity {

	ListView fontlist;
	ImageButton back, setting;
	ArrayList<String> fontitems = null;
	/**
	 * Copied from the "fontflg" extra in onCreate; when true, onBackPressed starts
	 * Custom_StartHomeActivity before this screen closes.
	 */
	boolean flg = false;
	/**
	 * Row order matters: the popup's click handler maps position 0 to sharing and position 1 to
	 * rating.
	 */
	String arr[] = { "Tell Your Friend", "Rate Us" };
	/**
	 * Starts loading in onCreate; it is shown only in onBackPressed, and only if loading has
	 * finished by then.
	 */
	private InterstitialAd iad;

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	@Override          
	protected void onResume() {
		super.onResume();
	}

	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the display awake while this screen is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_font_custom);

		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.erikinterstitial));
		// One request object serves both the interstitial and the banner.
		AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);
		AdView adView = (AdView) this.findViewById(R.id.adView);
		adView.loadAd(adRequest);

		Typeface titlestyle = Typeface.createFromAsset(getAssets(), "book.otf");
		TextView title = (TextView) findViewById(R.id.textHeader);
		title.setTypeface(titlestyle);
		// The same Typeface variable is reused for the second header's heavier face.
		titlestyle = Typeface.createFromAsset(getAssets(), "heavy.otf");
		TextView title1 = (TextView) findViewById(R.id.textView1);
		title1.setTypeface(titlestyle);
		// The launching intent must carry an extras bundle, because getExtras() is null without
		// one; a missing "fontflg" key reads as false.
		flg = getIntent().getExtras().getBoolean("fontflg");
		fontlist = (ListView) findViewById(R.id.fontlist);
		// Must run before the adapter is built, because fontitems stays null until this call.
		addFontItems();

		back = (ImageButton) findViewById(R.id.BackButton);
		setting = (ImageButton) findViewById(R.id.btnkeyboardSetting);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		setting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The context passed here is used only for getPackageName() when building the
				// share and store links.
				openPopupMenu(getApplicationContext(), setting);
			}
		});
		Custom_FontStyleAdapter fontadp = new Custom_FontStyleAdapter(
				getApplicationContext(), fontitems);
		fontlist.setAdapter(fontadp);
	}

	private void addFontItems() {
		fontitems = new ArrayList<String>();
		fontitems.add("Default");
		fontitems.add("Serif-Regular");
		fontitems.add("Serif-Bold");
		fontitems.add("Serif-Italic");
		fontitems.add("Serif-Bolditalic");
		fontitems.add("Pica Fell Font");
		fontitems.add("fresco Font");
		fontitems.add("Baar Antropos Font");
		fontitems.add("Mordred Font");
		fontitems.add("Black Tea Font");
		fontitems.add("A Year Rain Font");
		fontitems.add("Type Writter Font");
		fontitems.add("Abric Flue Font");
		fontitems.add("Cursor Font");
		fontitems.add("DEC-Terminal Font");
		fontitems.add("Caligula Font");
		fontitems.add("Link Low Font");
		fontitems.add("Over Free Font");
		fontitems.add("Script Font");
		fontitems.add("Nudely Font");
		fontitems.add("Pillow Font");
		fontitems.add("Renault New Font");
		fontitems.add("Saginaw Font");
		fontitems.add("Monitor Font");
		fontitems.add("Gotohellvetica Font");
		fontitems.add("Appendix Font");
		fontitems.add("Sonica Sent Font");
		fontitems.add("Slot Cut Font");
		fontitems.add("CSI Cream Font");
		fontitems.add("Stepsalt Font");
		fontitems.add("light sallow Font");
		fontitems.add("Asa Regular Font");
		fontitems.add("Solid Font");
	}

	@SuppressLint("NewApi")
	public void openPopupMenu(Context context, ImageButton btn) {
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popupdialog, null);
		ListView ls = (ListView) layout.findViewById(R.id.listView1);
		ls.setAdapter(new ArrayAdapter<String>(getApplicationContext(),
				R.layout.menu_list_items_custom, R.id.textdata, arr));
		final PopupWindow mDropdown = new PopupWindow(layout,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// A non-null background lets the focusable popup close on touches outside it.
		mDropdown.setBackgroundDrawable(new BitmapDrawable());
		mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);

		// The offsets come from dimension resources in pixels and are truncated to int.
		mDropdown.showAsDropDown(btn,
				(int) getResources().getDimension(R.dimen.popup_x),
				(int) getResources().getDimension(R.dimen.popup_y));

		ls.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				Intent intent;
				switch (pos) {
				case 0:
					// Any failure while building or launching the chooser is ignored, and the
					// popup is still dismissed afterwards.
					try {
						intent = new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(
								Intent.EXTRA_SUBJECT,
								getResources().getString(
										R.string.app_name));
						String sAux = "\nLet me recommend you this application\n\n";
						sAux = sAux
								+ "https://play.google.com/store/apps/details?id="
								+ context.getPackageName() + " \n\n";
						intent.putExtra(Intent.EXTRA_TEXT, sAux);
						startActivity(Intent.createChooser(intent, "Choose one"));
					} catch (Exception e) {
					}

					mDropdown.dismiss();
					break;
				case 1:
					// Tries the market: scheme first, so an installed store app handles it.
					Uri uri = Uri.parse("market://details?id="
							+ context.getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(goToMarket);
					} catch (ActivityNotFoundException e) {
						// With no handler for market:, the same page opens as a web URL; this
						// second launch is not guarded.
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ context.getPackageName())));
					}
					mDropdown.dismiss();
					break;
				// With two entries in arr, only positions 0 and 1 occur, so this branch leaves the
				// popup open and does nothing.
				default:
					
					break;
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		if (flg) {
			// NEW_TASK is added because the intent is started with the application context.
			Intent flgIntent = new Intent(getApplicationContext(),
					Custom_StartHomeActivity.class);
			flgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(flgIntent);
		}
		// The result is RESULT_OK whether or not the home screen was reopened.
		setResult(RESULT_OK);
		super.onBackPressed();
		finish();
		// The interstitial is shown after finishing, so it appears over whatever screen comes
		// next.
		if (iad.isLoaded()) {
			iad.show();
		}
	}
}
