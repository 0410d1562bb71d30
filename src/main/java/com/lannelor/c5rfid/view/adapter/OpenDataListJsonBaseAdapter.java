/*
 * Shows a list of name/text pairs from OpenListData items, one row each, and lets a row open a
 * further data screen when its item carries a URL. getView fills a reused row through its
 * ViewHolder. If the item's URL is not blank, it attaches a click listener to the text field. That
 * listener fills the URL's placeholders with stored session values and starts OpenDataJsonActivity
 * with the result under the "url" extra.
 */
package com.lannelor.c5rfid.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.bean.OpenListData;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.open.OpenDataJsonActivity;

import java.util.ArrayList;

/**
 * 根据json数据绘制的列表数据(静态数据，如公司地点等基本信息时用)
 */
public class OpenDataListJsonBaseAdapter extends BaseAdapter {
	private LayoutInflater inflater;// 视图容器
	private Context context;
	/**
	 * Held by reference, so getCount and getView index straight into the caller's list, and its
	 * changes show after notifyDataSetChanged.
	 */
	private ArrayList<OpenListData> listOpenListData = null;

	public OpenDataListJsonBaseAdapter(Activity context,ListView lv,
			ArrayList<OpenListData> listOpenListData) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.listOpenListData = listOpenListData;
	}

	@Override
	public int getCount() { 
		return listOpenListData.size();
	}

	@Override
	public Object getItem(int position) {
		return listOpenListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	} 

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A view without a tag is inflated fresh, so the cast in the else branch only meets views
		// this adapter has tagged.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_open_data_listview, parent, false);
			holder = new ViewHolder();
			holder.item_open_menu_lv_text_name = (TextView) convertView.findViewById(R.id.item_open_menu_lv_text_name);
			holder.item_open_menu_lv_text_context = (TextView) convertView.findViewById(R.id.item_open_menu_lv_text_context);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final OpenListData openListData = listOpenListData.get(position);
		holder.item_open_menu_lv_text_name.setText(openListData.getDataname());
		// Both "|" and the "%124" token become line breaks before trimming, so "a|b" shows as two
		// lines.
		holder.item_open_menu_lv_text_context.setText(openListData.getDatadata().replace("|", "\n").replace("%124", "\n").trim());
		
		// The listener is set or cleared on every bind because rows are recycled; without the null
		// branch, a row reused for an item with no URL would still open the previous item's URL.
		if(!openListData.getDataurl().trim().equals("")){
			holder.item_open_menu_lv_text_context.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) { 
					if(!openListData.getDataurl().trim().equals("")){
						Intent intent = new Intent(context,OpenDataJsonActivity.class);
						// Each placeholder is swapped for the value stored under its key:
						// {accesstoken} with commonApiAuthToken, {userid} with commonUserId and
						// {blocid} with commonBlocId.
						intent.putExtra("url", openListData.getDataurl()
								.replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
								.replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
								.replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						context.startActivity(intent);
					}
				} 
			});
		} else {
			holder.item_open_menu_lv_text_context.setOnClickListener(null);
		}
		
		return convertView;
	}

	class ViewHolder {
		public TextView item_open_menu_lv_text_name;
		public TextView item_open_menu_lv_text_context;
	}

}
