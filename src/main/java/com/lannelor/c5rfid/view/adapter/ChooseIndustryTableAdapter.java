/*
 * Shows industry names and marks the selected one with an arrow image. getView inflates
 * item_industry_choose only when it cannot reuse a view and caches the name and arrow views in a
 * ViewHolder tag. The selection is not stored here; each bind compares the row's dictid with the
 * static UpdateUserIndustryActivity.selecIndustryId. getItem returns the IndustryList at a
 * position and getItemId returns the position.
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
import android.widget.TextView;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.bean.IndustryList;
import com.lannelor.c5rfid.view.user.UpdateUserIndustryActivity;

import java.util.ArrayList;

public class ChooseIndustryTableAdapter extends BaseAdapter {

    private ArrayList<IndustryList> listIndustryList = null;
    private LayoutInflater inflater;

    private Context context;

    public ChooseIndustryTableAdapter(Activity activity, ListView listView,
                                      ArrayList<IndustryList> listIndustryList) {
        this.context = activity;
        this.inflater = LayoutInflater.from(activity);
        this.listIndustryList = listIndustryList;
    }

    @Override
    public int getCount() {
        return this.listIndustryList.size();
    }

    @Override
    public Object getItem(int item) {
        return this.listIndustryList.get(item);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int bagItem, View conView, ViewGroup viewGroup) {

        final ViewHolder viewHolder;
        // Views without a ViewHolder tag are inflated again rather than cast.
        if (conView == null || conView.getTag() == null) {
            conView = inflater.inflate(R.layout.item_industry_choose, viewGroup, false);
            viewHolder = new ViewHolder();

            viewHolder.item_choose_list_lv_text_name = (TextView) conView
                    .findViewById(R.id.item_choose_list_lv_text_name);
            viewHolder.item_choose_list_lv_img_arrows = (ImageView) conView
                    .findViewById(R.id.item_choose_list_lv_img_arrows);

            conView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) conView.getTag();
        }
        final IndustryList industryList = this.listIndustryList.get(bagItem);

        viewHolder.item_choose_list_lv_text_name.setText(industryList.getDictname());

        // The arrow is hidden first because a recycled row may still show it from the item it held
        // before.
        viewHolder.item_choose_list_lv_img_arrows.setVisibility(View.GONE);
        // The arrow shows only when selecIndustryId is set and equals this row's dictid, so a null
        // selection leaves every arrow hidden.
        if (UpdateUserIndustryActivity.selecIndustryId != null && UpdateUserIndustryActivity.selecIndustryId.equals(industryList.getDictid())) {
            viewHolder.item_choose_list_lv_img_arrows.setVisibility(View.VISIBLE);
        }

        return conView;
    }

    class ViewHolder {
        public TextView item_choose_list_lv_text_name;
        public ImageView item_choose_list_lv_img_arrows;
    }
}
