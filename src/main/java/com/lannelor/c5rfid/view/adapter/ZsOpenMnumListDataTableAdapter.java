/*
 * Feeds a ListView with one row per OpenMenu element, each row showing that element's getEs_chr10
 * text in the item_common_choose2 layout. Rows are recycled through a ViewHolder kept as the view
 * tag, so findViewById runs only when a row is first inflated.
 */
package com.lannelor.c5rfid.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.bean.OpenMenu;

import java.util.ArrayList;

public class ZsOpenMnumListDataTableAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<OpenMenu> lstOpenMenue = null;
    private LayoutInflater inflater;


    public ZsOpenMnumListDataTableAdapter(Activity context, ListView mListView,
                                          ArrayList<OpenMenu> lstOpenMenue) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The caller's list itself is kept, not a copy, so later changes to it are read by
        // getCount and getView on their next call.
        this.lstOpenMenue = lstOpenMenue;
    }

    @Override
    public int getCount() {
        return lstOpenMenue.size();
    }

    @Override
    public Object getItem(int position) {
        return lstOpenMenue.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view with no tag has no holder to reuse, so it is handled like a missing view
        // and a fresh row is inflated.
        if ((convertView == null) || (convertView.getTag() == null)) {
            convertView = inflater.inflate(R.layout.item_common_choose2,
                    parent, false);
            holder = new ViewHolder();
            holder.item_choose_list_lv_text_name = (TextView) convertView
                    .findViewById(R.id.item_choose_list_lv_text_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String detailInfo = lstOpenMenue.get(position).getEs_chr10();
        holder.item_choose_list_lv_text_name.setText(detailInfo);
        return convertView;
    }


    class ViewHolder {
        public TextView item_choose_list_lv_text_name;
    }
}
