/*
 * Adapter that builds one row per theme model for a list or grid, recycling rows through a
 * ViewHolder kept in each view's tag. getView loads the thumbnail with Picasso, as a File for
 * downloaded themes or as an asset URI string otherwise. It shows a check mark only on the row
 * whose position equals Custom_KeypadUtils.selectedThemeNo. The row label is cut from the file
 * name between the last "/" and the last ".", title-cased word by word and shortened to 12
 * characters.
 */
package com.telvira.custom.online;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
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
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class Custom_LazyThemeAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<Custom_OfflineKeypadThemeModel> data;
	private static LayoutInflater inflater=null;
	public Custom_ImageLoader imageLoader; 
	String selectedTheme;
	int w,h;
	LinearLayout.LayoutParams param;
	
	public Custom_LazyThemeAdapter(Activity a, ArrayList<Custom_OfflineKeypadThemeModel> d,String selectedTheme) 
	{  
		this.selectedTheme=selectedTheme;
		activity = a;
		data=d;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=new Custom_ImageLoader(activity.getApplicationContext());
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		DisplayMetrics dm = a.getResources().getDisplayMetrics();
		w = dm.widthPixels;
		h = dm.heightPixels;
		// Every new row's root gets this fixed height of 185 dp, converted to pixels once here and
		// shared by all rows.
		param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Custom_KeypadUtils.DpToPx(activity.getApplicationContext(), 185));
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

	 Custom_OfflineKeypadThemeModel itemName=data.get(position);
	
		ViewHolder holder;
		// A new row is inflated only when the list offers no recycled view; otherwise the holder
		// saved in its tag is reused.
		if (convertView == null) 
		{
			convertView = inflater.inflate( R.layout.raw_item_themes, null);
			holder = new ViewHolder();
			
			holder.mainLay=(RelativeLayout)convertView.findViewById(R.id.themeIts);
			holder.mainLay.setLayoutParams(param);
			holder.iv_image=(ImageView)convertView.findViewById(R.id.btnAlbum);
			holder.iv_CheckBox=(ImageView)convertView.findViewById(R.id.checkbox);
			holder.frame=(FrameLayout)convertView.findViewById(R.id.frame);
			holder.txt_name=(TextView)convertView.findViewById(R.id.textView1);
			convertView.setTag(holder);
		} 
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The original path is kept so that packName can be restored below. The trimming below
		// lasts only within this call. A non-asset path must contain "/", or substring(0, -1)
		// throws.
		String tmpPkgName=itemName.packName;
		String selectedTheme=this.selectedTheme;
		if(!itemName.packName.contains("file:///android_asset/albums"))
		{
			itemName.packName=itemName.packName.substring(0,itemName.packName.lastIndexOf("/"));
			this.selectedTheme=this.selectedTheme.replace("file:///android_asset/albums","");
		}
		// Visibility is set in both branches because a recycled row keeps whatever state its
		// earlier item left.
		if(Custom_KeypadUtils.selectedThemeNo==position)
			holder.iv_CheckBox.setVisibility(View.VISIBLE);
		else
			holder.iv_CheckBox.setVisibility(View.GONE);
		
		String name;
		if(!itemName.fromAsset)
		{
			// Downloaded theme: "/sdcard/themes/blue sky.png" gives "blue sky"; a path with no "."
			// makes lastIndexOf return -1 and substring throws.
			name=tmpPkgName.substring(tmpPkgName.lastIndexOf("/")+1,tmpPkgName.lastIndexOf("."));
			File f=new File(tmpPkgName);
			Picasso.with(activity).load(f).noFade().into(holder.iv_image);
			
		}
		else
		{
			// Asset theme: the +2 skips the first character after the last slash, so
			// ".../albums/1ocean.jpg" gives "ocean".
			name=tmpPkgName.substring(tmpPkgName.lastIndexOf("/")+2,tmpPkgName.lastIndexOf("."));
			Picasso.with(activity).load(tmpPkgName).noFade().into(holder.iv_image);
		}
		
		// Puts back the full path saved before trimming, so the model leaves this call with its
		// original packName.
		itemName.packName=tmpPkgName;
		if(name.contains(" "))
		{
			// "blue sky" becomes "Blue Sky " with a trailing space; two spaces in a row yield an
			// empty piece whose substring(0,1) throws.
			String[] arr=name.split(" ");
			name="";
			for(String n:arr)
			{
				name+=n.substring(0,1).toUpperCase()+n.substring(1, n.length());
				name+=" ";
			}
		}
		else
			name=name.substring(0,1).toUpperCase()+name.substring(1,name.length());
		// Labels over 12 characters keep their first 12 plus "...", e.g. "Midnight Blue " (14
		// characters) shows "Midnight Blu...".
		if(name.length()>12)
			holder.txt_name.setText(name.substring(0,12)+"...");
		else
		holder.txt_name.setText(name);
	
		return convertView;
	}
	public static class ViewHolder
	{
		RelativeLayout mainLay;
		ImageView iv_image, iv_CheckBox;
		TextView  txt_name;
		FrameLayout frame;
		   
	}

}
