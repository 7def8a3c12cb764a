package com.telvira.custom.online;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Shows thumbnails of a downloaded theme pack. Files are decoded off the UI thread, scaled
 * down to at most the display width.
 */
public class Custom_OnlineKeypadSubThemeImageLoader {

	private final Activity activity;

	/** The paths DisplayImage gets are absolute files inside packFolder. */
	public Custom_OnlineKeypadSubThemeImageLoader(Activity activity, String packFolder) {
		this.activity = activity;
	}

	/** A null path (pack without thumbnails) or an unreadable file shows nothing. */
	public void DisplayImage(final String path, final ImageView imageView) {
		if (path == null)
			return;
		final int maxWidth = activity.getResources().getDisplayMetrics().widthPixels;
		new Thread(new Runnable() {
			public void run() {
				final Bitmap bm = decode(path, maxWidth);
				if (bm == null)
					return;
				activity.runOnUiThread(new Runnable() {
					public void run() {
						imageView.setImageBitmap(bm);
					}
				});
			}
		}).start();
	}

	private static Bitmap decode(String path, int maxWidth) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		if (opts.outWidth <= 0)
			return null;
		int sample = 1;
		while (opts.outWidth / sample > maxWidth)
			sample *= 2;
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}
}
