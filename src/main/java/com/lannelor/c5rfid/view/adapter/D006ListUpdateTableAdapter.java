/*
 * Fills ListView rows from a list of OpenMenu entries, using layout item_common_choose6 for each
 * row. Fields whose mean is qty or loc (in any letter case) get their own text views, and every
 * other DataD006 field is joined into a multi-line text. Tapping qty broadcasts "updateListQty"
 * with the menu id and qty value. Tapping loc starts LocMstrListActivity with app code, URL data,
 * "listupdate" and the menu id. It follows the same binding steps as the five-field adapter, with
 * only two separate fields.
 */
package com.lannelor.c5rfid.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.bean.DataD006;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.view.d006.LocMstrListActivity;

import java.util.ArrayList;

public class D006ListUpdateTableAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<OpenMenu> lstOpenMenu=null;
    
	public D006ListUpdateTableAdapter(Activity context,ListView listView,ArrayList<OpenMenu> lstOpenMenu) {
		this.context=context;
		this.inflater =LayoutInflater.from(context);
		this.lstOpenMenu=lstOpenMenu;
	}

	@Override
	public int getCount() {
		return lstOpenMenu.size();
	}

	@Override
	public Object getItem(int position) {
		return lstOpenMenu.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the row's looked-up views in the row's tag, so a recycled row skips findViewById.
	 */
	class ViewHolder {

		public LinearLayout item_choose_list_gv_layout;
		public TextView item_choose_list_lv_text_name;
		public TextView item_choose_list_lv_text_name1;
		public TextView item_choose_list_lv_text_name2;
	}
	
	/**
	 * Inflates a new row when convertView is null or has no ViewHolder tag; otherwise it reuses
	 * the cached holder. Listeners are set again on each bind so they refer to this position's
	 * entry.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null || convertView.getTag() == null) {
			// 通过LayoutInflater将xml中定义的布局解析到convertView视图中
			convertView = inflater.inflate(R.layout.item_common_choose6, parent, false);
			holder = new ViewHolder();
			holder.item_choose_list_gv_layout=(LinearLayout)convertView.findViewById(R.id.item_choose_list_gv_layout);
			holder.item_choose_list_lv_text_name=(TextView)convertView.findViewById(R.id.item_choose_list_lv_text_name);
			holder.item_choose_list_lv_text_name1=(TextView)convertView.findViewById(R.id.item_choose_list_lv_text_name1);
			holder.item_choose_list_lv_text_name2=(TextView)convertView.findViewById(R.id.item_choose_list_lv_text_name2);
    		convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final OpenMenu openMenu=lstOpenMenu.get(position);
		// Rows whose menu id equals "xxxxx" are set to GONE, and the click handlers do nothing for
		// them.
		if (openMenu.getMenuid().equals("xxxxx")){
			holder.item_choose_list_gv_layout.setVisibility(View.GONE);//隐藏
		}else{
			holder.item_choose_list_gv_layout.setVisibility(View.VISIBLE);//显示
		}
		String val="";
		String qty="";

		// Clearing is needed because a recycled row would otherwise show the previous entry's qty
		// or loc when this entry has none.
		holder.item_choose_list_lv_text_name1.setText("");
		holder.item_choose_list_lv_text_name2.setText("");
		ArrayList<DataD006> lstdatad006=openMenu.getLstdatad006();
		if (lstdatad006!=null){
			for(int i=0;i<lstdatad006.size();i++){
				DataD006 datad006=lstdatad006.get(i);
				// A repeated qty field overwrites the earlier one, so the last qty is both shown
				// and sent.
				if (datad006.getMean().toLowerCase().equals("qty")){
					holder.item_choose_list_lv_text_name1.setText (datad006.getCol()+"："+datad006.getValue());
					qty=datad006.getValue();
				}else if(datad006.getMean().toLowerCase().equals("loc")){
					holder.item_choose_list_lv_text_name2.setText (datad006.getCol()+"："+datad006.getValue()); 
				}else{
					// The newline is skipped only for the list's last element. When the last
					// element is qty or loc, val ends in "\n", e.g. [size=M, qty=5] builds
					// "size：M\n".
					if (lstdatad006.size()==(i+1)){
						val+=datad006.getCol()+"："+datad006.getValue();
					}else{
						val+=datad006.getCol()+"："+datad006.getValue()+"\n";
					}
				}
			}			
		}
		// Removes that trailing newline, so the example becomes "size：M".
		if (val.endsWith("\n")){val=val.substring(0, val.length()-1);}// 去掉末尾换行		
		holder.item_choose_list_lv_text_name.setText (val);
		// A final copy is required because the anonymous listener cannot capture qty, which the
		// loop reassigns.
		final String vvqty=qty;		
		holder.item_choose_list_lv_text_name1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!openMenu.getMenuid().equals("xxxxx")){
					Intent intent = new Intent("updateListQty");
					intent.putExtra("itemvalue",openMenu.getMenuid()); 
					intent.putExtra("datavalue",vvqty); 
					context.sendBroadcast(intent);					
				}					
			}
		});
		// The menu id is passed as itemvalue so that LocMstrListActivity can refer back to this
		// entry.
		holder.item_choose_list_lv_text_name2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!openMenu.getMenuid().equals("xxxxx")){
					Intent intent=new Intent(context,LocMstrListActivity.class);
					intent.putExtra("appcode",openMenu.getAppcode()); 
					intent.putExtra("urldata",openMenu.getUrldata()); 
					intent.putExtra("typedata","listupdate");
					intent.putExtra("itemvalue",openMenu.getMenuid()); 
					context.startActivity(intent);					
				}					
			}
		});
		return convertView;
	}

}
