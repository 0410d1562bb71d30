/*
 * Lists broadcast messages with type name, time and content, and opens a web page when a row whose
 * ext field holds an address is tapped. getView inflates item_broadcast_listview only for rows it
 * cannot reuse and caches their text views in a ViewHolder tag. Each bind sets a new click
 * listener for the row's item. gotoActivityData fills the placeholders in the address with values
 * read through Common.get and starts WebViewDataActivity with the result.
 */
package com.lannelor.c5rfid.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.bean.BroadcastList;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.zxdata.WebViewDataActivity;

import java.util.ArrayList;

public class BroadcastDataTableAdapter extends BaseAdapter {

    private ArrayList<BroadcastList> listBroadcastList = null;
    private LayoutInflater inflater;

    private Context context;

    /**
     * Keeps a reference to the caller's list, not a copy, so the rows follow changes to it after
     * notifyDataSetChanged.
     */
    public BroadcastDataTableAdapter(Activity activity, ListView listView,
                                     ArrayList<BroadcastList> listBroadcastList) {
        this.context = activity;
        this.inflater = LayoutInflater.from(activity);
        this.listBroadcastList = listBroadcastList;
    }

    @Override
    public int getCount() {
        return this.listBroadcastList.size();
    }

    @Override
    public Object getItem(int item) {
        return this.listBroadcastList.get(item);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int bagItem, View conView, ViewGroup viewGroup) {

        final ViewHolder viewHolder;
        // A recycled view without a tag is treated like no view and inflated again.
        if (conView == null || conView.getTag() == null) {
            conView = inflater.inflate(R.layout.item_broadcast_listview, viewGroup, false);
            viewHolder = new ViewHolder();

            viewHolder.item_broadcast_lv_text_title = (TextView) conView
                    .findViewById(R.id.item_broadcast_lv_text_title);

            viewHolder.item_broadcast_lv_text_time = (TextView) conView
                    .findViewById(R.id.item_broadcast_lv_text_time);

            viewHolder.item_broadcast_lv_text_context = (TextView) conView
                    .findViewById(R.id.item_broadcast_lv_text_context);

            conView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) conView.getTag();
        }
        // The item is final so the click listener below can capture it.
        final BroadcastList broadcastList = this.listBroadcastList.get(bagItem);

        viewHolder.item_broadcast_lv_text_title.setText(broadcastList
                .getTypedataname());
        viewHolder.item_broadcast_lv_text_time.setText(broadcastList
                .getDatatime());
        viewHolder.item_broadcast_lv_text_context.setText(broadcastList
                .getContent());

        // The listener is replaced on every bind, so a recycled row opens the item it shows now
        // and not the one it was first made for.
        conView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoActivityData(broadcastList);
            }
        });

        return conView;
    }

    public void gotoActivityData(BroadcastList broadcastListb) {
        Intent fast_intent = new Intent();

        if (broadcastListb.getExt() != null && (broadcastListb.getExt().contains("http://") || broadcastListb.getExt().contains("https://"))) {
            fast_intent = new Intent(context, WebViewDataActivity.class);
            // Every {accesstoken}, {userid} and {blocid} in the address is replaced, e.g.
            // "?u={userid}" gets the stored commonUserId value.
            fast_intent.putExtra("url", broadcastListb.getExt()
                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            context.startActivity(fast_intent);
        }

    }

    class ViewHolder {
        public TextView item_broadcast_lv_text_title;
        public TextView item_broadcast_lv_text_time;
        public TextView item_broadcast_lv_text_context;
    }
}
