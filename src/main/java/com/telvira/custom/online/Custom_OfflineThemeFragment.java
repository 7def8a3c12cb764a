/*
 * Shows a grid of keyboard themes: images bundled in the "albums" asset folder, followed by one
 * entry for each subfolder of Custom_KeypadUtils.SDPATH. onCreateView reads the stored selection
 * from the THEME_PREFS preferences and sizes the grid. onStart reads the selection again and runs
 * GetTHemes, which builds listData off the main thread; its onPostExecute installs a
 * Custom_LazyThemeAdapter and makes the task the grid's click listener. Tapping a bundled theme
 * opens Custom_ApplySingleThemeActivity, or, while a custom photo or background color is active,
 * asks through photo_popup how to apply it. Selection state is kept both in static fields of
 * Custom_KeypadUtils and through the single editor edit.
 */
package com.telvira.custom.online;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.telvira.custom.keyboard.Custom_ApplyDownloadedSingleThemeActivity;
import com.telvira.custom.keyboard.Custom_ApplySingleThemeActivity;
import com.telvira.custom.keyboard.Custom_KeypadUtils;
import com.telvira.custom.keyboard.Custom_SimpleIME;
import com.telvira.custom.keyboard.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Custom_OfflineThemeFragment extends Fragment {

	GridView gv;
	View v;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.offlline_freg_custom, container, false);

		// Both prefs and edit come from the static Custom_ListThemeActivity.act, so that activity
		// must exist first; this one editor is reused for every write in the fragment.
		prefs = Custom_ListThemeActivity.act.getSharedPreferences(THEME_PREFS,
				Context.MODE_PRIVATE);
		edit = prefs.edit();

		DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;

		selectedPackName = prefs.getString("selectedTheme", "0diwali");
		isOnlineSelected = prefs.getBoolean("onlineThemeSelected", false);

		// A bundled theme is identified by its asset image URI built from folderName, and an
		// online one by its package name, defaulting to this app's own package.
		if (!isOnlineSelected) {
			selectedPackName = "file:///android_asset/albums"
					+ prefs.getString("folderName", "0diwali") + ".png";
		} else {
			selectedPackName = prefs.getString("packName",
					Custom_ListThemeActivity.act.getPackageName());
		}

		gv = (GridView) v.findViewById(R.id.gridView1);

		// Only screens over 1000 by 1900 pixels get the tighter -8 dp horizontal and 18 dp
		// vertical spacing; for example 1080x1920 qualifies while 720x1280 keeps the layout's
		// spacing.
		if (width > 1000 && height > 1900) {

			gv.setHorizontalSpacing(Custom_KeypadUtils.DpToPx(getActivity()
					.getApplicationContext(), -8));
			gv.setVerticalSpacing(Custom_KeypadUtils.DpToPx(getActivity()
					.getApplicationContext(), 18));
		
		}
		return v;
	}

	int i = 0;

	/**
	 * Filled by doInBackground and handed to the adapter as the same list object, so click
	 * positions index it directly.
	 */
	ArrayList<Custom_OfflineKeypadThemeModel> listData = new ArrayList<Custom_OfflineKeypadThemeModel>();

	Custom_LazyThemeAdapter adapter;
	/**
	 * Passed to the adapter so it can mark the current theme; replaced by "Static Selected" when a
	 * static theme is active.
	 */
	String selectedPackName;

	private String THEME_PREFS = "THEME_PREFS";
	SharedPreferences prefs;
	SharedPreferences.Editor edit;

	/**
	 * Asset file names in listing order; because asset entries are added to listData first,
	 * position i below names.length is the same theme in both.
	 */
	String[] names;

	int width, height;

	ProgressDialog pd;

	boolean isOnlineSelected;

	/**
	 * Not cancelable, so the user cannot close it; a tap on a bundled theme dismisses it through
	 * hideProgress after 3000 ms.
	 */
	private void showProgress() {
		pd = new ProgressDialog(getActivity());
		pd.setMessage("Applying theme...");
		pd.setCancelable(false);
		pd.show();
	}

	/**
	 * Any exception thrown by dismiss is ignored, so a dialog whose window is already gone does
	 * not crash the fragment.
	 */
	private void hideProgress() {
		try {
			if (pd != null && pd.isShowing())
				pd.dismiss();
		} catch (Exception e1) {
		}
	}

	public void showToast(String msg) {
		Toast.makeText(Custom_ListThemeActivity.act, "" + msg,
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onStart() {

		// doInBackground appends to a new list, so every return to the fragment lists the themes
		// once and the grid's adapter keeps its own list until the new one is complete.
		if (listData != null)
			listData = new ArrayList<Custom_OfflineKeypadThemeModel>();

		if (prefs != null) {
			selectedPackName = prefs.getString("selectedTheme", "0diwali");
			isOnlineSelected = prefs.getBoolean("onlineThemeSelected", false);

			if (!isOnlineSelected) {
				selectedPackName = "file:///android_asset/albums/"
						+ prefs.getString("folderName", "0diwali") + ".png";
			} else {
				selectedPackName = prefs.getString("packName",
						Custom_ListThemeActivity.act.getPackageName());
			}

			// Read later by onPostExecute to decide whether the static marker replaces
			// selectedPackName.
			Custom_KeypadUtils.isStatic = prefs.getBoolean("staticTheme",
					false);
		}

		// On newer platforms the thread-pool executor keeps this load from queueing behind other
		// AsyncTasks on the default serial executor.
		if (Custom_KeypadUtils.isUpHoneycomb)
			new GetTHemes().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			new GetTHemes().execute();

		super.onStart();
	}

	/*
	 * photo set popup in portrait and landscape
	 */

	boolean is_photo_set = false;
	/**
	 * Holds the tapped position for the dialog callbacks, which run after photo_popup has
	 * returned.
	 */
	int tmpPos;

	/**
	 * Resets the text color and transparency state, takes the text and hint color for this
	 * position from char_colorCodes, then asks whether the theme should replace the custom photo
	 * in both orientations.
	 */
	public void photo_popup(int pos) {

		Custom_KeypadUtils.isColorCodeChange = false;
		edit.putBoolean("isColorCodeChange", false);

		edit.putBoolean("isSelectedAll", false);
		edit.putBoolean("onlineThemeSelected", false);

		edit.putInt("KeyTrans", 255);
		Custom_KeypadUtils.transparentKey = 255;
		edit.putInt("transparentTopbg", 255);
		Custom_KeypadUtils.transparentTopbg = 255;
		Custom_KeypadUtils.onlineThemeSelected = false;

		tmpPos = pos;

		switch (pos) {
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

		}

		// Colors change only when the array has an entry at tmpPos; with 4 codes and tmpPos 5, the
		// previous colors stay.
		if (Custom_SimpleIME.char_colorCodes != null)
			if (Custom_SimpleIME.char_colorCodes.length > tmpPos) {
				Custom_KeypadUtils.textColorCode = Custom_KeypadUtils.hintColorCode = Custom_SimpleIME.char_colorCodes[tmpPos];
				edit.putInt("textColorCode",
						Custom_SimpleIME.char_colorCodes[tmpPos]);
				edit.putInt("hintColorCode",
						Custom_SimpleIME.char_colorCodes[tmpPos]);

			}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(false);
		builder.setMessage(R.string.Alert_string)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Yes applies the theme to both orientations and clears every custom-photo
						// and background-color flag.
						Custom_KeypadUtils.setPhoto(getActivity(), tmpPos);

						Custom_KeypadUtils.isPhotoSet = false;
						Custom_KeypadUtils.isLandScapePhotoSet = false;
						edit.putBoolean("isPhotoSet", false);
						edit.putBoolean("isLandScapePhotoSet", false);
						Custom_KeypadUtils.ispotraitbgcolorchange = false;
						edit.putBoolean("ispotraitbgcolorchange", false);
						Custom_KeypadUtils.islandscapebgcolorchange = false;
						edit.putBoolean("islandscapebgcolorchange", false);
						if (Custom_KeypadUtils.isUpHoneycomb) {
							edit.apply();
						} else {
							edit.commit();
						}
						adapter.notifyDataSetChanged();
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Cancel button clicked
						if (Custom_KeypadUtils.isPhotoSet
								|| Custom_KeypadUtils.isLandScapePhotoSet) {

							// With no landscape photo set, the theme goes to landscape only and
							// the portrait photo stays; otherwise the theme goes to portrait and
							// the portrait flag is cleared.
							if (!Custom_KeypadUtils.isLandScapePhotoSet) {

								Custom_KeypadUtils.isLandScapePhotoSet = false;
								edit.putBoolean("isLandScapePhotoSet", false);
								Custom_KeypadUtils.setPhotoLandscapeOnly(
										getActivity(), tmpPos);
							} else {
								Custom_KeypadUtils.isPhotoSet = false;
								edit.putBoolean("isPhotoSet", false);
								Custom_KeypadUtils.setPhotoPortraitOnly(
										getActivity(), tmpPos);
							}
						} else {

							// No photo flag is set here, only a background-color flag, so the
							// theme is applied to both orientations.
							Custom_KeypadUtils.setPhoto(getActivity(), tmpPos);
							Custom_KeypadUtils.isPhotoSet = false;
							Custom_KeypadUtils.isLandScapePhotoSet = false;
							edit.putBoolean("isPhotoSet", false);
							edit.putBoolean("isLandScapePhotoSet", false);

						}

						if (Custom_KeypadUtils.isUpHoneycomb) {
							edit.apply();
						} else {
							edit.commit();
						}

						adapter.notifyDataSetChanged();
					}
				}).show();

		// Runs right after show() returns, before the user answers, so tmpPos and the color
		// changes are saved whichever button is pressed.
		edit.putInt("tmpPos", tmpPos);
		Custom_KeypadUtils.selectedThemeNo = tmpPos;

		if (Custom_KeypadUtils.isUpHoneycomb) {
			edit.apply();
		} else {
			edit.commit();
		}
	}

	/**
	 * Lists the entry names of the given asset directory; the IOException from AssetManager.list
	 * is passed on to the caller.
	 */
	private String[] getImage(String path) throws IOException {
		AssetManager assetManager = Custom_ListThemeActivity.act.getAssets();
		String[] files = assetManager.list(path);

		return files;

	}

	/**
	 * Runs in three steps: it builds the theme list in the background, installs the adapter on the
	 * main thread, and then serves as the grid's click handler.
	 */
	private class GetTHemes extends
			AsyncTask<String, Void, ArrayList<Custom_OfflineKeypadThemeModel>>
			implements AdapterView.OnItemClickListener {

		@Override
		protected void onPreExecute() {

			// The grid stays disabled until onPostExecute, so taps cannot reach a list that is
			// still being rebuilt.
			Custom_ListThemeActivity.act.showProgressBar();
			gv.setEnabled(false);
			super.onPreExecute();
		}

		@Override
		protected ArrayList<Custom_OfflineKeypadThemeModel> doInBackground(
				String... params) {

			Custom_ListThemeActivity.act.getPackageManager()
					.getInstalledApplications(PackageManager.GET_META_DATA);

			Custom_ListThemeActivity.act.getPackageName();

			try {
				names = getImage("albums");
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Bundled themes come first, each flagged true as an asset and named by its full asset
			// URI.
			for (int i = 0; i < names.length; i++) {

				listData.add(new Custom_OfflineKeypadThemeModel(
						"file:///android_asset/albums/" + names[i], true));
			}

			// The count only decides whether getThemePath runs.
			int totalTheme = countFolder();

			if (totalTheme > 0) {
				ArrayList<String> ThemeData = getThemePath();
				for (int i = 0; i < ThemeData.size(); i++) {

					listData.add(new Custom_OfflineKeypadThemeModel(ThemeData
							.get(i), false));
				}

			}

			return listData;
		}

		/**
		 * Counts only the direct subdirectories of SDPATH; a missing path or a plain file gives 0.
		 */
		public int countFolder() {
			int Count = 0;
			File Folder = new File(Custom_KeypadUtils.SDPATH);
			if (Folder.exists() && Folder.isDirectory()) {

				File[] listFiles = Folder.listFiles();
				for (File dir : listFiles) {

					if (dir.isDirectory()) {
						Count++;

					}
				}
				return Count;
			}

			else
				return Count;

		}

		/**
		 * A subfolder X under SDPATH yields SDPATH's absolute path + "/X/X.png"; plain files in
		 * SDPATH are skipped, and the image's existence is not checked.
		 */
		private ArrayList<String> getThemePath() {
			ArrayList<String> ThemePath = new ArrayList<String>();
			File Folder = new File(Custom_KeypadUtils.SDPATH);
			if (Folder.exists() && Folder.isDirectory()) {

				File[] listFiles = Folder.listFiles();
				for (File dir : listFiles) {

					if (dir.isDirectory()) {
						ThemePath.add(Folder.getAbsolutePath() + "/"
								+ dir.getName() + "/" + dir.getName() + ".png");

					}

				}
				return ThemePath;
			}

			else
				return ThemePath;

		}

		@Override
		protected void onPostExecute(
				ArrayList<Custom_OfflineKeypadThemeModel> result) {

			if (Custom_KeypadUtils.isStatic)
				selectedPackName = "Static Selected";

			adapter = new Custom_LazyThemeAdapter(Custom_ListThemeActivity.act,
					listData, selectedPackName);
			gv.setAdapter(adapter);
			gv.setEnabled(true);
			gv.setOnItemClickListener(this);

			Custom_ListThemeActivity.act.hideProgressBar();
			super.onPostExecute(result);
		}

		@Override
		public void onItemClick(final AdapterView<?> parent, View view,
				final int position, long id) {

			try {

				// The position indexes listData, which the adapter displays in the same order.
				final Custom_OfflineKeypadThemeModel theme = listData
						.get(position);

				if (theme.fromAsset) {

					showProgress();

					// The theme is applied 2000 ms after the progress dialog appears, and the
					// dialog closes at 3000 ms, one second after that.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							// The screen was left meanwhile.
							if (getActivity() == null)
								return;

							// Any custom portrait or landscape photo, or any custom background
							// color, routes the tap through the confirmation dialog.
							if (Custom_KeypadUtils.isPhotoSet
									|| Custom_KeypadUtils.isLandScapePhotoSet
									|| Custom_KeypadUtils.ispotraitbgcolorchange
									|| Custom_KeypadUtils.islandscapebgcolorchange) {
								photo_popup(position);
							} else {
								Intent it = new Intent(getActivity(),
										Custom_ApplySingleThemeActivity.class);
								it.putExtra("packName", theme.packName);
								// names[position] is valid here only because asset entries take
								// the first names.length positions of listData.
								it.putExtra("folderName", names[position]);
								it.putExtra("folderPosition", position);
								it.putExtra("ByPass", true);
								startActivity(it);

							}

							// Saving the position and refreshing the adapter marks the tapped cell
							// as the selected theme.
							edit.putInt("selectedThemeNo", position);
							if (Custom_KeypadUtils.isUpHoneycomb) {
								edit.apply();
							} else {
								edit.commit();
							}

							Custom_KeypadUtils.selectedThemeNo = position;
							adapter.notifyDataSetChanged();

						}
					}, 2000);

					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {

							hideProgress();

						}
					}, 3000);

				}

				else {
					// A theme stored under SDPATH opens its own apply screen with the entry's
					// packName and no dialog.
					Intent it = new Intent(getActivity(),
							Custom_ApplyDownloadedSingleThemeActivity.class);
					it.putExtra("packName", theme.packName);
					startActivity(it);
				}

			} catch (Exception e) {
			}

		}

	}
}
