/*
 * Shows one downloaded keyboard theme pack with its first thumbnail and applies that pack when the
 * apply button is tapped. onCreate takes the pack path from the intent, reads the theme
 * preferences and fills gridArray from the pack's themethumb folder. onClick saves the choice to
 * the shared theme preferences and shows a progress dialog. Two seconds later ApplyDownloadedTheme
 * broadcasts KEYBOARD_THEME_CHANGED with the pack path and a text color, first asking the user
 * when a custom photo or background color is set. Leaving goes through onBackPressed, which
 * returns to the theme list when the screen was opened after a download.
 */
package com.telvira.custom.keyboard;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvira.custom.online.Custom_ListThemeActivity;
import com.telvira.custom.online.Custom_OnlineKeypadSubThemeImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Custom_ApplyDownloadedSingleThemeActivity extends ActionBarActivity
		implements View.OnClickListener {

	ImageButton applyTheme;
	TextView txt_header;
	ImageView ivCheckBox, ivTheme;
	String packName;
	String[] names;
	Custom_OnlineKeypadSubThemeImageLoader loader;
	ArrayList<String> gridArray = new ArrayList<String>();
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	boolean isSelectedAll;
	int tmpPos;
	/**
	 * Set to the running instance in onCreate and cleared in onDestroy only when it still points
	 * to this instance, so an older instance being torn down does not clear a newer one.
	 */
	public static Custom_ApplyDownloadedSingleThemeActivity acty;
	ProgressDialog pd;
	boolean isFromItemClick;
	/**
	 * path and bm stay null unless keyboard_image.png exists in the app's files directory.
	 */
	String path = null;
	Bitmap bm = null;
	boolean isfromdownload = false;
	/**
	 * Menu labels whose positions 0 and 1 match the cases handled in openPopupMenu's item click
	 * listener.
	 */
	String[] arr = { "Tell Your Friend", "Rate Us" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_apply_single_theme_custom);
		Typeface titlestyle = Typeface.createFromAsset(getAssets(), "heavy.otf");
		TextView header_text = (TextView) findViewById(R.id.keyboardstyletext);
		header_text.setTypeface(titlestyle);
		// The packName extra is required, since a missing extra throws here. It must also contain
		// a "/" because the next step cuts off its last segment, so "/x/packs/ocean/t" becomes
		// "/x/packs/ocean".
		packName = getIntent().getStringExtra("packName").toString();
		try {
			isfromdownload = getIntent().getBooleanExtra("frmDownload", false); 
		} catch (Exception e) {
		}
		packName = packName.substring(0, packName.lastIndexOf("/"));
		findViewById(R.id.BackButton).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						onBackPressed();
					}
				});
	        
		final ImageButton btnPopup = (ImageButton) findViewById(R.id.btnkeyboardSetting);
	    btnPopup.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	openPopupMenu(getApplicationContext(),btnPopup);
	        }
	    });	
		acty = this;
		loader = new Custom_OnlineKeypadSubThemeImageLoader(acty, packName);

		prefs = getSharedPreferences(Custom_KeypadUtils.THEME_PREFS,
				Context.MODE_PRIVATE);
		edit = prefs.edit();
		isSelectedAll = prefs.getBoolean("isSelectedAll", false);
		String selectedFolderName = prefs.getString("folderName", "0clouds");
		// isSelectedAll stays true only when the stored flag is set, the stored folderName equals
		// this pack's path, and isStatic is false.
		if (!isSelectedAll || !packName.equals(selectedFolderName)
				|| Custom_KeypadUtils.isStatic)
			isSelectedAll = false;

		try {
			names = getImage("themethumb");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// All seven slots are copied, nulls included, so gridArray.get(0) is null when the
		// thumbnail folder is missing or empty. Otherwise it is whichever file listFiles returned
		// first.
		for (int i = 0; i < names.length; i++) {
			gridArray.add(names[i]);
		}
		String selectedTheme = prefs.getString("selectedTheme", "");
		File file = new File(getFilesDir().getAbsolutePath()
				+ "/keyboard_image.png");
		if (file.exists()) {
			path = getFilesDir().getAbsolutePath() + "/keyboard_image.png";
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
			bm = BitmapFactory.decodeFile(path, opts);
		}

		ivCheckBox = (ImageView) findViewById(R.id.iv_checkbox);
		ivTheme = (ImageView) findViewById(R.id.ivTheme);
		applyTheme = (ImageButton) findViewById(R.id.ApplyTheme);
		txt_header = (TextView) findViewById(R.id.keyboardstyletext);
		
		// The leading "0" shifts every index by one. For a pack path ending in "ocean blue",
		// folderName is "0ocean blue", and the header becomes "O" + "cean" + " " + "B" + "lue" + "
		// Theme", giving "Ocean Blue Theme". Only the first word and the word after the last space
		// are capitalised.
		String folderName = "0"
				+ packName.substring(packName.lastIndexOf("/") + 1,
						packName.length());

		try {		
			if (folderName.contains(" ")) {
				txt_header
						.setText(folderName.toUpperCase().subSequence(1, 2)
								+ folderName.substring(2,folderName.lastIndexOf(" "))
								+" "
								+ folderName
										.substring(folderName.lastIndexOf(" ") + 1,
												folderName.lastIndexOf(" ") + 2)
										.toUpperCase()
								+ folderName.substring(
										folderName.lastIndexOf(" ") + 2,
										folderName.length()) + " Theme");
			} else {
				txt_header.setText(folderName.toUpperCase().subSequence(1, 2)
						+ folderName.substring(2, folderName.length())
						+ " Theme");
			}
		} catch (Exception e) {
			// An empty last segment leaves folderName as "0", so subSequence(1, 2) throws and this
			// fallback title is used.
			txt_header.setText("Keyboard Theme");
		}

		applyTheme.setOnClickListener(this);
		// When the saved selectedTheme is this pack's first thumbnail path, the theme is already
		// applied, so the check mark shows and the apply button is disabled.
		if (selectedTheme.equals(gridArray.get(0))) {
			ivCheckBox.setVisibility(View.VISIBLE);
			applyTheme.setEnabled(false);
			applyTheme.setClickable(false);
		} else
			ivCheckBox.setVisibility(View.GONE);

		loader.DisplayImage(gridArray.get(0), ivTheme);

	}

	@Override
	public void onBackPressed() {
		// When the screen was opened from a download, the theme list is reopened on tab 1 with
		// CLEAR_TOP before this screen finishes.
		if (isfromdownload) {
			Intent mainActivity = new Intent(getApplicationContext(),Custom_ListThemeActivity.class);				
			mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mainActivity.putExtra("TabPosition", 1);
			startActivity(mainActivity);

		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideProgress();
		if (acty == this)
			acty = null;
	}

	/**
	 * Returns a fixed array of seven slots. An eighth file throws ArrayIndexOutOfBoundsException,
	 * which the catch absorbs, leaving the first seven entries. A missing folder gives seven
	 * nulls.
	 */
	private String[] getImage(String folderName) throws IOException {

		String[] files = new String[7];
		try {
			int count = 0;
			// get all the files from a directory
			File thumb = new File(packName + "/" + folderName);
			if (thumb.exists() && thumb.isDirectory()) {
				for (File f : thumb.listFiles()) {
					files[count] = f.getAbsolutePath();
					count++;
				}
				return files;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return files;
	}

	@Override
	public void onClick(View v) {
		ivCheckBox.setVisibility(View.VISIBLE);
		isSelectedAll = false;
		isFromItemClick = true;
		isFromItemClick = false;

		edit.putBoolean("isColorCodeChange", false);
		edit.putBoolean("isSelectedAll", false);
		edit.putBoolean("staticTheme", false);
		edit.putString("packName", packName);
		// folderName gets the full pack path, the same form that onCreate compares with packName
		// to decide isSelectedAll.
		edit.putString("folderName", packName);

		edit.putInt("KeyTrans", 255);
		Custom_KeypadUtils.transparentKey = 255;
		edit.putInt("transparentTopbg", 255);
		Custom_KeypadUtils.transparentTopbg = 255;

		edit.putString("selectedTheme", gridArray.get(0));
		// apply() writes in the background, while commit() blocks until the write finishes. The
		// same choice is repeated at every save in this class.
		if (Custom_KeypadUtils.isUpHoneycomb)
			edit.apply();
		else
			edit.commit();

		showProgress();
		// The theme is applied two seconds after the dialog appears and the dialog is dismissed at
		// three seconds. If the confirmation alert opens at two seconds, the progress dialog is
		// still dismissed a second later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ApplyDownloadedTheme();
			}
		}, 2000);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				hideProgress();
			}
		}, 3000);
	}

	private void showProgress() {
		pd = new ProgressDialog(this);
		pd.setMessage("Applying theme...");
		pd.setCancelable(false);
		pd.show();
	}

	private void hideProgress() {
		try {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Builds the broadcast and sends it either at once or after the user answers the alert.
	 * selectedOnlineThemeNo is set to 0 before any answer is given, because show() does not wait.
	 */
	public void ApplyDownloadedTheme() {

		Intent it = new Intent("KEYBOARD_THEME_CHANGED");
		it.putExtra("isOnline", true);
		it.putExtra("isSelectAll", false);
		it.putExtra("onlineSelectedPackageName", packName);
		it.putExtra("packName", packName);
		it.putExtra("folderName", packName);
		it.putExtra("onlineSelectedThemeNo", 0);

		// text color is read from the centre pixel of the theme's color code image
		int colors = Color.WHITE;
		try {
			Bitmap colorBim = BitmapFactory.decodeFile(packName + "/theme" + 0
					+ "/colorcode.png");
			int x = colorBim.getWidth() / 2;
			int y = colorBim.getHeight() / 2;
			colors = colorBim.getPixel(x, y);
		} catch (Exception e) {
		}

		it.putExtra("textColorCode", colors);

		// The alert is shown when any of the four photo or background color flags is set.
		if (Custom_KeypadUtils.isPhotoSet || Custom_KeypadUtils.isLandScapePhotoSet
				|| Custom_KeypadUtils.ispotraitbgcolorchange
				|| Custom_KeypadUtils.islandscapebgcolorchange) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false);

			builder.setMessage(R.string.Alert_string)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									// "Yes" discards every custom photo and background color, both
									// in the static fields and in prefs, and sets photochange to
									// true.
									Custom_KeypadUtils.isPhotoSet = false;
									Custom_KeypadUtils.isLandScapePhotoSet = false;
									edit.putBoolean("isPhotoSet", false);
									edit.putBoolean("isLandScapePhotoSet",
											false);
									edit.putBoolean("photochange", true);
									Custom_KeypadUtils.ispotraitbgcolorchange = false;
									edit.putBoolean("ispotraitbgcolorchange", false);

									Custom_KeypadUtils.islandscapebgcolorchange = false;
									edit.putBoolean("islandscapebgcolorchange",false);
									
									if (Custom_KeypadUtils.isUpHoneycomb)
										edit.apply();
									else
										edit.commit();
									sendBroadcast(it);
									onBackPressed();
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									 // "No" keeps the user's settings and fills only the unset
									 // orientations from the theme. With no photo set all three
									 // setters run, with only a portrait photo only the landscape
									 // setter runs, and with both set none runs.
									 edit.putBoolean("photochange", false);
									if (!Custom_KeypadUtils.isPhotoSet && !Custom_KeypadUtils.isLandScapePhotoSet)
										Custom_KeypadUtils.setPhotoFromOnlineTheme(getApplicationContext());
									if (!Custom_KeypadUtils.isLandScapePhotoSet)
										Custom_KeypadUtils.setPhotoFromOnlineThemeLandscapeOnly(getApplicationContext());
									if (!Custom_KeypadUtils.isPhotoSet)
										Custom_KeypadUtils.setPhotoFromOnlineThemePortraitOnly(getApplicationContext());
									
									if (Custom_KeypadUtils.isUpHoneycomb)
										edit.apply();
									else
										edit.commit();
									sendBroadcast(it);
									onBackPressed();
								}
							}).show();

		} else {
			// This branch is reached only when none of the four flags is set, so all are written
			// as false in prefs along with photochange true before broadcasting.
			Custom_KeypadUtils.ispotraitbgcolorchange = false;
			edit.putBoolean("ispotraitbgcolorchange", false);
			Custom_KeypadUtils.islandscapebgcolorchange = false;
			edit.putBoolean("islandscapebgcolorchange", false);
			
			if (!Custom_KeypadUtils.isPhotoSet && !Custom_KeypadUtils.isLandScapePhotoSet) {
				Custom_KeypadUtils.isPhotoSet = false;
				Custom_KeypadUtils.isLandScapePhotoSet = false;
				edit.putBoolean("isPhotoSet", false);
				edit.putBoolean("isLandScapePhotoSet", false);
			} else	if (!Custom_KeypadUtils.isLandScapePhotoSet) {
				Custom_KeypadUtils.isLandScapePhotoSet = false;
				edit.putBoolean("isLandScapePhotoSet", false);	
			} else {
				Custom_KeypadUtils.isPhotoSet = false;
				edit.putBoolean("isPhotoSet", false);
			}
			
			edit.putBoolean("photochange", true);
			
			if (Custom_KeypadUtils.isUpHoneycomb)
				edit.apply();
			else
				edit.commit();
			sendBroadcast(it);
			// Each of the three paths broadcasts first and then leaves through onBackPressed, so a
			// download-origin screen also reopens the theme list.
			onBackPressed();
		}
		
		Custom_KeypadUtils.selectedOnlineThemeNo=0;
	}
	  /**
	   * The context argument is used only for its package name in the share text and the store
	   * links.
	   */
	  @SuppressLint("NewApi")
	public void openPopupMenu(Context context,ImageButton btn)
	    {         
           LayoutInflater layoutInflater 
	         = (LayoutInflater)getApplicationContext()
	         .getSystemService(LAYOUT_INFLATER_SERVICE);  
	        View layout = layoutInflater.inflate(R.layout.popupdialog, null);
		    ListView ls=(ListView)layout.findViewById(R.id.listView1);
		    ls.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.menu_list_items_custom, R.id.textdata, arr));
	        // pop up window display size
	       final PopupWindow mDropdown = new PopupWindow(
	        layout,
	        WindowManager.LayoutParams.WRAP_CONTENT,
	         WindowManager.LayoutParams.WRAP_CONTENT,
	         true);

	         // A background drawable is set so the focusable popup can be dismissed by touching
	         // outside it.
	         mDropdown.setBackgroundDrawable(new BitmapDrawable());
	         mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);
	         // The popup is anchored to the top-right of the window, with its vertical offset
	         // taken from the checkbox_popup_y dimension.
	         mDropdown.showAtLocation(btn, Gravity.TOP | Gravity.RIGHT, 0, (int) getResources().getDimension(R.dimen.checkbox_popup_y));
	  
	         ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int pos, long arg3) {
						 Intent i; Uri uri; Intent goToMarket = null;
						
						 // Position 0 opens a share chooser with a recommendation text and ignores
						 // any failure. Position 1 opens the app's market: page and falls back to
						 // the web store page when no app handles that scheme.
						 switch (pos) {
							case 0 :
								try{
								    i = new Intent(Intent.ACTION_SEND);
								    i.setType("text/plain");
								    i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
								    String sAux = "\nLet me recommend you this application\n\n";
								    sAux = sAux + "https://play.google.com/store/apps/details?id=" + context.getPackageName() +" \n\n";
								    i.putExtra(Intent.EXTRA_TEXT, sAux);
							     	startActivity(Intent.createChooser(i, "Choose one"));
								}
								catch(Exception e) {
								}
								mDropdown.dismiss();
								break;
							case 1:
							     uri = Uri.parse("market://details?id=" + context.getPackageName());
							     goToMarket = new Intent(Intent.ACTION_VIEW,uri);
							     try {
									startActivity(goToMarket);
								} 
							     catch (ActivityNotFoundException e) {
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
								}
							     mDropdown.dismiss();
								 break;
							
						}//switch
				}//onitem click
			});
	
	    }

}
