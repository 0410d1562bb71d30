/*
 * Lists DataZsLike records as text rows, colours each by a status field held in datadata, and
 * opens A006Data1901Activity only for rows whose status allows it. getView reuses rows through a
 * ViewHolder in the view tag, sets datacontent and picks the colour. It then attaches a click
 * listener that either shows a toast or sends the record's app fields, nbrid and line id.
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
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.bean.DataZsLike;
import com.lannelor.c5rfid.view.a006.A006Data1901Activity;

import java.util.ArrayList;

 public class ZsLikeListA00619TableAdapter extends BaseAdapter {
  private ArrayList<DataZsLike> lstDataZsLike = null;



  private Context context;

  private LayoutInflater inflater;

  public ZsLikeListA00619TableAdapter(Activity context, ListView listView,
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
    String datacontent = dataZsLike.getDatacontent();
    viewHolder.item_choose_list_lv_text_name.setText(datacontent);
    // datadata must hold at least three "##"-separated fields, and the third decides the state;
    // for example, "L7##A##0" makes the row red and its tap shows only a toast.
    if (dataZsLike.getDatadata().split("##")[2] .equals("0")){
      // The colour is set in both branches because rows are recycled; setting only the red case
      // would leave a reused row red.
      viewHolder.item_choose_list_lv_text_name.setTextColor(context.getResources().getColor(R.color.red));
    }else {
      viewHolder.item_choose_list_lv_text_name.setTextColor(context.getResources().getColor(R.color.listView_1_Color));
    }

    final Intent intent = new Intent();
    convertView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // The same test as for the colour runs again on tap. "0" means the material was already
        // issued, so only a toast appears.
        if (dataZsLike.getDatadata().split("##")[2] .equals("0")){
          Toast.makeText(context,"已经发料过了",Toast.LENGTH_LONG).show();
        }else {
          intent.setClass(context,
                  A006Data1901Activity.class);
          intent.putExtra("appcode", dataZsLike.getAppcode());
          intent.putExtra("urldata", dataZsLike.getUrldata());
          intent.putExtra("apptitle", dataZsLike.getApptitle());
          intent.putExtra("nbrid", dataZsLike.getNbrid());
          // The line id is the first field, the text before the first "##".
          intent.putExtra("lineid", dataZsLike.getDatadata().split("##")[0]);

          context.startActivity(intent);
        }


      }
    });
    return convertView;
  }

  class ViewHolder {
    public TextView item_choose_list_lv_text_name;

  }
}
