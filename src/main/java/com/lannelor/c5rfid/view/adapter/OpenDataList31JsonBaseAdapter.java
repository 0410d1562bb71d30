/*
 * Lists OpenListData entries with a name, optional multi-line text, an optional remote image and a
 * selection mark. Row taps do one of three things, chosen by substrings of the data URL passed to
 * the constructor: single selection, toggled selection, or a "selectListOpenData2" broadcast
 * carrying the row's two ids. Selected rows are stored in listSelectData as keys of the form
 * dataid + "," + dataid2, and getView shows the mark for keys in that list.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.bean.OpenListData;
import com.lannelor.c5rfid.view.YongApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class OpenDataList31JsonBaseAdapter extends BaseAdapter {
    private ArrayList<OpenListData> listOpenListData = null;
    /**
     * Selection keys such as "12,3", built from getDataid() and getDataid2(). The single-select
     * tap replaces this list with a new instance, so callers must read the field again rather than
     * keep an old reference.
     */
    public ArrayList<String> listSelectData = null;
    private Context context;
    private LayoutInflater inflater;
    /**
     * The data URL given at construction. Its substrings decide both whether the selection mark is
     * shown and what a row tap does.
     */
    private String m_dataurl = "";

    public OpenDataList31JsonBaseAdapter(Activity activity, ListView listView,
                                      ArrayList<OpenListData> listOpenListData, String dataurl) {
        context = activity;
        inflater = LayoutInflater.from(activity);
        this.listOpenListData = listOpenListData;
        m_dataurl = dataurl;
        listSelectData = new ArrayList<String>();
    }

    @Override
    public int getCount() {
        return listOpenListData.size();
    }

    @Override
    public Object getItem(int position) {
        return listOpenListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder vh = null;
        if ((view != null) && (view.getTag() != null)) {
            vh = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(
                    R.layout.item_open_common_listview, parent, false);
            vh = new ViewHolder();
            vh.item_choose_list_lv_lly = (LinearLayout) view.findViewById(R.id.item_choose_list_lv_lly);
            vh.item_open_menu_lv_text_name = (TextView) view.findViewById(R.id.item_open_menu_lv_text_name); // 列名
            vh.item_open_menu_lv_text_img = (ImageView) view.findViewById(R.id.item_open_menu_lv_text_img); // 已选择的标志
            vh.item_open_menu_lv_content_rel = (RelativeLayout) view.findViewById(R.id.item_open_menu_lv_content_rel);
            vh.item_open_menu_lv_text_context = (TextView) view.findViewById(R.id.item_open_menu_lv_text_context); // 填写内容
            vh.item_open_menu_lv_ptpartold_img = (ImageView) view.findViewById(R.id.item_open_menu_lv_ptpartold_img); // 图片

            // The holder is stored in the tag so later binds of a recycled view skip the
            // findViewById calls.
            view.setTag(vh);
        }
        // Declared final so the click listener below can capture this row's record.
        final OpenListData openListData = listOpenListData.get(position);
        vh.item_open_menu_lv_text_name.setText(openListData.getDataname());

        // The mark is hidden first so recycled rows do not keep it. It is shown again only in
        // "pro_get_pt_part" mode when this row's key is in listSelectData.
        if (m_dataurl.indexOf("pro_get_pt_part_old") > -1
                || m_dataurl.indexOf("pro_get_pt_part") > -1) {
            vh.item_open_menu_lv_text_img.setVisibility(View.GONE);
            if (listSelectData.contains(openListData.getDataid() + ","
                    + openListData.getDataid2())) {
                vh.item_open_menu_lv_text_img.setVisibility(View.VISIBLE);
            }
        } else {
            vh.item_open_menu_lv_text_img.setVisibility(View.GONE);
        }
        // getDatadata() must not be null. An empty value hides the whole content area instead of
        // showing a blank line.
        if (openListData.getDatadata().equals("")) {
            vh.item_open_menu_lv_content_rel.setVisibility(View.GONE);
        } else {
            // Both "|" and "%124" become line breaks, then outer whitespace is trimmed. For
            // example, "A|B%124C" shows as three lines A, B and C.
            vh.item_open_menu_lv_text_context.setText(openListData.getDatadata().replace("|", "\n").
                    replace("%124", "\n").trim());
            vh.item_open_menu_lv_content_rel.setVisibility(View.VISIBLE);
        }
        // A null or empty getDataurl() hides the image view, so a recycled row never keeps the
        // previous row's picture.
        if (openListData.getDataurl() != null && !openListData.getDataurl().equals("")) {
            vh.item_open_menu_lv_ptpartold_img.setVisibility(View.VISIBLE);
            ImageLoader.getInstance()
                    .displayImage(openListData.getDataurl(), vh.item_open_menu_lv_ptpartold_img, YongApplication.anim);
        } else {
            vh.item_open_menu_lv_ptpartold_img.setVisibility(View.GONE);
        }
        // The listener is attached to the row's whole layout and replaced on every bind, so it
        // always uses the record now in this row.
        vh.item_choose_list_lv_lly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_dataurl.indexOf("pro_get_pt_part_old") > -1
                        || m_dataurl.indexOf("pro_get_pt_part") > -1) {
                    // Single selection: a fresh list holds only the tapped key, and the redraw
                    // moves the mark to this row.
                    listSelectData = new ArrayList<String>();
                    listSelectData.add(openListData.getDataid() + ","
                            + openListData.getDataid2());
                    notifyDataSetChanged();
                } else if (m_dataurl.indexOf("xxxxxxxx") > -1) {
                    // Toggle mode: a tap adds the key if it is absent or removes it if present,
                    // allowing several rows to be marked.
                    if (listSelectData.contains(openListData.getDataid() + ","
                            + openListData.getDataid2())) {
                        listSelectData.remove(openListData.getDataid() + ","
                                + openListData.getDataid2());
                    } else {
                        listSelectData.add(openListData.getDataid() + ","
                                + openListData.getDataid2());
                    }
                    notifyDataSetChanged();
                } else {
                    // In every other mode the tap marks nothing. The tapped row's two ids are
                    // broadcast through the constructor's activity context for a receiver to
                    // handle.
                    Intent intent = new Intent("selectListOpenData2");
                    intent.putExtra("data1",
                            openListData.getDataid());
                    intent.putExtra("data2",
                            openListData.getDataid2());
                    context.sendBroadcast(intent);
                }
            }
        });
        return view;
    }

    /**
     * Holds the views of one inflated row, including the selection mark and the content area that
     * can be hidden.
     */
    class ViewHolder {
        public LinearLayout item_choose_list_lv_lly;
        public TextView item_open_menu_lv_text_name;
        public ImageView item_open_menu_lv_ptpartold_img;
        public ImageView item_open_menu_lv_text_img;
        public TextView item_open_menu_lv_text_context;
        public RelativeLayout item_open_menu_lv_content_rel;

    }

}
