/*
 * Lists DataZsLike records as text rows and opens SceneData1201Activity for the tapped record.
 * getView reuses rows through a ViewHolder in the view tag and shows datacontent. It also attaches
 * a click listener that passes the record's app fields plus its content, id and data under their
 * own extra keys.
 */
package com.lannelor.c5rfid.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.bean.DataZsLike;
import com.lannelor.c5rfid.view.chuangli.scene.SceneData1201Activity;

import java.util.ArrayList;

 public class ZsLikeListGoToTableAdapter extends BaseAdapter {
  private ArrayList<DataZsLike> lstDataZsLike = null;

  private Context context;

  private LayoutInflater inflater;

  public ZsLikeListGoToTableAdapter(Activity context, ListView listView,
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

    // Created per binding and captured by the listener; each tap resets its target and overwrites
    // the same extras before starting.
    final Intent intent = new Intent();
    convertView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // context is the Activity passed to the constructor, so startActivity needs no new-task
        // flag.
        intent.setClass(context,
                SceneData1201Activity.class);
        intent.putExtra("appcode", dataZsLike.getAppcode());
        intent.putExtra("urldata", dataZsLike.getUrldata());
        intent.putExtra("apptitle", dataZsLike.getApptitle());

        // The keys do not match the getter names: "datadata" carries datacontent, "mwono1" the
        // dataid and "mwono2" the datadata. Anything reading this intent has to use these keys.
        intent.putExtra("datadata", dataZsLike.getDatacontent());
        intent.putExtra("mwono1", dataZsLike.getDataid());
        intent.putExtra("mwono2", dataZsLike.getDatadata());

        context.startActivity(intent);

      }
    });
    return convertView;
  }

  class ViewHolder {
    public TextView item_choose_list_lv_text_name;

    public ImageView item_choose_list_lv_gou;

  }
}
