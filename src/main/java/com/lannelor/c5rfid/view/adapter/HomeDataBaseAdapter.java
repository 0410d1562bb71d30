/*
 * Binds a list of ModuleList entries to rows that show each module's icon, name and a badge. The
 * icon is loaded asynchronously through the shared ImageLoader. The badge appears only when the
 * value stored under the module code plus "_messagecount" equals "1". Views are recycled through a
 * ViewHolder kept in the view tag.
 */
package com.lannelor.c5rfid.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.bean.ModuleList;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.YongApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HomeDataBaseAdapter extends BaseAdapter {
    private ArrayList<ModuleList> lstModuleList = null;
    private LayoutInflater inflater;

    public HomeDataBaseAdapter(Context context,
                               ArrayList<ModuleList> lstModuleList) {
        inflater = LayoutInflater.from(context);
        // The list is held by reference and must not be null, since getCount and getView read it
        // directly.
        this.lstModuleList = lstModuleList;
    }

    @Override
    public int getCount() {
        return lstModuleList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder vh = null;
        if ((view != null) && (view.getTag() != null)) {
            // Reuses the holder of a recycled view so its findViewById lookups run only once per
            // inflated row.
            vh = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(
                    R.layout.item_home_item, parent, false);
            vh = new ViewHolder();
            vh.item_data_backimage = (ImageView) view.findViewById(R.id.item_data_backimage);
            vh.item_data_message_count = (ImageView) view.findViewById(R.id.item_data_message_count);
            vh.item_data_title = (TextView) view.findViewById(R.id.item_data_title);
            view.setTag(vh);
        }
        ModuleList moduleList = lstModuleList.get(position);
        // The badge is hidden before each bind so a recycled row cannot keep the badge of the
        // module it showed before.
        vh.item_data_message_count.setVisibility(View.GONE);
        // The image loads asynchronously with the display options in YongApplication.anim, using
        // getModuleico() as the image address.
        ImageLoader.getInstance().displayImage(moduleList.getModuleico(), vh.item_data_backimage, YongApplication.anim);

        // The key is the module code plus a suffix. For example, module code "M1" reads the key
        // "M1_messagecount", and any stored value other than "1" leaves the badge hidden.
        if (Common.get(IndexActivity.myIndexActivity, moduleList.getModulecode() + "_messagecount").equals("1")) {
            vh.item_data_message_count.setVisibility(View.VISIBLE);
        }
        vh.item_data_title.setText(moduleList.getModulename());
        return view;
    }

    /**
     * Holds the icon, badge and title views of one inflated row.
     */
    class ViewHolder {
        private ImageView item_data_backimage;
        private ImageView item_data_message_count;
        private TextView item_data_title;
    }

}
