/*
 * Binds each OpenMenu to a row of item_common_choose9 showing its DataD006 fields, with four field
 * slots plus save and delete buttons that call out through an AsynOrderD006Loader. getView reuses
 * rows through a ViewHolder, fills the lot, loc, dept and qty slots by each entry's lower-cased
 * mean, and joins all other entries into the main text. Save packs nbr, lot, loc, dept and qty
 * into one comma-separated string, while delete asks for confirmation and sends only nbr. The
 * loader is created on first use and reports through the handler, which turns result codes into
 * toasts and, after code 2043, a broadcast.
 */
package com.lannelor.c5rfid.view.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderD006Loader;
import com.lannelor.c5rfid.bean.DataD006;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.d006.DeptMstrListActivity;
import com.lannelor.c5rfid.view.d006.LocMstrListActivity;

import java.util.ArrayList;

public class D006ListUpdate4TableAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Created lazily by the first save or delete and then shared by both, so every request reports
     * to the same handler.
     */
    private AsynOrderD006Loader myAsynOrderD006Loader;
    private ArrayList<OpenMenu> lstOpenMenu = null;
    /**
     * A Handler built with no Looper binds to the thread that constructs the adapter, so the
     * loader's messages are handled there. Codes other than the four below are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 2000 shows a fixed toast and reads no payload. 2001 and 2044 show the text of
                // msg.obj, so they need a non-null obj.
                case 2000:
                    Toast.makeText(context, "提交成功", Toast.LENGTH_LONG).show();
                    break;
                case 2001:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 2043:
                    // 2043 first broadcasts DeleteDataActionUpdateList to any receiver registered
                    // for that action, then shows a fixed toast.
                    Intent intent3 = new Intent("DeleteDataActionUpdateList");
                    context.sendBroadcast(intent3);
                    Toast.makeText(context, "删除成功", Toast.LENGTH_LONG).show();
                    break;
                case 2044:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * The activity is used both to create the inflater and as the context for toasts, dialogs,
     * broadcasts and activity starts.
     */
    public D006ListUpdate4TableAdapter(Activity activity, ListView listView, ArrayList<OpenMenu> lstOpenMenu) {
        this.context = activity;
        this.inflater = LayoutInflater.from(activity);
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

        final ViewHolder holder;
        // A recycled row is reused only if it carries a ViewHolder tag; otherwise a row is
        // inflated and its views are cached once in the tag.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.item_common_choose9, parent, false);
            holder = new ViewHolder();
            holder.item_choose_list_gv_layout = (LinearLayout) convertView.findViewById(R.id.item_choose_list_gv_layout);
            holder.item_choose_list_lv_text_name  = (TextView) convertView.findViewById(R.id.item_choose_list_lv_text_name);
            holder.item_choose_list_lv_text_name1  = (TextView) convertView.findViewById(R.id.item_choose_list_lv_text_name1);
            holder.item_choose_list_lv_text_name2  = (TextView) convertView.findViewById(R.id.item_choose_list_lv_text_name2);
            holder.item_choose_list_lv_text_name3  = (TextView) convertView.findViewById(R.id.item_choose_list_lv_text_name3);
            holder.item_choose_list_lv_text_name4  = (TextView) convertView.findViewById(R.id.item_choose_list_lv_text_name4);
            holder.item_choose_list_lv_btn = (Button) convertView.findViewById(R.id.item_choose_list_lv_btn);
            holder.item_delete_list_lv_btn = (Button) convertView.findViewById(R.id.item_delete_list_lv_btn);
            convertView.setTag(holder);
        }

        final OpenMenu openMenu = lstOpenMenu.get(position);

        // Rows with the menu id "xxxxx" are placeholders: hidden and not clickable
        if(openMenu.getMenuid().equals("xxxxx")){
            holder.item_choose_list_gv_layout.setVisibility(View.GONE);
        }else {
            holder.item_choose_list_gv_layout.setVisibility(View.VISIBLE);
        }

        // The delete button is made visible on each bind.
        holder.item_delete_list_lv_btn.setVisibility(View.VISIBLE);

        ArrayList<DataD006> lstdatad006=openMenu.getLstdatad006();
        String lot="";
        String qty="";
        String other="";
        // The four slots are cleared because rows are recycled. The main text needs no clearing,
        // since it is always overwritten below.
        holder.item_choose_list_lv_text_name1.setText("");
        holder.item_choose_list_lv_text_name2.setText("");
        holder.item_choose_list_lv_text_name3.setText("");
        holder.item_choose_list_lv_text_name4.setText("");

        if(lstdatad006!=null){
            for(int i=0;i<lstdatad006.size();i++){
                DataD006 datad006=lstdatad006.get(i);
                // Lower-cased matching, later duplicates win. Entries meaning rmks or tel have no
                // slot in this layout, so they fall into the joined text.
                if(datad006.getMean().toLowerCase().equals("lot")){
                    holder.item_choose_list_lv_text_name1.setText(datad006.getCol()+"："+datad006.getValue());
                    lot=datad006.getValue();
                }else if(datad006.getMean().toLowerCase().equals("loc")){
                    holder.item_choose_list_lv_text_name2.setText(datad006.getCol()+"："+datad006.getValue());
                }else if(datad006.getMean().toLowerCase().equals("dept")){
                    holder.item_choose_list_lv_text_name3.setText(datad006.getCol()+"："+datad006.getValue());
                }else if(datad006.getMean().toLowerCase().equals("qty")){
                    holder.item_choose_list_lv_text_name4.setText(datad006.getCol()+"："+datad006.getValue());
                    qty=datad006.getValue();
                }else {
                    // The newline is skipped only for the last entry of the whole list, so a
                    // matched entry after an unmatched one leaves a trailing newline, trimmed
                    // below.
                    if(lstdatad006.size()==i+1){
                        other+=datad006.getCol()+"："+datad006.getValue();
                    }else{
                        other+=datad006.getCol()+"："+datad006.getValue()+"\n";
                    }
                }
            }
        }

        if(other.endsWith("\n")){
            other=other.substring(0,other.length()-1);
        }
        holder.item_choose_list_lv_text_name.setText(other);

        // Final copies for the listeners, which are set again on each bind so a recycled row acts
        // for its current item.
        final String lotValue=lot;
        final String qtyValue=qty;

        holder.item_choose_list_lv_text_name1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!openMenu.getMenuid().equals("xxxxx")) {
                    // Implicit broadcast with action updateListLot, carrying the menu id as
                    // itemvalue and the lot shown as datavalue, which is empty if there is none.
                    Intent intent = new Intent("updateListLot");
                    intent.putExtra("itemvalue", openMenu.getMenuid());
                    intent.putExtra("datavalue", lotValue);
                    context.sendBroadcast(intent);
                }
            }
        });

        holder.item_choose_list_lv_text_name2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!openMenu.getMenuid().equals("xxxxx")) {
                    // Opens the location picker with the item's app code and URL, typedata
                    // "listupdate" and the menu id as itemvalue.
                    Intent intent = new Intent(context, LocMstrListActivity.class);
                    intent.putExtra("appcode", openMenu.getAppcode());
                    intent.putExtra("urldata", openMenu.getUrldata());
                    intent.putExtra("typedata", "listupdate");
                    intent.putExtra("itemvalue", openMenu.getMenuid());
                    context.startActivity(intent);
                }
            }
        });

        holder.item_choose_list_lv_text_name3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!openMenu.getMenuid().equals("xxxxx")) {
                    // Opens the department picker with the same extras as the location picker.
                    Intent intent = new Intent(context, DeptMstrListActivity.class);
                    intent.putExtra("appcode", openMenu.getAppcode());
                    intent.putExtra("urldata", openMenu.getUrldata());
                    intent.putExtra("typedata", "listupdate");
                    intent.putExtra("itemvalue", openMenu.getMenuid());
                    context.startActivity(intent);
                }
            }
        });

        holder.item_choose_list_lv_text_name4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!openMenu.getMenuid().equals("xxxxx")) {
                    // Built the same way as the lot broadcast, but with action updateListQty and
                    // the qty value.
                    Intent intent = new Intent("updateListQty");
                    intent.putExtra("itemvalue", openMenu.getMenuid());
                    intent.putExtra("datavalue", qtyValue);
                    context.sendBroadcast(intent);
                }
            }
        });

        holder.item_choose_list_lv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!openMenu.getMenuid().equals("xxxxx")) {

                    // Save re-reads the item's list at click time instead of using the values
                    // captured at bind. It therefore reflects any changes made to the list since
                    // the row was drawn.
                    ArrayList<DataD006> lstdatad006 = openMenu.getLstdatad006();
                    String nbr="";
                    String lot="";
                    String loc="";
                    String dept="";
                    String qty="";
                    for (int j = 0; j < lstdatad006.size(); j++) {
                        DataD006 datad006 = lstdatad006.get(j);
                        if (datad006.getMean().toLowerCase().equals("nbr")) {
                            nbr = datad006.getValue();
                        } else if (datad006.getMean().toLowerCase().equals("lot")) {
                            lot = datad006.getValue();
                        }else if (datad006.getMean().toLowerCase().equals("loc")) {
                            // Only the part before the first comma is sent; e.g. a loc value
                            // "L01,Main" sends "L01", and a value with no comma is sent whole.
                            loc = (datad006.getValue().split(","))[0];
                        }else if (datad006.getMean().toLowerCase().equals("dept")) {
                            dept = (datad006.getValue().split(","))[0];
                        }else if (datad006.getMean().toLowerCase().equals("qty")) {
                            qty = (datad006.getValue());
                        }
                    }

                    // Fields are joined in a fixed order, and any not found stay empty. E.g. nbr
                    // N7, lot A12, loc L01, no dept and qty 5 give "N7,A12,L01,,5".
                    String data = nbr + "," + lot + "," + loc + "," + dept + ","  + qty;

                    if (myAsynOrderD006Loader == null) {
                        myAsynOrderD006Loader = new AsynOrderD006Loader(handler);
                    }
                    // The save URL is the item's URL with every pro_into_040611_1 replaced by
                    // pro_into_040611_2; a URL without that text is used unchanged.
                    myAsynOrderD006Loader.addCommonSaveDataAction(openMenu.getUrldata().replace("pro_into_040611_1","pro_into_040611_2"), openMenu.getAppcode(),data);
                }
            }
        });

        holder.item_delete_list_lv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!openMenu.getMenuid().equals("xxxxx")) {
                    // Only the positive button sends a request. The negative button has no
                    // listener, so it just dismisses the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("您确定要删除吗?");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The timestamp is a static field on Common, so the window spans all
                            // rows and adapter instances. E.g. a confirm at t=10000 blocks any
                            // other until the time passes 11500.
                            long currentTime = System.currentTimeMillis();
                            // Ignore repeated confirmations within 1.5 seconds
                            if (Common.yongclicktime == 0 || currentTime > Common.yongclicktime + 1500L) {
                                Common.yongclicktime = currentTime;

                                ArrayList<DataD006> lstdatad006 = openMenu.getLstdatad006();
                                String nbr="";
                                // Only nbr is sent for a delete. If several entries mean nbr, the
                                // last one wins; if none does, an empty string is sent.
                                for (int j = 0; j < lstdatad006.size(); j++) {
                                    DataD006 datad006 = lstdatad006.get(j);
                                    if (datad006.getMean().toLowerCase().equals("nbr")) {
                                        nbr = datad006.getValue();
                                    }
                                }

                                if (myAsynOrderD006Loader == null) {
                                    myAsynOrderD006Loader = new AsynOrderD006Loader(handler);
                                }
                                // The delete URL is the item's URL with every pro_into_040611_1
                                // replaced by pro_del_040611.
                                myAsynOrderD006Loader.addCommonDeleteDataAction(openMenu.getUrldata().replace("pro_into_040611_1","pro_del_040611"), openMenu.getAppcode(), nbr);
                            }
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.create().show();
                }
            }
        });

        return convertView;
    }

    /**
     * Caches the row's views so findViewById runs only when a row is inflated. text_name1 to
     * text_name4 hold lot, loc, dept and qty, and the two buttons are save and delete.
     */
    class ViewHolder {
        public LinearLayout item_choose_list_gv_layout;
        public TextView item_choose_list_lv_text_name;
        public TextView item_choose_list_lv_text_name1;
        public TextView item_choose_list_lv_text_name2;
        public TextView item_choose_list_lv_text_name3;
        public TextView item_choose_list_lv_text_name4;
        public Button item_choose_list_lv_btn;
        public Button item_delete_list_lv_btn;
    }
}
