/*
 * Builds one cell per color. Position 0 shows the custom drawable, and every other position shows
 * a rounded swatch tinted with its color. The layid passed in picks the shared Custom_KeypadUtils
 * value that marks the current choice: 0 compares against CurrentBackroundColor and 1 against
 * CurrentFontColor. When a position matches, a highlight image 15 px larger than the swatch is
 * drawn beneath it. Cells are rebuilt on every call.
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

import com.telvira.custom.keyboard.Custom_KeypadUtils;
import com.telvira.custom.keyboard.R;

public class Custom_ColorListAdapter extends BaseAdapter {

	int[] dialogColors;
	Context mContext = null;
	int colorSize;
	/**
	 * Only 0 and 1 change the output; with any other value the highlight ImageView gets no image
	 * at all.
	 */
	int id;

	public Custom_ColorListAdapter(Context context, int[] dialogColors, int layid) {
		mContext = context;

		this.dialogColors = dialogColors;
		
		id = layid;

		// Swatches here are 32 dp converted to pixels by DpToPx, not the color_size dimension used
		// by the grid adapter.
		colorSize = Custom_KeypadUtils.DpToPx( context,32);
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

		ImageView iv_icon = new ImageView(mContext);
		
		ImageView iv_selectedfontcolor = new ImageView(mContext);
		
		// the first entry is the custom-color item, the rest are plain swatches
		if (position == 0)
			iv_icon.setBackgroundResource(R.drawable.custom);
		else {
			// mutate() keeps this tint from spreading to other users of the roundrect1 drawable.
			GradientDrawable d = (GradientDrawable) mContext.getResources()
					.getDrawable(R.drawable.roundrect1).mutate();
			
			d.setColor((Integer) getItem(position));

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				iv_icon.setBackground(d);
			else
				iv_icon.setBackgroundDrawable(d);
		}
		
		// id 0 marks the background color list, id 1 the font color list
		if (id == 0) {
		// Position 0 is never highlighted, even when the stored index is 0, because it is the
		// custom-color entry.
		if(Custom_KeypadUtils.CurrentBackroundColor == position && position !=0)
			iv_selectedfontcolor.setImageResource(R.drawable.font_box_presed);
		else
			iv_selectedfontcolor.setImageResource(android.R.color.transparent);
		}else if (id == 1) {
			if(Custom_KeypadUtils.CurrentFontColor == position && position !=0 )
				iv_selectedfontcolor.setImageResource(R.drawable.font_box_presed);
			else
				iv_selectedfontcolor.setImageResource(android.R.color.transparent);
		
		}
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				colorSize, colorSize);
		// The 8 px left and top margin places the swatch inside the larger highlight. With
		// colorSize 64, the swatch spans 8..72 while the highlight spans 0..79.
		lp.setMargins(8, 8, 0, 0);
		iv_icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		iv_icon.setLayoutParams(lp);
		
		iv_selectedfontcolor.setScaleType(ImageView.ScaleType.FIT_CENTER);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				colorSize+15, colorSize+15);

		iv_selectedfontcolor.setLayoutParams(lp1);
		// The highlight is added first so the swatch, added after it, draws on top.
		fl.addView(iv_selectedfontcolor);
		fl.addView(iv_icon);

		return fl;
	}
}
