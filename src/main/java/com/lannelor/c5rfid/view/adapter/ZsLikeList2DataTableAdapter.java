/*
 * Shows DataZsLike records as text rows grouped by dataid and adds a subtotal strip below the last
 * row of each run of equal dataid values. getView reuses rows through a ViewHolder in the view tag
 * and sets the row text from datacontent. It then hides the subtotal strip and shows and fills it
 * only when the row is last or the next record has a different dataid.
 */
package com.lannelor.c5rfid.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.bean.DataZsLike;

import java.util.ArrayList;

 public class ZsLikeList2DataTableAdapter extends BaseAdapter {
  private ArrayList<DataZsLike> lstDataZsLike = null;



  private Context context;

  private LayoutInflater inflater;

  public ZsLikeList2DataTableAdapter(Activity context, ListView listView,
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
      convertView = inflater.inflate(R.layout.item_common_choose22, parent,
          false);
      viewHolder = new ViewHolder();
      viewHolder.item_choose_list_lv_text_name = (TextView) convertView
          .findViewById(R.id.item_choose_list_lv_text_name);
      viewHolder.fengexian =  convertView
              .findViewById(R.id.fengexian);
      viewHolder.item_choose_list_gv_layout2 = (RelativeLayout) convertView.findViewById(R.id.item_choose_list_gv_layout2);
      viewHolder.item_choose_list_lv_text_name2 = (TextView) convertView
              .findViewById(R.id.item_choose_list_lv_text_name2);
      viewHolder.fengexian2 = convertView.findViewById(R.id.fengexian2);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }
    // 显示数据
    DataZsLike dataZsLike = lstDataZsLike.get(position);
    String datacontent = dataZsLike.getDatacontent();
    viewHolder.item_choose_list_lv_text_name.setText(datacontent);

    // Both are hidden first on every call because rows are recycled; without this, a reused row
    // that once showed a subtotal would keep showing it under a mid-group item.
    viewHolder.item_choose_list_gv_layout2.setVisibility(View.GONE);
    viewHolder.fengexian2.setVisibility(View.GONE);
    // Offset of the neighbour record compared against the current one.
    int poindata = 1;
    // The subtotal row is only shown under the last item of a group with the same dataid
    if (lstDataZsLike.size() > position + poindata && dataZsLike.getDataid().equals(lstDataZsLike.get(position + poindata).getDataid())  ){
    }else {

      // Reached when this row is the last in the list or the next record's dataid differs.
      viewHolder.item_choose_list_gv_layout2.setVisibility(View.VISIBLE);
      viewHolder.fengexian2.setVisibility(View.VISIBLE);
      // The totals scan the whole list, not just the adjacent run, so records with this dataid
      // anywhere in the list are counted. getDataid must return non-null for the current record.
      float xiaojishuliang = 0;
      int shuliang = 0;
      for (int i = 0; i < lstDataZsLike.size(); i++) {
        if (lstDataZsLike.get(i).getDataid().equals(dataZsLike.getDataid())) {
          shuliang++;
          xiaojishuliang += lstDataZsLike.get(i).getDatacount();

        }

      }
      // Example: dataids A, A, B with datacounts 2.5 and 1 for the two A rows. At position 1 the
      // next dataid is B, so the loop sums 3.5 over 2 records and shows 小计数量：3.5   小计笔数：2. A float
      // total always prints a decimal point, so 3 shows as 3.0.
      viewHolder.item_choose_list_lv_text_name2.setText("小计数量：" + xiaojishuliang +"   小计笔数："+shuliang );
    }

    return convertView;
  }

  /**
   * Holds the row text, two divider views and the subtotal strip with its text, so recycled rows
   * skip the lookups.
   */
  class ViewHolder {
    public TextView item_choose_list_lv_text_name;

    public View fengexian;

    public RelativeLayout item_choose_list_gv_layout2;

    public TextView item_choose_list_lv_text_name2;

    public View fengexian2;

  }
}
