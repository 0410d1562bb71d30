/*
 * Tests the shipment screen, where scanned lots are sent with a weight taken from a Bluetooth
 * scale. The scale is connected from the title button by picking a device row, and
 * PrinterScale.weigh feeds it a reading. Uploading is refused until a weight is read.
 * Disconnecting the scale clears the weight, so it must be weighed again.
 */
package com.lannelor.c5rfid.view.order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.Host;
import stub.host.PrinterScale;

import static com.lannelor.c5rfid.view.order.OrderMenu.lot;
import static com.lannelor.c5rfid.view.order.OrderMenu.open;
import static com.lannelor.c5rfid.view.order.OrderMenu.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Shipment of scanned lots with the scale's weight.
 */
@RunWith(RobolectricTestRunner.class)
public class A11ShipmentTest {

    @Test
    public void scannedLotsShipWithTheWeightOnceWeighed() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "a11shipment1", A11ShipmentData1.class);
        // The title button's label shows whether the scale is connected.
        assertEquals("连接称重蓝牙", h.text("yong_title_item_button"));
        h.click("yong_title_item_button");
        h.row("bt_device_list", 1);
        assertEquals("已连称重蓝牙", h.text("yong_title_item_button"));

        scan(h, "L1001");
        scan(h, "L1001");
        scan(h, "L1003");
        scan(h, "L1002");
        // The second L1001 scan is ignored, so the list keeps the first order of scans with each
        // lot once.
        assertEquals("1 : L1001\n2 : L1003\n3 : L1002", h.text("show_text").trim());
        // This removes the last lot listed, L1002, so only L1001 and L1003 ship.
        h.click("deletenext_btn");
        h.click("upload_btn");
        assertEquals("请先称重", h.text("dialog_message"));
        h.click("dialog_btn_ok");
        // Confirming the refusal closes the dialog and leaves the list unchanged.
        assertNull(h.openDialog());

        PrinterScale.weigh(h, "12.5");
        assertEquals("12.5KG", h.text("title_text2"));
        // Once weighed, the scan of 1001 sends the listed lots; the list then empties and the
        // shipment stores them with the weight.
        scan(h, "1001");
        assertEquals("出货成功2笔", h.lastToast());
        assertEquals("", h.text("show_text"));
        assertEquals("out", lot(h, "L1003").get("status"));
        assertEquals("in", lot(h, "L1002").get("status"));
        assertEquals("12.5", h.erp.db.find("order_shipments", "lots", "L1001,L1003").get("weight"));
    }

    @Test
    public void theScaleIsDisconnectedOnConfirmAndItsWeightDropped() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "a11shipment1", A11ShipmentData1.class);
        h.click("yong_title_item_button");
        h.row("bt_device_list", 1);
        PrinterScale.weigh(h, "25.5");
        assertEquals("25.5KG", h.text("title_text2"));
        h.click("yong_title_item_button");
        // With the scale connected, the title button asks for confirmation before disconnecting.
        h.dialog("确定");
        assertEquals("连接称重蓝牙", h.text("yong_title_item_button"));
        assertEquals("", h.text("title_text2"));
        h.click("deleteall_btn");
        scan(h, "L1001");
        h.click("upload_btn");
        // The weight read before disconnecting is gone, so uploading is refused again.
        assertEquals("请先称重", h.text("dialog_message"));
    }
}
