/*
 * Binds OpenMenu rows to the same single-text row layout, listing each row's DataD006 entries as
 * "column：value" lines, and lets the user toggle a check mark per row. The selection lives in each
 * OpenMenu's isselect field in the list the caller passed in. A value of 0 means unchecked and any
 * other value means checked, so the caller can read the chosen rows from that list. Rows whose
 * menu id equals "xxxxx" are hidden and cannot be toggled.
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
import com.lannelor.c5rfid.bean.DataD006;
import com.lannelor.c5rfid.bean.OpenMenu;

import java.util.ArrayList;

public class D006ListUpdate0804TableAdapter extends BaseAdapter {
    private Context context;
    /**
     * Shared with the caller; taps write isselect back into these same objects.
     */
    private ArrayList<OpenMenu> lstOpenMenu = null;
    private LayoutInflater inflater;

    public D006ListUpdate0804TableAdapter(Activity context, ListView lv, ArrayList<OpenMenu> lstOpenMenu) {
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
        // Reuse the holder from a recycled view's tag; otherwise inflate the row and cache its
        // views.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.item_common_choose3, parent, false);
            holder = new ViewHolder();
            holder.item_choose_list_gv_layout = (RelativeLayout) convertView.findViewById(R.id.item_choose_list_gv_layout);
            holder.item_choose_list_lv_text_name = (TextView) convertView.findViewById(R.id.item_choose_list_lv_text_name);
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
        if(lstdatad006 != null) {
            for (int j = 0; j < lstdatad006.size(); j++) {
                DataD006 dataD006 = lstdatad006.get(j);
                // Only the last entry omits the newline, so two entries give "a：1\nb：2" with no
                // trailing break.
                if (lstdatad006.size() == (j + 1)) {
                    str = str + dataD006.getCol() + "：" + dataD006.getValue();
                } else {
                    str = str + dataD006.getCol() + "：" + dataD006.getValue() + "\n";
                }
            }
        }
        if (str.endsWith("\n")) {
            str = str.substring(0, str.length() - 1);
        }
        holder.item_choose_list_lv_text_name.setText(str);

        // The mark is set from isselect on every bind, so a recycled view never keeps the previous
        // row's mark.
        if(openMenu.getIsselect() == 0){
            holder.item_choose_list_lv_gou.setVisibility(View.GONE);
        }else{
            holder.item_choose_list_lv_gou.setVisibility(View.VISIBLE);
        }
        // A tap flips isselect between 0 and 1 and shows or hides the mark on this holder at once,
        // without redrawing the list; the next bind restores the same state from isselect. At bind
        // time openMenu and lstOpenMenu.get(position) are the same object.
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
        return convertView;
    }

    /**
     * Holds the row's child views so they are looked up once per inflated view.
     */
    class ViewHolder {
        public TextView item_choose_list_lv_text_name;
        public RelativeLayout item_choose_list_gv_layout;
        public ImageView item_choose_list_lv_gou;
    }
}
