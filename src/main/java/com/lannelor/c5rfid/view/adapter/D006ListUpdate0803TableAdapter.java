/*
 * Binds a list of OpenMenu rows to a single-text row layout in a ListView. Each row shows its
 * DataD006 entries as "column：value" lines. Tapping a row opens D006Data0802Activity with the
 * menu's app code, URL data, title and last code, plus the nbr, line, emp and qty values pulled
 * from those entries. getView reuses recycled row views through a ViewHolder tag and resets
 * everything it touches on each bind. Rows whose menu id equals "xxxxx" are collapsed and ignore
 * taps.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.bean.DataD006;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.view.d006.D006Data0802Activity;

import java.util.ArrayList;

public class D006ListUpdate0803TableAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is kept by reference, so getCount and getView read the caller's current contents;
     * after changing it the caller must call notifyDataSetChanged for the ListView to redraw.
     */
    private ArrayList<OpenMenu> lstOpenMenu = null;
    private LayoutInflater inflater;

    public D006ListUpdate0803TableAdapter(Activity context, ListView lv, ArrayList<OpenMenu> lstOpenMenu) {
        super();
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
        final ViewHolder holder;
        // A recycled view carries its holder in the tag; a view without one is inflated fresh and
        // tagged.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.item_common_choose3, parent, false);
            holder = new ViewHolder();
            holder.item_choose_list_gv_layout = (RelativeLayout) convertView.findViewById(R.id.item_choose_list_gv_layout);
            holder.item_choose_list_lv_text_name = (TextView) convertView.findViewById(R.id.item_choose_list_lv_text_name);
            holder.item_choose_list_lv_gou = (ImageView) convertView.findViewById(R.id.item_choose_list_lv_gou);
            convertView.setTag(holder);
        }
        final OpenMenu openMenu = lstOpenMenu.get(position);
        // Both branches are needed because a recycled view may still be GONE from an earlier
        // hidden row.
        if(openMenu.getMenuid().equals("xxxxx")){
            holder.item_choose_list_gv_layout.setVisibility(View.GONE);
        }else{
            holder.item_choose_list_gv_layout.setVisibility(View.VISIBLE);
        }
        // The check mark is hidden on every bind, since this adapter keeps no selection state.
        holder.item_choose_list_lv_gou.setVisibility(View.GONE);
        ArrayList<DataD006> lstdatad006 = openMenu.getLstdatad006();
        // The vv values start empty, so each intent extra is a non-null string even when that
        // entry is missing.
        String str = "";
        String vvnbr = "";
        String vvline = "";
        String vvempid = "";
        String vvempname = "";
        String vvqty = "";
        if(lstdatad006 != null) {
            for (int j = 0; j < lstdatad006.size(); j++) {
                DataD006 dataD006 = lstdatad006.get(j);
                // Keys are matched case-insensitively; when nbr, line or qty repeats, the last
                // entry wins.
                if (dataD006.getMean().toLowerCase().equals("nbr")) {
                    vvnbr = dataD006.getValue();
                }
                if (dataD006.getMean().toLowerCase().equals("line")) {
                    vvline = dataD006.getValue();
                }
                if (dataD006.getMean().toLowerCase().equals("qty")) {
                    vvqty = dataD006.getValue();
                }
                // "emp" holds "id,name"; only the first filled one is used
                if (dataD006.getMean().toLowerCase().equals("emp")) {
                    // The guard tests only vvempid, so ",B2" sets the name to "B2" but leaves the
                    // id empty, and a later "A1,C3" still replaces both. Split with limit -1 keeps
                    // a trailing empty field, so "A1," gives id "A1" and name "".
                    if(!dataD006.getValue().equals(",") && !dataD006.getValue().equals("")){
                        if(vvempid.equals("")){
                            String[] empParts = dataD006.getValue().split(",", -1);
                            vvempid = empParts[0];
                            vvempname = empParts.length > 1 ? empParts[1] : "";
                        }
                    }
                }
                // Every entry, emp and qty included, is also added to the text; only the last gets
                // no newline, so two entries give "a：1\nb：2".
                if (lstdatad006.size() == (j + 1)) {
                    str = str + dataD006.getCol() + "：" + dataD006.getValue();
                } else {
                    str = str + dataD006.getCol() + "：" + dataD006.getValue() + "\n";
                }
            }
        }
        // Drops one trailing newline, which here appears only when the last value itself ends in
        // one.
        if (str.endsWith("\n")) {
            str = str.substring(0, str.length() - 1);
        }
        holder.item_choose_list_lv_text_name.setText(str);

        // Final copies let the anonymous listener capture the values, because the originals are
        // reassigned in the loop.
        final String vvnbr2 = vvnbr;
        final String vvline2 = vvline;
        final String vvempid2 = vvempid;
        final String vvempname2 = vvempname;
        final String vvqty2 = vvqty;
        // The listener is set again on every bind, so a recycled view opens the row now at this
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!openMenu.getMenuid().equals("xxxxx")){
                    Intent intent = new Intent(context, D006Data0802Activity.class);
                    intent.putExtra("appcode", openMenu.getAppcode());
                    intent.putExtra("urldata", openMenu.getUrldata());
                    intent.putExtra("apptitle", openMenu.getApptitle());
                    intent.putExtra("datanbr", vvnbr2);
                    intent.putExtra("dataline", vvline2);
                    intent.putExtra("dataempid", vvempid2);
                    intent.putExtra("dataempname", vvempname2);
                    intent.putExtra("dataqty", vvqty2);
                    intent.putExtra("lastcode", openMenu.getLastcode());
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a view is first inflated.
     */
    class ViewHolder {
        public TextView item_choose_list_lv_text_name;
        public RelativeLayout item_choose_list_gv_layout;
        public ImageView item_choose_list_lv_gou;
    }
}
