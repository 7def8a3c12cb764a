/*
 * Binds a list of language names to rows of R.layout.font_item and reads and writes the language
 * selection kept in Custom_KeypadUtils. A row's checkbox is ticked when its position equals
 * CurrentLang. Its tap handler updates that shared state, saves it through setLangAdapter and
 * redraws every row.
 */
package com.telvira.custom.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gc.materialdesign.views.RippleView;
import com.telvira.custom.keyboard.Custom_KeypadUtils;
import com.telvira.custom.keyboard.R;

import java.util.ArrayList;

/**
 * Keyboard languages with a checkbox on the current one. A tap makes the row the keyboard's
 * language: its "Name.index" entry joins Custom_KeypadUtils.langueges and is saved as selected.
 */
public class Custom_LangsAdapter extends BaseAdapter {

	Activity activity;
	ArrayList<String> langs;

	public Custom_LangsAdapter(Activity activity, ArrayList<String> langs) {
		this.activity = activity;
		this.langs = langs;
	}

	@Override
	public int getCount() {
		return langs.size();
	}

	@Override
	public String getItem(int position) {
		return langs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Text, tick and listener are all set again below, so a reused row never keeps a previous
		// row's position.
		if (view == null)
			view = activity.getLayoutInflater().inflate(R.layout.font_item, null);

		((TextView) view.findViewById(R.id.textlang)).setText(langs.get(position));
		((CheckBox) view.findViewById(R.id.langselection))
				.setChecked(Custom_KeypadUtils.CurrentLang == position);

		((RippleView) view.findViewById(R.id.llm)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Row 5 named French gives "French.5"; the suffix ties the entry to its row.
				String entry = langs.get(position) + "." + position;
				// Added only once, so repeated taps leave a single copy for indexOf to find.
				if (!Custom_KeypadUtils.langueges.contains(entry))
					Custom_KeypadUtils.langueges.add(entry);
				// selectedLang is the entry's place in langueges, while CurrentLang is the row;
				// the two differ when the list order differs from the rows.
				Custom_KeypadUtils.selectedLang = Custom_KeypadUtils.langueges.indexOf(entry);
				Custom_KeypadUtils.CurrentLang = position;
				Custom_KeypadUtils.selectLangName = entry;
				Custom_KeypadUtils.setLangAdapter(activity);
				// Rebinds the visible rows so the tick moves to the tapped one.
				notifyDataSetChanged();
			}
		});
		return view;
	}
}
