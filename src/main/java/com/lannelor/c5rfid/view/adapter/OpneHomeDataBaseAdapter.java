/*
 * Fills a list of menu tiles, each with an image loaded from the menu's image address, the menu
 * name, and a badge. The badge shows only when a stored flag for that menu is "1". Rows are reused
 * through a tagged ViewHolder, and the badge is reset on each bind before the flag is checked.
 */
package com.lannelor.c5rfid.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.YongApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class OpneHomeDataBaseAdapter extends BaseAdapter {
	private ArrayList<OpenMenu> lstOpenMenu = null;
	private LayoutInflater inflater;// 视图容器

	public OpneHomeDataBaseAdapter(Context context,
			ArrayList<OpenMenu> lstOpenMenu) {
		super();
		inflater = LayoutInflater.from(context);
		this.lstOpenMenu = lstOpenMenu;
	}

	@Override
	public int getCount() {
		return lstOpenMenu.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index, not the OpenMenu at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_home_item, parent,
					false);
			holder = new ViewHolder();
			holder.item_data_backimage = (ImageView) convertView
					.findViewById(R.id.item_data_backimage);
			holder.item_data_message_count = (ImageView) convertView
					.findViewById(R.id.item_data_message_count);
			holder.item_data_title = (TextView) convertView
					.findViewById(R.id.item_data_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OpenMenu openMenu = lstOpenMenu.get(position);
		// Hidden first, so a recycled tile that showed a badge for its previous menu does not keep
		// it.
		holder.item_data_message_count.setVisibility(View.GONE);
		// The image is requested through the Universal Image Loader singleton with
		// YongApplication.anim; the call returns at once and the bitmap is set on the view later.
		ImageLoader.getInstance().displayImage(openMenu.getMenuimg(),
				holder.item_data_backimage, YongApplication.anim);
		// The flag key is the menu id plus "_messagecount", so menu id 12 reads "12_messagecount";
		// any value other than "1" leaves the badge hidden.
		if (Common.get(IndexActivity.myIndexActivity,
				openMenu.getMenuid() + "_messagecount").equals("1")) {
			holder.item_data_message_count.setVisibility(View.VISIBLE);
		}
		holder.item_data_title.setText(openMenu.getMenuname());

		return convertView;
	}

	class ViewHolder {
		private ImageView item_data_backimage;
		private ImageView item_data_message_count;
		private TextView item_data_title;
	}
}
