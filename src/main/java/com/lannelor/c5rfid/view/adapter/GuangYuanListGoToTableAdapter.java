/*
 * Renders rows of OpenMenu records in one of two row layouts and turns four row buttons into
 * confirmation dialogs and broadcast intents. getView recycles rows through a ViewHolder kept in
 * the view tag, then picks the layout, texts and button visibility from getType(). Each bind
 * re-attaches click listeners that capture the current row. Buttons one to three check a code in
 * getEs_chr14() and confirm with a dialog. They then broadcast an action with getEs_chr05() as
 * "itemid", rate-limited by the static Common.yongclicktime that all three share. Button four
 * broadcasts a formatted summary without a dialog.
 */
package com.lannelor.c5rfid.view.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;

import java.util.ArrayList;

public class GuangYuanListGoToTableAdapter extends BaseAdapter {
    /**
     * Holds the caller's list itself, not a copy, so changes the caller makes show on the next
     * notifyDataSetChanged; it must not be null, since getCount and getView read it directly.
     */
    private ArrayList<OpenMenu> lstOpenMenu = null;
    /**
     * Context used to build the confirmation dialogs and permission toasts, so it must be an
     * activity that can show windows.
     */
    private Context context;
    private LayoutInflater inflater;

    /**
     * The activity is both the dialog context and the source of the inflater; the list is stored
     * by reference.
     */
    public GuangYuanListGoToTableAdapter(Activity activity, ListView listView,
                                         ArrayList<OpenMenu> lstOpenMenu) {
        context = activity;
        inflater = LayoutInflater.from(activity);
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
        // The id is the row position, so ids change whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder vh = null;
        // A view without a holder tag is inflated fresh, so only views this adapter tagged are
        // reused.
        if ((view != null) && (view.getTag() != null)) {
            vh = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.item_common_choose_guangyuan,
                    parent, false);
            vh = new ViewHolder();
            vh.item_choose_list_gv_layout = (RelativeLayout) view
                    .findViewById(R.id.item_choose_list_gv_layout);
            vh.item_choose_list_gv_2layout = (RelativeLayout) view
                    .findViewById(R.id.item_choose_list_gv_2layout);
            vh.item_choose_list_lv_text_name = (TextView) view
                    .findViewById(R.id.item_choose_list_lv_text_name);
            vh.item_choose_list_lv_text_name2 = (TextView) view
                    .findViewById(R.id.item_choose_list_lv_text_name2);
            vh.item_choose_list_lv_text_name3 = (TextView) view
                    .findViewById(R.id.item_choose_list_lv_text_name3);
            vh.item_choose_list_lv_text_name4 = (TextView) view
                    .findViewById(R.id.item_choose_list_lv_text_name4);
            vh.item_choose_list_lv_text_name5 = (TextView) view
                    .findViewById(R.id.item_choose_list_lv_text_name5);
            vh.item_choose_list_lv_text_name8 = (TextView) view
                    .findViewById(R.id.item_choose_list_lv_text_name8);
            vh.item_choose_list_lv_text_name9 = (TextView) view
                    .findViewById(R.id.item_choose_list_lv_text_name9);
            vh.item_choose_list_lv_text_name10 = (TextView) view
                    .findViewById(R.id.item_choose_list_lv_text_name10);
            vh.item_choose_list_lv_text_name11 = (TextView) view
                    .findViewById(R.id.item_choose_list_lv_text_name11);
            vh.item_choose_list_lv_text_2name = (TextView) view
                    .findViewById(R.id.item_choose_list_lv_text_2name);
            vh.item_choose_list_lv_text_2name2 = (TextView) view
                    .findViewById(R.id.item_choose_list_lv_text_2name2);
            vh.item_choose_list_lv_text_2name3 = (TextView) view
                    .findViewById(R.id.item_choose_list_lv_text_2name3);
            vh.item_choose_list_lv_text_2name4 = (TextView) view
                    .findViewById(R.id.item_choose_list_lv_text_2name4);
            vh.item_choose_list_lv_text_2name5 = (TextView) view
                    .findViewById(R.id.item_choose_list_lv_text_2name5);
            vh.item_choose_list_lv_text_2name8 = (TextView) view
                    .findViewById(R.id.item_choose_list_lv_text_2name8);
            vh.item_choose_list_lv_text_2name9 = (TextView) view
                    .findViewById(R.id.item_choose_list_lv_text_2name9);
            vh.item_choose_list_lv_text_2name10 = (TextView) view
                    .findViewById(R.id.item_choose_list_lv_text_2name10);
            vh.item_choose_list_lv_text_2name11 = (TextView) view
                    .findViewById(R.id.item_choose_list_lv_text_2name11);

            vh.item_choose_list_lv_btn1 = (Button) view
                    .findViewById(R.id.item_choose_list_lv_btn1);
            vh.item_choose_list_lv_btn2 = (Button) view
                    .findViewById(R.id.item_choose_list_lv_btn2);
            vh.item_choose_list_lv_btn3 = (Button) view
                    .findViewById(R.id.item_choose_list_lv_btn3);
            vh.item_choose_list_lv_btn4 = (Button) view
                    .findViewById(R.id.item_choose_list_lv_btn4);

            // Storing the holder in the tag lets later binds of this recycled view skip every
            // findViewById call.
            view.setTag(vh);
        }
        // Declared final so the click listeners below can capture this row's record.
        final OpenMenu tempModuleList = lstOpenMenu.get(position);
        // Both layouts are hidden first because a recycled view may still show the layout of the
        // row it held before.
        vh.item_choose_list_gv_layout.setVisibility(View.GONE);
        vh.item_choose_list_gv_2layout.setVisibility(View.GONE);

