/*
 * A photo takes two trips through onActivityResult. First, the gallery result for PICK_PORTRAIT or
 * PICK_LANDSCAPE is copied into mFileTemp and the crop screen is started with CROP. The crop's own
 * result then stops at the first check. Both colour grids use the COLORS table and a ColorClick,
 * and setColor writes the Custom_KeypadUtils fields and the matching THEME_PREFS keys together
 * before one commit.
 */
package com.telvira.custom.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.telvira.custom.adapter.Custom_ColorListAdapter;
import com.telvira.custom.kbd.color.Custom_ColorPickerDialog;

import java.io.File;

/**
 * Keyboard photo screen: a picture picked for portrait or landscape is copied to mFileTemp and
 * cropped in Custom_ImageCropActivity; a background colour replaces the photo with a plain
 * colour; a key colour sets the key text colour. Opened from the photo reminder with
 * "NotificationFlg", back returns to the home screen.
 */
public class Custom_ChooseKeypadImageActivity extends Activity {

	/**
	 * Public and static; it holds the picture copied from the gallery.
	 */
	public static File mFileTemp;

	/**
	 * Request codes; the orientation of a pick travels as its request code.
	 */
	static final int PICK_PORTRAIT = 1, PICK_LANDSCAPE = 2, CROP = 3;
	/** Entry 0 stands for the custom colour of the picker dialog. */
	static final int[] COLORS = { 0, Color.BLACK, Color.WHITE, 0xFF1565C0, 0xFF2E7D32,
			0xFFC62828, 0xFFF9A825, 0xFF6A1B9A, 0xFF00838F, 0xFFEF6C00, 0xFF4E342E, 0xFF546E7A,
			0xFFAD1457 };
	/**
	 * Kept for the whole screen; setColor commits after each change.
	 */
	SharedPreferences.Editor edit;
	boolean notificationFlg;
	GridView bgColors, fontColors;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_keypad_image_custom);
		edit = getSharedPreferences(Custom_KeypadUtils.THEME_PREFS, Context.MODE_PRIVATE)
				.edit();
		// Loads the saved state first, so textColorCode is current when the key-colour picker
		// opens with it.
		Custom_KeypadUtils.setStaticVariables(this);
		notificationFlg = getIntent().getBooleanExtra("NotificationFlg", false);
		// Reuses the home screen's file when it is set; otherwise uses a file named by
		// TEMP_PHOTO_FILE_NAME in the files directory.
		mFileTemp = Custom_StartHomeActivity.mFileTemp != null ? Custom_StartHomeActivity.mFileTemp
				: new File(getFilesDir(), Custom_StartHomeActivity.TEMP_PHOTO_FILE_NAME);

		findViewById(R.id.BackButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(R.id.btnPortrait).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pickPicture(PICK_PORTRAIT);
			}
		});
		findViewById(R.id.btnLandscape).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pickPicture(PICK_LANDSCAPE);
			}
		});

		bgColors = (GridView) findViewById(R.id.gridBackgroundColor);
		bgColors.setAdapter(new Custom_ColorListAdapter(this, COLORS, 0));
		bgColors.setOnItemClickListener(new ColorClick(true));
		fontColors = (GridView) findViewById(R.id.gridFontColor);
		fontColors.setAdapter(new Custom_ColorListAdapter(this, COLORS, 1));
		fontColors.setOnItemClickListener(new ColorClick(false));
	}

	void pickPicture(int requestCode) {
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.setType("image/*");
		startActivityForResult(pick, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and the crop screen's return both end here.
		if (resultCode != RESULT_OK || requestCode == CROP)
			return;
		try {
			// copy closes both streams; a failed read means the crop screen is never opened.
			Custom_KeypadUtils.copy(getContentResolver().openInputStream(data.getData()), mFileTemp);
		} catch (Exception e) {
			Toast.makeText(this, "Could not read the picture", Toast.LENGTH_LONG).show();
			return;
		}
		Intent crop = new Intent(this, Custom_ImageCropActivity.class);
		// True only for a landscape pick.
		crop.putExtra("flg", requestCode == PICK_LANDSCAPE);
		startActivityForResult(crop, CROP);
	}

	/**
	 * A colour list's click: entry 0 opens the colour picker, the others are the colour itself.
	 */
	class ColorClick implements AdapterView.OnItemClickListener {
		boolean background;

		ColorClick(boolean background) {
			this.background = background;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
			// Positions 1 to 12 are fixed colours taken from COLORS.
			if (position > 0) {
				setColor(background, position, COLORS[position]);
				return;
			}
			// The picker starts at black for the background and at the current text colour for
			// keys.
			new Custom_ColorPickerDialog(Custom_ChooseKeypadImageActivity.this,
					background ? Color.BLACK : Custom_KeypadUtils.textColorCode, false,
					new Custom_ColorPickerDialog.OnAmbilWarnaListener() {

						@Override
						public void onOk(Custom_ColorPickerDialog dialog, int color) {
							// Records position 0, the custom entry, together with the colour the
							// user picked.
							setColor(background, position, color);
						}

						@Override
						public void onCancel(Custom_ColorPickerDialog dialog) {
						}
					}).show();
		}
	}

	void setColor(boolean background, int position, int color) {
		if (background) {
			Custom_KeypadUtils.CurrentBackroundColor = position;
			// A 1x1 bitmap of the colour; writeBackground scales it to keyboard size, which gives
			// a solid fill.
			Bitmap plain = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
			plain.eraseColor(color);
			Custom_KeypadUtils.writeBackground(this, plain, false);
			Custom_KeypadUtils.writeBackground(this, plain, true);
			// Colour flags go on and photo flags go off in both orientations, so the colour
			// replaces any photo.
			Custom_KeypadUtils.ispotraitbgcolorchange = Custom_KeypadUtils.islandscapebgcolorchange = true;
			Custom_KeypadUtils.isPhotoSet = Custom_KeypadUtils.isLandScapePhotoSet = false;
			// The same four values go to the prefs so setStaticVariables restores them later.
			edit.putBoolean("ispotraitbgcolorchange", true).putBoolean("islandscapebgcolorchange", true)
					.putBoolean("isPhotoSet", false).putBoolean("isLandScapePhotoSet", false);
			// Redraws the grid cells so the new choice shows.
			bgColors.invalidateViews();
		} else {
			Custom_KeypadUtils.CurrentFontColor = position;
			Custom_KeypadUtils.textColorCode = color;
			Custom_KeypadUtils.isColorCodeChange = true;
			edit.putInt("textColorCode", color).putBoolean("isColorCodeChange", true);
			fontColors.invalidateViews();
		}
		// One commit writes the edits of whichever branch ran.
		edit.commit();
	}

	@Override
	public void onBackPressed() {
		// When opened from the reminder, back first starts the home screen in a new task.
		if (notificationFlg) {
			Intent home = new Intent(getApplicationContext(), Custom_StartHomeActivity.class);
			home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(home);
		}
		super.onBackPressed();
	}
}
