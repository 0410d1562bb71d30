/*
 * Part of the ERP stand-in (test scope): the ChuangLi factory screens (warehouse and shop floor),
 * DonePower and GuangYuan. Lookups answer rows from the seed tables in seed-chuangli.json (cl_*,
 * dp_*, gy_*), refusals come back as a row {"col":"msg","value":...}; saves check every line,
 * store what they change, and refuse the whole batch naming the bad lines in sYesData (1-based,
 * last first, so the screen can remove them one after another).
 */
package stub.erp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChuangLiEndpoints {

    static final String CL = "usererporderchuangli!";

    public static void register(final ErpServer s) {
        // ------------------------------------------------------------ warehouse
        // 委外入库: a supplier's lot
        s.on(CL + "pro_app_getlotinfo1_c2.do", r -> {
            Map<String, String> lot = s.db.find("cl_lots", "lot", r.get("in_wo_no"), "kind", "wx");
            if (lot == null) {
                return msg("条码不存在：" + r.get("in_wo_no"));
            }
            if ("in".equals(lot.get("status"))) {
                return msg("条码已入库：" + r.get("in_wo_no"));
            }
            return list(cv("条码", lot.get("lot"), "", "1"), cv("物料", lot.get("name"), "", "1"),
                    cv("数量", lot.get("qty"), "QTY", ""), cv("供应商", lot.get("supplier"), "VD", ""));
        });
        s.on(CL + "pro_add_warehouse01_c2.do", r -> save(r.get("in_wo_no"), line -> {
            Map<String, String> lot = s.db.find("cl_lots", "lot", line.split(",")[0], "kind", "wx");
            return lot != null && !"in".equals(lot.get("status")) && number(line.split(",", 2)[1]) > 0 ? lot : null;
        }, lot -> lot.put("status", "in"), "入库"));
        // 工单入库: a box, or a pallet of boxes, finished on a work order
        s.on(CL + "pro_app_getlotinfo2_c2.do", r -> {
            List<Map<String, String>> boxes = boxes(s, r.get("in_wo_no"));
            if (boxes.isEmpty()) {
                return msg("条码不存在：" + r.get("in_wo_no"));
            }
            JSONArray rows = new JSONArray();
            for (Map<String, String> box : boxes) {
                if (!box.get("status").isEmpty()) {
                    return msg("条码已入库：" + box.get("lot"));
                }
                Map<String, String> wo = s.db.find("cl_wos", "wo", box.get("wo"));
                rows.put(es(box.get("wo"), box.get("lot"), wo.get("part"), wo.get("name"), wo.get("spec"), box.get("qty")));
            }
            return Reply.ok(rows);
        });
        s.on(CL + "pro_get_loc.do", r -> Reply.ok(Reply.array(s.db.rows("cl_locs"), "dataid", "dataname")));
        s.on(CL + "pro_add_warehouse02_c2.do", r -> {
            final String loc = r.get("in_loc");
            if (s.db.find("cl_locs", "dataid", loc) == null) {
                return fail("库位不存在：" + loc, "");
            }
            return save(r.get("in_wo_no"), line -> {
                Map<String, String> box = s.db.find("cl_lots", "lot", line, "kind", "box");
                return box != null && box.get("status").isEmpty() ? box : null;
            }, box -> {
                box.put("status", "in");
                box.put("loc", loc);
            }, "入库");
        });
        // 工单发料: the work order, then the material lots issued to it
        s.on(CL + "pro_app_getlotinfo3_c2.do", r -> {
            Map<String, String> wo = s.db.find("cl_wos", "wo", r.get("in_wo_no"));
            if (wo == null) {
                return msg("工单不存在：" + r.get("in_wo_no"));
            }
            return list(cv("工单", wo.get("wo"), "WO", ""), cv("物料", wo.get("part") + " " + wo.get("name"), "", ""),
                    cv("工单数量", wo.get("qty"), "", ""));
        });
        s.on(CL + "pro_app_getlotinfo4_c2.do", r -> {
            Map<String, String> mat = s.db.find("cl_lots", "lot", r.get("in_wo_no"), "kind", "mat");
            if (mat == null) {
                return msg("条码不存在：" + r.get("in_wo_no"));
            }
            if ("out".equals(mat.get("status"))) {
                return msg("条码已发料：" + r.get("in_wo_no"));
            }
            return Reply.ok(new JSONArray().put(es(mat.get("lot"), mat.get("lot"), mat.get("name"), mat.get("qty"))));
        });
        s.on(CL + "pro_add_warehouse03_c2.do", r -> {
            final String wo = r.get("in_wo_nbr");
            if (s.db.find("cl_wos", "wo", wo) == null) {
                return fail("工单不存在：" + wo, "");
            }
            return save(r.get("in_wo_no"), line -> {
                Map<String, String> mat = s.db.find("cl_lots", "lot", line.split(",")[0], "kind", "mat");
                double qty = number(line.split(",", 2)[1]);
                return mat != null && !"out".equals(mat.get("status")) && qty > 0 && qty <= number(mat.get("qty")) ? mat : null;
            }, mat -> {
                mat.put("status", "out");
                mat.put("wo", wo);
            }, "发料");
        });
        // 订单出货: the delivery notice, then the boxes shipped on it
        s.on(CL + "pro_app_getlotinfo5_c2.do", r -> {
            Map<String, String> notice = s.db.find("cl_notices", "notice", r.get("in_wo_no"));
            if (notice == null) {
                return msg("通知单不存在：" + r.get("in_wo_no"));
            }
            return list(cv("通知单", notice.get("notice"), "OS", ""), cv("客户", notice.get("customer"), "", ""),
                    cv("出货日期", notice.get("date"), "", ""));
        });
        s.on(CL + "pro_app_getlotinfo6_c2.do", r -> {
            Map<String, String> box = s.db.find("cl_lots", "lot", r.get("in_wo_no"), "kind", "box");
            if (box == null) {
                return msg("条码不存在：" + r.get("in_wo_no"));
            }
            if (!"in".equals(box.get("status"))) {
                return msg(("shipped".equals(box.get("status")) ? "条码已出货：" : "条码未入库：") + r.get("in_wo_no"));
            }
            Map<String, String> wo = s.db.find("cl_wos", "wo", box.get("wo"));
            return Reply.ok(new JSONArray().put(es(box.get("lot"), box.get("lot"), wo.get("name"), box.get("qty"))));
        });
        s.on(CL + "pro_add_warehouse04_c2.do", r -> {
            final String notice = r.get("in_wo_nbr");
            if (s.db.find("cl_notices", "notice", notice) == null) {
                return fail("通知单不存在：" + notice, "");
            }
            return save(r.get("in_wo_no"), line -> {
                Map<String, String> box = s.db.find("cl_lots", "lot", line, "kind", "box");
                return box != null && "in".equals(box.get("status")) ? box : null;
            }, box -> {
                box.put("status", "shipped");
                box.put("notice", notice);
            }, "出货");
        });
    }

    // ---------------------------------------------------------------- helpers

    interface Check {
        Map<String, String> row(String line);
    }

    interface Change {
        void apply(Map<String, String> row);
    }

    /**
     * A batch save of lines joined by '|': every line is checked first; any bad line refuses the
     * whole batch and names the bad lines in sYesData; else every line is changed.
     */
    static String save(String lines, Check check, Change change, String what) {
        if (lines.isEmpty()) {
            return fail("没有要提交的资料", "");
        }
        String[] items = lines.split("\\|");
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        String bad = "";
        for (int i = items.length - 1; i >= 0; i--) {
            Map<String, String> row;
            try {
                row = check.row(items[i]);
            } catch (RuntimeException e) {
                row = null;
            }
            if (row == null || rows.contains(row)) {
                bad += (bad.isEmpty() ? "" : ",") + (i + 1);
            }
            rows.add(row);
        }
        if (!bad.isEmpty()) {
            return fail("第" + bad + "笔资料不能" + what, bad);
        }
        for (Map<String, String> row : rows) {
            change.apply(row);
        }
        return done(what + "成功，共" + items.length + "笔");
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** The boxes that a code names: the box itself, or every box on the pallet it names. */
    static List<Map<String, String>> boxes(ErpServer s, String code) {
        List<Map<String, String>> boxes = s.db.where("cl_lots", "lot", code, "kind", "box");
        return boxes.isEmpty() ? s.db.where("cl_lots", "pallet", code, "kind", "box") : boxes;
    }

    /** A save's success: {"code":"1","data":text}. */
    static String done(String text) {
        return json("code", "1", "msg", "", "data", text);
    }

    /** A save's refusal, with the lines to drop (or ""). */
    static String fail(String text, String sYesData) {
        return json("code", "0", "msg", text, "data", text, "sYesData", sYesData);
    }

    static String json(String... pairs) {
        try {
            JSONObject o = new JSONObject();
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                o.put(pairs[i], pairs[i + 1]);
            }
            return o.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A lookup's refusal: one row {"col":"msg","value":text}. */
    static String msg(String text) {
        return list(cv("msg", text, "", ""));
    }

    static String list(JSONObject... rows) {
        JSONArray a = new JSONArray();
        for (JSONObject row : rows) {
            a.put(row);
        }
        return Reply.ok(a);
    }

    /** A shown line "col：value"; mean tags it (WO, QTY, JQ, VD, OS); list "1" puts it in the list line. */
    static JSONObject cv(String col, String value, String mean, String list) {
        return Reply.object(Db.row("col", col, "value", value, "mean", mean, "list", list));
    }

    /** A row of es_chr01, es_chr02, ... in order. */
    static JSONObject es(String... values) {
        Map<String, String> row = Db.row();
        for (int i = 0; i < values.length; i++) {
            row.put(String.format("es_chr%02d", i + 1), values[i]);
        }
        return Reply.object(row);
    }
}