        // getType() must not be null here, or equals throws; any value other than "1" falls
        // through to the second layout.
        if (tempModuleList.getType().equals("1")) {
            vh.item_choose_list_gv_layout.setVisibility(View.VISIBLE);
        } else {
            vh.item_choose_list_gv_2layout.setVisibility(View.VISIBLE);
        }
        if (tempModuleList.getType().equals("1")) {
            // list
            vh.item_choose_list_lv_text_name.setText(tempModuleList
                    .getEs_chr00());
            // The first column is blanked when the previous row has the same getEs_chr00(), which
            // groups runs. For example, values A, A, B display as A, empty, B. Row 0 has no
            // predecessor and always shows its value.
            if (position > 0) {
                if (lstOpenMenu.get(position - 1).getEs_chr00()
                        .equals(tempModuleList.getEs_chr00())) {
                    vh.item_choose_list_lv_text_name.setText("");
                }
            }
            vh.item_choose_list_lv_text_name2.setText(tempModuleList
                    .getEs_chr01());
            vh.item_choose_list_lv_text_name3.setText(tempModuleList
                    .getEs_chr02());
            vh.item_choose_list_lv_text_name4.setText(tempModuleList
                    .getEs_chr03());
            vh.item_choose_list_lv_text_name5.setText(tempModuleList
                    .getEs_chr04());
            vh.item_choose_list_lv_text_name8.setText(tempModuleList
                    .getEs_chr09());
            // getEs_chr10() is wrapped in a font tag and parsed as HTML, so it appears in red, and
            // any markup characters in the value are interpreted rather than shown literally.
            vh.item_choose_list_lv_text_name9
                    .setText(Html.fromHtml("<font color='#FF0000'>"
                            + tempModuleList.getEs_chr10() + "</font>"));
            vh.item_choose_list_lv_text_name10.setText(tempModuleList
                    .getEs_chr11());
            vh.item_choose_list_lv_text_name11.setText(tempModuleList
                    .getEs_chr12());
        }
        else {
            // list2
            vh.item_choose_list_lv_text_2name.setText(tempModuleList
                    .getEs_chr00());
            // The second layout shows the same fields as plain text. It never blanks repeated
            // getEs_chr00() values and never colours getEs_chr10().
            vh.item_choose_list_lv_text_2name2.setText(tempModuleList
                    .getEs_chr01());
            vh.item_choose_list_lv_text_2name3.setText(tempModuleList
                    .getEs_chr02());
            vh.item_choose_list_lv_text_2name4.setText(tempModuleList
                    .getEs_chr03());
            vh.item_choose_list_lv_text_2name5.setText(tempModuleList
                    .getEs_chr04());
            vh.item_choose_list_lv_text_2name8.setText(tempModuleList
                    .getEs_chr09());
            vh.item_choose_list_lv_text_2name9.setText(tempModuleList
                    .getEs_chr10());
            vh.item_choose_list_lv_text_2name10.setText(tempModuleList
                    .getEs_chr11());
            vh.item_choose_list_lv_text_2name11.setText(tempModuleList
                    .getEs_chr12());
        }

