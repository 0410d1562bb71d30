/*
 * Fills ListView rows from a list of OpenMenu entries, using layout item_common_choose10 for each
 * row. For each row it scans the entry's DataD006 list: fields whose mean is lot, loc, dept or qty
 * (in any letter case) go into their own text views, and all other fields are joined into one
 * multi-line text. Tapping the lot or qty text sends a broadcast ("updateListLot" or
 * "updateListQty") with the menu id and that field's value. Tapping loc or dept starts
 * LocMstrListActivity or DeptMstrListActivity with the entry's app code, URL data, "listupdate"
 * and the menu id.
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
import com.lannelor.c5rfid.view.d006.DeptMstrListActivity;
import com.lannelor.c5rfid.view.d006.LocMstrListActivity;

import java.util.ArrayList;

public class D006ListUpdate5TableAdapter  extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list itself is stored, not a copy, so getCount and getView read its current
     * contents.
     */
    private ArrayList<OpenMenu> lstOpenMenu=null;
    
	public D006ListUpdate5TableAdapter(Activity context,ListView listView,ArrayList<OpenMenu> lstOpenMenu) {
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
	 * Caches the row's views in the row's tag, so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {

		public LinearLayout item_choose_list_gv_layout;
		public TextView item_choose_list_lv_text_name;
		public TextView item_choose_list_lv_text_name1;
		public TextView item_choose_list_lv_text_name2;
		public TextView item_choose_list_lv_text_name3;
		public TextView item_choose_list_lv_text_name4;
	}
	
	/**
	 * Reuses convertView only when it carries a ViewHolder tag; a view without a tag is inflated
	 * again, because the cast at the else branch needs one. Listeners are attached again on every
	 * bind, so each click acts on the entry now shown rather than the one the recycled row showed
	 * before.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null || convertView.getTag() == null) {
			// 通过LayoutInflater将xml中定义的布局解析到convertView视图中
			convertView = inflater.inflate(R.layout.item_common_choose10, parent, false);
			holder = new ViewHolder();
			holder.item_choose_list_gv_layout=(LinearLayout)convertView.findViewById(R.id.item_choose_list_gv_layout);
			holder.item_choose_list_lv_text_name=(TextView)convertView.findViewById(R.id.item_choose_list_lv_text_name);
			holder.item_choose_list_lv_text_name1=(TextView)convertView.findViewById(R.id.item_choose_list_lv_text_name1);
			holder.item_choose_list_lv_text_name2=(TextView)convertView.findViewById(R.id.item_choose_list_lv_text_name2);
			holder.item_choose_list_lv_text_name3=(TextView)convertView.findViewById(R.id.item_choose_list_lv_text_name3);
			holder.item_choose_list_lv_text_name4=(TextView)convertView.findViewById(R.id.item_choose_list_lv_text_name4);
    		convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			
		}
		final OpenMenu openMenu=lstOpenMenu.get(position);
		// A menu id equal to the literal "xxxxx" collapses the row, and every click handler below
		// ignores it. A null menu id would throw here.
		if (openMenu.getMenuid().equals("xxxxx")){
			holder.item_choose_list_gv_layout.setVisibility(View.GONE);//隐藏
		}else{
			holder.item_choose_list_gv_layout.setVisibility(View.VISIBLE);//显示
		}
		String val="";
		String lot="";
		String qty="";

		// Clears the four field texts because a recycled row keeps its old text when this entry
		// lacks one of those fields.
		holder.item_choose_list_lv_text_name1.setText("");
		holder.item_choose_list_lv_text_name2.setText("");
		holder.item_choose_list_lv_text_name3.setText("");
		holder.item_choose_list_lv_text_name4.setText("");
		ArrayList<DataD006> lstdatad006=openMenu.getLstdatad006();
		if (lstdatad006!=null){
			for(int i=0;i<lstdatad006.size();i++){
				DataD006 datad006=lstdatad006.get(i);
				// If the same mean appears twice, the later entry overwrites both the shown text
				// and the value sent on click.
				if (datad006.getMean().toLowerCase().equals("lot")){
					holder.item_choose_list_lv_text_name1.setText (datad006.getCol()+"："+datad006.getValue());
					lot=datad006.getValue();
				}else if(datad006.getMean().toLowerCase().equals("loc")){
					holder.item_choose_list_lv_text_name2.setText (datad006.getCol()+"："+datad006.getValue()); 
				}else if(datad006.getMean().toLowerCase().equals("dept")){
					holder.item_choose_list_lv_text_name3.setText (datad006.getCol()+"："+datad006.getValue()); 
				}else if(datad006.getMean().toLowerCase().equals("qty")){
					holder.item_choose_list_lv_text_name4.setText (datad006.getCol()+"："+datad006.getValue()); 
					qty=datad006.getValue();
				}else{
					// Only the list's last element is left without a trailing newline. If an
					// other-field is followed by a lot, loc, dept or qty field, val still ends in
					// "\n". For example, [color=red, lot=L1] builds "color：red\n".
					if (lstdatad006.size()==(i+1)){
						val+=datad006.getCol()+"："+datad006.getValue();
					}else{
						val+=datad006.getCol()+"："+datad006.getValue()+"\n";
					}
				}
			}			
		}
		// Strips that leftover newline, so the example above becomes "color：red".
		if (val.endsWith("\n")){val=val.substring(0, val.length()-1);}// 去掉末尾换行		
		holder.item_choose_list_lv_text_name.setText (val);
		
		// The anonymous listeners need final copies, because lot and qty are reassigned inside the
		// loop.
		final String vvlot=lot;
		final String vvqty=qty;		
		
		// The broadcast carries the lot value as found when the row was bound, not any value set
		// later.
		holder.item_choose_list_lv_text_name1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!openMenu.getMenuid().equals("xxxxx")){
					Intent intent = new Intent("updateListLot");
					intent.putExtra("itemvalue",openMenu.getMenuid()); 
					intent.putExtra("datavalue",vvlot); 
					context.sendBroadcast(intent);					
				}
			}
		});
		// The loc and dept handlers differ only in the activity they start; both pass "listupdate"
		// as typedata.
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
		holder.item_choose_list_lv_text_name3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!openMenu.getMenuid().equals("xxxxx")){
					Intent intent=new Intent(context,DeptMstrListActivity.class);
					intent.putExtra("appcode",openMenu.getAppcode()); 
					intent.putExtra("urldata",openMenu.getUrldata()); 
					intent.putExtra("typedata","listupdate");
					intent.putExtra("itemvalue",openMenu.getMenuid()); 
					context.startActivity(intent);					
				}					
			}
		});
		holder.item_choose_list_lv_text_name4.setOnClickListener(new OnClickListener() {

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
		return convertView;
	}

}
