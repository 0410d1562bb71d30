package com.lannelor.c5rfid.view.rfidcommon;

/**
 * 标签列表的显示设置。
 */
public class Constants {
    // 标签列表的字号（px），标签列表页按 R.dimen.inventory_list_font_size 设置
    public static int INVENTORY_LIST_FONT_SIZE;
}
