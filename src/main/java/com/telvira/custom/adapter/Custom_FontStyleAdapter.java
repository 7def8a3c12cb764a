/*
 * Shows each font's sample text in the typeface at the same index: the default for position 0,
 * otherwise the asset path from fontFromAsset. The row that matches
 * Custom_KeypadUtils.CurrentFontStyle has its checkbox ticked. Tapping a row's RippleView saves
 * the position as CurrFontStyle in the THEME_PREFS preferences and updates the shared
 * CurrentFontStyle. It also resets flg_lang_change to 0 and calls notifyDataSetChanged, so every
 * row redraws its checkbox. The single editor taken in the constructor is reused for every save.
 */
package com.telvira.custom.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gc.materialdesign.views.RippleView;
import com.telvira.custom.keyboard.Custom_KeypadUtils;
import com.telvira.custom.keyboard.R;

import java.util.ArrayList;

public class Custom_FontStyleAdapter extends BaseAdapter {
	ArrayList<String> fontsName;
	Context mContext = null;
	private LayoutInflater infalter;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	Typeface typeface;
	public Custom_FontStyleAdapter(Context context, ArrayList<String> sampletext) {
		mContext = context;
		fontsName = sampletext;
		prefs = mContext.getSharedPreferences(Custom_KeypadUtils.THEME_PREFS,
				Context.MODE_PRIVATE);
		edit = prefs.edit();
		infalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return fontsName.size();
	}

	@Override
	public String getItem(int position) {
		return fontsName.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {

			view = infalter.inflate(R.layout.font_item, null);
			ViewHolder viewHolder = new ViewHolder();

			viewHolder.Mediumtext = (TextView) view
					.findViewById(R.id.textlang);
			viewHolder.rl = (RelativeLayout) view.findViewById(R.id.rlLang);
			viewHolder.checkbox = (CheckBox) view
					.findViewById(R.id.langselection);
			viewHolder.rv = (RippleView) view.findViewById(R.id.llm);
			
			view.setTag(viewHolder);
		}
		
		// The holder is always read from the tag, which was set just above for a newly inflated
		// view.
		final ViewHolder holder = (ViewHolder) view.getTag();

		
if (position == 0) {
	holder.Mediumtext.setTypeface(Typeface.DEFAULT);
} else {
	typeface = Typeface.createFromAsset(mContext.getAssets(),
			Custom_KeypadUtils.fontFromAsset[position]);
	holder.Mediumtext.setTypeface(typeface);
}


		holder.Mediumtext.setText(fontsName.get(position));

		// Both states are set explicitly because a recycled row would otherwise keep its old
		// check.
		if (Custom_KeypadUtils.CurrentFontStyle == position)
			holder.checkbox.setChecked(true);
		else
			holder.checkbox.setChecked(false);

		holder.rv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Custom_KeypadUtils.flg_lang_change = 0;
				edit.putInt("CurrFontStyle", position);

				// apply() writes in the background and returns at once, while commit() writes
				// synchronously; the isUpHoneycomb flag chooses between them.
				if (Custom_KeypadUtils.isUpHoneycomb)
					edit.apply();
				else
					edit.commit();
				// The shared value changes before notifyDataSetChanged, so the rebind that follows
				// ticks only the tapped row.
				Custom_KeypadUtils.CurrentFontStyle = position;
				notifyDataSetChanged();
			}

		});

		return view;
	}

	static class ViewHolder {
		protected TextView Mediumtext;
		protected CheckBox checkbox;
		RelativeLayout rl;
		RippleView rv;
	}

}
