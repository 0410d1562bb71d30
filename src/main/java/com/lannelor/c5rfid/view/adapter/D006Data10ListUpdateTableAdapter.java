/*
 * Binds each OpenMenu row to an item view whose seven text fields are filled from the row's list
 * of DataD006 entries. Entries whose lowercased mean is qty, loc, dept, cost_obj, pj_type or
 * pbm_nbr each get a dedicated field, and every other entry is joined into one multi-line summary.
 * Views are recycled through a ViewHolder kept in the view's tag, so getView clears and rebinds
 * the fields and listeners on each call. Tapping the qty field sends an "updateListQty" broadcast,
 * while tapping the loc, dept, cost_obj, pj_type or pbm_nbr field opens a picker activity in
 * "listupdate" mode. The pbm_nbr picker also receives the project type parsed from the pj_type
 * entry, and rows whose menu id is "xxxxx" are hidden and ignore taps.
 */
package com.lannelor.c5rfid.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.bean.DataD006;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.view.d006.CostObjMstrListActivity;
import com.lannelor.c5rfid.view.d006.DeptMstrListActivity;
import com.lannelor.c5rfid.view.d006.LocMstrListActivity;
import com.lannelor.c5rfid.view.d006.PbmNumListActivity;
import com.lannelor.c5rfid.view.d006.PjTypeListActivity;

import java.util.ArrayList;

public class D006Data10ListUpdateTableAdapter extends BaseAdapter {
	
	/**
	 * Kept by reference rather than copied, so getCount and getView always read the caller's
	 * current list contents.
	 */
	private ArrayList<OpenMenu> lstOpenMenu = null;
	private LayoutInflater inflater;
	/**
	 * The activity passed in, used both to start the picker activities and to send the qty
	 * broadcast.
	 */
	private Context context;
	
	public D006Data10ListUpdateTableAdapter(Activity context, ListView listView, ArrayList<OpenMenu> lstOpenMenu) {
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
		// The position doubles as the id, so an id stays tied to its row only while the list order
		// is unchanged.
		return position;
	}

	@SuppressWarnings("unchecked")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		// A fresh view is inflated when there is nothing to recycle or the recycled view lacks a
		// holder tag; otherwise the cached holder saves repeated findViewById lookups.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_common_choose_d006data05, parent, false);
			
			holder = new ViewHolder();
			
			holder.item_choose_list_gv_layout = (LinearLayout) convertView.findViewById(R.id.item_choose_list_gv_layout);
			holder.item_choose_list_lv_text_name = (TextView) convertView.findViewById(R.id.item_choose_list_lv_text_name);
			holder.item_choose_list_lv_text_name1 = (TextView) convertView.findViewById(R.id.item_choose_list_lv_text_name1);
			holder.item_choose_list_lv_text_name2 = (TextView) convertView.findViewById(R.id.item_choose_list_lv_text_name2);
			holder.item_choose_list_lv_text_name3 = (TextView) convertView.findViewById(R.id.item_choose_list_lv_text_name3);
			holder.item_choose_list_lv_text_name4 = (TextView) convertView.findViewById(R.id.item_choose_list_lv_text_name4);
			holder.item_choose_list_lv_text_name5 = (TextView) convertView.findViewById(R.id.item_choose_list_lv_text_name5);
			holder.item_choose_list_lv_text_name6 = (TextView) convertView.findViewById(R.id.item_choose_list_lv_text_name6);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final OpenMenu openMenu = lstOpenMenu.get(position);
		
		// The "xxxxx" menu id marks a placeholder row: its layout is collapsed here, and every
		// click handler below checks the same id and does nothing for it.
		if (openMenu.getMenuid().equals("xxxxx")) {
			holder.item_choose_list_gv_layout.setVisibility(View.GONE);
		} else {
			holder.item_choose_list_gv_layout.setVisibility(View.VISIBLE);
		}
		
		ArrayList<DataD006> lstdatad006 = openMenu.getLstdatad006();
		
		String datavalue = "";
		String vvqty = "";
		String m_vvPJ_TYPE = "";
		// Recycled views keep the text of whatever row they showed before, so the dedicated fields
		// are blanked first; a field whose entry is absent from this row then stays empty instead
		// of showing stale data.
		holder.item_choose_list_lv_text_name1.setText("");
		holder.item_choose_list_lv_text_name2.setText("");
		holder.item_choose_list_lv_text_name3.setText("");
		holder.item_choose_list_lv_text_name4.setText("");
		holder.item_choose_list_lv_text_name5.setText("");
		holder.item_choose_list_lv_text_name6.setText("");
		// With a null entry list every dedicated field stays blank and the summary is set to an
		// empty string.
		if(lstdatad006 != null){
			for(int i=0;i<lstdatad006.size();i++){
				DataD006 datad006 = lstdatad006.get(i);

				// Matching is case-insensitive on mean, and each dedicated field shows
				// "col：value". If two entries share a mean, the later one overwrites the field
				// text, and for qty the later value is also the one the broadcast sends.
				if (datad006.getMean().toLowerCase().equals("qty")) {
					holder.item_choose_list_lv_text_name1.setText(datad006.getCol() + "：" + datad006.getValue());
					vvqty = datad006.getValue();
				} else if (datad006.getMean().toLowerCase().equals("loc")) {
					holder.item_choose_list_lv_text_name2.setText(datad006.getCol() + "：" + datad006.getValue());
				} else if (datad006.getMean().toLowerCase().equals("dept")) {
					holder.item_choose_list_lv_text_name3.setText(datad006.getCol() + "：" + datad006.getValue());
				} else if (datad006.getMean().toLowerCase().equals("cost_obj")) {
					holder.item_choose_list_lv_text_name4.setText(datad006.getCol() + "：" + datad006.getValue());
				} else if (datad006.getMean().toLowerCase().equals("pj_type")) {
					holder.item_choose_list_lv_text_name5.setText(datad006.getCol() + "：" + datad006.getValue());
					// the first comma-separated entry is passed on as the project type
					if (datad006.getValue() != null && !datad006.getValue().equals("") && !datad006.getValue().equals(",")) {
						// The guard skips a lone "," because ",".split(",") yields an empty array
						// with no index 0; for a value of "A,B" the type passed on is "A".
						m_vvPJ_TYPE = datad006.getValue().split(",")[0];
					} else {
						m_vvPJ_TYPE = "";
					}
				} else if (datad006.getMean().toLowerCase().equals("pbm_nbr")) {
					holder.item_choose_list_lv_text_name6.setText(datad006.getCol() + "：" + datad006.getValue());
				} else if (lstdatad006.size() == (i + 1)) {
					datavalue += datad006.getCol() + "：" + datad006.getValue();
				}else{
					datavalue += datad006.getCol() + "：" + datad006.getValue()+"\n";
				}
			}
			
			
		}
		// If the list ends with a routed entry, the last unrouted entry still carries its newline;
		// for entries [remark, qty] the summary builds as "remark：x\n" and is trimmed here to
		// "remark：x".
		if(datavalue.endsWith("\n")){
			datavalue = datavalue.substring(0, datavalue.length() - 1);
		}
		holder.item_choose_list_lv_text_name.setText(datavalue);
		
