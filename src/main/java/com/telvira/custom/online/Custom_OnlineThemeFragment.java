/*
 * Shows downloadable keyboard themes in a grid and installs the one tapped. onCreateView stores
 * the fragment in the static field of and starts Custom_PrefetchDataGet, which calls onlistLoaded
 * with the theme models. A tap runs DownloadMapAsync to save the zip under
 * Custom_KeypadUtils.SDPATH; its onPostExecute calls unzip, which starts UnZipTask. The tasks pass
 * state through the fragment's fields zipFile, unzipLocation, themeName and mProgressDialog, so
 * each step reads what the step before it set. On success the theme name is saved to preferences
 * and the home activity is started.
 */
package com.telvira.custom.online;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.Toast;

import com.telvira.custom.keyboard.Custom_AppStatus;
import com.telvira.custom.keyboard.Custom_KeypadUtils;
import com.telvira.custom.keyboard.Custom_StartHomeActivity;
import com.telvira.custom.keyboard.Custom_ThemeName;
import com.telvira.custom.keyboard.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Custom_OnlineThemeFragment extends Fragment implements
		Custom_onListDataLoad, OnItemClickListener {

	View rootView;
	GridView gv;
	/**
	 * Holds the list shown in the grid; onlistLoaded replaces it and onItemClick indexes it by the
	 * tapped position.
	 */
	ArrayList<Custom_OnlineKeypadThemeModel> model = new ArrayList<Custom_OnlineKeypadThemeModel>();
	Custom_OnlineLazyThemeAdapter adapter;
	private ProgressDialog mProgressDialog;
	/**
	 * Both paths start as SDPATH. onItemClick resets them and appends the theme name to zipFile,
	 * so zipFile is the archive path and unzipLocation is the extraction root.
	 */
	String unzipLocation = Custom_KeypadUtils.SDPATH;
	String zipFile = Custom_KeypadUtils.SDPATH;
	int pos=0;
	String themeName="";
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	private String THEME_PREFS="THEME_PREFS";
	/**
	 * Set in onCreateView so that the one-argument Custom_PrefetchDataGet constructor can take
	 * this fragment as its listener.
	 */
	public static Custom_OnlineThemeFragment of;
	int i=0;
	int width,height;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			// Must run before the task is built, because the task's constructor reads of to get
			// its listener.
			of = this;
			new Custom_PrefetchDataGet(getActivity()).execute();
			rootView = inflater.inflate(R.layout.online_freg_custom, container, false);

			// Preferences come from the list activity's static act, so that activity must exist
			// before this view is created.
			prefs = Custom_ListThemeActivity.act.getSharedPreferences(THEME_PREFS, Context.MODE_PRIVATE);
			edit = prefs.edit();
			DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
			width = dm.widthPixels;
			height = dm.heightPixels;
			return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void isInternetAvailable(boolean isAvailble) {

	}

	@Override
	public void onItemClick(AdapterView<?> agv, View v, int position, long id) {
		// Reset first because zipFile is built by appending; without the reset, tapping Blue after
		// Red would give SDPATH + Red.zipBlue.zip.
		zipFile=Custom_KeypadUtils.SDPATH;
		unzipLocation=Custom_KeypadUtils.SDPATH;
		String name=model.get(position).name;
		themeName=name;
		String url=model.get(position).url;
		zipFile=zipFile+name+".zip";
		pos=position;
		DownloadMapAsync download = new DownloadMapAsync(url);
		
		// On Honeycomb and later the thread pool lets the download run without waiting behind
		// other AsyncTasks on the default serial executor.
		if(Custom_KeypadUtils.isUpHoneycomb){
		  download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);		  
		} else {
		  download.execute();
		}							
	}

	@Override
	public void onlistLoaded(String[] imageUrls) {
		
	}

	@Override
	public void onlistLoaded(ArrayList<Custom_OnlineKeypadThemeModel> models) {
		// onPostExecute runs on the main thread after onCreateView has returned, so rootView is
		// already inflated here.
		model = models;
		gv = (GridView) rootView.findViewById(R.id.gridView1);
		// Large screens, wider than 1000 and taller than 1900 pixels (e.g. 1080x1920), get
		// narrower column gaps and wider row gaps.
		if(width>1000 && height>1900){
			gv.setHorizontalSpacing(Custom_KeypadUtils.DpToPx(getActivity().getApplicationContext(), -8));
			gv.setVerticalSpacing(Custom_KeypadUtils.DpToPx(getActivity().getApplicationContext(), 18));
		}
		adapter = new Custom_OnlineLazyThemeAdapter(Custom_ListThemeActivity.act,models);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(this);
		
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) Custom_ListThemeActivity.act
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}
	/**
	 * Reuses mProgressDialog after the download dialog has been dismissed, so
	 * UnZipTask.onPostExecute closes this spinner.
	 */
	public void unzip() throws IOException {
		mProgressDialog = new ProgressDialog(this.getActivity());
		mProgressDialog.setMessage("Please Wait...Extracting zip file ... ");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();

		if(Custom_KeypadUtils.isUpHoneycomb){
		  new UnZipTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
		  // doInBackground reads the paths from the fields, so both branches extract the same
		  // archive.
		  new UnZipTask().execute(zipFile, unzipLocation);
		}
	}
	/**
	 * Streams the theme zip from url1 into zipFile and records the outcome in result as true or
	 * false; doInBackground itself returns null.
	 */
	class DownloadMapAsync extends AsyncTask<String, String, String> {
		String url1;
		String result = "";
		public DownloadMapAsync(String url) {
			url1 = url;
		}		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setMessage("Downloading " + themeName+ " Theme...");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}		
		@Override
		protected String doInBackground(String... aurl) {
			int count;
			try {

				URL url = new URL(url1);
				URLConnection conexion = url.openConnection();
				conexion.connect();
				// When this is -1 or 0, no progress is published.
				int lenghtOfFile = conexion.getContentLength();
				InputStream input = new BufferedInputStream(url.openStream());
				OutputStream output = new FileOutputStream(zipFile);

				byte data[] = new byte[1024];
				long total = 0;
				while ((count = input.read(data)) != -1) {
					total += count;
					
					if (lenghtOfFile > 0)
						publishProgress(""+(int)((total*100)/lenghtOfFile));
					output.write(data, 0, count);
					// Drop the partial file and stop when the connection is lost
					if (!Custom_AppStatus.getInstance(Custom_ListThemeActivity.act).isOnline(Custom_ListThemeActivity.act)) {
						mProgressDialog.dismiss();
						output.close();
						input.close();
						try {
							File f = new File(zipFile);
							if (f.exists()) {
								f.delete();
							}
						} catch (Exception e) {
						}
						result="false";
						return null;
					}
				}
				output.close();
				input.close();
				result="true";
			} catch (Exception e) {
				result="false";
			}
			return null;
		}
		protected void onProgressUpdate(String... progress) {
			Log.d("ANDRO_ASYNC",progress[0]);
			mProgressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String unused) {
			try {
				mProgressDialog.dismiss();
			} catch (Exception e) {
			}
			// Only a complete download goes on to extraction; otherwise the partial zip is
			// removed.
			if(result.equalsIgnoreCase("true")){
				try {
					unzip();
				} catch (IOException e) {
					try {
						File f = new File(zipFile);
						if (f.exists()) {
							f.delete();
						}
					} catch (Exception e2) {
					}
					e.printStackTrace();
				}
			} else {
				try {
					File f = new File(zipFile);
					if (f.exists()) {
						f.delete();
					}
				} catch (Exception e2) {
				}
			}
		}

	}
	/**
	 * Checks each entry's path and creates its file or folder under unzipLocation, then passes the
	 * archive to Custom_UnzipUtil. Any exception, including an entry that points outside the
	 * target folder, makes the result false.
	 */
	private class UnZipTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			String filePath = zipFile;
			String destinationPath = unzipLocation;

			File archive = new File(filePath);
			try {
				ZipFile zipfile = new ZipFile(archive);
				for (Enumeration e = zipfile.entries(); e.hasMoreElements();) {
					ZipEntry entry = (ZipEntry) e.nextElement();
					unzipEntry(zipfile, entry, destinationPath);
				}
				zipfile.close();
				Custom_UnzipUtil d = new Custom_UnzipUtil(zipFile,unzipLocation);
				d.unzip();
			} catch (Exception e) {
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			mProgressDialog.dismiss();
			if (result) {
				try {
					File f = new File(zipFile);
					if (f.exists()) {
						f.delete();
					}
				} catch (Exception e) {
				}
				// The name is added only once, so downloading the same theme again leaves no
				// duplicate.
				if (!Custom_ThemeName.allthemeName.contains(themeName)) {
					Custom_ThemeName.allthemeName.add(themeName);
				}
				Toast.makeText(
						Custom_OnlineThemeFragment.this.getActivity(),
						"Successfully Download " + themeName
								+ " Theme." + Custom_ListThemeActivity.fromKbd,
								Toast.LENGTH_LONG).show();
				// The names are copied into a new HashSet because putStringSet takes a Set; they
				// are stored under the key allthemeName.
				Set<String> themename = new HashSet<String>();
				themename.addAll(Custom_ThemeName.allthemeName);
				edit.putStringSet("allthemeName", themename);
				
				if(Custom_KeypadUtils.isUpHoneycomb){
				  edit.apply();
				} else {
				  edit.commit();
				}
				// When the screen was opened from the keyboard, the list activity is finished
				// before the home screen starts.
				if (Custom_ListThemeActivity.fromKbd) {
					try {
						Custom_ListThemeActivity.act.finish();
					} catch (Exception e) {
					}
				}
				Intent mainActivity = new Intent(
						Custom_OnlineThemeFragment.this.getActivity(),
						Custom_StartHomeActivity.class);
						// CLEAR_TOP finishes the activities above an existing home instance
						// instead of stacking a new one.
						mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mainActivity);
			} else {
				// Removes the archive so that a retry starts from a fresh download.
				new File(zipFile).delete();
				Toast.makeText(getActivity(), "Could not extract " + themeName + " Theme.",
						Toast.LENGTH_LONG).show();
			}
		}

		// Creates the entry's file or directory without copying its data
		private void unzipEntry(ZipFile zipfile, ZipEntry entry,String outputDir) throws IOException {
			if (entry.isDirectory()) {
				createDir(entryFile(outputDir, entry.getName()));
				return;
			}

			File outputFile = entryFile(outputDir, entry.getName());
			// Creates parent folders for file entries whose folder entry is missing or comes later
			// in the archive.
			if (!outputFile.getParentFile().exists()) {
				createDir(outputFile.getParentFile());
			}
			BufferedInputStream inputStream = new BufferedInputStream(
					zipfile.getInputStream(entry));
			BufferedOutputStream outputStream = new BufferedOutputStream(
					new FileOutputStream(outputFile));
			outputStream.flush();
			outputStream.close();
			inputStream.close();
		}

		/**
		 * Rejects entries whose canonical path leaves outputDir. With outputDir /sd/kb/, the name
		 * ../x resolves to /sd/x and throws, while a/b.png resolves to /sd/kb/a/b.png and passes.
		 */
		private File entryFile(String outputDir, String name) throws IOException {
			String basePath = new File(outputDir, ".").getCanonicalPath();
			// The trailing separator stops a sibling such as /sd/kb2 from passing the prefix test
			// for /sd/kb.
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			File file = new File(outputDir, name);
			String path = file.getCanonicalPath();
			if (!path.equals(basePath) && !path.startsWith(prefix)) {
				throw new IOException("Entry outside target dir: " + name);
			}
			return file;
		}

		/**
		 * A folder that cannot be made throws RuntimeException, which doInBackground turns into a
		 * false result.
		 */
		private void createDir(File dir) {
			if (dir.exists()) {
				return;
			}
			if (!dir.mkdirs()) {
				throw new RuntimeException("Can not create dir " + dir);
			}
		}
	}
}
