/*
 * Binds each OpenMenu to a row of item_common_choose8 and lets the user pick or edit some of its
 * DataD006 fields. getView reuses a recycled row through a ViewHolder and clears the six fixed
 * field slots. It then walks the item's DataD006 list and routes each entry by its lower-cased
 * mean: lot, loc, dept, qty, rmks and tel each get their own slot, and every other entry is joined
 * into the main text. Taps on lot, qty and rmks send broadcasts carrying the menu id and the
 * current value, while taps on loc, dept and tel open a picker activity for that menu id.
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
import com.lannelor.c5rfid.view.d006.DeptMstrListActivity;
import com.lannelor.c5rfid.view.d006.EmpMstrListActivity;
import com.lannelor.c5rfid.view.d006.LocMstrListActivity;

import java.util.ArrayList;

public class D006ListUpdate3TableAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up once the
     * adapter is told its data changed.
     */
    private ArrayList<OpenMenu> lstOpenMenu = null;

    /**
     * The activity is used both to create the inflater and as the context for the broadcasts and
     * activity starts fired by row taps.
     */
    public D006ListUpdate3TableAdapter(Activity activity, ListView listView, ArrayList<OpenMenu> lstOpenMenu) {
        this.context = activity;
        this.inflater = LayoutInflater.from(activity);
        this.lstOpenMenu = lstOpenMenu;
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
        // Ids are just positions, so an id follows the slot and not the item when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        View view=null;
        // A recycled row is reused only if it carries a ViewHolder tag. Otherwise a fresh row is
        // inflated, and its views are looked up once and cached in the tag.
        if (convertView != null && convertView.getTag() != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.item_common_choose8, parent, false);
            holder = new ViewHolder();
            holder.item_choose_list_gv_layout = (LinearLayout) view.findViewById(R.id.item_choose_list_gv_layout);
            holder.item_choose_list_lv_text_name  = (TextView) view.findViewById(R.id.item_choose_list_lv_text_name);
            holder.item_choose_list_lv_text_name1  = (TextView) view.findViewById(R.id.item_choose_list_lv_text_name1);
            holder.item_choose_list_lv_text_name2  = (TextView) view.findViewById(R.id.item_choose_list_lv_text_name2);
            holder.item_choose_list_lv_text_name3  = (TextView) view.findViewById(R.id.item_choose_list_lv_text_name3);
            holder.item_choose_list_lv_text_name4  = (TextView) view.findViewById(R.id.item_choose_list_lv_text_name4);
            holder.item_choose_list_lv_text_name5  = (TextView) view.findViewById(R.id.item_choose_list_lv_text_name5);
            holder.item_choose_list_lv_text_name6  = (TextView) view.findViewById(R.id.item_choose_list_lv_text_name6);
            view.setTag(holder);
        }
        final OpenMenu openMenu = lstOpenMenu.get(position);

        // Rows with the menu id "xxxxx" are placeholders: hidden and not clickable
        if(openMenu.getMenuid().equals("xxxxx")){
            holder.item_choose_list_gv_layout.setVisibility(View.GONE);
        }else {
            holder.item_choose_list_gv_layout.setVisibility(View.VISIBLE);
        }

        ArrayList<DataD006> lstdatad006=openMenu.getLstdatad006();
        String lot="";
        String qty="";
        String rmks="";
        String other="";

        // The slots are cleared first because a recycled row still shows the previous item's text,
        // and a field this item lacks would otherwise keep it.
        holder.item_choose_list_lv_text_name1.setText("");
        holder.item_choose_list_lv_text_name2.setText("");
        holder.item_choose_list_lv_text_name3.setText("");
        holder.item_choose_list_lv_text_name4.setText("");
        holder.item_choose_list_lv_text_name5.setText("");
        holder.item_choose_list_lv_text_name6.setText("");
        if(lstdatad006!=null){
            for(int i=0;i<lstdatad006.size();i++){
                DataD006 datad006=lstdatad006.get(i);
                // Matching lower-cases mean, so "LOT" and "Lot" both land in the lot slot. If two
                // entries mean lot, the later one wins for both the text and the lot value.
                if(datad006.getMean().toLowerCase().equals("lot")){
                    // The slot text is the column label, a full-width colon, then the value; e.g.
                    // col "Lot" and value "A12" show as "Lot：A12".
                    holder.item_choose_list_lv_text_name1.setText(datad006.getCol()+"："+datad006.getValue());
                    lot=datad006.getValue();
                }else if(datad006.getMean().toLowerCase().equals("loc")){
                    holder.item_choose_list_lv_text_name2.setText(datad006.getCol()+"："+datad006.getValue());
                }else if(datad006.getMean().toLowerCase().equals("dept")){
                    holder.item_choose_list_lv_text_name3.setText(datad006.getCol()+"："+datad006.getValue());
                }else if(datad006.getMean().toLowerCase().equals("qty")){
                    holder.item_choose_list_lv_text_name4.setText(datad006.getCol()+"："+datad006.getValue());
                    qty=datad006.getValue();
                }else if(datad006.getMean().toLowerCase().equals("rmks")){
                    holder.item_choose_list_lv_text_name5.setText(datad006.getCol()+"："+datad006.getValue());
                    rmks=datad006.getValue();
                }else if(datad006.getMean().toLowerCase().equals("tel")){
                    holder.item_choose_list_lv_text_name6.setText(datad006.getCol()+"："+datad006.getValue());
                }else {
                    // Unmatched entries are joined with newlines, and the newline is skipped only
                    // when the entry is last in the whole list. A matched entry that comes after
                    // them leaves a trailing newline.
                    if(lstdatad006.size()==i+1){
                        other+=datad006.getCol()+"："+datad006.getValue();
                    }else{
                        other+=datad006.getCol()+"："+datad006.getValue()+"\n";
                    }
                }
            }
        }

        // E.g. entries [Color=Red, Lot=A12] build "Color：Red\n", since the lot entry comes last,
        // and this trims it to "Color：Red".
        if(other.endsWith("\n")){
            other=other.substring(0,other.length()-1);
        }
        holder.item_choose_list_lv_text_name.setText(other);

        // These final copies let the listeners below capture this row's values. The listeners are
        // set on every bind, replacing those left by whatever item the recycled row showed before.
        final String lotValue=lot;
        final String qtyValue=qty;
        final String rmksValue=rmks;

        holder.item_choose_list_lv_text_name1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!openMenu.getMenuid().equals("xxxxx")) {
                    // Implicit broadcast with action updateListLot. Its extras are itemvalue, the
                    // menu id, and datavalue, the lot shown, which is empty if the item has no lot
                    // entry; any receiver registered for that action gets them.
                    Intent intent = new Intent("updateListLot");
                    intent.putExtra("itemvalue", openMenu.getMenuid());
                    intent.putExtra("datavalue", lotValue);
                    context.sendBroadcast(intent);
                }
            }
        });

        holder.item_choose_list_lv_text_name2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!openMenu.getMenuid().equals("xxxxx")) {
                    // Opens the location picker with the item's app code and URL, typedata
                    // "listupdate" and the menu id as itemvalue.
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
                if(!openMenu.getMenuid().equals("xxxxx")) {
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
                if(!openMenu.getMenuid().equals("xxxxx")) {
                    // Built the same way as the lot broadcast, but with action updateListQty and
                    // the qty value.
                    Intent intent = new Intent("updateListQty");
                    intent.putExtra("itemvalue", openMenu.getMenuid());
                    intent.putExtra("datavalue", qtyValue);
                    context.sendBroadcast(intent);
                }
            }
        });

        holder.item_choose_list_lv_text_name5.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(!openMenu.getMenuid().equals("xxxxx")) {
                    // Built the same way as the lot broadcast, but with action updateListRmks and
                    // the rmks value.
                    Intent intent = new Intent("updateListRmks");
                    intent.putExtra("itemvalue", openMenu.getMenuid());
                    intent.putExtra("datavalue", rmksValue);
                    context.sendBroadcast(intent);
                }
            }
        });

        holder.item_choose_list_lv_text_name6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!openMenu.getMenuid().equals("xxxxx")) {
                    // The tel slot opens the employee picker and passes the same extras as the
                    // location and department pickers.
                    Intent intent = new Intent(context, EmpMstrListActivity.class);
                    intent.putExtra("appcode", openMenu.getAppcode());
                    intent.putExtra("urldata", openMenu.getUrldata());
                    intent.putExtra("typedata", "listupdate");
                    intent.putExtra("itemvalue", openMenu.getMenuid());
                    context.startActivity(intent);
                }
            }
        });

        return view;
    }

    /**
     * Caches the row's views so findViewById runs only when a row is inflated. text_name holds the
     * joined unmatched fields, and text_name1 to text_name6 hold lot, loc, dept, qty, rmks and
     * tel.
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
