package com.lannelor.c5rfid.view.rfidcommon;

/**
 * 盘点读到的一个标签：标签号和读到的次数。
 */
public class InventoryListItem {
    private String text;
    private int count;
    private boolean visible = false;

    public InventoryListItem(String text, int count) {
        this.text = text;
        this.count = count;
    }

    public String getTagID() {
        return text;
    }

    public String getText() {
        return text;
    }

    public int getCount() {
        return count;
    }

    public void incrementCount() {
        count++;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
