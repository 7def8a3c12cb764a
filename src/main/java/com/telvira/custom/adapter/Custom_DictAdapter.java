/*
 * Binds a list of Custom_DictModel entries to rows inflated from dict_item_custom. Each row shows
 * the file name and an available or download icon chosen by the entry's isOffline flag. Rows are
 * recycled through a ViewHolder kept in the view tag. A tap on a row's RippleView passes the
 * model, the tapped view and the position to onItemClickEvent on the static Dicact reference in
 * Custom_DictionaryLoadActivity, so that reference must be set before any row is tapped.
 */
package com.telvira.custom.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gc.materialdesign.views.RippleView;
import com.telvira.custom.keyboard.Custom_DictionaryLoadActivity;
import com.telvira.custom.keyboard.R;

import java.util.ArrayList;

public class Custom_DictAdapter extends BaseAdapter {

	ArrayList<Custom_DictModel> listItems = new ArrayList<Custom_DictModel>();

	Activity c;

	public Custom_DictAdapter(Activity c, ArrayList<Custom_DictModel> models) {
		this.c = c;
		// The given list is stored as is and replaces the empty list from the field initializer;
		// later changes to it appear after notifyDataSetChanged.
		listItems = models;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	
	private class ViewHolder{
		ImageView ivDownload;
		TextView tvName;
		RelativeLayout rl;
		RippleView rv;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View v = convertView;
		final int pos = position; 
		
		ViewHolder holder;
		// Only a newly inflated view looks up its children; a recycled view reuses the holder
		// stored in its tag.
		if(convertView==null){
			v = c.getLayoutInflater().inflate(R.layout.dict_item_custom,null);
			holder = new ViewHolder();
			holder.ivDownload=(ImageView)v.findViewById(R.id.imageView1);
			holder.tvName=(TextView)v.findViewById(R.id.textView1);
			holder.rl = (RelativeLayout)v.findViewById(R.id.rl_item);
			holder.rv = (RippleView)v.findViewById(R.id.llm);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		final Custom_DictModel model = (Custom_DictModel) getItem(position);

		if(model.isOffline){
			holder.ivDownload.setBackgroundResource(R.drawable.ic_available);
		} else {
			holder.ivDownload.setBackgroundResource(R.drawable.ic_download);
		}

		holder.tvName.setText(model.fileName);
		// The listener is replaced on every bind, so a recycled row reports its current model and
		// position rather than those of its earlier item.
		holder.rv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Custom_DictionaryLoadActivity.Dicact.onItemClickEvent(model,v,pos);			
			}
		});

		return v;
	}
}
