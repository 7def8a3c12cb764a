/*
 * Fetches theme data on a background thread and reports it through Custom_onListDataLoad. The
 * network state is sampled once in the constructor. onPostExecute then sends the listener chosen
 * at construction either a URL array, a theme model list or an offline notice.
 */
package com.telvira.custom.online;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;

import java.util.ArrayList;

public class Custom_PrefetchDataGet extends AsyncTask<Void, Void, Boolean>{
    String folderName,subFolderName;
    Activity activity;
    boolean available;
    Custom_onListDataLoad loadInterface;
    String[] imageUrls;
    ArrayList<Custom_OnlineKeypadThemeModel> imageUrlsOnline;
    /**
     * Takes its listener from Custom_OnlineThemeFragment.of, so that field must be set first; with
     * no folder names, doInBackground fetches theme models.
     */
    public Custom_PrefetchDataGet(Activity activity) {
        this.activity = activity;
        available = isNetworkAvailable();
        loadInterface = Custom_OnlineThemeFragment.of;
    }
    public Custom_PrefetchDataGet(Activity activity,String folderName,String subFolderName) {
        this.activity = activity;
        available = isNetworkAvailable();
        // The activity itself must implement Custom_onListDataLoad, or this cast throws.
        loadInterface = (Custom_onListDataLoad)activity;
        this.folderName = folderName;
        this.subFolderName = subFolderName;
    }
     
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
         
    }
 
    @Override
    protected Boolean doInBackground(Void... params) {
    	if (Looper.myLooper() == null) {
    		Looper.prepare();
    	}
       
        // The returned flag says which result was built, not whether the device is online: true
        // for the model list, false for the URL array.
        boolean isCategory=false;
        if (available) {
            if (folderName != null && subFolderName != null) { 
            	Custom_URLFind ourlsearch = new Custom_URLFind();
                imageUrls = ourlsearch.get_url_as_asked(folderName, subFolderName);
                isCategory=false;
            }else if (folderName != null) { 
			}
            else {
              isCategory=true;
              Custom_URLFind ourlsearch = new Custom_URLFind();
              imageUrlsOnline = ourlsearch.get_url_as_asked(activity);
            }
        }
        
        return isCategory;
    }
 
    @Override
    protected void onPostExecute(Boolean isOnline) {
        super.onPostExecute(isOnline);
        if (available) {
            if (!isOnline) {
                loadInterface.onlistLoaded(imageUrls);
            }
            else {
                loadInterface.onlistLoaded(imageUrlsOnline);
            }
        } else {
            // When the device was offline at construction, only this callback fires, with false.
            loadInterface.isInternetAvailable(available);
        }
    }
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
