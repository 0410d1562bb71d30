/*
 * Binds OpenMenu rows to a layout with a main text, three side texts and an image, routing
 * DataD006 entries by their mean. qty, opm and fixm go to their own text views, pic is loaded into
 * the image with Universal Image Loader, and all others are listed in the main text as
 * "column：value" lines. Tapping the quantity broadcasts "updateListQty", tapping the opm or fixm
 * text opens OpmMstrListActivity or FixmMstrListActivity for this menu id, and tapping the image
 * opens ShowPhotoActivity with the picture URL. The row itself has no tap handler or check mark,
 * and rows whose menu id equals "xxxxx" are hidden and ignore taps.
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
import com.lannelor.c5rfid.view.d006.FixmMstrListActivity;
import com.lannelor.c5rfid.view.d006.OpmMstrListActivity;
import com.lannelor.c5rfid.view.photo.ShowPhotoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class D006ListUpdate2TableAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference from the caller; this adapter only reads it.
     */
    private ArrayList<OpenMenu> lstOpenMenu = null;
    private LayoutInflater inflater;

    public D006ListUpdate2TableAdapter(Activity context, ListView lv, ArrayList<OpenMenu> lstOpenMenu) {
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
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // The layout must contain all six ids looked up below, otherwise a holder field is
            // null and binding fails on first use.
            convertView = inflater.inflate(R.layout.item_common_choose7, parent, false);
            holder = new ViewHolder();
            holder.item_choose_list_gv_layout = (LinearLayout) convertView.findViewById(R.id.item_choose_list_gv_layout);
            holder.item_choose_list_lv_text_name = (TextView) convertView.findViewById(R.id.item_choose_list_lv_text_name);
            holder.item_choose_list_lv_text_name1 = (TextView) convertView.findViewById(R.id.item_choose_list_lv_text_name1);
            holder.item_choose_list_lv_text_name2 = (TextView) convertView.findViewById(R.id.item_choose_list_lv_text_name2);
            holder.item_choose_list_lv_text_name3 = (TextView) convertView.findViewById(R.id.item_choose_list_lv_text_name3);
            holder.item_choose_list_lv_imgage = (ImageView) convertView.findViewById(R.id.item_choose_list_lv_imgage);
            convertView.setTag(holder);
        }
        final OpenMenu openMenu = lstOpenMenu.get(position);
        if(openMenu.getMenuid().equals("xxxxx")){
            holder.item_choose_list_gv_layout.setVisibility(View.GONE);
        }else{
            holder.item_choose_list_gv_layout.setVisibility(View.VISIBLE);
        }
        ArrayList<DataD006> lstdatad006 = openMenu.getLstdatad006();
        String str = "";
        String vvqty = "";
        String vvpic = "";
        // Side texts are cleared on every bind so a recycled view does not keep a previous row's
        // values when this row lacks qty, opm or fixm.
        holder.item_choose_list_lv_text_name1.setText("");
        holder.item_choose_list_lv_text_name2.setText("");
        holder.item_choose_list_lv_text_name3.setText("");
        // Cancelling the pending load keeps an image requested for the view's previous row from
        // arriving after this row is bound; clearing the drawable leaves the image blank when this
        // row has no pic entry.
        ImageLoader.getInstance().cancelDisplayTask(holder.item_choose_list_lv_imgage);
        holder.item_choose_list_lv_imgage.setImageDrawable(null);
        if(lstdatad006 != null) {
            for (int j = 0; j < lstdatad006.size(); j++) {
                DataD006 dataD006 = lstdatad006.get(j);
                // Each entry goes to exactly one place, and later duplicates overwrite earlier
                // ones, so vvqty and vvpic end with the last matching value.
                if(dataD006.getMean().toLowerCase().equals("qty")) {
                    holder.item_choose_list_lv_text_name1.setText(dataD006.getCol() + "：" + dataD006.getValue());
                    vvqty = dataD006.getValue();
                }else if(dataD006.getMean().toLowerCase().equals("opm")){
                    holder.item_choose_list_lv_text_name2.setText(dataD006.getCol() + "：" + dataD006.getValue());
                }else if(dataD006.getMean().toLowerCase().equals("fixm")){
                    holder.item_choose_list_lv_text_name3.setText(dataD006.getCol() + "：" + dataD006.getValue());
                }else if(dataD006.getMean().toLowerCase().equals("pic")){
                    vvpic = dataD006.getValue();
                    // Loads asynchronously with the shared display options in
                    // YongApplication.anim, passing the entry's value unchanged as the image URI.
                    ImageLoader.getInstance().displayImage(dataD006.getValue(), holder.item_choose_list_lv_imgage,
                            YongApplication.anim);
                }else {
                    // The newline depends on the index in the whole list, so when a routed entry
                    // comes last the text ends in "\n": [name, pic] builds "name：x\n".
                    if (lstdatad006.size() == (j + 1)) {
                        str = str + dataD006.getCol() + "：" + dataD006.getValue();
                    } else {
                        str = str + dataD006.getCol() + "：" + dataD006.getValue() + "\n";
                    }
                }
            }
        }
        // Trims that trailing newline so the main text has no blank last line.
        if (str.endsWith("\n")) {
            str = str.substring(0, str.length() - 1);
        }
        holder.item_choose_list_lv_text_name.setText(str);
        // Final copies let the anonymous listeners capture values reassigned in the loop; each is
        // empty when the row has no matching entry.
        final String vvqty2 = vvqty;
        // Listeners are set on every bind so a recycled view acts on the row it now shows.
        holder.item_choose_list_lv_text_name1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!openMenu.getMenuid().equals("xxxxx")){
                    // Implicit broadcast by action string: any receiver registered for
                    // "updateListQty" gets the menu id as itemvalue and the shown quantity as
                    // datavalue.
                    Intent intent=new Intent("updateListQty");
                    intent.putExtra("itemvalue",openMenu.getMenuid());
                    intent.putExtra("datavalue",vvqty2);
                    context.sendBroadcast(intent);
                }
            }
        });
        holder.item_choose_list_lv_text_name2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!openMenu.getMenuid().equals("xxxxx")){
                    // Opens the opm list for this row with its app code, URL data and menu id; the
                    // fixm text below does the same for FixmMstrListActivity.
                    Intent intent = new Intent(context, OpmMstrListActivity.class);
                    intent.putExtra("appcode", openMenu.getAppcode());
                    intent.putExtra("urldata", openMenu.getUrldata());
                    intent.putExtra("typedata","listupdate");
                    intent.putExtra("itemvalue",""+openMenu.getMenuid());
                    context.startActivity(intent);
                }
            }
        });
        holder.item_choose_list_lv_text_name3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!openMenu.getMenuid().equals("xxxxx")){
                    Intent intent = new Intent(context, FixmMstrListActivity.class);
                    intent.putExtra("appcode", openMenu.getAppcode());
                    intent.putExtra("urldata", openMenu.getUrldata());
                    intent.putExtra("typedata","listupdate");
                    intent.putExtra("itemvalue",""+openMenu.getMenuid());
                    context.startActivity(intent);
                }
            }
        });
        final String vvpic2 = vvpic;
        holder.item_choose_list_lv_imgage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!openMenu.getMenuid().equals("xxxxx")){
                    // When the row has no pic entry, the URL passed to the photo screen is an
                    // empty string.
                    Intent intent=new Intent(context, ShowPhotoActivity.class);
                    intent.putExtra("photourl",vvpic2);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the child views once per inflated row.
     */
    class ViewHolder {
        public TextView item_choose_list_lv_text_name;
        public LinearLayout item_choose_list_gv_layout;
        public TextView item_choose_list_lv_text_name1;
        public TextView item_choose_list_lv_text_name2;
        public TextView item_choose_list_lv_text_name3;
        public ImageView item_choose_list_lv_imgage;
    }
}
