/*
 * Lists DataZsLike records as display-only text rows, each showing datacontent followed directly
 * by dataint, with no click handling. getView reuses rows through a ViewHolder kept in the view
 * tag and reads the caller's list at the given position.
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
import com.lannelor.c5rfid.bean.DataZsLike;

import java.util.ArrayList;

 public class ZsLikeListA00616TableAdapter extends BaseAdapter {
  private ArrayList<DataZsLike> lstDataZsLike = null;



  private Context context;

  private LayoutInflater inflater;

  public ZsLikeListA00616TableAdapter(Activity context, ListView listView,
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
    // A view with no tag has no holder to reuse, so it is inflated afresh, as when none is
    // offered.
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
    DataZsLike dataZsLike = lstDataZsLike.get(position);

    // This is plain string concatenation: datacontent "Bolt" with dataint 5 gives Bolt5, and a
    // null datacontent prints as "null".
    String datacontent = dataZsLike.getDatacontent()+dataZsLike.getDataint();

    viewHolder.item_choose_list_lv_text_name.setText(datacontent);

    return convertView;
  }

  class ViewHolder {
    public TextView item_choose_list_lv_text_name;

  }
}
