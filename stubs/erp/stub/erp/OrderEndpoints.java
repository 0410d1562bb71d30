/*
 * Part of the ERP stand-in (test scope): orders, shipments and locations (usererporderdata!... and
 * usererpordera11!...). Lookups find lots, work orders, purchase orders, cars, locations and tags
 * in seed.json (order_* tables) by the scanned code; saves check every code, refuse the
 * whole batch on the first bad one ({"code":"0","data":why}), and change the rows they name, so
 * later lookups see them. Lists answer {"code":"0","result":[...]}; saves {"code":"1","data":...}.
 */
package stub.erp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderEndpoints {

    static final String D = "usererporderdata!";

    /** One code of a batch save: checks it (returns why not, or null) and then applies it. */
    interface Line {
        String check(String code);

        void apply(String code);
    }

    public static void register(final ErpServer s) {
        // work order start / finish: a work order number, or a lot label, shows the order
        s.on(D + "pro_getinfo_040906.do", r -> woInfo(s, r));
        s.on(D + "pro_getinfo_040907.do", r -> woInfo(s, r));
        s.on(D + "pro_save_040906.do", r -> woStep(s, r, "", "start", "开工"));
        s.on(D + "pro_save_040907.do", r -> woStep(s, r, "start", "done", "完工"));

        // allocation: a lot of a sales order, then the scanned lots are allocated to it
        s.on(D + "pro_get_lotpartinfo.do", r -> {
            Map<String, String> lot = s.db.find("order_lots", "lot", r.get("in_lot_no"));
            String why = lot == null ? "条码不存在:" + r.get("in_lot_no")
                    : lot.get("sonbr").isEmpty() ? "条码没有订单:" + r.get("in_lot_no") : "";
            if (!why.isEmpty()) {
                return Reply.ok(new JSONArray().put(new JSONObject().put("value", why)));
            }
            int shipped = 0;
            for (Map<String, String> other : s.db.where("order_lots", "sonbr", lot.get("sonbr"), "status", "out")) {
                shipped += num(other.get("qty"));
            }
            return Reply.ok(new JSONArray().put(new JSONObject().put("value", "").put("es_chr01", lot.get("part"))
                    .put("es_chr02", lot.get("sonbr")).put("es_chr03", lot.get("soqty")).put("es_chr04", lot.get("qty"))
                    .put("es_chr05", "1".equals(lot.get("alloc")) ? "0" : lot.get("qty"))
                    .put("es_chr06", String.valueOf(num(lot.get("soqty")) - shipped))));
        });
        s.on(D + "pro_trpacking_save.do", r -> batch(s, r, r.get("in_wo_no"), ",", "调定分配", new Line() {
            public String check(String code) {
                Map<String, String> lot = s.db.find("order_lots", "lot", code);
                return lot == null || lot.get("sonbr").isEmpty() ? "条码没有订单:" + code
                        : "1".equals(lot.get("alloc")) ? "条码已分配:" + code : null;
            }

            public void apply(String code) {
                s.db.find("order_lots", "lot", code).put("alloc", "1");
            }
        }));

        // receipt of lots not yet in stock, one at a time or a local batch ("A|B")
        Line receipt = new Line() {
            public String check(String code) {
                Map<String, String> lot = s.db.find("order_lots", "lot", code);
                return lot == null ? "条码不存在:" + code : lot.get("status").isEmpty() ? null : "条码已入库:" + code;
            }

            public void apply(String code) {
                s.db.find("order_lots", "lot", code).put("status", "in");
            }
        };
        s.on(D + "pro_rct_wo.do", r -> batch(s, r, r.get("in_lot_no"), "\\|", "入库", receipt));
        s.on(D + "pro_rct_wo_upload.do", r -> batch(s, r, r.get("in_lot_no"), "\\|", "入库", receipt));

        // stock count: a lot's measures and place, then saved as corrected
        s.on(D + "pro_scan_check.do", r -> {
            Map<String, String> lot = s.db.find("order_lots", "lot", r.get("in_lot_no"));
            if (HubEndpoints.loggedIn(s, r) == null || lot == null) {
                return data("0", lot == null ? "条码不存在:" + r.get("in_lot_no") : "请重新登录");
            }
            return new JSONObject().put("code", "1").put("in_lenght", lot.get("length")).put("in_width", lot.get("width"))
                    .put("in_thick", lot.get("thick")).put("in_loc", lot.get("loc")).put("in_rmks", lot.get("rmks")).toString();
        });
        s.on(D + "barcode_save.do", r -> batch(s, r, r.get("in_lot_no"), "\n", "盘点保存", new Line() {
            public String check(String code) {
                return s.db.find("order_lots", "lot", code) == null ? "条码不存在:" + code
                        : s.db.find("order_locs", "dataid", r.get("in_loc")) == null ? "库位不存在:" + r.get("in_loc") : null;
            }

            public void apply(String code) {
                Map<String, String> lot = s.db.find("order_lots", "lot", code);
                lot.put("length", r.get("in_lenght"));
                lot.put("width", r.get("in_width"));
                lot.put("thick", r.get("in_thick"));
                lot.put("loc", r.get("in_loc"));
                lot.put("rmks", r.get("in_rmks"));
            }
        }));

        // the car (识别码) that a shipment is collected on
        s.on(D + "pro_check_car.do", r -> {
            Map<String, String> car = s.db.find("order_cars", "carnum", r.get("in_car_num"));
            return HubEndpoints.loggedIn(s, r) == null ? data("0", "请重新登录")
                    : car == null ? data("0", "识别码不存在:" + r.get("in_car_num")) : data("1", car.get("name"));
        });

        // shipment onto a car, deleting one code from it or all of them
        s.on(D + "pro_iss_so.do", r -> batch(s, r, r.get("in_lot_no"), "\\|", "出货", ship(s, r.get("in_car_num"))));
        s.on(D + "pro_iss_so_upload.do", r -> batch(s, r, r.get("in_lot_no"), "\\|", "出货", ship(s, r.get("in_car_num"))));
        s.on(D + "delete_barcode.do", r -> batch(s, r, r.get("in_lot_no"), "\\|", "删除", unship(s, r.get("in_car_num"))));
        s.on(D + "drop_barcode.do", r -> {
            StringBuilder codes = new StringBuilder();
            for (Map<String, String> lot : s.db.where("order_lots", "status", "out", "car", r.get("in_car_num"))) {
                codes.append(codes.length() == 0 ? "" : "|").append(lot.get("lot"));
            }
            return codes.length() == 0 ? data("0", "此识别码没有收集的条码")
                    : batch(s, r, codes.toString(), "\\|", "清空", unship(s, r.get("in_car_num")));
        });

        // shipment without a car, and its reversal
        s.on(D + "pro_gdcd_iss_so.do", r -> batch(s, r, r.get("in_lot_no"), "\\|", "出货", ship(s, "")));
        s.on(D + "pro_gdcd_iss_del.do", r -> batch(s, r, r.get("in_lot_no"), "\\|", "出货删除", unship(s, "")));

        // shipment of the scanned lots with the scale's weight
        s.on("usererpordera11!shipment_save1.do", r -> {
            if (r.get("in_weight").isEmpty()) {
                return data("0", "请先称重");
            }
            String reply = batch(s, r, r.get("in_lot_no"), ",", "出货", ship(s, ""));
            if (reply.contains("\"code\":\"1\"")) {
                s.db.insert("order_shipments", Db.row("lots", r.get("in_lot_no"), "weight", r.get("in_weight")));
            }
            return reply;
        });

        // work order and purchase order labels, collected and submitted
        s.on(D + "pro_app_get_wo_lot.do", r -> {
            Map<String, String> lot = s.db.find("order_lots", "lot", r.get("in_lot_no"));
            return woRows(s, lot == null ? null : s.db.find("order_wos", "nbr", lot.get("wo")), lot, r.get("in_lot_no"));
        });
        s.on(D + "pro_app_get_wo_lot_no.do", r -> woRows(s, s.db.find("order_wos", "nbr", r.get("in_lot_no")), null, r.get("in_lot_no")));
        s.on(D + "pro_app_get_po_lot.do", r -> {
            Map<String, String> lot = s.db.find("order_lots", "lot", r.get("in_lot_no"));
            return poRows(s, lot == null ? null : s.db.find("order_pos", "nbr", lot.get("po")), lot, r.get("in_lot_no"));
        });
        s.on(D + "pro_app_get_po_lot_no.do", r -> poRows(s, s.db.find("order_pos", "nbr", r.get("in_lot_no")), null, r.get("in_lot_no")));
        s.on(D + "pro_app_get_pos_lot_no.do", r -> poRows(s, s.db.find("order_pos", "asn", r.get("in_lot_no")), null, r.get("in_lot_no")));
        s.on(D + "pro_wo_lot_save.do", r -> batch(s, r, r.get("in_lot_no"), ",", "提交", submitted(s, "wo")));
        s.on(D + "pro_po_lot_save.do", r -> batch(s, r, r.get("in_lot_no"), ",", "提交", submitted(s, "po")));

        // the locations that a tag's part lies in, replaced as edited
        s.on(D + "pro_get_ld_det_tag.do", r -> {
            Map<String, String> tag = s.db.find("order_tags", "tag", r.get("in_lot_no"));
            JSONArray rows = new JSONArray();
            if (tag == null) {
                return Reply.ok(rows.put(es("标签不存在:" + r.get("in_lot_no"), "", "", "", "", "", "", "", "")));
            }
            Map<String, String> part = s.db.find("order_parts", "part", tag.get("part"));
            int stock = 0;
            int demand = 0;
            int transit = 0;
            for (Map<String, String> st : s.db.where("order_locstock", "part", part.get("part"))) {
                stock += num(st.get("qty"));
            }
            for (Map<String, String> wo : s.db.where("order_wos", "part", part.get("part"))) {
                demand += "done".equals(wo.get("status")) ? 0 : num(wo.get("qty"));
            }
            for (Map<String, String> lot : s.db.where("order_lots", "part", part.get("part"), "status", "")) {
                transit += num(lot.get("qty"));
            }
            for (Map<String, String> st : s.db.where("order_locstock", "part", part.get("part"))) {
                rows.put(es(part.get("part"), part.get("name"), part.get("spec"), part.get("unit"), st.get("loc"),
                        name(s, st.get("loc")), st.get("batch"), st.get("ref"), st.get("qty"))
                        .put("es_chr10", String.valueOf(stock)).put("es_chr11", String.valueOf(demand)).put("es_chr12", String.valueOf(transit)));
            }
            return Reply.ok(rows);
        });
        s.on(D + "pro_add_ld_det_tag.do", r -> {
            Map<String, String> tag = s.db.find("order_tags", "tag", r.get("in_lot_no"));
            if (tag == null) {
                return data("0", "标签不存在:" + r.get("in_lot_no"));
            }
            final List<Map<String, String>> stock = new ArrayList<Map<String, String>>();
            String reply = batch(s, r, r.get("data"), "\\|", "提交", new Line() {
                public String check(String line) {
                    String[] f = line.split(",", -1);
                    return f.length != 4 || s.db.find("order_locs", "dataid", f[0]) == null ? "库位不存在:" + f[0]
                            : num(f[3].trim()) <= 0 ? "数量不对:" + line : null;
                }

                public void apply(String line) {
                    String[] f = line.split(",", -1);
                    stock.add(Db.row("part", tag.get("part"), "loc", f[0], "batch", f[1], "ref", f[2], "qty", f[3]));
                }
            });
            if (reply.contains("\"code\":\"1\"")) {
                s.db.rows("order_locstock").removeAll(s.db.where("order_locstock", "part", tag.get("part")));
                s.db.rows("order_locstock").addAll(stock);
            }
            return reply;
        });

        // locations, lots moved to a location, unplanned issue
        s.on(D + "pro_get_loc.do", r -> Reply.ok(Reply.array(s.db.rows("order_locs"), "dataid", "dataname")));
        s.on(D + "pro_loc_log.do", r -> {
            final String loc = r.get("in_car_num");
            return s.db.find("order_locs", "dataid", loc) == null ? data("0", "库位不存在:" + loc)
                    : batch(s, r, r.get("in_lot_no"), "\\|", "库位记录", new Line() {
                public String check(String code) {
                    return s.db.find("order_lots", "lot", code) == null ? "条码不存在:" + code : null;
                }

                public void apply(String code) {
                    s.db.find("order_lots", "lot", code).put("loc", loc);
                }
            });
        });
        s.on(D + "pro_iss_unp.do", r -> batch(s, r, r.get("in_lot_no"), "\\|", "计划外出库", ship(s, "")));
    }

    // ---------------------------------------------------------------- work orders

    private static String woInfo(ErpServer s, Request r) throws Exception {
        String code = r.get("in_wo_no");
        Map<String, String> lot = s.db.find("order_lots", "lot", code);
        Map<String, String> wo = s.db.find("order_wos", "nbr", lot == null ? code : lot.get("wo"));
        JSONArray rows = new JSONArray();
        if (wo != null) {
            rows.put(cv("工单号", wo.get("nbr"), "nbr")).put(cv("物料", wo.get("part") + " " + partName(s, wo.get("part")), ""))
                    .put(cv("数量", wo.get("qty"), "")).put(cv("状态", wo.get("status").isEmpty() ? "已下达" : "start".equals(wo.get("status")) ? "已开工" : "已完工", ""))
                    .put(cv("图纸", wo.get("img"), "url"));
        } else if (lot != null) {
            // a lot made on no work order: its own details, with no order number
            rows.put(cv("条码", code, "")).put(cv("物料", lot.get("part") + " " + partName(s, lot.get("part")), "")).put(cv("数量", lot.get("qty"), ""));
        } else {
            rows.put(cv("msg", "工单不存在:" + code, ""));
        }
        return Reply.ok(rows);
    }

    private static String woStep(ErpServer s, Request r, String from, String to, String what) throws Exception {
        Map<String, String> wo = s.db.find("order_wos", "nbr", r.get("in_wo_no"));
        if (HubEndpoints.loggedIn(s, r) == null) {
            return data("0", "请重新登录");
        }
        if (r.get("in_wo_no").isEmpty() || wo == null) {
            return data("0", "工单不存在:" + r.get("in_wo_no"));
        }
        if (!wo.get("status").equals(from)) {
            return data("0", "工单" + (from.isEmpty() ? "已开工" : "未开工") + ":" + wo.get("nbr"));
        }
        wo.put("status", to);
        return data("1", what + "成功:" + wo.get("nbr"));
    }

    private static String woRows(ErpServer s, Map<String, String> wo, Map<String, String> lot, String code) throws Exception {
        if (wo == null) {
            return Reply.ok(new JSONArray().put(item("msg", "工单条码不存在:" + code, "0")));
        }
        return Reply.ok(new JSONArray().put(item("工单", wo.get("nbr"), "1"))
                .put(item("物料", wo.get("part") + " " + partName(s, wo.get("part")), "0"))
                .put(item("数量", lot == null ? wo.get("qty") : lot.get("qty"), "0")));
    }

    private static String poRows(ErpServer s, Map<String, String> po, Map<String, String> lot, String code) throws Exception {
        if (po == null) {
            return Reply.ok(new JSONArray().put(item("msg", "采购条码不存在:" + code, "0")));
        }
        return Reply.ok(new JSONArray().put(item("采购单", po.get("nbr"), "1")).put(item("supplier", po.get("suppliername"), "0"))
                .put(item("物料", po.get("part") + " " + partName(s, po.get("part")), "0"))
                .put(item("数量", lot == null ? po.get("qty") : lot.get("qty"), "0")));
    }

    /** A code is submitted once per kind ("wo", "po"). */
    private static Line submitted(final ErpServer s, final String kind) {
        return new Line() {
            public String check(String code) {
                return s.db.find("order_submitted", "kind", kind, "code", code) != null ? "条码已提交:" + code : null;
            }

            public void apply(String code) {
                s.db.insert("order_submitted", Db.row("kind", kind, "code", code));
            }
        };
    }

    // ---------------------------------------------------------------- shipments

    /** A lot in stock goes out, on car ("" for none). */
    private static Line ship(final ErpServer s, final String car) {
        return new Line() {
            public String check(String code) {
                Map<String, String> lot = s.db.find("order_lots", "lot", code);
                return !car.isEmpty() && s.db.find("order_cars", "carnum", car) == null ? "识别码不存在:" + car
                        : lot == null ? "条码不存在:" + code
                        : lot.get("status").isEmpty() ? "条码未入库:" + code
                        : "out".equals(lot.get("status")) ? "条码已出货:" + code : null;
            }

            public void apply(String code) {
                Map<String, String> lot = s.db.find("order_lots", "lot", code);
                lot.put("status", "out");
                lot.put("car", car);
            }
        };
    }

    /** A lot shipped on car comes back into stock. */
    private static Line unship(final ErpServer s, final String car) {
        return new Line() {
            public String check(String code) {
                return s.db.find("order_lots", "lot", code, "status", "out", "car", car) == null ? "条码没有在此出货:" + code : null;
            }

            public void apply(String code) {
                Map<String, String> lot = s.db.find("order_lots", "lot", code);
                lot.put("status", "in");
                lot.put("car", "");
            }
        };
    }

    // ---------------------------------------------------------------- helpers

    /** Checks every code of codes (split on sep) and applies them all, or refuses the batch. */
    private static String batch(ErpServer s, Request r, String codes, String sep, String what, Line line) throws Exception {
        if (HubEndpoints.loggedIn(s, r) == null) {
            return data("0", "请重新登录");
        }
        if (codes.trim().isEmpty()) {
            return data("0", "没有条码");
        }
        String[] list = codes.split(sep);
        for (String code : list) {
            String why = line.check(code);
            if (why != null) {
                return data("0", why);
            }
        }
        for (String code : list) {
            line.apply(code);
        }
        return data("1", what + "成功" + list.length + "笔");
    }

    private static String data(String code, String data) throws Exception {
        return new JSONObject().put("code", code).put("data", data).toString();
    }

    private static JSONObject cv(String col, String value, String mean) throws Exception {
        return new JSONObject().put("col", col).put("value", value).put("mean", mean);
    }

    private static JSONObject item(String id, String name, String img) throws Exception {
        return new JSONObject().put("dataid", id).put("dataname", name).put("dataimg", img);
    }

    private static JSONObject es(String... values) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < values.length; i++) {
            o.put(String.format("es_chr%02d", i + 1), values[i]);
        }
        return o;
    }

    private static String partName(ErpServer s, String part) {
        Map<String, String> row = s.db.find("order_parts", "part", part);
        return row == null ? "" : row.get("name");
    }

    private static String name(ErpServer s, String loc) {
        Map<String, String> row = s.db.find("order_locs", "dataid", loc);
        return row == null ? "" : row.get("dataname");
    }

    private static int num(String text) {
        try {
            return (int) Double.parseDouble(text);
        } catch (Exception e) {
            return 0;
        }
    }
}
