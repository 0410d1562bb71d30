package com.lannelor.c5rfid.view.rfidcommon;

import com.zebra.rfid.api3.RFIDResults;

/**
 * IndexActivity 把 Zebra 读写器的事件转给标签列表页的回调。
 */
public class ResponseHandlerInterfaces {

    // 读到标签（在界面线程调用）；isAddedToList 为 true 表示新标签
    public interface ResponseTagHandler {
        void handleTagResponse(InventoryListItem inventoryListItem, boolean isAddedToList);
    }

    // 读写器扳机按下、松开
    public interface TriggerEventHandler {
        void triggerPressEventRecieved();

        void triggerReleaseEventRecieved();
    }

    // 读写器在批量模式下盘点
    public interface BatchModeEventHandler {
        void batchModeEventReceived();
    }

    // 开始或停止盘点的结果
    public interface ResponseStatusHandler {
        void handleStatusResponse(RFIDResults results);
    }
}
