/*
 * Part of the ERP stand-in (test scope): the a006 warehouse endpoints (usererpordera006hold!...).
 * Lookups find lots, orders, work orders and purchase lines in seed.json by the scanned code;
 * the saves check their fields and change those rows, so later lookups see them.
 */
package stub.erp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class A006Endpoints {

    static final String P = "usererpordera006hold!";

    /** A lookup or save of one payload; throws Refused for a bad field. */
    interface Work {
        Object run(Request r, String payload) throws Exception;
    }

    /** A refusal the screen shows: its text goes back as the reply's message. */
    static class Refused extends Exception {
        Refused(String text) {
            super(text);
        }
    }

    public static void register(final ErpServer s) {
        // 1. lookups (getLotinfoListMethod): the payload comes as in_lot_no, the reply is rows
        lookup(s, "pro_get_scan_01", (r, code) -> lotRows(s, r, code));
        lookup(s, "pro_get_scan_02", (r, code) -> lotRows(s, r, code));
        lookup(s, "pro_get_scan_10", (r, code) -> lotRows(s, r, code));
        lookup(s, "pro_get_scan_04", (r, nbr) -> {
            JSONArray rows = new JSONArray();
            for (Map<String, String> line : s.db.where("a006_orders", "nbr", nbr)) {
                Map<String, String> part = s.db.find("a006_parts", "id", line.get("part"));
                rows.put(row("03", line.get("cust"), "04", line.get("custname"), "05", nbr, "06", line.get("date"),
                        "07", line.get("line"), "08", part.get("matno"), "13", name(s, "a006_surfaces", line.get("surface")),
                        "11", String.valueOf(num(line.get("qty")) - num(line.get("picked")))));
            }
            return rows.length() == 0 ? message("订单不存在:" + nbr) : rows;
        });
        lookup(s, "pro_get_scan_05", (r, nbr) -> {
            Map<String, String> order = s.db.find("a006_orders", "nbr", nbr);
            if (order == null) {
                return message("订单不存在:" + nbr);
            }
            JSONArray rows = new JSONArray();
            for (Map<String, String> lot : s.db.where("a006_lots", "shipnbr", nbr, "status", "in")) {
                rows.put(row("01", nbr, "02", order.get("date"), "03", lot.get("lot"), "04", lot.get("weight"), "05", lot.get("count")));
            }
            return rows;
        });
        lookup(s, "pro_get_scan_06", (r, nbr) -> {
            Map<String, String> wo = s.db.find("a006_workorders", "nbr", nbr);
            if (wo == null) {
                return message("工单不存在:" + nbr);
            }
            Map<String, String> part = s.db.find("a006_parts", "id", wo.get("part"));
            return new JSONArray().put(row("03", wo.get("cust"), "04", nbr, "05", wo.get("id"), "06", wo.get("date"),
                    "07", wo.get("orderline"), "08", wo.get("ordernbr"), "09", part.get("matno"), "10", part.get("name"), "11", wo.get("issued")));
        });
        lookup(s, "pro_get_scan_08", (r, payload) -> {
            String[] f = fields(payload, 4);
            JSONArray rows = new JSONArray();
            for (Map<String, String> lot : s.db.where("a006_lots", "part", f[0], "surface", f[1], "status", "in")) {
                if ((f[2].isEmpty() || f[2].equals(lot.get("length"))) && (f[3].isEmpty() || f[3].equals(lot.get("loc")))) {
                    rows.put(lotRow(s, r.get("blocId"), lot));
                }
            }
            return rows;
        });
        lookup(s, "pro_get_scan_09", (r, nbr) -> {
            JSONArray rows = new JSONArray();
            for (Map<String, String> line : s.db.where("a006_po", "nbr", nbr)) {
                rows.put(row("03", nbr, "04", line.get("line"), "05", s.db.find("a006_parts", "id", line.get("part")).get("matno"),
                        "10", name(s, "a006_surfaces", line.get("surface")), "11", line.get("date"), "13", line.get("issued"), "14", line.get("inqty")));
            }
            return rows.length() == 0 ? message("采购单不存在:" + nbr) : rows;
        });
        lookup(s, "pro_get_sod", (r, payload) -> {
            String[] f = fields(payload, 2);
            Map<String, String> line = s.db.find("a006_orders", "nbr", f[0], "line", f[1]);
            if (line == null) {
                return message("订单行不存在:" + payload);
            }
            Map<String, String> part = s.db.find("a006_parts", "id", line.get("part"));
            return new JSONArray().put(row("03", line.get("cust"), "04", line.get("custname"), "05", line.get("surface"),
                    "06", name(s, "a006_surfaces", line.get("surface")), "07", line.get("qty"), "10", line.get("date"), "11", part.get("matno"),
                    "12", part.get("id"), "13", part.get("name"), "14", part.get("length"), "15", part.get("img")));
        });
        // receipts: a new lot from part, surface, length and location; the rows are its labels
        lookup(s, "pro_into_tr_rctini", (r, payload) -> {
            String[] f = fields(payload, 6);
            return labelsB(s, r, receive(s, f[0], f[1], f[2], f[3], f[4], f[5], 1));
        });
        lookup(s, "pro_into_rct_print", (r, payload) -> {
            String[] f = fields(payload, 6);
            return labelsB(s, r, receive(s, f[0], f[1], f[2], f[3], "", f[4], (int) num(f[5])));
        });
        lookup(s, "pro_into_rct_unplan", (r, payload) -> {
            String[] f = fields(payload, 7);
            if (f[6].isEmpty()) {
                return error("原因不能为空");
            }
            JSONArray rows = new JSONArray();
            for (Map<String, String> lot : receive(s, f[0], f[1], f[2], f[3], f[4], f[5], 1)) {
                rows.put(lotRow(s, r.get("blocId"), lot));
            }
            return rows;
        });

        // 2. the location where this part, surface and length already lie
        s.on(P + "pro_get_locinfo.do", r -> {
            if (HubEndpoints.loggedIn(s, r) == null) {
                return Reply.fail("1030", "请重新登录");
            }
            String[] f = fields(r.get("in_wo_no"), 3);
            for (Map<String, String> lot : s.db.where("a006_lots", "part", f[0], "surface", f[1], "status", "in")) {
                if (f[2].isEmpty() || f[2].equals(lot.get("length"))) {
                    return Reply.ok(new JSONArray().put(row("07", lot.get("loc"), "08", name(s, "a006_locs", lot.get("loc")))));
                }
            }
            return Reply.fail("1022", "查无资料");
        });

        // 3. saves: the menu's own URL, the payload as in_wo_no, {"code":"1","data":text} when done
        save(s, "pro_into_lot_weight", (r, payload) -> weigh(s, fields(payload, 3)));
        save(s, "pro_into_lot_weight2", (r, payload) -> weigh(s, fields(payload.replace('-', ','), 3)));
        save(s, "pro_into_move", (r, payload) -> {
            String[] f = fields(payload, 2);
            lot(s, f[0]).put("loc", loc(s, f[1]));
            return "调拨成功";
        });
        save(s, "pro_into_move_batch", (r, payload) -> {
            String[] f = payload.split(",");
            String loc = loc(s, f[0]);
            for (Map<String, String> lot : lots(s, f, 1)) {
                lot.put("loc", loc);
            }
            return "调拨成功" + (f.length - 1) + "包";
        });
        save(s, "pro_into_count_loc", (r, payload) -> {
            String[] f = payload.split(",");
            return count(s, loc(s, f[0]), lots(s, f, 1));
        });
        save(s, "pro_into_count", (r, payload) -> count(s, "", lots(s, payload.split(","), 0)));
        save(s, "pro_into_putaway", (r, payload) -> {
            String[] f = payload.split(",");
            String loc = f[0].isEmpty() ? "" : loc(s, f[0]);
            for (Map<String, String> lot : lots(s, f, 1)) {
                if (!loc.isEmpty()) {
                    lot.put("loc", loc);
                }
                lot.put("status", "in");
            }
            return "上架成功" + (f.length - 1) + "包";
        });
        // weighed lots: "lot-weight" (10, 11) or "lot-weight-count" (13), after the location for 10 and 13
        save(s, "pro_into_cancel_orders", (r, payload) -> weighed(s, payload, true));
        save(s, "pro_into_weigh_in", (r, payload) -> weighed(s, payload, false));
        save(s, "pro_into_weigh_loc", (r, payload) -> weighed(s, payload, true));
        save(s, "pro_into_loss", (r, payload) -> status(s, lots(s, payload.split(","), 0), "lost", "盘亏成功"));
        save(s, "pro_into_out", (r, payload) -> {
            int slash = payload.indexOf('/');
            if (slash <= 0) {
                throw new Refused("出库原因不能为空");
            }
            return status(s, lots(s, payload.substring(slash + 1).split(","), 0), "out", "出库成功");
        });
        save(s, "pro_into_wo_issue", (r, payload) -> {
            String[] f = payload.split(",");
            Map<String, String> wo = s.db.find("a006_workorders", "nbr", f[0]);
            if (wo == null) {
                throw new Refused("工单不存在:" + f[0]);
            }
            List<Map<String, String>> list = lots(s, f, 1);
            for (Map<String, String> lot : list) {
                wo.put("issued", String.valueOf(num(wo.get("issued")) + num(lot.get("count"))));
            }
            return status(s, list, "issued", "发料成功");
        });
        save(s, "pro_into_so_lock", (r, payload) -> {
            String[] f = payload.split(",");
            if (s.db.find("a006_orders", "nbr", f[0]) == null) {
                throw new Refused("订单不存在:" + f[0]);
            }
            for (int i = 1; i < f.length; i++) {
                String[] p = fields(f[i].replace('-', ','), 3);
                Map<String, String> line = s.db.find("a006_orders", "nbr", f[0], "line", p[0]);
                lot(s, p[1]);
                if (line == null) {
                    throw new Refused("订单行不存在:" + p[0]);
                }
                line.put("picked", String.valueOf(num(line.get("picked")) + num(p[2])));
                s.db.insert("a006_locks", Db.row("nbr", f[0], "line", p[0], "lot", p[1], "qty", p[2]));
            }
            return "锁定成功";
        });
        save(s, "pro_into_pick_done", (r, nbr) -> {
            if (s.db.find("a006_orders", "nbr", nbr) == null) {
                throw new Refused("订单不存在:" + nbr);
            }
            return status(s, s.db.where("a006_lots", "shipnbr", nbr, "status", "in"), "picked", "拣货完成");
        });
        save(s, "pro_into_ship", (r, nbr) -> {
            List<Map<String, String>> list = s.db.where("a006_lots", "shipnbr", nbr);
            if (list.isEmpty()) {
                throw new Refused("订单没有可出货的包:" + nbr);
            }
            return status(s, list, "out", "出货成功");
        });
        save(s, "pro_into_po_issue", (r, payload) -> {
            String[] f = payload.split(",");
            for (int i = 1; i < f.length; i++) {
                String[] p = fields(f[i].replace('-', ','), 2);
                Map<String, String> line = s.db.find("a006_po", "nbr", f[0], "line", p[0]);
                if (line == null) {
                    throw new Refused("采购单行不存在:" + f[i]);
                }
                Map<String, String> lot = lot(s, p[1]);
                line.put("issued", String.valueOf(num(line.get("issued")) + num(lot.get("count"))));
                line.put("inqty", "0");
                lot.put("status", "issued");
            }
            return "发料成功";
        });

        // 4. saves that answer with the new lots' label rows
        rowsSave(s, "pro_into_unpack", (r, payload) -> {
            String[] f = fields(payload, 2);
            Map<String, String> lot = lot(s, f[0]);
            long count = num(f[1]);
            if (count <= 0 || count >= num(lot.get("count"))) {
                throw new Refused("拆包支数要小于原包支数");
            }
            lot.put("count", String.valueOf(num(lot.get("count")) - count));
            Map<String, String> made = newLot(s, lot.get("part"), lot.get("surface"), lot.get("loc"), lot.get("length"), String.valueOf(count),
                    String.format("%.2f", count * Double.parseDouble(s.db.find("a006_parts", "id", lot.get("part")).get("unitweight"))));
            return new JSONArray().put(lotRow(s, r.get("blocId"), made));
        });
        rowsSave(s, "pro_into_repack", (r, payload) -> {
            String[] f = payload.split(",");
            String loc = loc(s, f[0]);
            List<Map<String, String>> list = lots(s, f, 1);
            long count = 0;
            double weight = 0;
            for (Map<String, String> lot : list) {
                count += num(lot.get("count"));
                weight += Double.parseDouble(lot.get("weight"));
                lot.put("status", "packed");
            }
            Map<String, String> first = list.get(0);
            Map<String, String> made = newLot(s, first.get("part"), first.get("surface"), loc, first.get("length"), String.valueOf(count),
                    String.format("%.1f", weight));
            return new JSONArray().put(lotRow(s, r.get("blocId"), made));
        });

        // 5. master lists and 6. the part picker
        master(s, "pro_get_surface_mstr", "a006_surfaces");
        master(s, "pro_get_loc_mstr", "a006_locs");
        master(s, "pro_get_dept_mstr", "a006_depts");
        master(s, "pro_get_emp_mstr", "a006_emps");
        s.on(P + "pro_get_user_mstr.do", r -> {
            if (HubEndpoints.loggedIn(s, r) == null) {
                return Reply.fail("1030", "请重新登录");
            }
            JSONArray rows = new JSONArray();
            for (Map<String, String> user : s.db.rows("users")) {
                rows.put(row("dataid", user.get("UserId"), "dataname", user.get("UserName")));
            }
            return Reply.ok(rows);
        });
        s.on(P + "pro_get_pt_part_old.do", r -> {
            if (HubEndpoints.loggedIn(s, r) == null) {
                return Reply.fail("1030", "请重新登录");
            }
            // the typed text, and the search page's fields (name, length) when it sent them
            List<Map<String, String>> found = new ArrayList<Map<String, String>>();
            for (Map<String, String> part : s.db.rows("a006_parts")) {
                if ((part.get("id") + part.get("name")).contains(r.get("searchdata")) && part.get("name").contains(r.get("name"))
                        && (r.get("length").isEmpty() || part.get("length").equals(r.get("length")))) {
                    found.add(part);
                }
            }
            JSONArray rows = new JSONArray();
            for (int i = (int) num(r.get("startNum")); i < found.size() && i < num(r.get("endNum")); i++) {
                Map<String, String> p = found.get(i);
                rows.put(row("dataid", p.get("id"), "dataid2", p.get("img") + "," + p.get("length") + "," + p.get("count") + "," + p.get("name"),
                        "dataname", p.get("id") + " " + p.get("name"), "datadata", "长度:" + p.get("length") + "|支数:" + p.get("count"),
                        "dataimg", p.get("img")));
            }
            JSONObject reply = new JSONObject(rows.length() == 0 ? Reply.fail("1022", "查无资料") : Reply.ok(rows));
            reply.put("total", String.valueOf(found.size()));
            reply.put("pagetitle", "选择型号");
            // when nothing matches, the reply offers the search page (the list's title button turns to 查询)
            reply.put("searchurl", found.isEmpty() ? "http://" + r.host + "/" + P + "pro_search_pt_part.do?accesstoken={accesstoken}&userId={userid}" : "");
            return reply.toString();
        });
        // the part list's search page: its script sends the fields back to the list as "search#name,..#length,.."
        s.on(P + "pro_search_pt_part.do", r -> OpenEndpoints.html("型号查询", HubEndpoints.loggedIn(s, r) == null ? "请重新登录"
                : "名称<input id=\"name\">长度<input id=\"length\"><button onclick=\"yongandroid.runOnAndroidJavaScript('search#name,'"
                + " + document.getElementById('name').value + '#length,' + document.getElementById('length').value)\">查询</button>"));
    }

    // ---------------------------------------------------------------- the reply shapes

    private static void lookup(final ErpServer s, String api, final Work work) {
        s.on(P + api + ".do", r -> {
            if (HubEndpoints.loggedIn(s, r) == null) {
                return Reply.fail("1030", "请重新登录");
            }
            JSONArray rows;
            try {
                rows = (JSONArray) work.run(r, r.get("in_lot_no"));
            } catch (Refused e) {
                rows = error(e.getMessage());
            }
            return rows.length() == 0 ? Reply.fail("1022", "查无资料") : Reply.ok(rows);
        });
    }

    private static void save(final ErpServer s, final String api, final Work work) {
        s.on(P + api + ".do", r -> {
            JSONObject reply = new JSONObject();
            if (HubEndpoints.loggedIn(s, r) == null) {
                return reply.put("code", "1030").put("msg", "请重新登录").toString();
            }
            try {
                String text = (String) work.run(r, r.get("in_wo_no"));
                s.db.insert("a006_saves", Db.row("api", api, "payload", r.get("in_wo_no"), "user", r.get("userId")));
                return reply.put("code", "1").put("data", text).toString();
            } catch (Refused e) {
                return reply.put("code", "2").put("data", e.getMessage()).toString();
            }
        });
    }

    private static void rowsSave(final ErpServer s, final String api, final Work work) {
        s.on(P + api + ".do", r -> {
            if (HubEndpoints.loggedIn(s, r) == null) {
                return Reply.fail("1030", "请重新登录");
            }
            try {
                JSONArray rows = (JSONArray) work.run(r, r.get("in_wo_no"));
                s.db.insert("a006_saves", Db.row("api", api, "payload", r.get("in_wo_no"), "user", r.get("userId")));
                return Reply.ok(rows);
            } catch (Refused e) {
                return Reply.fail("2", e.getMessage());
            }
        });
    }

    private static void master(final ErpServer s, String api, final String table) {
        s.on(P + api + ".do", r -> {
            if (HubEndpoints.loggedIn(s, r) == null) {
                return Reply.fail("1030", "请重新登录");
            }
            JSONArray rows = new JSONArray();
            for (Map<String, String> m : s.db.rows(table)) {
                if ((m.get("id") + m.get("name")).contains(r.get("searchdata"))) {
                    rows.put(row("dataid", m.get("id"), "dataname", m.get("name")));
                }
            }
            return rows.length() == 0 ? Reply.fail("1022", "查无资料") : Reply.ok(rows);
        });
    }

    /** A reply row: "NN" keys become es_chrNN, others stay; value "" marks it as data. */
    static JSONObject row(String... keyValues) {
        JSONObject o = new JSONObject();
        try {
            o.put("value", "");
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                String key = keyValues[i].matches("\\d\\d") ? "es_chr" + keyValues[i] : keyValues[i];
                o.put(key, keyValues[i + 1] == null ? "" : keyValues[i + 1]);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return o;
    }

    /** One row the loader turns into a failure with this text (col "msg"). */
    static JSONArray message(String text) throws Exception {
        return new JSONArray().put(new JSONObject().put("col", "msg").put("value", text));
    }

    /** One row whose value the screen shows as its error text. */
    static JSONArray error(String text) {
        try {
            return new JSONArray().put(new JSONObject().put("col", "err").put("value", text));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // ---------------------------------------------------------------- lots

    /** A scanned code: a lot number, or the label's QR text "A6@1028@<blocId>@<lot>". */
    static JSONArray lotRows(ErpServer s, Request r, String code) throws Exception {
        String lotno = code.replaceFirst("^A6@1028@[^@]*@", "");
        Map<String, String> lot = s.db.find("a006_lots", "lot", lotno);
        if (lot == null) {
            return message("条码不存在:" + code);
        }
        if (!lot.get("status").equals("in")) {
            return error("该包不在库:" + lotno);
        }
        return new JSONArray().put(lotRow(s, r.get("blocId"), lot));
    }

    /** A lot as the scan and label rows carry it (layout LA). */
    static JSONObject lotRow(ErpServer s, String blocId, Map<String, String> lot) {
        Map<String, String> part = s.db.find("a006_parts", "id", lot.get("part"));
        return row("03", name(s, "a006_surfaces", lot.get("surface")), "04", lot.get("weight"), "05", name(s, "a006_locs", lot.get("loc")),
                "06", lot.get("count"), "07", lot.get("length"), "08", part.get("id"), "09", part.get("name"), "10", lot.get("lot"),
                "11", part.get("img"), "12", lot.get("surface"), "13", part.get("unitweight"), "14", part.get("title"),
                "18", part.get("matno"), "19", "A6@1028@" + blocId + "@" + lot.get("lot"), "20", lot.get("po"), "21", lot.get("poline"),
                "22", lot.get("supplier"), "23", lot.get("suppliername"));
    }

    /** New lots received into a location: how many labels, each of count pieces. */
    static List<Map<String, String>> receive(ErpServer s, String part, String surface, String length, String loc, String weight,
                                             String count, int labels) throws Refused {
        Map<String, String> p = s.db.find("a006_parts", "id", part);
        if (p == null) {
            throw new Refused("型号不存在:" + part);
        }
        if (s.db.find("a006_surfaces", "id", surface) == null) {
            throw new Refused("表面不存在:" + surface);
        }
        loc(s, loc);
        if (num(length) <= 0 || num(count) <= 0 || labels <= 0) {
            throw new Refused("长度、支数、张数要大于0");
        }
        List<Map<String, String>> made = new ArrayList<Map<String, String>>();
        for (int i = 0; i < labels; i++) {
            made.add(newLot(s, part, surface, loc, length, count,
                    weight.isEmpty() ? String.format("%.2f", num(count) * Double.parseDouble(p.get("unitweight"))) : weight));
        }
        return made;
    }

    /** Label rows of layout LB. */
    static JSONArray labelsB(ErpServer s, Request r, List<Map<String, String>> lots) {
        JSONArray rows = new JSONArray();
        for (Map<String, String> lot : lots) {
            Map<String, String> part = s.db.find("a006_parts", "id", lot.get("part"));
            rows.put(row("12", part.get("title"), "03", part.get("id"), "04", part.get("name"), "05", name(s, "a006_surfaces", lot.get("surface")),
                    "07", lot.get("length"), "06", lot.get("count"), "08", name(s, "a006_locs", lot.get("loc")), "13", lot.get("lot"),
                    "19", "A6@1028@" + r.get("blocId") + "@" + lot.get("lot")));
        }
        return rows;
    }

    static Map<String, String> newLot(ErpServer s, String part, String surface, String loc, String length, String count, String weight) {
        String lotno = "LOT" + (100 + s.db.rows("a006_lots").size());
        return s.db.insert("a006_lots", Db.row("lot", lotno, "part", part, "surface", surface, "loc", loc, "length", length,
                "count", count, "weight", weight, "status", "in", "shipnbr", "", "po", "", "poline", "", "supplier", "", "suppliername", ""));
    }

    /** The lot in stock with this number (a label's QR text too). */
    static Map<String, String> lot(ErpServer s, String code) throws Refused {
        Map<String, String> lot = s.db.find("a006_lots", "lot", code.replaceFirst("^A6@1028@[^@]*@", ""), "status", "in");
        if (lot == null) {
            throw new Refused("条码不在库:" + code);
        }
        return lot;
    }

    static List<Map<String, String>> lots(ErpServer s, String[] codes, int from) throws Refused {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (int i = from; i < codes.length; i++) {
            list.add(lot(s, codes[i]));
        }
        if (list.isEmpty()) {
            throw new Refused("没有条码");
        }
        return list;
    }

    static String loc(ErpServer s, String id) throws Refused {
        if (s.db.find("a006_locs", "id", id) == null) {
            throw new Refused("库位不存在:" + id);
        }
        return id;
    }

    static String weigh(ErpServer s, String[] f) throws Refused {
        Map<String, String> lot = lot(s, f[0]);
        if (num(f[2]) <= 0 || f[1].isEmpty()) {
            throw new Refused("重量、支数不能为空");
        }
        lot.put("weight", f[1]);
        lot.put("count", f[2]);
        return "保存成功";
    }

    static String weighed(ErpServer s, String payload, boolean withLoc) throws Refused {
        String[] f = payload.split(",", -1);
        String loc = withLoc && !f[0].isEmpty() ? loc(s, f[0]) : "";
        int n = 0;
        for (int i = withLoc ? 1 : 0; i < f.length; i++) {
            String[] p = f[i].split("-");
            Map<String, String> lot = lot(s, p[0]);
            lot.put("weight", p.length > 1 ? p[1] : lot.get("weight"));
            if (p.length > 2) {
                lot.put("count", p[2]);
            }
            if (!loc.isEmpty()) {
                lot.put("loc", loc);
            }
            n++;
        }
        if (n == 0) {
            throw new Refused("没有条码");
        }
        return "提交成功" + n + "包";
    }

    static String count(ErpServer s, String loc, List<Map<String, String>> lots) {
        for (Map<String, String> lot : lots) {
            s.db.insert("a006_counts", Db.row("loc", loc, "lot", lot.get("lot")));
        }
        return "盘点成功" + lots.size() + "包";
    }

    static String status(ErpServer s, List<Map<String, String>> lots, String status, String text) {
        for (Map<String, String> lot : lots) {
            lot.put("status", status);
        }
        return text + lots.size() + "包";
    }

    static String name(ErpServer s, String table, String id) {
        Map<String, String> m = s.db.find(table, "id", id);
        return m == null ? "" : m.get("name");
    }

    static String[] fields(String payload, int n) {
        String[] f = payload.split(",", -1);
        String[] out = new String[n];
        for (int i = 0; i < n; i++) {
            out[i] = i < f.length ? f[i].trim() : "";
        }
        return out;
    }

    static long num(String text) {
        try {
            return Math.round(Double.parseDouble(text.trim()));
        } catch (Exception e) {
            return 0;
        }
    }
}
