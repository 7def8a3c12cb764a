/*
 * Shows one button per entry in the name list, using background images lay1 to lay5 for positions
 * 0 to 4. A button tap passes its position to gridLayoutClick on the running Custom_SimpleIME
 * instance. Buttons are inflated from cutom_grid_item_custom and recycled through a ViewHolder,
 * and this adapter puts no text on them.
 */
package com.telvira.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.telvira.custom.keyboard.Custom_SimpleIME;
import com.telvira.custom.keyboard.R;

import java.util.ArrayList;

public class Custom_HorizontalListAdapter extends BaseAdapter {

	ArrayList<String> buttonNameArrayList;
	Context mContext = null;
	private LayoutInflater infalter;

	public Custom_HorizontalListAdapter(Context context,
			ArrayList<String> sampletext) {

		mContext = context;
		buttonNameArrayList = sampletext;
		infalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		return buttonNameArrayList.size();
	}

	@Override
	public String getItem(int position) {
		return buttonNameArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = convertView;

		if (view == null) {
			
			view = infalter.inflate(R.layout.cutom_grid_item_custom, null);

			ViewHolder viewHolder = new ViewHolder();

			viewHolder.btn = (Button) view.findViewById(R.id.GridItemButton);

			view.setTag(viewHolder);
		}

		ViewHolder holder = (ViewHolder) view.getTag();

		// Positions past 4 set no background, so a recycled button keeps whatever image it had
		// before.
		switch (position) {
		case 0:
			holder.btn.setBackgroundResource(R.drawable.lay1);
			break;
		case 1:
			holder.btn.setBackgroundResource(R.drawable.lay2);
			break;
		case 2:
			holder.btn.setBackgroundResource(R.drawable.lay3);
			break;
		case 3:
			holder.btn.setBackgroundResource(R.drawable.lay4);
			break;
		case 4:
			holder.btn.setBackgroundResource(R.drawable.lay5);
		}

		// A new listener is set on every bind, so a recycled button reports its current position.
		holder.btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				((Custom_SimpleIME) Custom_SimpleIME.ims)
						.gridLayoutClick(position);
			}

		});

		return view;
	}

	static class ViewHolder {

		protected Button btn;

	}

}
