/*
 * Shows a list of province names, one per row, from ProvinceList items. getView inflates
 * item_priovices_choose only when it cannot reuse a view and keeps the name text view in a
 * ViewHolder tag. getItem returns the ProvinceList at a position and getItemId returns the
 * position, so a tapped row maps back to its province.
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
import com.lannelor.c5rfid.bean.ProvinceList;

import java.util.ArrayList;

public class ChoosePriovicesTableAdapter extends BaseAdapter {

    private ArrayList<ProvinceList> listProvinceList = null;
    private LayoutInflater inflater;

    private Context context;

    /**
     * Keeps a reference to the caller's list, so changes to it show only after
     * notifyDataSetChanged.
     */
    public ChoosePriovicesTableAdapter(Activity activity, ListView listView,
                                       ArrayList<ProvinceList> listProvinceList) {
        this.context = activity;
        this.inflater = LayoutInflater.from(activity);
        this.listProvinceList = listProvinceList;
    }

    @Override
    public int getCount() {
        return this.listProvinceList.size();
    }

    @Override
    public Object getItem(int item) {
        return this.listProvinceList.get(item);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int bagItem, View conView, ViewGroup viewGroup) {

        final ViewHolder viewHolder;
        // A recycled view is reused only when it has a ViewHolder tag; otherwise a fresh row is
        // inflated.
        if (conView == null || conView.getTag() == null) {
            conView = inflater.inflate(R.layout.item_priovices_choose, viewGroup, false);
            viewHolder = new ViewHolder();

            viewHolder.item_choose_list_lv_text_name = (TextView) conView
                    .findViewById(R.id.item_choose_list_lv_text_name);

            conView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) conView.getTag();
        }

        // The province at this position is read on every bind, so reused rows show the current
        // name.
        final ProvinceList provinceList = this.listProvinceList.get(bagItem);

        viewHolder.item_choose_list_lv_text_name.setText(provinceList.getProvincename());

        return conView;
    }

    class ViewHolder {
        public TextView item_choose_list_lv_text_name;
    }
}
