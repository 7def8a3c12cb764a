/*
 * Requests the "dictionaries" list through Custom_PrefetchDataGet, passing itself as the listener.
 * onlistLoaded builds models and keeps urls in the same order, so a row's position also indexes
 * its url. Tapping a downloaded row loads the file with Custom_DictionaryLoading on the thread
 * pool. Tapping any other row starts Download, which copies the url into the folder and marks the
 * row downloaded on success.
 */
package com.telvira.custom.keyboard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvira.custom.adapter.Custom_DictAdapter;
import com.telvira.custom.adapter.Custom_DictModel;
import com.telvira.custom.asynctasks.Custom_DictionaryLoading;
import com.telvira.custom.online.Custom_OnlineKeypadThemeModel;
import com.telvira.custom.online.Custom_PrefetchDataGet;
import com.telvira.custom.online.Custom_onListDataLoad;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;

/**
 * Lists the dictionaries the server offers. A tap downloads one into files/dictionaries, or, once
 * it is there, loads it into the suggestions.
 */
public class Custom_DictionaryLoadActivity extends Activity implements Custom_onListDataLoad {

	/**
	 * Static reference to the latest instance, set in onCreate.
	 */
	public static Custom_DictionaryLoadActivity Dicact;
	ArrayList<Custom_DictModel> models = new ArrayList<Custom_DictModel>();
	/**
	 * Empty until the list arrives; rows exist only after that, so urls[position] is filled by the
	 * time a row is tapped.
	 */
	String[] urls = new String[0];
	Custom_DictAdapter adapter;
	TextView message;
	File folder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dictionary_custom);
		Dicact = this;
		folder = new File(getFilesDir(), "dictionaries");
		// Created before any download writes into it; does nothing when the folder already exists.
		folder.mkdirs();
		message = (TextView) findViewById(R.id.textMessage);
		message.setText("Loading dictionaries...");
		adapter = new Custom_DictAdapter(this, models);
		((ListView) findViewById(R.id.listDict)).setAdapter(adapter);
		findViewById(R.id.BackButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		new Custom_PrefetchDataGet(this, "keyboard", "dictionaries").execute();
	}

	@Override
	public void onlistLoaded(String[] imageUrls) {
		urls = imageUrls;
		models.clear();
		for (String url : urls) {
			// A url ending "/en_US.txt" gives "en_US", which counts as downloaded when
			// files/dictionaries/en_US.txt exists.
			String name = url.substring(url.lastIndexOf("/") + 1).replace(".txt", "");
			models.add(new Custom_DictModel(name, new File(folder, name + ".txt").exists()));
		}
		// Clears the loading text once rows exist.
		message.setText(models.isEmpty() ? "No dictionaries on the server" : "");
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onlistLoaded(ArrayList<Custom_OnlineKeypadThemeModel> imageUrlsOnline) {
		// theme lists are for the theme screen
	}

	@Override
	public void isInternetAvailable(boolean available) {
		// Shows the offline message on any call, whatever the flag.
		message.setText("Please Connect To internet!");
		Toast.makeText(this, "Please Connect To internet!", Toast.LENGTH_LONG).show();
	}

	public void onItemClickEvent(Custom_DictModel model, View v, int position) {
		File file = new File(folder, model.fileName + ".txt");
		if (model.isOffline) {
			new Custom_DictionaryLoading(getApplicationContext()).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, file);
			// Shown at once, while the load still runs in the background.
			Toast.makeText(this, model.fileName + " dictionary loaded", Toast.LENGTH_SHORT).show();
		} else {
			// The same position indexes urls, since both lists are built together.
			new Download(model, urls[position], file).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	class Download extends AsyncTask<Void, Void, Boolean> {
		Custom_DictModel model;
		String url;
		File file;
		ProgressDialog pd;

		Download(Custom_DictModel model, String url, File file) {
			this.model = model;
			this.url = url;
			this.file = file;
		}

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(Custom_DictionaryLoadActivity.this, null, "Downloading "
					+ model.fileName + "...");
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// copy closes both streams when done.
				Custom_KeypadUtils.copy(new URL(url).openStream(), file);
				return true;
			} catch (Exception e) {
				// Removes a partial file, so on the next list load an existing file still means a
				// full download.
				file.delete();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean done) {
			pd.dismiss();
			// After a success, the next tap loads the file instead of downloading it.
			model.isOffline = done;
			adapter.notifyDataSetChanged();
			Toast.makeText(Custom_DictionaryLoadActivity.this, model.fileName
					+ (done ? " dictionary downloaded" : " download failed"), Toast.LENGTH_SHORT)
					.show();
		}
	}
}