        // All four buttons are hidden before the type check so a recycled row that last showed a
        // type "1" record does not keep its buttons.
        vh.item_choose_list_lv_btn1.setVisibility(View.GONE); // 备料
        vh.item_choose_list_lv_btn2.setVisibility(View.GONE); // 发料
        vh.item_choose_list_lv_btn3.setVisibility(View.GONE); // 生产
        vh.item_choose_list_lv_btn4.setVisibility(View.GONE);

        // Only type "1" rows show the action buttons. Listeners are still attached below for every
        // row.
        if (tempModuleList.getType().equals("1")) {
            vh.item_choose_list_lv_btn1.setVisibility(View.VISIBLE); // 备料
            vh.item_choose_list_lv_btn2.setVisibility(View.VISIBLE); // 发料
            vh.item_choose_list_lv_btn3.setVisibility(View.VISIBLE); // 生产
            vh.item_choose_list_lv_btn4.setVisibility(View.VISIBLE);
        }

        // Listeners are set again on every bind, replacing the previous ones, so a recycled button
        // always acts on the record now in this row.
        vh.item_choose_list_lv_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permission is a substring test on getEs_chr14(). A value like "001,003" enables
                // buttons one and three, and a null value would throw here.
                if (tempModuleList.getEs_chr14().indexOf("001") > -1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            context);
                    builder.setTitle("您确定要备料吗?");
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Common.yongclicktime is static and shared by buttons one to
                                    // three, so a confirm only proceeds when more than 1500 ms
                                    // have passed since the last accepted one. For example, after
                                    // a confirm at 10000 ms, the next is accepted only after 11500
                                    // ms. The zero check lets the first confirm through.
                                    long nowtime = System.currentTimeMillis();
                                    if (Common.yongclicktime == 0
                                            || nowtime > Common.yongclicktime + 1500) {
                                        Common.yongclicktime = nowtime;
                                        // The intent is broadcast through
                                        // IndexActivity.myIndexActivity rather than this adapter's
                                        // context, so that static reference must be set before any
                                        // confirm.
                                        Intent intent = new Intent(
                                                "gotoBtnData001");
                                        intent.putExtra("itemid",
                                                tempModuleList.getEs_chr05());
                                        IndexActivity.myIndexActivity
                                                .sendBroadcast(intent);
                                    }
                                }
                            });
                    // A null listener means cancelling just dismisses the dialog without
                    // broadcasting.
                    builder.setNegativeButton("取消", null);
                    AlertDialog b = builder.create();
                    b.show();
                } else {
                    // Without "001" in getEs_chr14(), no dialog opens and only a long toast
                    // appears.
                    Toast.makeText(context, "没有备料权限",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        // Same flow as button one, but gated on "002" and broadcasting "gotoBtnData002".
        vh.item_choose_list_lv_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tempModuleList.getEs_chr14().indexOf("002") > -1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            context);
                    builder.setTitle("您确定要发料吗?");
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Because the timestamp is shared, confirming on one button
                                    // also blocks the other two for the next 1500 ms.
                                    long nowtime = System.currentTimeMillis();
                                    if (Common.yongclicktime == 0
                                            || nowtime > Common.yongclicktime + 1500) {
                                        Common.yongclicktime = nowtime;
                                        Intent intent = new Intent(
                                                "gotoBtnData002");
                                        intent.putExtra("itemid",
                                                tempModuleList.getEs_chr05());
                                        IndexActivity.myIndexActivity
                                                .sendBroadcast(intent);
                                    }
                                }
                            });
                    builder.setNegativeButton("取消", null);
                    AlertDialog b = builder.create();
                    b.show();
                } else {
                    Toast.makeText(context, "没有发料权限",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        // Same flow again, gated on "003" and broadcasting "gotoBtnData003".
        vh.item_choose_list_lv_btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tempModuleList.getEs_chr14().indexOf("003") > -1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            context);
                    builder.setTitle("您确定要生产吗?");
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    long nowtime = System.currentTimeMillis();
                                    if (Common.yongclicktime == 0
                                            || nowtime > Common.yongclicktime + 1500) {
                                        Common.yongclicktime = nowtime;
                                        Intent intent = new Intent(
                                                "gotoBtnData003");
                                        intent.putExtra("itemid",
                                                tempModuleList.getEs_chr05());
                                        IndexActivity.myIndexActivity
                                                .sendBroadcast(intent);
                                    }
                                }
                            });
                    builder.setNegativeButton("取消", null);
                    AlertDialog b = builder.create();
                    b.show();
                } else {
                    Toast.makeText(context, "没有生产权限",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        // Button four skips the dialog and the click-time check, and when "004" is missing from
        // getEs_chr14() it does nothing and shows no toast.
        vh.item_choose_list_lv_btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tempModuleList.getEs_chr14().indexOf("004") > -1) {
                    // The work order number joins getEs_chr02() and getEs_chr05() with a hyphen.
                    // For example, "W01" and "7" give "W01-7". Each labelled line ends with a
                    // newline except the last.
                    String resultvalue = "工单编号：" + tempModuleList.getEs_chr02()
                             + "-" + tempModuleList.getEs_chr05() + "\n";
                    resultvalue += "客户名称：" + tempModuleList.getEs_chr00() + "\n";
                    resultvalue += "分切规格：" + tempModuleList.getEs_chr01() + "\n";
                    resultvalue += "状态：" + tempModuleList.getEs_chr09() + "\n";
                    resultvalue += "完成阶段：" + tempModuleList.getEs_chr10() + "\n"; // 完成阶段
                    resultvalue += "生产数量：" + tempModuleList.getEs_chr11() + "\n";// 生产数量
                    resultvalue += "未完成数量：" + tempModuleList.getEs_chr12();// 未完成数量

                    // Besides the summary text, the receiver gets itemid from getEs_chr05(), qty
                    // from getEs_chr11(), and locid and locname from getEs_chr15() and
                    // getEs_chr16().
                    Intent intent = new Intent("gotoUpdateView");
                    intent.putExtra("data", resultvalue);
                    intent.putExtra("itemid",
                            tempModuleList.getEs_chr05());
                    intent.putExtra("qty",
                            tempModuleList.getEs_chr11());
                    intent.putExtra("locid",
                            tempModuleList.getEs_chr15());
                    intent.putExtra("locname",
                            tempModuleList.getEs_chr16());
                    IndexActivity.myIndexActivity.sendBroadcast(intent);

                }
            }
        });
        return view;
    }

    /**
     * Caches every view of one inflated row. Each holder belongs to exactly one view through its
     * tag.
     */
    class ViewHolder {
        public RelativeLayout item_choose_list_gv_layout; // 第一种模板的布局
        public RelativeLayout item_choose_list_gv_2layout; // 第2种模板的布局
        public TextView item_choose_list_lv_text_name; // 第一种的列名
        public TextView item_choose_list_lv_text_name2;
        public TextView item_choose_list_lv_text_name3;
        public TextView item_choose_list_lv_text_name4;
        public TextView item_choose_list_lv_text_name5;
        public TextView item_choose_list_lv_text_name8;
        public TextView item_choose_list_lv_text_name9;
        public TextView item_choose_list_lv_text_name10;
        public TextView item_choose_list_lv_text_name11;
        public TextView item_choose_list_lv_text_2name; // 第2模板的列名
        public TextView item_choose_list_lv_text_2name2;
        public TextView item_choose_list_lv_text_2name3;
        public TextView item_choose_list_lv_text_2name4;
        public TextView item_choose_list_lv_text_2name5;
        public TextView item_choose_list_lv_text_2name8;
        public TextView item_choose_list_lv_text_2name9;
        public TextView item_choose_list_lv_text_2name10;
        public TextView item_choose_list_lv_text_2name11;
        /**
         * The four action buttons, shown only for type "1" rows.
         */
        public Button item_choose_list_lv_btn1;
        public Button item_choose_list_lv_btn2;
        public Button item_choose_list_lv_btn3;
        public Button item_choose_list_lv_btn4;
    }

}
