/*
 * Lists font entries and renders each row's text view in a typeface. Position 0 uses the default
 * system typeface; every other position loads the asset path at the same index in
 * Custom_KeypadUtils.fontFromAsset. The row whose position equals the shared CurrentFontStyle gets
 * the pressed box background, and every other row gets a transparent one. Rows are inflated from
 * font_list_item and recycled through a ViewHolder in the tag.
 */
package com.telvira.custom.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvira.custom.keyboard.Custom_KeypadUtils;
import com.telvira.custom.keyboard.R;

import java.util.ArrayList;

public class Custom_FontListAdapter extends BaseAdapter {

	ArrayList<String> fontNames;
	Context mContext = null;
	int colorSize;
	private LayoutInflater infalter;
	Typeface typeface;

	public Custom_FontListAdapter(Context context, ArrayList<String> name) {

		mContext = context;
		fontNames = name;

		colorSize = Custom_KeypadUtils.DpToPx(context, 35);
		infalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return fontNames.size();
	}

	@Override
	public Object getItem(int position) {
		return fontNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (view == null) {
			view = infalter.inflate(R.layout.font_list_item, null);
			ViewHolder viewHolder = new ViewHolder();

			viewHolder.txt_font = (TextView) view.findViewById(R.id.Text);
			viewHolder.iv_selected = (ImageView) view
					.findViewById(R.id.selected);
			viewHolder.frame_box = (FrameLayout) view.findViewById(R.id.box);
			view.setTag(viewHolder);
		}

		// The holder is read from the tag for both new and recycled views, since a new view had
		// its holder stored just above.
		final ViewHolder holder = (ViewHolder) view.getTag();

		// the first entry uses the system font, the others come from assets
		if (position == 0) {
			holder.txt_font.setTypeface(Typeface.DEFAULT);
		} else {
			// A typeface is created from assets on each bind, and fontFromAsset must have an entry
			// for every position shown, or the index fails.
			typeface = Typeface.createFromAsset(mContext.getAssets(),
					Custom_KeypadUtils.fontFromAsset[position]);
			holder.txt_font.setTypeface(typeface);
		}
		
		// The background is set in both branches so a recycled row does not keep a stale
		// highlight.
		if (Custom_KeypadUtils.CurrentFontStyle == position)
			holder.frame_box.setBackgroundResource(R.drawable.font_box_presed);
		else
			holder.frame_box.setBackgroundResource(android.R.color.transparent);

		return view;
	}

	private class ViewHolder {
		TextView txt_font;
		ImageView iv_selected;
		FrameLayout frame_box;
	}

}
