/*
 * Fills an emoji grid with one cell per name in the icon list. The shared emojisupport flag in
 * Custom_KeypadUtils decides what a cell shows: the matching unicode string in a
 * Custom_EmojiTextView, or a drawable looked up by name. The items index given to the constructor
 * picks which click method of the running Custom_SimpleIME receives the position when a touch is
 * released. The unicode array is indexed by the same position as the icon list, so it must have at
 * least as many entries.
 */
package com.telvira.custom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telvira.custom.keyboard.Custom_KeypadUtils;
import com.telvira.custom.keyboard.Custom_SimpleIME;
import com.telvira.custom.keyboard.R;

import java.util.ArrayList;

public class Custom_EmojiImageAdapter extends BaseAdapter {

	Context mContext = null;
	ArrayList<String> iconarr = null;
	/**
	 * Values 0 to 4 each map to one IME click method; with any other value a touch is consumed and
	 * nothing else happens.
	 */
	int items = 0;
	RelativeLayout bg;
	private LayoutInflater infalter;

	String[] unicodeArray;

	public Custom_EmojiImageAdapter(Context context, ArrayList<String> icon,
			String[] unicodearr, int i) {

		mContext = context;
		iconarr = icon;
		items = i;
		unicodeArray = unicodearr;
		infalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return iconarr.size();
	}

	@Override
	public String getItem(int position) {
		return iconarr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		if (v == null) {
			holder = new ViewHolder();
			v = infalter.inflate(R.layout.emoji_item, null);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		// These two views are looked up on every bind and kept in adapter fields rather than in
		// the holder, so the fields always point at the last bound cell.
		emojiText = (Custom_EmojiTextView) v.findViewById(R.id.imageView1);
		emojiImage = (ImageView) v.findViewById(R.id.imageView2);
		holder.bg = (RelativeLayout) v.findViewById(R.id.lybg);

		// Clears any background a recycled cell may still carry.
		holder.bg.setBackgroundColor(Color.TRANSPARENT);

		// show unicode text when the device renders emoji, otherwise the drawable
		if (Custom_KeypadUtils.emojisupport) {
			emojiText.setVisibility(View.VISIBLE);
			emojiImage.setVisibility(View.GONE);
		} else {
			emojiText.setVisibility(View.GONE);
			emojiImage.setVisibility(View.VISIBLE);
		}

		Log.d("position", position + "");

		if (Custom_KeypadUtils.emojisupport) {
			
			emojiText.setText(unicodeArray[position]);
		} else {
			// getResId returns 0 when no drawable has that name.
			emojiImage.setBackgroundResource(getResId(iconarr.get(position),
					Drawable.class));
		}

		// Returning true consumes every touch, so the cell gets no separate click or long-press
		// handling; ACTION_DOWN is consumed but does nothing.
		v.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// items selects the emoji category handled by the IME
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// For example, with items 1, a release on position 5 calls clickeventfl(5) on
					// the instance held in Custom_SimpleIME.ims.
					if (items == 0)
						((Custom_SimpleIME) Custom_SimpleIME.ims)
								.clickevent(position);
					else if (items == 1)
						((Custom_SimpleIME) Custom_SimpleIME.ims)
								.clickeventfl(position);
					else if (items == 2)
						((Custom_SimpleIME) Custom_SimpleIME.ims)
								.clickeventfg(position);
					else if (items == 3)
						((Custom_SimpleIME) Custom_SimpleIME.ims)
								.clickeventcar(position);
					else if (items == 4)
						((Custom_SimpleIME) Custom_SimpleIME.ims)
								.clickeventsymbol(position);
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {

				}
				return true;
			}

		});

		return v;
	}

	Custom_EmojiTextView emojiText;
	ImageView emojiImage;

	/**
	 * Looks the name up among this package's drawables; the Class argument plays no part in the
	 * lookup.
	 */
	public int getResId(String resName, Class<?> c) {
		return mContext.getResources().getIdentifier(resName, "drawable",
				mContext.getPackageName());
	}

	class ViewHolder {
		ImageView icon;
		RelativeLayout bg;
	}

}
