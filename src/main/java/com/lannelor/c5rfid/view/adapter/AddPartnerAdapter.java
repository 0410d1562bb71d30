/*
 * Binds a list of string maps to rows showing the "name" and "photo" values as text and an avatar
 * picture. getView reuses recycled rows through a ViewHolder kept in the view's tag. Avatars load
 * through Universal Image Loader with options built once in the constructor, and the user_icon
 * drawable is used when there is no address.
 */
package com.lannelor.c5rfid.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannelor.c5rfid.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class AddPartnerAdapter extends BaseAdapter {
    private List<Map<String, String>> data;
    private Context Context;


    /**
     * The loader options use user_icon while loading, for an empty address and on failure, and
     * cache images in memory and on disc; resetViewBeforeLoading clears a recycled row's old
     * picture before the new load.
     */
    private DisplayImageOptions mDisplayImageOptions;

    public AddPartnerAdapter(List<Map<String, String>> data, Context Context) {
        this.data = data;
        this.Context = Context;

        // 初始化图片加载框架配置信息
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.user_icon)
                .showImageForEmptyUri(R.drawable.user_icon)
                .showImageOnFail(R.drawable.user_icon)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading()
                .build();

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Map<String, String> map = data.get(position);

        ViewHolder holder = null;

        // A view is inflated only when none is offered for reuse; a reused one already holds its
        // ViewHolder in the tag.
        if (null == convertView) {
            convertView = View.inflate(Context, R.layout.adapter_addpartner, null);

            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (data != null && data.size() > 0) {
            holder.add_lv_tv_name.setText(data.get(position).get("name"));
            holder.add_lv_tv_photo.setText(data.get(position).get("photo"));

            // With no avatar address the placeholder is set directly, because a recycled row could
            // still show the picture of the row it showed before.
            if (map.get("avatar") != null && !map.get("avatar").equals(""))//用户头像判断
                ImageLoader.getInstance().displayImage(map.get("avatar"), holder.add_lv_img, mDisplayImageOptions);
            else
                holder.add_lv_img.setImageResource(R.drawable.user_icon);

        }

        return convertView;
    }

    /**
     * Looks up the row's three views once, when the row is inflated, so rebinding does not have to
     * search again.
     */
    private class ViewHolder {
        TextView add_lv_tv_name;
        TextView add_lv_tv_photo;
        com.lannelor.c5rfid.ui.CircleImageView add_lv_img;

        public ViewHolder(View Vieww) {
            this.add_lv_tv_name = (TextView) Vieww.findViewById(R.id.add_lv_tv_name);
            this.add_lv_tv_photo = (TextView) Vieww.findViewById(R.id.add_lv_tv_photo);
            this.add_lv_img = (com.lannelor.c5rfid.ui.CircleImageView) Vieww.findViewById(R.id.add_lv_img);
        }
    }

}
