package com.telvira.custom.online;

import android.content.Context;

/**
 * Thumbnail loader of the offline theme grid: its adapter makes one and calls none of its
 * members, loading the thumbnails itself.
 */
public class Custom_ImageLoader {

	public Custom_ImageLoader(Context context) {
	}
}
