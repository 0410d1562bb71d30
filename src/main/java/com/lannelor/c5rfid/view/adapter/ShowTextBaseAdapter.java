/*
 * Shows a plain one-line list of menu names, one text row per OpenMenu. Rows are inflated once and
 * reused through a tagged ViewHolder. getItem and getItemId both return the position rather than
 * the menu.
 */
package com.lannelor.c5rfid.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.bean.OpenMenu;

import java.util.ArrayList;

/**
 * 绘制一个统一的分类数据展示的BaseAdapter（查询列表）
 */
public class ShowTextBaseAdapter extends BaseAdapter {
	private LayoutInflater inflater;// 视图容器
	private ArrayList<OpenMenu> listOpenMenu = null;

	public ShowTextBaseAdapter(Context context,ArrayList<OpenMenu> listOpenMenu) {
		inflater = LayoutInflater.from(context);
		this.listOpenMenu = listOpenMenu;
	}

	@Override
	public int getCount() {
		return listOpenMenu.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Any reused view lacking the holder tag is replaced with a fresh inflation, so the cast
		// in the else branch is always to this adapter's ViewHolder.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_show_text_lv, parent,
					false);
			holder = new ViewHolder();
			holder.item_text_name = (TextView) convertView
					.findViewById(R.id.item_text_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OpenMenu openMenu = listOpenMenu.get(position);
		// Only the menu name is bound; the OpenMenu's other fields are not shown.
		holder.item_text_name.setText(openMenu.getMenuname());
		return convertView;
	}

	class ViewHolder {
		private TextView item_text_name;
	}

}
