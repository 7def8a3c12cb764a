/*
 * Previews and applies one keyboard theme whose asset folder and position arrive as intent extras.
 * onCreate lists the folder's images, shows the first one and titles the screen from the folder
 * name. When "ByPass" is set it applies the theme at once; otherwise the apply button does.
 * Applying writes the choice into the shared preferences editor and into static fields of
 * Custom_KeypadUtils, shows a progress dialog, runs ApplySingleTheme after 2 s and hides the
 * dialog after 3 s. ApplySingleTheme sets the theme images, may first ask about a custom photo,
 * saves the edits and finishes the activity.
 */
package com.telvira.custom.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvira.custom.adapter.Custom_StaticKeypadThemeModel;
import com.telvira.custom.online.Custom_ListThemeActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Handles clicks on the apply button itself; the back and menu buttons get their own listeners in
 * onCreate.
 */
public class Custom_ApplySingleThemeActivity extends ActionBarActivity implements
		OnClickListener {

	/**
	 * Set to the current instance in onCreate; Picasso, the alert dialog and every
	 * Custom_KeypadUtils.setPhoto call use it as their context.
	 */
	static Activity act;
	ImageButton btn_applyTheme;
	String path = null;
	Bitmap bm = null;
	boolean isFromItemClick, isSelectedAll;
	int folderPosition;
	boolean isStatic;
	String folderName, packName;
	/**
	 * One model per image in the theme folder; only entry 0 is used, for the preview, the
	 * selected-theme check and the saved selectedTheme, so the folder must not be empty.
	 */
	ArrayList<Custom_StaticKeypadThemeModel> gridArray = new ArrayList<Custom_StaticKeypadThemeModel>();
	String[] names;
	String[] themesBg;
	
	/**
	 * Equals folderPosition once applying starts; it indexes Custom_SimpleIME.char_colorCodes and
	 * is passed to the setPhoto calls.
	 */
	int tmpPos;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	ImageView ivCheckBox, ivTheme;
	boolean isByPass = false;
	ProgressDialog pd;
	TextView txt_header;
	/**
	 * Popup menu labels; their positions 0 and 1 match the cases in openPopupMenu.
	 */
	String arr[] = { "Tell Your Friend", "Rate Us" };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_apply_single_theme_custom);
		act = this;

		Typeface heavystyle = Typeface.createFromAsset(getAssets(),
				"heavy.otf");

		TextView txt_header = (TextView) findViewById(R.id.keyboardstyletext);
		txt_header.setTypeface(heavystyle);

		findViewById(R.id.BackButton).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						onBackPressed();
					}
				});

		final ImageButton btnPopup = (ImageButton) findViewById(R.id.btnkeyboardSetting);
		btnPopup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openPopupMenu(getApplicationContext(), btnPopup);
			}
		});

		// The preferences come through Custom_ListThemeActivity.act, so that activity must have
		// been created before this one. Edits stay pending in edit until ApplySingleTheme calls
		// apply or commit.
		prefs = Custom_ListThemeActivity.act.getSharedPreferences(
				Custom_KeypadUtils.THEME_PREFS, Context.MODE_PRIVATE);
		edit = prefs.edit();
		isSelectedAll = prefs.getBoolean("isSelectedAll", false);

		String selectedFolderName = prefs.getString("folderName", "0clouds");

		// The "folderName" extra is required; ".png" is removed, so "0clouds.png" becomes the
		// asset folder "0clouds".
		folderName = getIntent().getStringExtra("folderName").replace(".png", "");
		isStatic = getIntent().getBooleanExtra("staticTheme", false);

		// A saved all-selected state only carries over to the folder it was saved for. Example:
		// saved folderName "0clouds" and this folder "1stars" make isSelectedAll false.
		if (isSelectedAll == true && !folderName.equals(selectedFolderName)) {
			isSelectedAll = false;
		}

		// Defaults to 0; it is saved as theme_no and folderPosition and copied into tmpPos when
		// applying.
		folderPosition = getIntent().getIntExtra("folderPosition", 0);

		// get all images from asset folder
		try {
			names = getImage(folderName);
			themesBg = getImage("background");
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		File file = new File(getFilesDir().getAbsolutePath()
				+ "/keyboard_image.png");

		for (int i = 0; i < names.length; i++) {
			Custom_StaticKeypadThemeModel model = new Custom_StaticKeypadThemeModel();
			// Asset URI that Picasso can load; the same prefix is stripped again before the path
			// is saved as selectedTheme.
			model.itemPath = "file:///android_asset/" + folderName + "/" + names[i];
			gridArray.add(model);
		}

		// Prefixed the same way as itemPath so the two can be compared; the default is used when
		// nothing has been saved yet.
		String selectedTheme = "file:///android_asset/"
				+ prefs.getString("selectedTheme",
						"0clouds/clouds 1.png");

		// A photo saved earlier as keyboard_image.png is decoded into bm with 8 bits per channel.
		if (file.exists()) {
			path = getFilesDir().getAbsolutePath() + "/keyboard_image.png";
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Config.ARGB_8888;
			bm = BitmapFactory.decodeFile(path, options);
		}

		ivCheckBox = (ImageView) findViewById(R.id.iv_checkbox);
		ivTheme = (ImageView) findViewById(R.id.ivTheme);

		btn_applyTheme = (ImageButton) findViewById(R.id.ApplyTheme);
		TextView txt_header1 = (TextView) findViewById(R.id.keyboardstyletext);
		// The first character of the folder name is dropped and the next one upper-cased; with a
		// space, the word after the last space is capitalised too. Example: "0clouds" gives
		// "Clouds Theme", "3night sky" gives "Night Sky Theme". A name shorter than two characters
		// throws and falls back to "Keyboard Theme".
		try {
			if (folderName.contains(" "))
				txt_header1
						.setText((folderName.toUpperCase()).subSequence(1, 2)
								+ folderName
										.substring(2, folderName.lastIndexOf(" "))
								+ " "
								+ folderName
										.substring(folderName.lastIndexOf(" ") + 1,
												folderName.lastIndexOf(" ") + 2)
										.toUpperCase()
								+ folderName.substring(folderName
										.lastIndexOf(" ") + 2, folderName.length())
								+ " Theme");
			else
				txt_header1.setText((folderName.toUpperCase()).subSequence(1, 2)
						+ folderName.substring(2, folderName.length()) + " Theme");
		} catch (Exception e) {
			txt_header1.setText("Keyboard Theme");
		}

		btn_applyTheme.setOnClickListener(this);

		// The tick is shown and the apply button disabled when this folder's first image is
		// already the saved theme; an intent with ByPass still applies it again below.
		if (selectedTheme.equals(gridArray.get(0).itemPath)) {
			ivCheckBox.setVisibility(View.VISIBLE);
			btn_applyTheme.setEnabled(false);
			btn_applyTheme.setClickable(false);
		} else {
			ivCheckBox.setVisibility(View.GONE);
		}

		Picasso.with(act).load(gridArray.get(0).itemPath).into(ivTheme);

		// The "packName" extra is required. "ByPass" defaults to true, so when the extra is absent
		// the theme is applied without a click. The screen stays until the step that set_Theme
		// posts has applied the theme, or asked about the custom photo, and finishes it.
		packName = getIntent().getStringExtra("packName").toString();
		isByPass = getIntent().getBooleanExtra("ByPass", true);
		if (isByPass) {
			set_Theme();
		}
	}

	/**
	 * Dismisses the progress dialog when the activity stops, which includes the finish() in
	 * ApplySingleTheme that runs before the 3 s hide.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onStop() {
		super.onStop();
		if (pd != null)
			pd.dismiss();
	}

	/**
	 * Same dismissal as onStop; the activity pauses before it stops, so this call normally removes
	 * the dialog first.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onPause() {
		super.onPause();
		if (pd != null)
			pd.dismiss();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pd != null)
			pd.dismiss();
	}

	/**
	 * Reading file paths from assets folder
	 */
	private String[] getImage(String folderName) throws IOException {
		AssetManager assetManager = getAssets();

		// list returns bare entry names, not paths, which is why onCreate prefixes each one with
		// the folder.
		String[] files = assetManager.list(folderName);

		return files;

	}

	/**
	 * Apply-button handler; makes the same preference and static updates as set_Theme, then
	 * schedules the same delayed steps.
	 */
	@Override
	public void onClick(View v) {

		ivCheckBox.setVisibility(View.VISIBLE);
		isSelectedAll = false;
		Custom_KeypadUtils.isColorCodeChange = false;
		edit.putBoolean("isColorCodeChange", false);
		isFromItemClick = true;
		isFromItemClick = false;

		Custom_KeypadUtils.isStatic = isStatic;
		edit.putInt("theme_no", folderPosition);
		edit.putBoolean("isSelectedAll", false);
		edit.putBoolean("staticTheme", isStatic);
		edit.putString("selectedTheme", gridArray.get(0).itemPath.replace("file:///android_asset/", ""));
		edit.putString("folderName", folderName);
		edit.putInt("folderPosition", folderPosition);
		edit.putBoolean("onlineThemeSelected", false);
		// Both transparency values go to the preferences and to the matching static fields, so the
		// in-memory state matches what ApplySingleTheme later saves.
		edit.putInt("KeyTrans", 255);
		Custom_KeypadUtils.transparentKey = 255;
		edit.putInt("transparentTopbg", 255);
		Custom_KeypadUtils.transparentTopbg = 255;
		// Stores this app's own package name, not the "packName" extra read in onCreate.
		edit.putString("packName", getPackageName());
		Custom_KeypadUtils.onlineThemeSelected = false;

		tmpPos = folderPosition;
		
		switch (folderPosition) {
		case 0:
			tmpPos = 0;
			break;
		case 1:
			tmpPos = 1;
			break;
			
		case 2:
			tmpPos = 2;
			break;
		case 3:
			tmpPos = 3;
			break;
			
		default:
			break;
		}

		// Text and hint colours change only when a colour exists for tmpPos; with four codes and
		// folderPosition 5, both keep their previous values.
		if (Custom_SimpleIME.char_colorCodes != null
				&& Custom_SimpleIME.char_colorCodes.length > tmpPos) {
			Custom_KeypadUtils.textColorCode = Custom_KeypadUtils.hintColorCode = Custom_SimpleIME.char_colorCodes[tmpPos];
			edit.putInt("textColorCode", Custom_SimpleIME.char_colorCodes[tmpPos]);
			edit.putInt("hintColorCode", Custom_SimpleIME.char_colorCodes[tmpPos]);
		}
		showProgress();
		// Both delays count from this moment on the main thread: ApplySingleTheme at 2 s may
		// finish the activity, so the hide at 3 s can find the dialog already dismissed by onPause
		// or onStop.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				ApplySingleTheme();
			}
		}, 2000);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				hideProgress();
			}
		}, 3000);

	}

	/**
	 * Each call replaces pd with a new dialog; it cannot be cancelled, so the user waits for the
	 * scheduled hide or for the activity to pause.
	 */
	private void showProgress() {
		pd = new ProgressDialog(this);
		pd.setMessage("Applying theme...");
		pd.setCancelable(false);
		pd.show();
	}

	/**
	 * Exceptions are swallowed because this runs from a delayed callback, possibly after the
	 * activity has finished.
	 */
	private void hideProgress() {
		try {
			if (pd != null && pd.isShowing())
				pd.dismiss();
		} catch (Exception e) {
		}
	}

	/**
	 * Called from onCreate when ByPass is set; makes the same preference and static updates, with
	 * the same delays, as onClick.
	 */
	public void set_Theme() {
		ivCheckBox.setVisibility(View.VISIBLE);
		isSelectedAll = false;
		Custom_KeypadUtils.isColorCodeChange = false;
		edit.putBoolean("isColorCodeChange", false);
		isFromItemClick = true;
		isFromItemClick = false;

		Custom_KeypadUtils.isStatic = isStatic;
		edit.putInt("theme_no", folderPosition);
		edit.putBoolean("isSelectedAll", false);
		edit.putBoolean("staticTheme", isStatic);
		edit.putString("selectedTheme", gridArray.get(0).itemPath.replace("file:///android_asset/", ""));
		edit.putString("folderName", folderName);
		edit.putInt("folderPosition", folderPosition);
		edit.putBoolean("onlineThemeSelected", false);
		edit.putInt("KeyTrans", 255);
		Custom_KeypadUtils.transparentKey = 255;
		edit.putInt("transparentTopbg", 255);
		Custom_KeypadUtils.transparentTopbg = 255;
		edit.putString("packName", getPackageName());
		Custom_KeypadUtils.onlineThemeSelected = false;

		tmpPos = folderPosition;
		

		switch (folderPosition) {
		case 0:
			tmpPos = 0;
			break;
		case 1:
			tmpPos = 1;
			break;
			
		case 2:
			tmpPos = 2;
			break;
		case 3:
			tmpPos = 3;
			break;
			
		default:
			break;
		}

		if (Custom_SimpleIME.char_colorCodes != null
				&& Custom_SimpleIME.char_colorCodes.length > tmpPos) {
			Custom_KeypadUtils.textColorCode = Custom_KeypadUtils.hintColorCode = Custom_SimpleIME.char_colorCodes[tmpPos];
			edit.putInt("textColorCode", Custom_SimpleIME.char_colorCodes[tmpPos]);
			edit.putInt("hintColorCode", Custom_SimpleIME.char_colorCodes[tmpPos]);
		}
		showProgress();
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				ApplySingleTheme();
			}
		}, 2000);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				hideProgress();
			}
		}, 3000);

	}

	/**
	 * Runs 2 s after applying starts, in one of three cases. A non-static theme with a custom
	 * photo or background colour flagged asks the user. A static theme sets images from the photo
	 * flags and finishes. Any other theme clears the colour flags, sets images and finishes. The
	 * tail always stores tmpPos and selectedThemeNo and writes the edits, even after finish() and
	 * before the dialog is answered.
	 */
	public void ApplySingleTheme() {
		// Check any custom photo or custom color code applied?
		
		if(!isStatic && (Custom_KeypadUtils.isPhotoSet || Custom_KeypadUtils.isLandScapePhotoSet || Custom_KeypadUtils.ispotraitbgcolorchange || Custom_KeypadUtils.islandscapebgcolorchange)){
			// Custom_ListThemeActivity is started with tmpPos and isphoto before the dialog is
			// built on act; the dialog cannot be cancelled, so only Yes or No finishes this
			// activity.
			Intent bcktomain = new Intent(Custom_ApplySingleThemeActivity.this, Custom_ListThemeActivity.class);
			bcktomain.putExtra("tmpPos", tmpPos);
			bcktomain.putExtra("isphoto", true);
			startActivity(bcktomain);
			Builder builder = new AlertDialog.Builder(act);
			builder.setCancelable(false);
			builder.setMessage(R.string.Alert_string).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which){
					// Yes drops custom photos and background colours: setPhoto runs, then all four
					// flags are cleared in memory and in the preferences.
					Custom_KeypadUtils.setPhoto(act,tmpPos);
					Custom_KeypadUtils.isPhotoSet = false;
					Custom_KeypadUtils.isLandScapePhotoSet = false;
					edit.putBoolean("isPhotoSet",false);
					edit.putBoolean("isLandScapePhotoSet",false);
					
					Custom_KeypadUtils.ispotraitbgcolorchange = false; 
					edit.putBoolean("ispotraitbgcolorchange", false);
					Custom_KeypadUtils.islandscapebgcolorchange = false;
					edit.putBoolean("islandscapebgcolorchange", false);
					
					if(Custom_KeypadUtils.isUpHoneycomb)  
						edit.apply();
					else
						edit.commit();
					finish();
				}
			}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which){
						// No keeps the colour flags. With neither photo flag set, setPhoto runs as
						// with Yes. With only the portrait flag set, setPhotoLandscapeOnly runs
						// and isPhotoSet stays true. With the landscape flag set, isPhotoSet is
						// cleared and setPhotoPortraitOnly runs.
						if(!Custom_KeypadUtils.isPhotoSet && !Custom_KeypadUtils.isLandScapePhotoSet){
							Custom_KeypadUtils.setPhoto(act,tmpPos);
							Custom_KeypadUtils.isPhotoSet = false;
							Custom_KeypadUtils.isLandScapePhotoSet = false;
							edit.putBoolean("isPhotoSet",false);
							edit.putBoolean("isLandScapePhotoSet",false);
						}
						else{
							if(!Custom_KeypadUtils.isLandScapePhotoSet){
								Custom_KeypadUtils.isLandScapePhotoSet = false;
								edit.putBoolean("isLandScapePhotoSet",false);
								Custom_KeypadUtils.setPhotoLandscapeOnly(act,tmpPos);
							}
							else{
								Custom_KeypadUtils.isPhotoSet = false;
								edit.putBoolean("isPhotoSet",false);
								Custom_KeypadUtils.setPhotoPortraitOnly(act,tmpPos);
							}
						}
						if(Custom_KeypadUtils.isUpHoneycomb)  
							edit.apply();
						else
							edit.commit();
						finish();
					}
				}).show();
		
			
		}
		else if(isStatic){  //for static keypad themes
			// Same image choice as the No button, but no flag changes in memory or preferences;
			// the edits are written after the branch.
			if(!Custom_KeypadUtils.isPhotoSet && ! Custom_KeypadUtils.isLandScapePhotoSet)
				Custom_KeypadUtils.setPhoto(act,tmpPos);
			else{
				if(!Custom_KeypadUtils.isLandScapePhotoSet){
					Custom_KeypadUtils.isLandScapePhotoSet = false;
					Custom_KeypadUtils.setPhotoLandscapeOnly(act,tmpPos);
				}
				else{
					Custom_KeypadUtils.setPhotoPortraitOnly(act,tmpPos);
				}
			}
			finish();
		}
		else{  //for non-static single theme
			// Clears both background-colour flags before setting the images by the photo-flag
			// rules.
			Custom_KeypadUtils.ispotraitbgcolorchange = false;
			edit.putBoolean("ispotraitbgcolorchange", false);
			Custom_KeypadUtils.islandscapebgcolorchange = false;
			edit.putBoolean("islandscapebgcolorchange", false);
			
			if(!Custom_KeypadUtils.isPhotoSet && ! Custom_KeypadUtils.isLandScapePhotoSet){
				Custom_KeypadUtils.setPhoto(act,tmpPos);
				Custom_KeypadUtils.isPhotoSet = false;
				Custom_KeypadUtils.isLandScapePhotoSet = false;
				edit.putBoolean("isPhotoSet",false);
				edit.putBoolean("isLandScapePhotoSet",false);
			}
			else{
				if(!Custom_KeypadUtils.isLandScapePhotoSet){
					Custom_KeypadUtils.isLandScapePhotoSet = false;
					edit.putBoolean("isLandScapePhotoSet",false);
					Custom_KeypadUtils.setPhotoLandscapeOnly(act,tmpPos);
				}
				else{
					Custom_KeypadUtils.isPhotoSet = false;
					edit.putBoolean("isPhotoSet",false);
					Custom_KeypadUtils.setPhotoPortraitOnly(act,tmpPos);
				}
			}
			if(Custom_KeypadUtils.isUpHoneycomb)  
				edit.apply();
			else
				edit.commit();
			finish();
		}
		edit.putInt("tmpPos", tmpPos);
		Custom_KeypadUtils.selectedThemeNo = folderPosition;
		if(Custom_KeypadUtils.isUpHoneycomb)  
			edit.apply();
		else
			edit.commit();
		

	}
	
	
	/**
	 * Shows the share and rate menu as a focusable popup at the window's top right, moved down by
	 * the checkbox_popup_y dimension; btn only supplies the window.
	 */
	@SuppressLint("NewApi") public void openPopupMenu(final Context context,ImageButton btn)
	{
		  ListView ls;
	      final PopupWindow mDropdown;		
	      LayoutInflater layoutInflater = (LayoutInflater)getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
	      View layout = layoutInflater.inflate(R.layout.popupdialog, null);
	      ls = (ListView)layout.findViewById(R.id.listView1);
	      ls.setAdapter(new ArrayAdapter(getApplicationContext(),R.layout.menu_list_items_custom,R.id.textdata, arr));
	      mDropdown = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
	      // An empty background drawable lets a touch outside the focusable popup dismiss it.
	      mDropdown.setBackgroundDrawable(new BitmapDrawable());
	      mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);	
	      mDropdown.showAtLocation(btn, Gravity.RIGHT|Gravity.TOP, 0,(int) getResources().getDimension(R.dimen.checkbox_popup_y));
	      ls.setOnItemClickListener(new OnItemClickListener() {
	    	  @Override
	    	  public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
	    			  long arg3) {
	    		  switch(pos)
	    		  {
	    		  	case 0: 
	    		  		try
						{
							// Shares a store link built from the package name through a chooser;
							// any failure is ignored, and the popup is dismissed either way.
							Intent i = new Intent(Intent.ACTION_SEND);
	            
	            i.setType("text/plain");
	            
	            i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
	            
	            String sAux = "\nLet me recommend you this application\n\n";
	            sAux = sAux + "https://play.google.com/store/apps/details?id=" + context.getPackageName()+" \n\n";
	            
	            i.putExtra(Intent.EXTRA_TEXT, sAux);
	            
	            startActivity(Intent.createChooser(i, "Choose one"));
	    	}
	    	catch(Exception e)
	    	{}
	    	mDropdown.dismiss();
	    		break;
	    		case 1:
	    			  // Opens the store app's page first and, when no app handles that URI, the
	    			  // same page through the web URL.
	    			  Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
	    			  Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
	    			  try {
	    				  startActivity(goToMarket);
	    			  } catch (ActivityNotFoundException e) {
	    				  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
	    			  }
	    			  mDropdown.dismiss();
	    		  break;
	    		  }
    		  }
	      });

	    }

}
