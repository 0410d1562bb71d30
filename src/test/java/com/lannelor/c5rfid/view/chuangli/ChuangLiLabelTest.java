package com.lannelor.c5rfid.view.chuangli;

import com.lannelor.c5rfid.view.chuangli.scene.SceneData04Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

import stub.host.Host;
import stub.host.PrinterScale;

import static com.lannelor.c5rfid.view.chuangli.ChuangLiWarehouseTest.open;
import static com.lannelor.c5rfid.view.chuangli.ChuangLiWarehouseTest.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * ChuangLi shop floor screens that print labels (CLS-02, 04, 06 to 09, 11, 12, 14 to 17).
 */
@RunWith(RobolectricTestRunner.class)
public class ChuangLiLabelTest {

    @Before
    public void sounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Connects the paired printer through the title button, as a user picks it. */
    static void connect(Host h) {
        assertEquals("连接打印机", h.text("yong_title_item_button"));
        h.click("yong_title_item_button");
        h.row("bt_device_list", 0);
        assertEquals("已连打印机", h.text("yong_title_item_button"));
    }

    @Test
    public void assemblyBoxLabelsForAWorkOrder() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, SceneData04Activity.class, "chuangliscene04");
        connect(h);
        scan(h, "WO1002");
        assertEquals("30", h.text("in_qty_data"));
        h.type("in_printnum_data", "2");
        h.click("print_btn");
        assertEquals("机台号不能为空", h.lastToast());
        h.type("carnum_txt2", "ZZ03");
        h.click("print_btn");

        List<String> pages = PrinterScale.printed(h);
        assertEquals(2, pages.size());
        assertTrue(pages.get(1), pages.get(1).contains("组装随箱单") && pages.get(1).contains("BX0008") && pages.get(1).contains("工单编号：WO1002"));
        assertEquals("ZZ03", h.erp.db.find("cl_lots", "lot", "BX0007").get("machine"));
        assertEquals("打印", h.text("print_btn"));
    }
}
