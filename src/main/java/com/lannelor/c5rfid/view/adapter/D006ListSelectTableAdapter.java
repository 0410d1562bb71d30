/*
 * Lists OpenMenu rows as ten labelled lines each and lets the user mark rows by tapping them. The
 * mark is the row's isselect flag, stored on the OpenMenu objects in the list the caller passed
 * in, and a check image shows it: 0 hides the image, any other value shows it. Views are recycled
 * through a ViewHolder in the view tag, and rows with menu id "xxxxx" are hidden and cannot be
 * toggled.
 */
package com.lannelor.c5rfid.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.bean.OpenMenu;

import java.util.ArrayList;

public class D006ListSelectTableAdapter extends BaseAdapter {
	
	/**
	 * Kept by reference, so the selection changes made by taps land in the caller's own objects.
	 */
	private ArrayList<OpenMenu> lstOpenMenu = null;
	private LayoutInflater inflater;
	private Context context;
	
	public D006ListSelectTableAdapter(Activity context, ListView listView, ArrayList<OpenMenu> lstOpenMenu) {
		   this.context = context;
		   this.inflater = LayoutInflater.from(context);
		   this.lstOpenMenu = lstOpenMenu;
	}

	public int getCount() {
		return lstOpenMenu.size();
	}

	public Object getItem(int position) {
		return lstOpenMenu.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_common_choose3, parent, false);
			
			holder = new ViewHolder();
			
			// The holder keeps the collapsible layout, the text and the check image so a reused
			// view needs no new lookups.
			holder.item_choose_list_gv_layout = (RelativeLayout) convertView.findViewById(R.id.item_choose_list_gv_layout);
			holder.item_choose_list_lv_text_name = (TextView) convertView.findViewById(R.id.item_choose_list_lv_text_name);
			holder.item_choose_list_lv_gou = (ImageView) convertView.findViewById(R.id.item_choose_list_lv_gou);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final OpenMenu openMenu = lstOpenMenu.get(position);
		
		if (openMenu.getMenuid().equals("xxxxx")) {
			holder.item_choose_list_gv_layout.setVisibility(View.GONE);
		} else {
			holder.item_choose_list_gv_layout.setVisibility(View.VISIBLE);
		}
		
		// Display order differs from field order: es_chr12 is shown second, between es_chr03 and
		// es_chr04, and the last line has no trailing newline.
		String datavalue = "";
		datavalue = "单据编号：" + openMenu.getEs_chr03() + "\n";
		datavalue += "单据ID：" + openMenu.getEs_chr12() + "\n";
		datavalue += "行号：" + openMenu.getEs_chr04() + "\n";
		datavalue += "物料编号：" + openMenu.getEs_chr05() + "\n";
		datavalue += "物料名称：" + openMenu.getEs_chr06() + "\n";
		datavalue += "规格描述：" + openMenu.getEs_chr07() + "\n";
		datavalue += "数量：" + openMenu.getEs_chr08() + "\n";
		datavalue += "单位：" + openMenu.getEs_chr09() + "\n";
		datavalue += "库位：" + openMenu.getEs_chr10() + "\n";
		datavalue += "批号：" + openMenu.getEs_chr11();
		holder.item_choose_list_lv_text_name.setText(datavalue);
		
		// The check image is set from isselect on every bind, so a recycled view shows this row's
		// state rather than the previous row's.
		if (openMenu.getIsselect() == 0) {
			holder.item_choose_list_lv_gou.setVisibility(View.GONE);
		} else {
			holder.item_choose_list_lv_gou.setVisibility(View.VISIBLE);
		}
		
		// A final copy lets the listener reach this row's image; a tap updates the flag and the
		// image directly, so the mark appears without a full list refresh.
		final ViewHolder holder1 = holder;
		
		// toggles the selection mark of the tapped row
		convertView.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
			if (!openMenu.getMenuid().equals("xxxxx")) {
				// Any nonzero flag counts as selected, so a tap resets it to 0; only 0 becomes 1.
				if (openMenu.getIsselect() == 0) {
					lstOpenMenu.get(position).setIsselect(1);
					holder1.item_choose_list_lv_gou.setVisibility(View.VISIBLE);
				} else {
					lstOpenMenu.get(position).setIsselect(0);
					holder1.item_choose_list_lv_gou.setVisibility(View.GONE);
				}
				
			}		
		 }
		});
		return convertView;
	}

	 class ViewHolder {
		public RelativeLayout item_choose_list_gv_layout;
        public TextView item_choose_list_lv_text_name;
        public ImageView item_choose_list_lv_gou;
    }
}
