/*
 * Shows the list of keyboard languages and loads a word dictionary for the chosen language before
 * the screen closes. It displays banner and interstitial ads and offers a settings popup with
 * share and rate entries. The confirm button reads the selected entry from the shared
 * Custom_KeypadUtils language list and looks for the matching dictionary file. If the file exists,
 * it hands the file to Custom_DictionaryLoading in the background. When the shared list is empty,
 * onCreate first seeds it with three English layouts.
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
import android.os.AsyncTask;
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
import com.telvira.custom.adapter.Custom_LangsAdapter;
import com.telvira.custom.asynctasks.Custom_DictionaryLoading;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("InlinedApi")
public class Custom_LangLoadActivity extends Activity
{
	ListView langlist;
	private InterstitialAd iad;
	/**
	 * Display names given to Custom_LangsAdapter; addLanguages fills it in onCreate.
	 */
	ArrayList<String> langs = new ArrayList<String>();

	/**
	 * Popup menu labels, whose positions 0 and 1 match the cases handled in openPopupMenu.
	 */
	String arr[] =
	{ "Tell Your Friend", "Rate Us" };

	@Override
	protected void onDestroy()
	{
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
		// The interstitial is shown only if its load has already finished; otherwise leaving the
		// screen shows no ad.
		if (iad.isLoaded())
		{
			iad.show();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@SuppressWarnings(
	{ "deprecation" })
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Keeps the display awake while this screen is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_load_lang_custom);

		// One ad request is built and used for both the interstitial and the banner.
		iad = new InterstitialAd(this);

		iad.setAdUnitId(getString(R.string.erikinterstitial));
		AdRequest adRequest = new AdRequest.Builder().build();

		iad.loadAd(adRequest);

		AdView adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(adRequest);

		Typeface titlestyle = Typeface.createFromAsset(getAssets(), "book.otf");
		TextView title = (TextView) findViewById(R.id.textHeader);
		title.setTypeface(titlestyle);

		titlestyle = Typeface.createFromAsset(getAssets(), "heavy.otf");
		TextView title1 = (TextView) findViewById(R.id.textView1);
		title1.setTypeface(titlestyle);

		findViewById(R.id.BackButton).setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});

		ImageButton setting = (ImageButton) findViewById(R.id.btnkeyboardSetting);
		setting.setOnClickListener(new OnClickListener()
		{

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v)
			{
				openPopupMenu(getApplicationContext(), setting);
			}
		});

		findViewById(R.id.button1).setOnClickListener(new OnClickListener()
		{

			@Override
			@SuppressLint("NewApi")
			public void onClick(View v)
			{
				try
				{
					// Shared entries have the form name, optional layout in parentheses, then a
					// dot and a number. For example, "English(AZERTY).1" is cut at "(" and
					// "English.0" is cut at ".", so both give the dictionary name "English".
					String name = Custom_KeypadUtils.langueges.get(Custom_KeypadUtils.selectedLang);

					if (name.contains("("))
					{
						name = name.substring(0, name.indexOf("(", 0));
					}
					else
					{
						name = name.substring(0, name.indexOf(".", 0));
					}

					// Looks for rootPath/dictionaries/English.txt for the example above; if there
					// is no such file, nothing is loaded and the screen still closes.
					final File f = new File(Custom_KeypadUtils.rootPath + "/dictionaries/" + name + ".txt");
					if (f.exists())
					{
						// On newer platforms the load runs on the thread pool executor so that it
						// runs alongside other async tasks instead of waiting behind them.
						if (Custom_KeypadUtils.isUpHoneycomb)
						{
							new Custom_DictionaryLoading(getApplicationContext())
							        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, f);
						}
						else
						{
							new Custom_DictionaryLoading(getApplicationContext()).execute(f);
						}
					}
				}
				catch (NumberFormatException e)
				{
					e.printStackTrace();
				}
				// Runs whether or not a dictionary was found or loading threw, so confirming
				// always leaves this screen.
				onBackPressed();
			}
		});

		// Seeds the shared list on first use with three English layouts, numbered 0 to 2, before
		// the adapter is set up.
		if (Custom_KeypadUtils.langueges.size() <= 0)
		{
			Custom_KeypadUtils.langueges.add("English.0");
			Custom_KeypadUtils.langueges.add("English(AZERTY).1");
			Custom_KeypadUtils.langueges.add("English(QWERTZ).2");

			Custom_KeypadUtils.setLangAdapter(this);
		}

		langlist = (ListView) findViewById(R.id.listlang);
		// Must run before the adapter is built, because the adapter receives the filled langs
		// list.
		addLanguages();

		Custom_LangsAdapter adapter = new Custom_LangsAdapter(Custom_LangLoadActivity.this, langs);
		langlist.setAdapter(adapter);

		if (iad.isLoaded())
		{
			iad.show();
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void openPopupMenu(Context context, ImageButton btn)
	{
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(
		        Context.LAYOUT_INFLATER_SERVICE);

		// inflate the layout of the popup window
		View layout = inflater.inflate(R.layout.popupdialog, null);
		ListView ls = (ListView) layout.findViewById(R.id.listView1);
		ls.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.menu_list_items_custom, R.id.textdata,
		        arr));

		// The last argument makes the popup focusable, so it takes key and touch input while open.
		final PopupWindow mDropdown = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

		// A background drawable is set so that touches outside the popup can dismiss it.
		mDropdown.setBackgroundDrawable(new BitmapDrawable());
		mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);

		// display the popup below the settings button
		mDropdown.showAsDropDown(btn, (int) getResources().getDimension(R.dimen.popup_x), (int) getResources()
		        .getDimension(R.dimen.popup_y));

		ls.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
			{
				switch (pos)
				{
				case 0:
					try
					{
						Intent i = new Intent(android.content.Intent.ACTION_SEND);
						i.setType("text/plain");
						i.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));

						String sAux = "\nLet me recommend you this application\n\n";
						sAux = sAux + "https://play.google.com/store/apps/details?id=" + context.getPackageName()
						        + " \n\n";
						i.putExtra(android.content.Intent.EXTRA_TEXT, sAux);

						// A failure to start the chooser is swallowed, and the popup is still
						// dismissed below.
						startActivity(Intent.createChooser(i, "Choose one"));
					}
					catch (Exception e)
					{
					}

					mDropdown.dismiss();

					break;
				case 1:

					// Tries the market app first; if no app handles this URI, the catch opens the
					// same listing as a web page instead.
					Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					try
					{
						startActivity(goToMarket);
					}
					catch (ActivityNotFoundException e)
					{
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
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

	/**
	 * Each call appends all 46 names again, so it must run only once per activity instance or the
	 * list will show duplicates.
	 */
	public void addLanguages()
	{
		langs.add("English");
		langs.add("English(AZERTY)");
		langs.add("English(QWERTZ)");
		langs.add("Arabic");
		langs.add("Bulgarian");
		langs.add("Catalan");
		langs.add("Croatian");
		langs.add("Czech");
		langs.add("Danish");
		langs.add("Dutch");
		langs.add("Dutch(België)");
		langs.add("French");
		langs.add("Finnish");
		langs.add("Georgian");
		langs.add("German");
		langs.add("Greek");
		langs.add("Hebrew");
		langs.add("Hindi");
		langs.add("Hungarian");
		langs.add("Indonesian");
		langs.add("Italian");
		langs.add("Japanese");
		langs.add("Korean");
		langs.add("Korean(한국어)");
		langs.add("Lithuanian");
		langs.add("Malay");
		langs.add("Norwegian");
		langs.add("Persian");
		langs.add("Polish");
		langs.add("Portuguese");
		langs.add("Romanian");
		langs.add("Russian");
		langs.add("Serbian");
		langs.add("Spanish");
		langs.add("Slovak");
		langs.add("Swedish");
		langs.add("Tagalog");
		langs.add("Thai");
		langs.add("Turkish");
		langs.add("Turkish(F key)");
		langs.add("Ukrainian");
		langs.add("Urdu");
		langs.add("Vietnamese");
		langs.add("倉頡");
		langs.add("注音");
		langs.add("速頡");
	}
}
