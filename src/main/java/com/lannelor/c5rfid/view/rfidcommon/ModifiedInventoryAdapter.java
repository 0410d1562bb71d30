package com.lannelor.c5rfid.view.rfidcommon;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lannelor.c5rfid.R;

/**
 * 盘点列表：每行一个标签，显示标签号和读到的次数。
 */
public class ModifiedInventoryAdapter extends ArrayAdapter<InventoryListItem> {
    private final int resource;

    public ModifiedInventoryAdapter(Context context, int resource) {
        super(context, resource);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        InventoryListItem item = getItem(position);
        TextView tagId = (TextView) convertView.findViewById(R.id.tagIDText);
        TextView count = (TextView) convertView.findViewById(R.id.tagCountText);
        tagId.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.INVENTORY_LIST_FONT_SIZE);
        tagId.setText(item.getText());
        count.setText(String.valueOf(item.getCount()));
        return convertView;
    }
}
