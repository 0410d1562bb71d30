/*
 * Tests shipping lots on a car entered on the license-plate screen, and on two screens that need
 * no car. The car helpers log in or reuse a session, open the menu row for the marker, type the
 * car and save. shipped prepares lots that are already on a car. Assertions follow the status
 * line, the toasts, and each lot's status and car, covering the online ship, taking one lot off,
 * clearing a car, and local collection and its drop.
 */
package com.lannelor.c5rfid.view.order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.Host;

import static com.lannelor.c5rfid.view.order.OrderMenu.lot;
import static com.lannelor.c5rfid.view.order.OrderMenu.open;
import static com.lannelor.c5rfid.view.order.OrderMenu.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Shipment collection on a car and without one.
 */
@RunWith(RobolectricTestRunner.class)
public class ShipmentTest {

    /** The car screen as the menu row opens it, with the car entered. */
    private static Host car(String marker, String inputlicense, String car) {
        // Logs in fresh and delegates, so each test starts from a new session.
        return car(Host.login("13800000003", "333333"), marker, inputlicense, car);
    }

    /**
     * Also called after backing out, to reopen a car screen in the same session; collections made
     * earlier on the phone are kept.
     */
    private static Host car(Host h, String marker, String inputlicense, String car) {
        open(h, marker, InputLicensePlateActivity.class);
        h.type("carnum_txt", car);
        // Saving checks the car. An unknown one keeps this screen with a message; a known one
        // opens the collection screen.
        h.click("save_btn");
        return h;
    }

    private static void shipped(Host h, String code, String car) {
        // Sets status and car on the row that lot returns, so a test can start from lots already
        // shipped on a given car.
        lot(h, code).put("status", "out");
        lot(h, code).put("car", car);
    }

    @Test
    public void lotsShipOnACheckedCarAndTheLastOneIsDeleted() throws Exception {
        Host h = car("orderout_api", "1", "C99");
        // C99 is not a known car, so the screen stays and shows the unknown-code message.
        assertEquals("识别码不存在:C99", h.text("show_text2"));
        h.type("carnum_txt", "C01");
        h.click("save_btn");
        assertTrue(h.top() instanceof ShipmentCollectionActivity);
        assertEquals("识别码:一号车", h.text("show_text"));

        scan(h, "L2001");
        // L2001 has not been received, so it cannot ship.
        assertEquals("条码未入库:L2001", h.text("show_text2"));
        scan(h, "L1002");
        scan(h, "L1001");
        assertEquals("出货成功1笔", h.text("show_text2"));
        assertEquals("C01", lot(h, "L1001").get("car"));
        // Delete takes back only the last shipped lot, L1001; L1002, shipped before it, stays out.
        h.click("delete_btn");
        assertEquals("删除上笔成功", h.lastToast());
        assertEquals("in", lot(h, "L1001").get("status"));
        assertEquals("out", lot(h, "L1002").get("status"));
    }

    @Test
    public void deleteTakesBackTheLastShippedLotNotARefusedOne() throws Exception {
        Host h = car("orderout_api", "1", "C01");
        scan(h, "L1001");
        scan(h, "L2001");
        assertEquals("条码未入库:L2001", h.text("show_text2"));
        // The refused L2001 is not what delete targets; it takes back L1001, the last lot that
        // actually shipped.
        h.click("delete_btn");
        assertEquals("删除上笔成功", h.lastToast());
        assertEquals("in", lot(h, "L1001").get("status"));
    }

    @Test
    public void oneLotIsTakenOffItsCar() throws Exception {
        Host h = car("orderout_pen", "2", "C01");
        shipped(h, "L1001", "C02");
        shipped(h, "L1002", "C01");
        assertEquals("识别码:一号车", h.text("show_text"));
        scan(h, "L1001");
        // L1001 is on C02, not on this car, so it cannot be taken off here.
        assertEquals("条码没有在此出货:L1001", h.text("show_text2"));
        scan(h, "L1002");
        // L1002 is on this car, so scanning it removes it at once and returns it to in.
        assertEquals("删除成功", h.lastToast());
        assertEquals("删除成功1笔", h.text("show_text2"));
        assertEquals("in", lot(h, "L1002").get("status"));
    }

    @Test
    public void everyLotOfACarIsCleared() throws Exception {
        Host h = car("orderout_empty", "3", "C01");
        shipped(h, "L1001", "C01");
        shipped(h, "L1002", "C01");
        shipped(h, "L1003", "C02");
        // Only C01's lots are cleared (L1001, L1002); L1003 on C02 stays out.
        h.click("delete_btn");
        assertEquals("清空全部成功", h.lastToast());
        assertEquals("in", lot(h, "L1002").get("status"));
        assertEquals("out", lot(h, "L1003").get("status"));
        h.click("delete_btn");
        // A second clear, with nothing left on the car, is reported as an error.
        assertEquals("错误", h.lastToast());
    }

    @Test
    public void lotsCollectedOnThePhoneShipOnTheCarWhenUploaded() throws Exception {
        Host h = car("orderout_local", "101", "C02");
        h.click("manual_btn");
        assertEquals("不能为空", h.lastToast());
        scan(h, "L1003");
        assertEquals("当前已扫描：1", h.text("show_text2"));
        h.click("upload_btn");
        // The upload ships the collected lot on the entered car, C02, and empties the collection.
        assertEquals("出货收集成功", h.lastToast());
        assertEquals("当前已扫描：0", h.text("show_text2"));
        assertEquals("C02", lot(h, "L1003").get("car"));
    }

    @Test
    public void theDropScreenClearsOnlyThatCarsCollection() throws Exception {
        Host h = car("orderout_local", "101", "C02");
        scan(h, "L1003");
        h.back();
        // Two backs leave the collection screen and then the plate screen, so the same session can
        // reopen the row with another car.
        h.back();
        car(h, "orderout_local", "101", "C01");
        scan(h, "L1001");
        scan(h, "L1002");
        h.back();
        h.back();
        car(h, "orderout_drop", "103", "C01");
        // Only C01's two lots are counted, not the one collected for C02.
        assertEquals("当前会清空：2", h.text("show_text1"));
        h.click("drop_btn");
        assertEquals("当前会清空：0", h.text("show_text1"));
        h.back();
        h.back();
        car(h, "orderout_drop", "103", "C02");
        // C02's lot survives the drop done on C01.
        assertEquals("当前会清空：1", h.text("show_text1"));
    }

    @Test
    public void aLotShipsWithoutACarAndIsTakenBack() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "gdcd_orderout_api", ShipmentCollectionGdCdActivity.class);
        h.click("carnum_btn");
        assertEquals("不能为空", h.lastToast());
        scan(h, "L3001");
        assertEquals("出货成功1笔", h.text("show_text2"));
        assertEquals("out", lot(h, "L3001").get("status"));
        h.back();

        open(h, "gdcd_del_orderout_api", ShipmentCollectionGdCdDelActivity.class);
        scan(h, "L1001");
        // L1001 was not shipped on this screen, so the delete screen refuses it.
        assertEquals("条码没有在此出货:L1001", h.text("show_text2"));
        scan(h, "L3001");
        assertEquals("出货删除成功1笔", h.text("show_text2"));
        assertEquals("in", lot(h, "L3001").get("status"));
    }
}
