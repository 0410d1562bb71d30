/*
 * Binds each OpenMenu row to a card whose fixed text slots are filled from the row's DataD006
 * entries, chosen by each entry's lowercased mean. qty, opm, fixm, dept, cost_obj, pj_type and
 * pbm_nbr each own one slot, pic loads an image through ImageLoader, and every other entry is
 * joined into a multi-line summary. Tapping a slot either broadcasts the quantity under the
 * "updateListQty" action or opens the matching selection list screen. That screen receives the
 * row's appcode, urldata, menu id and the "listupdate" mode. Views are recycled through a
 * ViewHolder stored as the row's tag, so getView clears every slot and the image before binding.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.bean.DataD006;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.view.YongApplication;
import com.lannelor.c5rfid.view.d006.CostObjMstrListActivity;
import com.lannelor.c5rfid.view.d006.DeptMstrListActivity;
import com.lannelor.c5rfid.view.d006.FixmMstrListActivity;
import com.lannelor.c5rfid.view.d006.OpmMstrListActivity;
import com.lannelor.c5rfid.view.d006.PbmNumListActivity;
import com.lannelor.c5rfid.view.d006.PjTypeListActivity;
import com.lannelor.c5rfid.view.photo.ShowPhotoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class D006Data05ListUpdateTableAdapter extends BaseAdapter {
    private ArrayList<OpenMenu> lstOpenMenu = null;
    private Context context;
    private LayoutInflater inflater;

    public D006Data05ListUpdateTableAdapter(Activity context, ListView listView, ArrayList<OpenMenu> lstOpenMenu) {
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
        D006Data05ListUpdateTableAdapter.ViewHolder holder;
        // Reuses a recycled view only when it holds a ViewHolder. New rows inflate
        // item_common_choose_d006data10 and cache the outer layout, the summary text, the seven
        // field slots and the image.
        if (convertView != null && convertView.getTag() != null) {
            view = convertView;
            holder = (D006Data05ListUpdateTableAdapter.ViewHolder) convertView.getTag();
        } else {
            view = inflater.inflate(R.layout.item_common_choose_d006data10, parent, false);
            holder = new D006Data05ListUpdateTableAdapter.ViewHolder();
            holder.item_choose_list_gv_layout = (LinearLayout) view.findViewById(R.id.item_choose_list_gv_layout);
            holder.item_choose_list_lv_text_name = (TextView) view.findViewById(R.id.item_choose_list_lv_text_name);
            holder.item_choose_list_lv_text_name1 = (TextView) view.findViewById(R.id.item_choose_list_lv_text_name1);
            holder.item_choose_list_lv_text_name2 = (TextView) view.findViewById(R.id.item_choose_list_lv_text_name2);
            holder.item_choose_list_lv_text_name3 = (TextView) view.findViewById(R.id.item_choose_list_lv_text_name3);
            holder.item_choose_list_lv_text_name4 = (TextView) view.findViewById(R.id.item_choose_list_lv_text_name4);
            holder.item_choose_list_lv_text_name5 = (TextView) view.findViewById(R.id.item_choose_list_lv_text_name5);
            holder.item_choose_list_lv_text_name6 = (TextView) view.findViewById(R.id.item_choose_list_lv_text_name6);
            holder.item_choose_list_lv_text_name7 = (TextView) view.findViewById(R.id.item_choose_list_lv_text_name7);
            holder.item_choose_list_lv_imgage = (ImageView) view.findViewById(R.id.item_choose_list_lv_imgage);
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
        // Values gathered during the scan for the click handlers: the raw quantity, the first
        // pj_type code, the picture URL and the summary text. Each starts empty, so a row lacking
        // that entry passes an empty string on.
        String m_vvQTY = "";
        String m_vvPJ_TYPE = "";
        String vvpic="";
        String listtext = "";
        // Cleared before binding because a recycled row still shows the previous row's values. A
        // slot whose entry is absent from this row would otherwise keep them.
        holder.item_choose_list_lv_text_name1.setText("");
        holder.item_choose_list_lv_text_name2.setText("");
        holder.item_choose_list_lv_text_name3.setText("");
        holder.item_choose_list_lv_text_name4.setText("");
        holder.item_choose_list_lv_text_name5.setText("");
        holder.item_choose_list_lv_text_name6.setText("");
        holder.item_choose_list_lv_text_name7.setText("");
        // Cancels any image load still pending for this ImageView and blanks it, so an earlier
        // row's picture that finishes late cannot appear on this row.
        ImageLoader.getInstance().cancelDisplayTask(holder.item_choose_list_lv_imgage);
        holder.item_choose_list_lv_imgage.setImageDrawable(null);
        // A null entry list leaves every slot, the image and the summary empty.
        if(lstdatad006!=null){
            for (int i = 0;i<lstdatad006.size(); i++){
                DataD006 s = lstdatad006.get(i);
                // Each entry goes to exactly one place by its lowercased mean, so matching ignores
                // case. When two entries share a mean, the later one overwrites the slot and any
                // captured value.
                if(s.getMean().toLowerCase().equals("qty")){
                    // Slots show the entry's col and value joined by a full-width colon, e.g. col
                    // "Qty" with value "5" shows "Qty：5".
                    holder.item_choose_list_lv_text_name1.setText(s.getCol()+"："+s.getValue());
                    m_vvQTY = s.getValue();
                }  else if(s.getMean().toLowerCase().equals("opm")){
                    holder.item_choose_list_lv_text_name2.setText(s.getCol()+"："+s.getValue());
                }  else if(s.getMean().toLowerCase().equals("fixm")){
                    holder.item_choose_list_lv_text_name3.setText(s.getCol()+"："+s.getValue());
                }  else if(s.getMean().toLowerCase().equals("dept")){
                    holder.item_choose_list_lv_text_name4.setText(s.getCol()+"："+s.getValue());
                }  else if(s.getMean().toLowerCase().equals("cost_obj")){
                    holder.item_choose_list_lv_text_name5.setText(s.getCol()+"："+s.getValue());
                }  else if(s.getMean().toLowerCase().equals("pj_type")){
                    holder.item_choose_list_lv_text_name6.setText(s.getCol()+"："+s.getValue());
                    // A blank value or a lone comma means no project type. Otherwise only the
                    // first comma-separated code is kept, e.g. "P01,P02" gives "P01" and ",P02"
                    // gives an empty string.
                    if (s.getValue()==null||s.getValue().equals("")||s.getValue().equals(",")){
                        m_vvPJ_TYPE = "";
                    }else {
                        m_vvPJ_TYPE = s.getValue().split(",")[0];
                    }
                } else if (s.getMean().toLowerCase().equals("pbm_nbr")) {
                    holder.item_choose_list_lv_text_name7.setText(s.getCol()+"："+s.getValue());
                } else if(s.getMean().toLowerCase().equals("pic")){
                    vvpic = s.getValue();
                    ImageLoader.getInstance().displayImage(s.getValue(), holder.item_choose_list_lv_imgage, YongApplication.anim);
                }  else {
                    // Entries with any other mean build the summary text, one col：value line each.
                    // No newline is added after the final entry of the whole list.
                    if (lstdatad006.size() == i+1){
                        listtext = listtext + s.getCol()+"："+s.getValue();
                    }else {
                        listtext = listtext + s.getCol()+"："+s.getValue()+"\n";
                    }
                }
            }
        }
        // A special entry after the last summary line leaves one newline at the end, which is
        // removed here. For example, entries A, B, qty build "A：1\nB：2\n", which becomes
        // "A：1\nB：2".
        if (listtext.endsWith("\n")){
            listtext = listtext.substring(0,listtext.length()-1);
        }
        holder.item_choose_list_lv_text_name.setText(listtext);
        // Copies into final locals so the anonymous listeners can capture them. The listeners are
        // replaced on every bind, so a recycled view always acts for the row it currently shows.
        final String vvpic1 = vvpic;
        final String vvqty = m_vvQTY;
        holder.item_choose_list_lv_text_name1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every handler repeats the placeholder check, so a hidden placeholder row never
                // sends a broadcast or starts a screen.
                if (!openMenu.getMenuid().equals("xxxxx")) {
                    // Quantity edits are not handled here. An "updateListQty" broadcast carries
                    // the menu id and current quantity to whatever receiver is registered for that
                    // action.
                    Intent intent = new Intent("updateListQty");
                    intent.putExtra("itemvalue", openMenu.getMenuid());
                    intent.putExtra("datavalue", vvqty);
                    context.sendBroadcast(intent);
                }
            }
        });

        holder.item_choose_list_lv_text_name2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!openMenu.getMenuid().equals("xxxxx")) {
                    Intent intent;
                    // Each field slot opens its own selection list activity with the same four
                    // extras. These tell that screen which row ("itemvalue") it was opened from
                    // and to run in "listupdate" mode.
                    intent = new Intent(context, OpmMstrListActivity.class);
                    intent.putExtra("appcode", openMenu.getAppcode());
                    intent.putExtra("urldata", openMenu.getUrldata());
                    intent.putExtra("typedata", "listupdate");
                    intent.putExtra("itemvalue", "" + openMenu.getMenuid());
                    context.startActivity(intent);
                }
            }
        });
        holder.item_choose_list_lv_text_name3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!openMenu.getMenuid().equals("xxxxx")) {
                    Intent intent;
                    intent = new Intent(context, FixmMstrListActivity.class);
                    intent.putExtra("appcode", openMenu.getAppcode());
                    intent.putExtra("urldata", openMenu.getUrldata());
                    intent.putExtra("typedata", "listupdate");
                    intent.putExtra("itemvalue", "" + openMenu.getMenuid());
                    context.startActivity(intent);
                }
            }
        });
        holder.item_choose_list_lv_text_name4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!openMenu.getMenuid().equals("xxxxx")) {
                    Intent intent;
                    intent = new Intent(context, DeptMstrListActivity.class);
                    intent.putExtra("appcode", openMenu.getAppcode());
                    intent.putExtra("urldata", openMenu.getUrldata());
                    intent.putExtra("typedata", "listupdate");
                    intent.putExtra("itemvalue", openMenu.getMenuid());
                    context.startActivity(intent);
                }
            }
        });
        holder.item_choose_list_lv_text_name5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!openMenu.getMenuid().equals("xxxxx")) {
                    Intent intent;
                    intent = new Intent(context, CostObjMstrListActivity.class);
                    intent.putExtra("appcode", openMenu.getAppcode());
                    intent.putExtra("urldata", openMenu.getUrldata());
                    intent.putExtra("typedata", "listupdate");
                    intent.putExtra("itemvalue", openMenu.getMenuid());
                    context.startActivity(intent);
                }
            }
        });
        holder.item_choose_list_lv_text_name6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!openMenu.getMenuid().equals("xxxxx")) {
                    Intent intent;
                    intent = new Intent(context, PjTypeListActivity.class);
                    intent.putExtra("appcode", openMenu.getAppcode());
                    intent.putExtra("urldata", openMenu.getUrldata());
                    intent.putExtra("typedata", "listupdate");
                    intent.putExtra("itemvalue", openMenu.getMenuid());
                    context.startActivity(intent);
                }
            }
        });
        // Only the pbm_nbr picker also receives the first project type code, captured from this
        // same row's pj_type entry. It is empty when the row has none.
        final String vvPJ_TYPE = m_vvPJ_TYPE;
        holder.item_choose_list_lv_text_name7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!openMenu.getMenuid().equals("xxxxx")) {
                    Intent intent;
                    intent = new Intent(context, PbmNumListActivity.class);
                    intent.putExtra("appcode", openMenu.getAppcode());
                    intent.putExtra("urldata", openMenu.getUrldata());
                    intent.putExtra("typedata", "listupdate");
                    intent.putExtra("itemvalue", openMenu.getMenuid());
                    intent.putExtra("pjtype", vvPJ_TYPE);
                    context.startActivity(intent);
                }
            }
        });
        // Tapping the image opens the full photo using the URL captured during the scan. A row
        // without a pic entry passes an empty string.
        holder.item_choose_list_lv_imgage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!openMenu.getMenuid().equals("xxxxx")) {
                    Intent intent = new Intent(context, ShowPhotoActivity.class);
                    intent.putExtra("photourl", vvpic1);
                    context.startActivity(intent);
                }
            }

        });
        return view;
    }

    /**
     * Caches the views found once per inflated row so later binds skip findViewById. Slots 1 to 7
     * correspond in order to qty, opm, fixm, dept, cost_obj, pj_type and pbm_nbr.
     */
    class ViewHolder {
        public LinearLayout item_choose_list_gv_layout;
        public TextView item_choose_list_lv_text_name;
        public TextView item_choose_list_lv_text_name1;
        public TextView item_choose_list_lv_text_name2;
        public TextView item_choose_list_lv_text_name3;
        public TextView item_choose_list_lv_text_name4;
        public TextView item_choose_list_lv_text_name5;
        public TextView item_choose_list_lv_text_name6;
        public TextView item_choose_list_lv_text_name7;
        public ImageView item_choose_list_lv_imgage;

    }

}
