/*
 * Lists DataZsLike records as single text rows and opens A006Data1501Activity for the tapped
 * record. getView reuses rows through a ViewHolder kept in the view tag and shows datacontent
 * followed directly by dataint. It also attaches a click listener that copies the record's app
 * fields, nbrid and a line id into the intent.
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
import com.lannelor.c5rfid.bean.DataZsLike;
import com.lannelor.c5rfid.view.a006.A006Data1501Activity;

import java.util.ArrayList;

 public class ZsLikeListA00615TableAdapter extends BaseAdapter {
  private ArrayList<DataZsLike> lstDataZsLike = null;

  private Context context;

  private LayoutInflater inflater;

  public ZsLikeListA00615TableAdapter(Activity context, ListView listView,
                                      ArrayList<DataZsLike> lstDataZsLike) {
    this.context = context;
    inflater = LayoutInflater.from(this.context);
    this.lstDataZsLike = lstDataZsLike;

  }

  @Override
  public int getCount() {
    return lstDataZsLike.size();
  }

  @Override
  public Object getItem(int position) {
    return lstDataZsLike.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    final ViewHolder viewHolder;
    if (convertView == null || convertView.getTag() == null) {
      convertView = inflater.inflate(R.layout.item_common_choose2, parent,
          false);
      viewHolder = new ViewHolder();
      viewHolder.item_choose_list_lv_text_name = (TextView) convertView
          .findViewById(R.id.item_choose_list_lv_text_name);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }
    // 显示数据
    final DataZsLike dataZsLike = lstDataZsLike.get(position);

    // No separator is added, so datacontent "Bolt" with dataint 5 reads Bolt5.
    String datacontent = dataZsLike.getDatacontent()+dataZsLike.getDataint();
    viewHolder.item_choose_list_lv_text_name.setText(datacontent);
    // Created per binding and captured by the listener, so every tap on this row reuses it and
    // overwrites the same extras.
    final Intent intent = new Intent();
    convertView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        intent.setClass(context,
            A006Data1501Activity.class);
        intent.putExtra("appcode", dataZsLike.getAppcode());
        intent.putExtra("urldata", dataZsLike.getUrldata());
        intent.putExtra("apptitle", dataZsLike.getApptitle());

        intent.putExtra("nbrid", dataZsLike.getNbrid());
        // The line id is the text before the first "##" in datadata; for example, "L7##A##1" gives
        // "L7". When there is no "##", the whole string is sent.
        intent.putExtra("lineid", dataZsLike.getDatadata().split("##")[0]);

        context.startActivity(intent);

      }
    });
    return convertView;
  }

  class ViewHolder {
    public TextView item_choose_list_lv_text_name;

  }
}
