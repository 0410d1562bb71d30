package com.lannelor.c5rfid.view.rfidcommon;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Zebra 读写器盘点的共享数据：盘点状态、读到的标签和计数。IndexActivity 写入，标签列表页读取。
 */
public class Application {
    public static boolean mIsInventoryRunning = false;
    public static Boolean isBatchModeInventoryRunning;
    // 读到的次数和不同标签的个数
    public static int TOTAL_TAGS = 0;
    public static int UNIQUE_TAGS = 0;
    // 标签号 → 在 tagsReadInventory 中的位置
    public static HashMap<String, Integer> inventoryList = new HashMap<String, Integer>();
    public static ArrayList<InventoryListItem> tagsReadInventory = new ArrayList<InventoryListItem>();
    public static String accessControlTag;
    public static String locateTag;
    public static int memoryBankId = 0;
    public static long mRRStartedTime = 0;
}
