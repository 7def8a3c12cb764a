/*
 * Builds one grid cell for each color in the int array. Each cell is a padded RelativeLayout with
 * a rounded-rectangle swatch, centered and tinted with that color. The swatch edge comes from the
 * color_size dimension, read once in the constructor. getView builds a new cell on every call and
 * does not reuse convertView.
 */
package com.telvira.custom.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telvira.custom.keyboard.R;

public class Custom_ColorGridAdapter extends BaseAdapter {

    int[] dialogColors;
	Context mContext = null;
	int colorSize;

	public Custom_ColorGridAdapter(Context context, int[] dialogColors) {

		mContext = context;

		this.dialogColors = dialogColors;
		// getDimension returns a float in pixels, and the cast truncates it, so 40.7 becomes 40.
		colorSize = (int) context.getResources().getDimension(
				R.dimen.color_size);
	}

	@Override
	public int getCount() {
		return dialogColors.length;
	}

	@Override
	public Object getItem(int position) {
		return dialogColors[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout fl = new RelativeLayout(mContext);
		fl.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		fl.setPadding(10, 10, 10, 10);

		ImageView icon = new ImageView(mContext);
		// mutate() gives this swatch its own drawable state, so setColor does not tint other views
		// that share the roundrect resource.
		GradientDrawable d = (GradientDrawable) mContext.getResources()
				.getDrawable(R.drawable.roundrect).mutate();
		// getItem boxes the int as an Integer, and this cast unboxes it back to the ARGB color.
		d.setColor((Integer) getItem(position));
		
		// setBackground exists from API 16 (JELLY_BEAN) on; older devices fall back to the
		// deprecated setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		icon.setBackground(d);
		else
		icon.setBackgroundDrawable(d);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				colorSize, colorSize);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		icon.setLayoutParams(lp);

		fl.addView(icon);
		return fl;
	}
}