		 // Final copies let the anonymous listeners capture these values; each listener keeps the
		 // values from this bind, not from any later one.
		 final String vvvvqty = vvqty;
		// Listeners are set on every bind, replacing those left on a recycled view, so a tap
		// always acts on the row currently shown.
		holder.item_choose_list_lv_text_name1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!openMenu.getMenuid().equals("xxxxx")) {
					// The qty field opens no picker; instead a broadcast with action
					// "updateListQty" carries the row's menu id and its qty value to any
					// registered receiver.
					Intent intent = new Intent("updateListQty");
	            	intent.putExtra("itemvalue", openMenu.getMenuid());
	            	intent.putExtra("datavalue", vvvvqty);
	        		context.sendBroadcast(intent);
				}
			}
		});
		
		holder.item_choose_list_lv_text_name2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!openMenu.getMenuid().equals("xxxxx")) {
					// The loc, dept, cost_obj and pj_type pickers receive identical extras: the
					// row's appcode and urldata, "listupdate" as typedata and the menu id as
					// itemvalue.
					Intent intent = new Intent(context, LocMstrListActivity.class);
					intent.putExtra("appcode", openMenu.getAppcode());
					intent.putExtra("urldata", openMenu.getUrldata());
					intent.putExtra("typedata", "listupdate");
					intent.putExtra("itemvalue", openMenu.getMenuid());
		        	context.startActivity(intent);
				}
			}
		});
		
		holder.item_choose_list_lv_text_name3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!openMenu.getMenuid().equals("xxxxx")) {
					Intent intent = new Intent(context, DeptMstrListActivity.class);
					intent.putExtra("appcode", openMenu.getAppcode());
					intent.putExtra("urldata", openMenu.getUrldata());
					intent.putExtra("typedata", "listupdate");
					intent.putExtra("itemvalue", openMenu.getMenuid());
		        	context.startActivity(intent);
				}
			}
		});
		
		holder.item_choose_list_lv_text_name4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!openMenu.getMenuid().equals("xxxxx")) {
					Intent intent = new Intent(context, CostObjMstrListActivity.class);
					intent.putExtra("appcode", openMenu.getAppcode());
					intent.putExtra("urldata", openMenu.getUrldata());
					intent.putExtra("typedata", "listupdate");
					intent.putExtra("itemvalue", openMenu.getMenuid());
		        	context.startActivity(intent);
				}
			}
		});
		
		holder.item_choose_list_lv_text_name5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!openMenu.getMenuid().equals("xxxxx")) {
					Intent intent = new Intent(context, PjTypeListActivity.class);
					intent.putExtra("appcode", openMenu.getAppcode());
					intent.putExtra("urldata", openMenu.getUrldata());
					intent.putExtra("typedata", "listupdate");
					intent.putExtra("itemvalue", openMenu.getMenuid());
		        	context.startActivity(intent);
				}
			}
		});

		final String vvPJ_TYPE = m_vvPJ_TYPE;
		holder.item_choose_list_lv_text_name6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!openMenu.getMenuid().equals("xxxxx")) {
					Intent intent = new Intent(context, PbmNumListActivity.class);
					intent.putExtra("appcode", openMenu.getAppcode());
					intent.putExtra("urldata", openMenu.getUrldata());
					intent.putExtra("typedata", "listupdate");
					intent.putExtra("itemvalue", openMenu.getMenuid());
					// Only the pbm_nbr picker gets pjtype: the first entry of this row's pj_type
					// value, or an empty string when the row has no usable pj_type entry.
					intent.putExtra("pjtype", vvPJ_TYPE);
		        	context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	 /**
	  * Caches the row's views: the layout collapsed for placeholder rows, the summary text, and
	  * fields 1 to 6 for qty, loc, dept, cost_obj, pj_type and pbm_nbr in that order.
	  */
	 class ViewHolder {
		public LinearLayout item_choose_list_gv_layout;
        public TextView item_choose_list_lv_text_name;
        public TextView item_choose_list_lv_text_name1;
        public TextView item_choose_list_lv_text_name2;
        public TextView item_choose_list_lv_text_name3;
        public TextView item_choose_list_lv_text_name4;
        public TextView item_choose_list_lv_text_name5;
        public TextView item_choose_list_lv_text_name6;
    }
}
