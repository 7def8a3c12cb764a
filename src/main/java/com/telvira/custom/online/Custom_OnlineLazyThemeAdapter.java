/*
 * Supplies grid cells for online themes from the list of Custom_OnlineKeypadThemeModel entries
 * passed to the constructor. Each cell shows the theme's name, with its first letter in capitals
 * and cut after twelve characters, and its screenshot loaded by Picasso. Cells are sized to 172 by
 * 168 dp and are reused through a ViewHolder kept in the view's tag.
 */
package com.telvira.custom.online;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvira.custom.keyboard.Custom_KeypadUtils;
import com.telvira.custom.keyboard.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Custom_OnlineLazyThemeAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<Custom_OnlineKeypadThemeModel> data;
	/**
	 * Static, so every adapter instance shares it, and each constructor replaces it with an
	 * inflater from its own activity.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	Typeface myTypeface;
	ImageView image, ivMask;
	int w, h;
	LinearLayout.LayoutParams param;
	String selectedTheme;
	TextView tv;

	FrameLayout.LayoutParams params;

	public Custom_OnlineLazyThemeAdapter(Activity a,
			ArrayList<Custom_OnlineKeypadThemeModel> d) {
		activity = a;
		data = d;
		myTypeface = Typeface.createFromAsset(a.getAssets(), "rob.ttf");

		imageLoader = ImageLoader.getInstance();
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		DisplayMetrics dm = a.getResources().getDisplayMetrics();
		w = dm.widthPixels;
		h = dm.heightPixels;

		// The 172 by 168 dp cell size is converted to pixels once and applied to the root of each
		// newly inflated cell.
		param = new LinearLayout.LayoutParams(Custom_KeypadUtils.DpToPx(
				activity.getApplicationContext(), 172), Custom_KeypadUtils
				.DpToPx(activity.getApplicationContext(), 168));

	}

	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position itself rather than the model, so a caller that needs the theme must
	 * index the list.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {
		RelativeLayout mainLay;
		ImageView image, image2;
		TextView name;
		FrameLayout frame;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final Custom_OnlineKeypadThemeModel itemName = data.get(position);

		ViewHolder holder;

		// A new cell is inflated and gets a fresh holder; a recycled cell brings back the holder
		// stored as its tag by an earlier call.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.onlinetheme_raw_item_custom, null);

			holder = new ViewHolder();
			holder.mainLay = (RelativeLayout) convertView
					.findViewById(R.id.themeIts);
			holder.mainLay.setLayoutParams(param);

			holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.image2 = (ImageView) convertView
					.findViewById(R.id.imageView2);
			holder.frame = (FrameLayout) convertView.findViewById(R.id.frame);
			holder.name = (TextView) convertView.findViewById(R.id.textView1);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ImageView iv = holder.image2;
    final FrameLayout frame = holder.frame;

    // Names must be non-empty because of substring(0, 1). A 15-character name such as
    // "christmaslights" shows as "Christmaslig...", while a short name such as "rose" shows as
    // "Rose".
    if (itemName.name.length() > 12) {
      holder.name.setText(itemName.name.substring(0, 1).toUpperCase()
          + itemName.name.substring(1, 12) + "...");
    } else {
  		holder.name.setText(itemName.name.substring(0, 1).toUpperCase()
	  			+ itemName.name.substring(1, itemName.name.length()));
    }

		// image2 becomes visible only when the screenshot loads; a failed load hides it again.
		Picasso.with(activity).load(itemName.screenshot)

		.into(holder.image, new Callback() {
			@Override
			public void onSuccess() {
				iv.setVisibility(View.VISIBLE);

			}

			@Override
			public void onError() {
				iv.setVisibility(View.INVISIBLE);
			}
		});
		// The tag is set on every call, so a recycled view always carries its holder.
		convertView.setTag(holder);
		return convertView;
	}

	public void setSelectedItem(String selected) {
		this.selectedTheme = selected;

	}

}
