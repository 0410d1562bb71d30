/*
 * Shows a list of OpenMenu records as rows of material details and, on tap, opens Info01BActivity
 * for the tapped record. getView builds a row or reuses one through a ViewHolder kept in the view
 * tag. It then fills one text block from the record's es_chr03 to es_chr09 fields and attaches a
 * click listener. That listener either shows a toast or forwards the record's fields as intent
 * extras. The adapter holds the caller's list itself rather than a copy.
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
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.view.z003.Info01BActivity;

import java.util.ArrayList;

 public class Z003ListGoToTableAdapter extends BaseAdapter {
  /**
   * This is the caller's list, not a copy. getCount and getItem read it directly, so it must not
   * be null when the ListView asks for rows.
   */
  private ArrayList<OpenMenu> lstOpenMenu = null;

  private Context context;

  private LayoutInflater inflater;

  public Z003ListGoToTableAdapter(Activity context, ListView listView,
                                  ArrayList<OpenMenu> lstOpenMenu) {
    this.context = context;
    inflater = LayoutInflater.from(this.context);
    this.lstOpenMenu = lstOpenMenu;

  }

  @Override
  public int getCount() {
    return lstOpenMenu.size();
  }

  @Override
  public Object getItem(int position) {
    return lstOpenMenu.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    final ViewHolder viewHolder;
    // A recycled view with no tag has no holder to reuse, so it is inflated afresh, just as when
    // no view is offered.
    if (convertView == null || convertView.getTag() == null) {
      convertView = inflater.inflate(R.layout.item_common_choose4, parent,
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
    // The row text has seven label lines, one per field. For example, es_chr03 "M01" gives the
    // first line 物料编号:M01, and a null field prints as "null" through string concatenation.
    final OpenMenu openMenu = lstOpenMenu.get(position);
    // 显示数据
    String show = "物料编号:" + openMenu.getEs_chr03();
    show+= "\n物料名称:" + openMenu.getEs_chr04();
    show+= "\n规格描述:" + openMenu.getEs_chr05();
    show+= "\n摆放位置:" + openMenu.getEs_chr06();
    show+= "\n库存数量:" + openMenu.getEs_chr07();
    show+= "\n订单数量:" + openMenu.getEs_chr08();
    show+= "\n拣货数量:" + openMenu.getEs_chr09();

    viewHolder.item_choose_list_lv_text_name.setText(show);
    // One Intent is created per row binding and captured by the listener; each tap sets its target
    // and overwrites the same extra keys before starting it.
    final Intent intent = new Intent();
    convertView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // An es_chr09 (picking quantity) of "0" or empty means nothing is left to pick, so only a
        // toast appears and no screen opens.
        if(openMenu.getEs_chr09().equals("0")|| openMenu.getEs_chr09().equals("") ){
          Toast.makeText(context,"拣货数量已完",Toast.LENGTH_LONG).show();
        }else {
          // context is the Activity given to the constructor, so startActivity can launch directly
          // without a new-task flag.
          intent
                  .setClass(context,
                          Info01BActivity.class);
          intent.putExtra("lastno", openMenu.getLastno());
          intent.putExtra("appcode", openMenu.getAppcode());
          intent.putExtra("urldata", openMenu.getUrldata());
          intent.putExtra("apptitle", openMenu.getApptitle());

          intent.putExtra("eschr03", openMenu.getEs_chr03());
          intent.putExtra("eschr04", openMenu.getEs_chr04());
          intent.putExtra("eschr05", openMenu.getEs_chr05());
          intent.putExtra("eschr06", openMenu.getEs_chr06());
          intent.putExtra("eschr07", openMenu.getEs_chr07());
          intent.putExtra("eschr08", openMenu.getEs_chr08());
          intent.putExtra("eschr09", openMenu.getEs_chr09());
          // es_chr10 is not shown in the row but is still passed on to the next screen.
          intent.putExtra("eschr10", openMenu.getEs_chr10());
          context.startActivity(intent);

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
