/*
 * Advances or applies the keyboard theme each time a broadcast arrives, either stepping to the
 * next bundled asset theme or applying an online theme package. Every choice is staged on one
 * SharedPreferences editor and written once at the end of onReceive. The same values are mirrored
 * into static fields of Custom_KeypadUtils that the keyboard reads. Intent extras choose the path:
 * isOnline picks bundled versus online themes, and fromAlarm separates an explicit selection that
 * carries its data in extras from a timed step to the next online theme. When repeat-all or
 * photo-change is on, background tasks refresh the photo backgrounds for the new theme.
 */
package com.telvira.custom.receivers;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;

import com.telvira.custom.keyboard.Custom_KeypadUtils;
import com.telvira.custom.keyboard.Custom_SimpleIME;

import java.io.IOException;

public class Custom_MyThemeSelectReceiver extends BroadcastReceiver {

    /**
     * These fields are set in onReceive so the anonymous background tasks can still read the
     * context and chosen position after onReceive returns.
     */
    Context mContext;
    SharedPreferences prefs;
    SharedPreferences.Editor edit;
    boolean isOnlineSelected;
    boolean fromAlarm;
    boolean isStatic;
    int positionTheme;

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void onReceive(final Context context, Intent intent) {
        prefs = context.getSharedPreferences(Custom_KeypadUtils.THEME_PREFS, Context.MODE_PRIVATE);
        mContext = context;
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        // Screen size is published to Custom_KeypadUtils on every broadcast, in pixels of the
        // current orientation.
        Custom_KeypadUtils.w = displaymetrics.widthPixels;
        Custom_KeypadUtils.h = displaymetrics.heightPixels;

        // One editor collects every change, and nothing is persisted until the apply or commit at
        // the end of the method.
        edit = prefs.edit();
        edit.putBoolean("isColorCodeChange", false);
        // FLAG_CANCEL_CURRENT cancels any existing broadcast PendingIntent that matches this
        // intent before a new one is made.
        PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        isOnlineSelected = intent.getBooleanExtra("isOnline", false);
        fromAlarm = intent.getBooleanExtra("fromAlarm", false);

        if (!isOnlineSelected) {
            int toCheckThemeNo = prefs.getInt("theme_no", 0);
            int selectedFolderPos = prefs.getInt("folderPosition", 0);
            int toCheck = toCheckThemeNo + 1;
            int totalCount = 0;
            String selectedThemeFolder = prefs.getString("folderName", "1glass");
            isStatic = prefs.getBoolean("staticTheme", false);

            try {
                // The theme count is the number of entries in the selected asset folder; if
                // listing fails it stays 0 and the step below wraps to theme 0.
                totalCount = context.getAssets().list(selectedThemeFolder).length;
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            // Steps cyclically: for example theme_no 4 in a folder of 5 entries gives toCheck 5,
            // which wraps to 0.
            if (toCheck >= totalCount) {
                toCheck = 0; //back to start
            }

            edit.putInt("theme_no", toCheck);
            int tmpPos = toCheck;

            // tmpPos is a global index with 7 slots per folder: folder 1 adds 7 and folder 2 adds
            // 14, so folder 2 theme 3 gives 17, while any other folder position uses the index
            // unchanged.
            switch (selectedFolderPos) {
                case 1:
                    tmpPos = (7) + (tmpPos);
                    break;

                case 2:
                    tmpPos = (7 * 2) + (tmpPos);
                    break;

                default:
                    break;
            }
            edit.putInt("tmpPos", tmpPos);
            positionTheme = tmpPos;
            boolean isRepeatAll = prefs.getBoolean("isAllRepeat", false);

            if (isRepeatAll) {


                // Photo backgrounds are regenerated off the main thread, and only when the
                // repeat-all preference is on.
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... voids) {

                        // The combined setter runs only when neither flag is set, then each
                        // orientation-specific setter runs while its own flag is still false,
                        // checked after the previous call.
                        if (!Custom_KeypadUtils.isPhotoSet) {
                            if (!Custom_KeypadUtils.isLandScapePhotoSet) {
                                Custom_KeypadUtils.setPhoto(mContext, positionTheme);
                            }
                        }
                        if (!Custom_KeypadUtils.isLandScapePhotoSet) {
                            Custom_KeypadUtils.setPhotoLandscapeOnly(mContext, positionTheme);
                        }
                        if (!Custom_KeypadUtils.isPhotoSet) {
                            Custom_KeypadUtils.setPhotoPortraitOnly(mContext, positionTheme);
                        }
                        return null;
                    }
                }.execute();
            }

            Custom_KeypadUtils.selectedThemeNo = toCheck;
            // Text and hint colours both come from the same tmpPos entry of char_colorCodes, so
            // tmpPos must stay within that array.
            Custom_KeypadUtils.textColorCode = Custom_SimpleIME.char_colorCodes[tmpPos];
            Custom_KeypadUtils.hintColorCode = Custom_SimpleIME.char_colorCodes[tmpPos];

            edit.putBoolean("onlineThemeSelected", false);
            edit.putInt("textColorCode", Custom_KeypadUtils.textColorCode);
            edit.putInt("hintColorCode", Custom_KeypadUtils.hintColorCode);

            Custom_KeypadUtils.onlineThemeSelected = false;

        } else {
            Custom_KeypadUtils.onlineThemeSelected = true;

            // An explicit selection carries the package name, theme number and colour in its
            // extras and records them directly.
            if (fromAlarm == false) {
                edit.putBoolean("onlineThemeSelected", true);
                boolean isSelectAll = intent.getBooleanExtra("isSelectAll", false);
                edit.putBoolean("isSelectAll", isSelectAll);
                Custom_KeypadUtils.onlineSelectedThemePackageName = intent.getStringExtra("onlineSelectedPackageName");

                Custom_KeypadUtils.textColorCode = intent.getIntExtra("textColorCode", -1);
                Custom_KeypadUtils.hintColorCode = intent.getIntExtra("textColorCode", -1);
                Custom_KeypadUtils.selectedOnlineThemeNo = intent.getIntExtra("onlineSelectedThemeNo", 0);

                edit.putInt("textColorCode", Custom_KeypadUtils.textColorCode);
                edit.putInt("hintColorCode", Custom_KeypadUtils.hintColorCode);
                edit.putInt("onlineSelectedThemeNo", Custom_KeypadUtils.selectedOnlineThemeNo);
                edit.putInt("theme_no", Custom_KeypadUtils.selectedOnlineThemeNo);
                edit.putInt("selectedThemeNoOnline", Custom_KeypadUtils.selectedOnlineThemeNo);
                edit.putString("onlineSelectedThemePackageName", Custom_KeypadUtils.onlineSelectedThemePackageName);

                // Photo backgrounds for the online theme are refreshed only when the photochange
                // preference is on.
                boolean photochange = prefs.getBoolean("photochange", false);
                if (photochange) {
                    new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... voids) {
                            if (!Custom_KeypadUtils.isPhotoSet) {
                                if (!Custom_KeypadUtils.isLandScapePhotoSet) {
                                    Custom_KeypadUtils.setPhotoFromOnlineTheme(mContext);
                                }
                            }
                            if (!Custom_KeypadUtils.isLandScapePhotoSet) {
                                Custom_KeypadUtils.setPhotoFromOnlineThemeLandscapeOnly(mContext);
                            }
                            if (!Custom_KeypadUtils.isPhotoSet) {
                                Custom_KeypadUtils.setPhotoFromOnlineThemePortraitOnly(mContext);
                            }
                            return null;
                        }
                    }.execute();
                }
            } else {
                // A timed step advances to the next online theme and wraps at totalOnlineThemes,
                // so theme 4 of 5 becomes 5 and then 0.
                Custom_KeypadUtils.selectedOnlineThemeNo = (Custom_KeypadUtils.selectedOnlineThemeNo + 1);
                if (Custom_KeypadUtils.selectedOnlineThemeNo >= Custom_KeypadUtils.totalOnlineThemes) {
                    Custom_KeypadUtils.selectedOnlineThemeNo = 0; //back to start
                }
                boolean isRepeatAll = prefs.getBoolean("isAllRepeat", false);
                if (isRepeatAll) {

                    new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... voids) {
                            if (!Custom_KeypadUtils.isPhotoSet) {
                                if (!Custom_KeypadUtils.isLandScapePhotoSet) {
                                    Custom_KeypadUtils.setPhotoFromOnlineTheme(mContext);
                                }
                            }
                            if (!Custom_KeypadUtils.isLandScapePhotoSet) {
                                Custom_KeypadUtils.setPhotoFromOnlineThemeLandscapeOnly(mContext);
                            }
                            if (!Custom_KeypadUtils.isPhotoSet) {
                                Custom_KeypadUtils.setPhotoFromOnlineThemePortraitOnly(mContext);
                            }
                            return null;
                        }
                    }.execute();
                }

                edit.putInt("theme_no", Custom_KeypadUtils.selectedOnlineThemeNo);
                edit.putInt("onlineSelectedThemeNo", Custom_KeypadUtils.selectedOnlineThemeNo);
                edit.putInt("selectedThemeNoOnline", Custom_KeypadUtils.selectedOnlineThemeNo);

                // White is the fallback colour whenever the colour sample cannot be read.
                Bitmap b;
                int colors = Color.WHITE;
                try {
                    // text colour is taken from the centre pixel of the theme's colour sample image
                    b = BitmapFactory.decodeFile(Custom_KeypadUtils.onlineSelectedThemePackageName + "/theme" + Custom_KeypadUtils.selectedOnlineThemeNo + "/colorcode.png");

                    // For a 100 by 60 sample the pixel read is at (50, 30); an unreadable file
                    // makes decodeFile return null, and the resulting exception leaves the colour
                    // white.
                    int x = (b.getWidth()) / 2;
                    int y = (b.getHeight()) / 2;

                    colors = b.getPixel(x, y);

                } catch (Exception e) {

                }
                Custom_KeypadUtils.hintColorCode = colors;
                Custom_KeypadUtils.textColorCode = colors;

                edit.putInt("textColorCode", Custom_KeypadUtils.textColorCode);
                edit.putInt("hintColorCode", Custom_KeypadUtils.hintColorCode);
            }
        }
        // apply writes in the background while commit blocks until the write finishes; the flag
        // chooses between them.
        if (Custom_KeypadUtils.isUpHoneycomb) {
            edit.apply();
        } else {
            edit.commit();
        }
    }
}
