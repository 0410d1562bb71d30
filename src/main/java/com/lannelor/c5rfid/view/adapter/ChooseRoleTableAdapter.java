/*
 * Lists roles for the user to pick from. Each row shows the role name, and an arrow marker appears
 * on the role whose id matches the static selecRoleId in UpdateUserRoleActivity. Rows are recycled
 * through a ViewHolder kept in each view's tag, and the marker is recomputed on every bind.
 * Redrawing the list after selecRoleId changes therefore moves the marker.
 */
package com.lannelor.c5rfid.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.bean.RolesList;
import com.lannelor.c5rfid.view.user.UpdateUserRoleActivity;

import java.util.ArrayList;

public class ChooseRoleTableAdapter extends BaseAdapter {
    private ArrayList<RolesList> listRolesList = null;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Keeps the caller's list object itself, not a copy, so later changes to that list appear once
     * the list view is redrawn.
     */
    public ChooseRoleTableAdapter(Activity context, ListView listView, ArrayList<RolesList> listRolesList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listRolesList = listRolesList;

    }

    @Override
    public int getCount() {
        return listRolesList.size();
    }

    @Override
    public Object getItem(int position) {
        return listRolesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the item id, so ids do not follow an item if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // A recycled view is reused only when it carries a ViewHolder tag. Otherwise the row
        // layout is inflated against parent without attaching it, and its child views are looked
        // up once and cached in the tag.
        if (convertView != null && convertView.getTag() != null) {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        } else {
            view = inflater.inflate(R.layout.item_role_choose, parent, false);
            holder = new ViewHolder();
            holder.item_choose_list_lv_text_name = (TextView) view.findViewById(R.id.item_choose_list_lv_text_name);
            holder.item_choose_list_lv_img_arrows = (ImageView) view.findViewById(R.id.item_choose_list_lv_img_arrows);
            view.setTag(holder);

        }

        final RolesList itemFN = listRolesList.get(position);

        holder.item_choose_list_lv_text_name.setText(itemFN.getRolename());
        // Only the currently selected role shows the marker
        holder.item_choose_list_lv_img_arrows.setVisibility(View.GONE);
        // selecRoleId is read on every bind rather than cached. A null value leaves every marker
        // hidden, and matching is by role id, not by name.
        if(UpdateUserRoleActivity.selecRoleId!=null){
            if(UpdateUserRoleActivity.selecRoleId.equals(itemFN.getRoleid())){
                holder.item_choose_list_lv_img_arrows.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    class ViewHolder {

        public TextView item_choose_list_lv_text_name;

        public ImageView item_choose_list_lv_img_arrows;
    }

}
