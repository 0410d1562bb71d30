/*
 * Binds OpenMenu rows to a layout with a main text, a quantity text, a location text and a check
 * mark. Entries whose mean is qty or loc get their own text views, and all others are listed in
 * the main text as "column：value" lines. Tapping the row toggles the OpenMenu's isselect flag.
 * Tapping the quantity sends an "updateListQty" broadcast with the menu id and current quantity,
 * and tapping the location opens LocMstrListActivity for this menu id with typedata "listupdate".
 * Rows whose menu id equals "xxxxx" are hidden and ignore every tap.
 */
package com.lannelor.c5rfid.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.bean.DataD006;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.view.d006.LocMstrListActivity;

import java.util.ArrayList;

public class D006ListUpdate08TableAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference, so selection flags written on tap land in the caller's OpenMenu objects.
     */
    private ArrayList<OpenMenu> lstOpenMenu = null;
    private LayoutInflater inflater;

    public D006ListUpdate08TableAdapter(Activity context, ListView lv, ArrayList<OpenMenu> lstOpenMenu) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.item_common_choose6_03, parent, false);
            holder = new ViewHolder();
            holder.item_choose_list_gv_layout = (LinearLayout) convertView.findViewById(R.id.item_choose_list_gv_layout);
            holder.item_choose_list_lv_text_name = (TextView) convertView.findViewById(R.id.item_choose_list_lv_text_name);
            holder.item_choose_list_lv_text_name1 = (TextView) convertView.findViewById(R.id.item_choose_list_lv_text_name1);
            holder.item_choose_list_lv_text_name2 = (TextView) convertView.findViewById(R.id.item_choose_list_lv_text_name2);
            holder.item_choose_list_lv_gou = (ImageView) convertView.findViewById(R.id.item_choose_list_lv_gou);
            convertView.setTag(holder);
        }
        final OpenMenu openMenu = lstOpenMenu.get(position);
        if(openMenu.getMenuid().equals("xxxxx")){
            holder.item_choose_list_gv_layout.setVisibility(View.GONE);
        }else{
            holder.item_choose_list_gv_layout.setVisibility(View.VISIBLE);
        }
        ArrayList<DataD006> lstdatad006 = openMenu.getLstdatad006();
        String str = "";
        String vvqty = "";
        // Cleared first because a recycled view may still show a previous row's quantity or
        // location, which would stay when this row has neither entry.
        holder.item_choose_list_lv_text_name1.setText("");
        holder.item_choose_list_lv_text_name2.setText("");
        if(lstdatad006 != null) {
            for (int j = 0; j < lstdatad006.size(); j++) {
                DataD006 dataD006 = lstdatad006.get(j);
                // The if/else chain puts each entry in exactly one place; with repeated qty or loc
                // entries the last one shown wins, and vvqty keeps the last qty value.
                if(dataD006.getMean().toLowerCase().equals("qty")) {
                    holder.item_choose_list_lv_text_name1.setText(dataD006.getCol() + "：" + dataD006.getValue());
                    vvqty = dataD006.getValue();
                }else if(dataD006.getMean().toLowerCase().equals("loc")){
                    holder.item_choose_list_lv_text_name2.setText(dataD006.getCol() + "：" + dataD006.getValue());
                }else {
                    // The newline depends on the entry's index in the whole list, not on whether
                    // it is the last text entry, so when qty or loc comes last the text ends in
                    // "\n": [name, qty] builds "name：x\n".
                    if (lstdatad006.size() == (j + 1)) {
                        str = str + dataD006.getCol() + "：" + dataD006.getValue();
                    } else {
                        str = str + dataD006.getCol() + "：" + dataD006.getValue() + "\n";
                    }
                }
            }
        }
        // Removes that trailing newline, turning "name：x\n" into "name：x".
        if (str.endsWith("\n")) {
            str = str.substring(0, str.length() - 1);
        }
        holder.item_choose_list_lv_text_name.setText(str);

        // Set from isselect on each bind so a recycled view shows this row's state.
        if(openMenu.getIsselect() == 0){
            holder.item_choose_list_lv_gou.setVisibility(View.GONE);
        }else{
            holder.item_choose_list_lv_gou.setVisibility(View.VISIBLE);
        }
        // Listeners are reassigned on every bind so a recycled view acts on the row it now shows;
        // a tap flips isselect between 0 and 1 and updates the mark directly.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!openMenu.getMenuid().equals("xxxxx")){
                    if(openMenu.getIsselect() == 0){
                        lstOpenMenu.get(position).setIsselect(1);
                        holder.item_choose_list_lv_gou.setVisibility(View.VISIBLE);
                    }else{
                        lstOpenMenu.get(position).setIsselect(0);
                        holder.item_choose_list_lv_gou.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Final copy so the listener can capture the quantity; it stays empty when the row has no
        // qty entry.
        final String vvqty2 = vvqty;
        // Sent as an implicit broadcast by action string: whatever receiver is registered for
        // "updateListQty" gets the menu id as itemvalue and the shown quantity as datavalue.
        holder.item_choose_list_lv_text_name1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!openMenu.getMenuid().equals("xxxxx")){
                    Intent intent=new Intent("updateListQty");
                    intent.putExtra("itemvalue",openMenu.getMenuid());
                    intent.putExtra("datavalue",vvqty2);
                    context.sendBroadcast(intent);
                }
            }
        });
        // Opens the location list for this row, passing the menu's app code and URL data along
        // with its menu id as itemvalue.
        holder.item_choose_list_lv_text_name2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!openMenu.getMenuid().equals("xxxxx")){
                    Intent intent = new Intent(context, LocMstrListActivity.class);
                    intent.putExtra("appcode", openMenu.getAppcode());
                    intent.putExtra("urldata", openMenu.getUrldata());
                    intent.putExtra("typedata","listupdate");
                    intent.putExtra("itemvalue",openMenu.getMenuid());
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the child views once per inflated row.
     */
    class ViewHolder {
        public TextView item_choose_list_lv_text_name;
        public LinearLayout item_choose_list_gv_layout;
        public TextView item_choose_list_lv_text_name1;
        public TextView item_choose_list_lv_text_name2;
        public ImageView item_choose_list_lv_gou;
    }
}
