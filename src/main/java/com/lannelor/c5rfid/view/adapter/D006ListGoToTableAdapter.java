/*
 * Shows each OpenMenu row as a fixed block of eleven labelled lines taken from its es_chr fields,
 * with a button that opens D006Data0101Activity for that row. Item views are recycled through a
 * ViewHolder stored in the view tag, and rows whose menu id is "xxxxx" are collapsed and their
 * button does nothing.
 */
package com.lannelor.c5rfid.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.view.d006.D006Data0101Activity;

import java.util.ArrayList;

public class D006ListGoToTableAdapter extends BaseAdapter {
	
	/**
	 * Held by reference; this adapter only reads it.
	 */
	private ArrayList<OpenMenu> lstOpenMenu = null;
	private LayoutInflater inflater;
	private Context context;
	
	public D006ListGoToTableAdapter(Activity context, ListView listView, ArrayList<OpenMenu> lstOpenMenu) {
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
		
		// Inflate only when nothing can be recycled or the recycled view has no holder tag;
		// otherwise reuse the cached views.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_common_choose5, parent, false);
			
			holder = new ViewHolder();
			
			holder.item_choose_list_gv_layout = (RelativeLayout) convertView.findViewById(R.id.item_choose_list_gv_layout);
			holder.item_choose_list_lv_text_name = (TextView) convertView.findViewById(R.id.item_choose_list_lv_text_name);
			holder.item_choose_list_lv_btn = (Button) convertView.findViewById(R.id.item_choose_list_lv_btn);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final OpenMenu openMenu = lstOpenMenu.get(position);
		
		// Placeholder rows with menu id "xxxxx" are collapsed, and the button handler below skips
		// them too.
		if (openMenu.getMenuid().equals("xxxxx")) {
			holder.item_choose_list_gv_layout.setVisibility(View.GONE);
		} else {
			holder.item_choose_list_gv_layout.setVisibility(View.VISIBLE);
		}
		
		// The text is rebuilt in full on every bind, so a recycled view never keeps an earlier
		// row's values. Lines come from es_chr03 to es_chr11, then es_chr13 and es_chr14; es_chr12
		// is not displayed but is passed to the next screen. The last line gets no newline, so the
		// text does not end with a blank line.
		String datavalue = "";
		datavalue = "采购单号：" + openMenu.getEs_chr03() + "\n";
		datavalue += "供应商：" + openMenu.getEs_chr04() + "\n";
		datavalue += "采购日期：" + openMenu.getEs_chr05() + "\n";
		datavalue += "申请部门：" + openMenu.getEs_chr06() + "\n";
		datavalue += "采购行号：" + openMenu.getEs_chr07() + "\n";
		datavalue += "物料编号：" + openMenu.getEs_chr08() + "\n";
		datavalue += "物料名称：" + openMenu.getEs_chr09() + "\n";
		datavalue += "规格描述：" + openMenu.getEs_chr10() + "\n";
		datavalue += "采购数量：" + openMenu.getEs_chr11() + "\n";
		datavalue += "已打印数量：" + openMenu.getEs_chr13() + "\n";
		datavalue += "退货数量：" + openMenu.getEs_chr14();
		holder.item_choose_list_lv_text_name.setText(datavalue);
		
		// Set on every bind so a recycled button opens the row now shown. The extras carry
		// appcode, urldata and apptitle, plus es_chr03, 07, 08, 09, 10 and 12 under keys named
		// after those field numbers.
		holder.item_choose_list_lv_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!openMenu.getMenuid().equals("xxxxx")) {
					Intent intent1 = new Intent();
					intent1.setClass(context, D006Data0101Activity.class);
					intent1.putExtra("appcode", openMenu.getAppcode());
					intent1.putExtra("urldata", openMenu.getUrldata());
					intent1.putExtra("apptitle", openMenu.getApptitle());
					intent1.putExtra("data03", openMenu.getEs_chr03());
					intent1.putExtra("data07", openMenu.getEs_chr07());
					intent1.putExtra("data08", openMenu.getEs_chr08());
					intent1.putExtra("data09", openMenu.getEs_chr09());
					intent1.putExtra("data10", openMenu.getEs_chr10());
					intent1.putExtra("data12", openMenu.getEs_chr12());
					
					context.startActivity(intent1);
				}
			}
		});
		
		return convertView;
	}

	 /**
	  * Caches the collapsible row layout, the multi-line text and the button that opens the next
	  * screen.
	  */
	 class ViewHolder {
		public RelativeLayout item_choose_list_gv_layout;
        public TextView item_choose_list_lv_text_name;
        public Button item_choose_list_lv_btn;
    }
}
