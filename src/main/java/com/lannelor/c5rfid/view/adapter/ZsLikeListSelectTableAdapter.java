/*
 * Lists DataZsLike records with a check mark and lets the user toggle a record's selection by
 * tapping its row. The selection lives in each record's isselect field inside the caller's list,
 * not in the views, so the caller can read the chosen records from that same list. getView reuses
 * rows through a ViewHolder in the view tag and shows or hides the mark from isselect. It then
 * installs a listener that flips both the field and the mark.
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
import com.lannelor.c5rfid.bean.DataZsLike;

import java.util.ArrayList;

 public class ZsLikeListSelectTableAdapter extends BaseAdapter {
  private ArrayList<DataZsLike> lstDataZsLike = null;



  private Context context;

  private LayoutInflater inflater;

  public ZsLikeListSelectTableAdapter(Activity context, ListView listView,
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
      convertView = inflater.inflate(R.layout.item_common_choose3, parent,
          false);
      viewHolder = new ViewHolder();
      viewHolder.item_choose_list_lv_text_name = (TextView) convertView
          .findViewById(R.id.item_choose_list_lv_text_name);
      viewHolder.item_choose_list_lv_gou = (ImageView) convertView
          .findViewById(R.id.item_choose_list_lv_gou);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }
    // 显示数据
    final  DataZsLike dataZsLike = lstDataZsLike.get(position);
    String datacontent = dataZsLike.getDatacontent();
    viewHolder.item_choose_list_lv_text_name.setText(datacontent);

    // The mark is set in both branches because rows are recycled; any isselect other than 0 counts
    // as selected.
    if ( dataZsLike.getIsselect() == 0){
      viewHolder.item_choose_list_lv_gou.setVisibility(View.GONE);
    }else {
      viewHolder.item_choose_list_lv_gou.setVisibility(View.VISIBLE);

    }
    // The listener is replaced on every binding, so the holder it captures always belongs to the
    // view it is attached to.
    final ViewHolder holder = viewHolder;
    convertView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // Toggle the selection mark
        if (dataZsLike.getIsselect() == 0){
          // dataZsLike is the same record as lstDataZsLike.get(position), so the flip writes to
          // the caller's list. Tapping twice returns isselect to 0, and a nonzero value such as 2
          // becomes 0 on the first tap.
          lstDataZsLike.get(position).setIsselect(1);
          holder.item_choose_list_lv_gou.setVisibility(View.VISIBLE);
        }else {
          lstDataZsLike.get(position).setIsselect(0);
          holder.item_choose_list_lv_gou.setVisibility(View.GONE);

        }
      }
    });
    return convertView;
  }

  class ViewHolder {
    public TextView item_choose_list_lv_text_name;

    public ImageView item_choose_list_lv_gou;

  }
}
