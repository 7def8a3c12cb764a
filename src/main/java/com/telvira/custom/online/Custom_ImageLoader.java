package com.telvira.custom.online;

import android.content.Context;

import java.io.File;

/**
 * Thumbnail loader of the offline theme grid; keeps the app's cache folder for thumbnails.
 */
public class Custom_ImageLoader {

	final File cacheDir;

	public Custom_ImageLoader(Context context) {
		cacheDir = context.getCacheDir();
	}
}
