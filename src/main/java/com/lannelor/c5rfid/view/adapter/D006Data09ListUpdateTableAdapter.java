/*
 * Binds each OpenMenu row to a card with three tappable slots filled from the row's DataD006
 * entries by lowercased mean: qty, loc and emp_no. A summary text is built only from the other
 * entries whose list flag is "1". Tapping the quantity sends an "updateListQty" broadcast with the
 * menu id and current quantity. The loc and emp_no slots open the location or employee selection
 * lists in "listupdate" mode for that menu id. Views are recycled through a ViewHolder tag, so
 * slots are cleared and listeners rebound on every getView call.
 */
package com.lannelor.c5rfid.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.bean.DataD006;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.view.d006.EmpMstrListActivity;
import com.lannelor.c5rfid.view.d006.LocMstrListActivity;

import java.util.ArrayList;

public class D006Data09ListUpdateTableAdapter extends BaseAdapter {
    private ArrayList<OpenMenu> lstOpenMenu = null;
    private Context context;
    private LayoutInflater inflater;

    public D006Data09ListUpdateTableAdapter(Activity context, ListView listView, ArrayList<OpenMenu> lstOpenMenu) {
        this.context = context;
        inflater = LayoutInflater.from(context);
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
        View view;
        D006Data09ListUpdateTableAdapter.ViewHolder holder;
        // A recycled view is reused only when it carries a ViewHolder. Otherwise
        // item_common_choose_d006data09 is inflated and its outer layout, summary and three slots
        // are cached.
        if (convertView != null && convertView.getTag() != null) {
            view = convertView;
            holder = (D006Data09ListUpdateTableAdapter.ViewHolder) convertView.getTag();
        } else {
            view = inflater.inflate(R.layout.item_common_choose_d006data09, parent, false);
            holder = new D006Data09ListUpdateTableAdapter.ViewHolder();
            holder.item_choose_list_gv_layout = (LinearLayout) view.findViewById(R.id.item_choose_list_gv_layout);
            holder.item_choose_list_lv_text_name = (TextView) view.findViewById(R.id.item_choose_list_lv_text_name);
            holder.item_choose_list_lv_text_name1 = (TextView) view.findViewById(R.id.item_choose_list_lv_text_name1);
            holder.item_choose_list_lv_text_name2 = (TextView) view.findViewById(R.id.item_choose_list_lv_text_name2);
            holder.item_choose_list_lv_text_name3 = (TextView) view.findViewById(R.id.item_choose_list_lv_text_name3);
            view.setTag(holder);

        }

        final OpenMenu openMenu = lstOpenMenu.get(position);
        // Rows with the "xxxxx" menu id are placeholders and stay hidden
        if (openMenu.getMenuid().equals("xxxxx")) {
            holder.item_choose_list_gv_layout.setVisibility(View.GONE);
        }else {
            holder.item_choose_list_gv_layout.setVisibility(View.VISIBLE);
        }
        ArrayList<DataD006> lstdatad006 = openMenu.getLstdatad006();
        String m_vvQTY = "";
        String listtext = "";
        // Clearing the slots first stops a recycled row from showing the values of the row it last
        // displayed when this row lacks that entry.
        holder.item_choose_list_lv_text_name1.setText("");
        holder.item_choose_list_lv_text_name2.setText("");
        holder.item_choose_list_lv_text_name3.setText("");
        // A null entry list leaves every slot and the summary empty.
        if(lstdatad006!=null){
            for (int i = 0;i<lstdatad006.size(); i++){
                DataD006 s = lstdatad006.get(i);
                // Matching is on the lowercased mean, so case does not matter. A repeated mean
                // overwrites the slot, and the last qty value is the one broadcast.
                if(s.getMean().toLowerCase().equals("qty")){
                    holder.item_choose_list_lv_text_name1.setText(s.getCol()+"："+s.getValue());
                    m_vvQTY = s.getValue();
                }  else if(s.getMean().toLowerCase().equals("loc")){
                    holder.item_choose_list_lv_text_name2.setText(s.getCol()+"："+s.getValue());
                }  else if(s.getMean().toLowerCase().equals("emp_no")){
                    holder.item_choose_list_lv_text_name3.setText(s.getCol()+"："+s.getValue());
                }else {
                    // Only fields flagged for the list are shown in the summary text
                    if (s.getList()!=null&&s.getList().equals("1")) {
                        // The newline is left off only when the entry is the final one in the
                        // whole list, not merely the final flagged one.
                        if (lstdatad006.size() == i + 1) {
                            listtext = listtext + s.getCol() + "：" + s.getValue();
                        } else {
                            listtext = listtext + s.getCol() + "：" + s.getValue() + "\n";
                        }
                    }
                }
            }
        }
        // An unflagged or special entry at the end leaves one trailing newline from the previous
        // flagged line, removed here. For example, flagged A, flagged B, then loc yields
        // "A：1\nB：2\n", trimmed to "A：1\nB：2".
        if (listtext.endsWith("\n")){
            listtext = listtext.substring(0,listtext.length()-1);
        }
        holder.item_choose_list_lv_text_name.setText(listtext);
        // Final copy so the anonymous listener can capture the quantity. The listeners below are
        // set anew on each bind, so they always refer to this row's openMenu.
        final String vvqty = m_vvQTY;
        holder.item_choose_list_lv_text_name1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each handler repeats the placeholder check, so a hidden row never broadcasts or
                // opens a screen.
                if (!openMenu.getMenuid().equals("xxxxx")) {
                    Intent intent = new Intent("updateListQty");
                    intent.putExtra("itemvalue", openMenu.getMenuid());
                    intent.putExtra("datavalue", vvqty);
                    context.sendBroadcast(intent);
                }
            }
        });

        // Both pickers receive the row's appcode and urldata plus the menu id as "itemvalue", so
        // the picker knows which row it was opened from.
        holder.item_choose_list_lv_text_name2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!openMenu.getMenuid().equals("xxxxx")) {
                    Intent intent;
                    intent = new Intent(context, LocMstrListActivity.class);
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
            public void onClick(View view) {
                if (!openMenu.getMenuid().equals("xxxxx")) {
                    Intent intent;
                    intent = new Intent(context, EmpMstrListActivity.class);
                    intent.putExtra("appcode", openMenu.getAppcode());
                    intent.putExtra("urldata", openMenu.getUrldata());
                    intent.putExtra("typedata", "listupdate");
                    intent.putExtra("itemvalue", openMenu.getMenuid());
                    context.startActivity(intent);
                }
            }
        });
        return view;
    }

    /**
     * Holds the views looked up once per inflated row. Slots 1 to 3 correspond to qty, loc and
     * emp_no.
     */
    class ViewHolder {
        public LinearLayout item_choose_list_gv_layout;
        public TextView item_choose_list_lv_text_name;
        public TextView item_choose_list_lv_text_name1;
        public TextView item_choose_list_lv_text_name2;
        public TextView item_choose_list_lv_text_name3;

    }

}
