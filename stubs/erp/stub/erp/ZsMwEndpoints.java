/*
 * Part of the ERP stand-in (test scope): the ZsLike, MW and Z003 screens' lookups, pickers, saves,
 * photo uploads and web pages, from the zs_*, mw_* and z003_* tables of seed.json. Saves check
 * every row, refuse the batch with the bad rows' positions (sYesData) or store it, and later lookups
 * see what was stored.
 */
package stub.erp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ZsMwEndpoints {

    static final String ZS = "usererporderzslike!", MW = "usererporderzsmw!", Z3 = "usererporderdata!";

    interface Rows {
        JSONArray of(Map<String, String> row) throws Exception;
    }

    /** The error of row i of a batch, or null when it may be stored. */
    interface Check {
        String error(int i);
    }

    interface Store {
        void row(int i);
    }

    public static void register(final ErpServer s) {
        // pickers: a master table as dataid/dataname
        String[][] masters = {{"pro_get_opm_mstr", "zs_opm"}, {"pro_get_loc_mstr", "zs_loc"}, {"pro_get_mch_mstr", "zs_mch"},
                {"pro_get_colctrl_1", "zs_partcategory"}, {"pro_get_parkinglot", "zs_parkinglot"}};
        for (final String[] m : masters) {
            s.on(ZS + m[0] + ".do", auth(s, r -> Reply.ok(master(s, m[1]))));
        }
        s.on(ZS + "pro_get_emp_mstr.do", auth(s, r -> Reply.ok(emps(s, r.get("n_std_op")))));
        s.on(MW + "pro_get_emp_mstr.do", auth(s, r -> Reply.ok(emps(s, ""))));
        s.on(MW + "pro_get_opm_mstr.do", auth(s, r -> Reply.ok(master(s, "zs_opm"))));
        s.on(MW + "pro_get_rjct_mstr.do", auth(s, r -> Reply.ok(master(s, "zs_rjct"))));

        // ZsLike lookups by lot
        lot(s, "pro_app_getlotinfo1_l4", "entry", "add_ldph_hist", "该条码已进场", l -> pairs("料号", l.get("part"), "品名", l.get("partname"),
                "op", pair(s, "zs_opm", l.get("op")), "qty", l.get("qty"), "net_wt", l.get("wt"), "mch", pair(s, "zs_mch", l.get("mch")),
                "emp", pair(s, "zs_emp", l.get("emp")), "loc2", pair(s, "zs_parkinglot", l.get("parking"))));
        lot(s, "pro_app_getlotinfo2_l4", "receive", "add_ldph_hist_1", "该条码已点收", l -> pairs("料号", l.get("part"), "品名", l.get("partname"),
                "op", pair(s, "zs_opm", l.get("op")), "lot_qty", l.get("qty"), "qty", l.get("qty"), "emp", pair(s, "zs_emp", l.get("emp"))));
        lot(s, "pro_app_getlotinfo3_l4", "made", "add_rct_wo", "该条码已入厂", l -> {
            JSONArray a = pairs("料号", l.get("part"), "品名", l.get("partname"), "qty", l.get("qty"),
                    "loc", pair(s, "zs_loc", l.get("loc")), "emp", pair(s, "zs_emp", l.get("emp")));
            return l.get("notice").isEmpty() ? a : a.put(new JSONObject().put("dataid", "notice").put("dataname", l.get("notice")));
        });
        lot(s, "pro_app_getlotinfo4_l4", "stock", null, null, l -> pairs("料号", l.get("part"), "品名", l.get("partname"),
                "loc1", pair(s, "zs_loc", l.get("loc")), "loc2", "", "qty", l.get("qty"), "emp", pair(s, "zs_emp", l.get("emp"))));
        lot(s, "pro_app_getlotinfo8_l4", "inner", "inner", "该内包装已绑定", l -> pairs("料号", l.get("part"), "品名", l.get("partname"), "qty", l.get("qty")));
        lot(s, "pro_app_getlotinfo7_l4", "outer", "outer", "该外箱已绑定", l -> pairs("料号", l.get("part"), "品名", l.get("partname"), "lot_qty", l.get("qty")));
        s.on(ZS + "pro_app_getlotinfo6_l4.do", auth(s, r -> {
            Map<String, String> l = s.db.find("zs_lots", "lot", r.get("in_lot_no"), "kind", "ship");
            if (l == null) {
                return Reply.ok(pairs("msg", "条码不存在：" + r.get("in_lot_no")));
            } else if (!l.get("doc").equals(r.get("in_lot_no2"))) {
                return Reply.ok(pairs("msg", "该批次不属于订单" + r.get("in_lot_no2")));
            } else if (done(s, "add_iss_so", l.get("lot"))) {
                return Reply.ok(pairs("msg", "该批次已入库"));
            }
            return Reply.ok(pairs("料号", l.get("part"), "品名", l.get("partname"), "qty", l.get("qty")));
        }));
        doc(s, "pro_app_getlotinfo5_l4", "receipt", d -> pairs("单号", d.get("doc"), "供应商", d.get("party"), "日期", d.get("date"),
                "批次数", String.valueOf(s.db.where("zs_lots", "doc", d.get("doc")).size())));
        doc(s, "pro_get_osoinfo", "order", d -> pairs("订单", d.get("doc"), "客户", d.get("party"), "日期", d.get("date"),
                "批次数", String.valueOf(s.db.where("zs_lots", "doc", d.get("doc")).size())));
        doc(s, "pro_get_pt_mstr", "workorder", d -> pairs("工单", d.get("doc"), "车间", d.get("party"), "日期", d.get("date"),
                "照片", String.valueOf(s.db.where("zs_photos", "nbr", d.get("doc")).size())));
        s.on("usererporderphoto!upload_photo.do", auth(s, r -> {
            if (r.get("in_doc_from_nbr").isEmpty()) {
                return refused("单号不能为空", "");
            } else if (r.files.get("picture") == null || r.files.get("picture").length == 0) {
                return refused("没有照片", "");
            }
            s.db.insert("zs_photos", Db.row("nbr", r.get("in_doc_from_nbr"), "bytes", String.valueOf(r.files.get("picture").length)));
            return saved("上传成功");
        }));

        // ZsLike saves: comma lists, one position a row
        s.on(ZS + "add_ldph_hist.do", auth(s, r -> {
            final String[] lot = list(r, "in_lot_no"), op = list(r, "n_std_op"), qty = list(r, "in_qty"), mch = list(r, "in_mch_no"), emp = list(r, "in_emp_no");
            return batch(lot.length, i -> lotError(s, lot[i], "entry", "add_ldph_hist") != null ? lotError(s, lot[i], "entry", "add_ldph_hist")
                    : s.db.find("zs_opm", "id", at(op, i)) == null ? "工序不存在" : !positive(at(qty, i)) ? "数量不正确"
                    : s.db.find("zs_mch", "id", at(mch, i)) == null ? "机台不存在" : s.db.find("zs_emp", "id", at(emp, i)) == null ? "员工不存在" : null,
                    i -> s.db.insert("zs_done", Db.row("action", "add_ldph_hist", "lot", lot[i], "qty", at(qty, i), "emp", at(emp, i),
                            "part", at(list(r, "in_part_no"), i), "parking", at(list(r, "parking_lot"), i), "wt", at(list(r, "in_wt_net"), i))), "进场");
        }));
        s.on(ZS + "add_loc_Trans.do", auth(s, r -> {
            final String[] lot = list(r, "in_lot_no"), out = list(r, "out_loc"), in = list(r, "in_loc"), qty = list(r, "in_qty"), emp = list(r, "in_emp_no");
            return batch(lot.length, i -> lotError(s, lot[i], "stock", null) != null ? lotError(s, lot[i], "stock", null)
                    : !s.db.find("zs_lots", "lot", lot[i]).get("loc").equals(at(out, i)) ? "调出库位不符"
                    : s.db.find("zs_loc", "id", at(in, i)) == null || at(in, i).equals(at(out, i)) ? "调入库位不正确"
                    : !positive(at(qty, i)) ? "数量不正确" : s.db.find("zs_emp", "id", at(emp, i)) == null ? "员工不存在" : null,
                    i -> {
                        s.db.find("zs_lots", "lot", lot[i]).put("loc", in[i]);
                        s.db.insert("zs_done", Db.row("action", "add_loc_Trans", "lot", lot[i], "qty", qty[i], "emp", emp[i]));
                    }, "入库");
        }));
        s.on(ZS + "add_ldph_hist_1.do", auth(s, r -> {
            final String[] lot = list(r, "in_lot_no2"), op = list(r, "n_std_op"), qty = list(r, "in_qty"), emp = list(r, "in_emp_no");
            final String doc = r.get("in_lot_no");
            if (s.db.find("zs_docs", "doc", doc, "kind", "receipt") == null) {
                return refused("到货单不存在：" + doc, "");
            }
            return batch(lot.length, i -> lotError(s, lot[i], "receive", "add_ldph_hist_1") != null ? lotError(s, lot[i], "receive", "add_ldph_hist_1")
                    : !doc.equals(s.db.find("zs_lots", "lot", lot[i]).get("doc")) ? "不属于到货单" + doc
                    : s.db.find("zs_opm", "id", at(op, i)) == null ? "工序不存在" : !positive(at(qty, i)) ? "数量不正确"
                    : s.db.find("zs_emp", "id", at(emp, i)) == null ? "员工不存在" : null,
                    i -> s.db.insert("zs_done", Db.row("action", "add_ldph_hist_1", "lot", lot[i], "doc", doc, "qty", qty[i], "emp", emp[i])), "点收");
        }));
        s.on(ZS + "add_link.do", auth(s, r -> {
            String outer = r.get("in_lot_no2");
            String outerError = lotError(s, outer, "outer", "outer");
            if (outerError != null) {
                return refused("外箱" + outerError, "");
            }
            List<String> bad = new ArrayList<String>();
            String[] inner = list(r, "in_lot_no");
            for (String code : inner) {
                if (lotError(s, code, "inner", "inner") != null) {
                    bad.add(code);
                }
            }
            if (inner.length == 0 || !bad.isEmpty()) {
                return refused(inner.length == 0 ? "没有内包装" : "内包装不可绑定：" + String.join(",", bad), String.join(",", bad));
            }
            s.db.insert("zs_done", Db.row("action", "outer", "lot", outer));
            for (String code : inner) {
                s.db.insert("zs_done", Db.row("action", "inner", "lot", code, "outer", outer));
            }
            return saved("绑定成功，共" + inner.length + "张内包装");
        }));
        s.on(ZS + "add_rct_wo.do", auth(s, r -> {
            final String[] lot = list(r, "in_lot_no"), qty = list(r, "in_qty"), loc = list(r, "in_loc"), emp = list(r, "in_emp_no");
            return batch(lot.length, i -> lotError(s, lot[i], "made", "add_rct_wo") != null ? lotError(s, lot[i], "made", "add_rct_wo")
                    : !positive(at(qty, i)) ? "数量不正确" : s.db.find("zs_loc", "id", at(loc, i)) == null ? "库位不存在"
                    : s.db.find("zs_emp", "id", at(emp, i)) == null ? "员工不存在" : null,
                    i -> s.db.insert("zs_done", Db.row("action", "add_rct_wo", "lot", lot[i], "qty", qty[i], "loc", loc[i], "emp", emp[i])), "入厂");
        }));
        s.on(ZS + "add_iss_so.do", auth(s, r -> {
            final String[] lot = list(r, "in_lot_no2"), qty = list(r, "in_qty");
            final String order = r.get("in_lot_no");
            return batch(lot.length, i -> lotError(s, lot[i], "ship", "add_iss_so") != null ? lotError(s, lot[i], "ship", "add_iss_so")
                    : !order.equals(s.db.find("zs_lots", "lot", lot[i]).get("doc")) ? "不属于订单" + order : !positive(at(qty, i)) ? "数量不正确" : null,
                    i -> s.db.insert("zs_done", Db.row("action", "add_iss_so", "lot", lot[i], "doc", order, "qty", qty[i])), "入库");
        }));
        // the transactions of a lot (ZSL-08), a web page
        s.on(ZS + "trans_page.do", r -> {
            StringBuilder html = new StringBuilder("<html><head><title>交易记录</title></head><body><h4>" + esc(r.get("dataId")) + "</h4><table>");
            for (Map<String, String> t : s.db.where("zs_trans", "lot", r.get("dataId"))) {
                html.append("<tr><td>").append(t.get("date")).append("</td><td>").append(t.get("type")).append("</td><td>").append(t.get("qty")).append("</td></tr>");
            }
            return html.append(s.db.where("zs_trans", "lot", r.get("dataId")).isEmpty() ? "<tr><td>查无交易记录</td></tr>" : "").append("</table></body></html>").toString();
        });

        // MW lookups and saves
        for (String api : new String[]{"040502", "040901", "040903", "040902", "040606", "040608", "040904", "040905", "040908", "040909"}) {
            mw(s, api);
        }
        // work orders found by number or lot, each linking to its page through the app's bridge (MW-102)
        s.on(MW + "page_102.do", r -> {
            StringBuilder html = new StringBuilder("<html><head><title>工单查询</title></head><body><ul>");
            int n = 0;
            for (Map<String, String> o : s.db.rows("mw_orders")) {
                if (!o.get("nbr").isEmpty() && (o.get("nbr").equals(r.get("in_wo_no")) || (!r.get("in_lotno").isEmpty() && o.get("lotno").equals(r.get("in_lotno"))))) {
                    n++;
                    html.append("<li><a href=\"#\" onclick=\"window.yongandroid.runOnAndroidJavaScript('http://server.example/")
                            .append(MW).append("page_102_detail.do?nbr=").append(o.get("nbr")).append("')\">").append(o.get("nbr")).append(" ").append(o.get("lotno")).append("</a></li>");
                }
            }
            return html.append(n == 0 ? "<li>查无工单</li>" : "").append("</ul></body></html>").toString();
        });
        s.on(MW + "page_102_detail.do", r -> {
            Map<String, String> o = s.db.find("mw_orders", "nbr", r.get("nbr"));
            return "<html><head><title>" + esc(r.get("nbr")) + "</title></head><body>" + (o == null ? "查无工单" : "工单 " + o.get("nbr") + " 批号 " + o.get("lotno")
                    + " 数量 " + o.get("qty") + " 报工 " + s.db.where("mw_done", "code", o.get("code")).size() + " 次") + "</body></html>";
        });

        // Z003: pick lists and the batch check
        s.on(Z3 + "pro_z003_info_1.do", auth(s, r -> {
            List<Map<String, String>> lines = s.db.where("z003_picks", "pick", r.get("in_lot_no"));
            JSONArray a = new JSONArray();
            for (Map<String, String> p : lines) {
                a.put(z003(p.get("part"), p.get("part"), p.get("name"), p.get("spec"), p.get("place"), p.get("stock"), p.get("order"), p.get("left"), p.get("img")));
            }
            return Reply.ok(lines.isEmpty() ? new JSONArray().put(col("msg", "查无拣货单：" + r.get("in_lot_no"), "")) : a);
        }));
        s.on(Z3 + "save_z003_info_1.do", auth(s, r -> {
            Map<String, String> p = s.db.find("z003_picks", "pick", r.get("in_wo_no"), "part", r.get("in_pt_part"));
            Map<String, String> b = s.db.find("z003_barcodes", "barcode", r.get("in_lot_no"));
            if (p == null) {
                return refused("拣货单没有物料" + r.get("in_pt_part"), "");
            } else if (b == null || !b.get("part").equals(p.get("part"))) {
                return refused("物料条码与物料编号不符", "");
            } else if (!positive(r.get("in_qty")) || Double.parseDouble(r.get("in_qty")) > Double.parseDouble(p.get("left"))) {
                return refused("拣货数量不正确", "");
            }
            p.put("left", num(Double.parseDouble(p.get("left")) - Double.parseDouble(r.get("in_qty"))));
            s.db.insert("z003_done", Db.row("pick", p.get("pick"), "part", p.get("part"), "barcode", b.get("barcode"), "qty", r.get("in_qty")));
            return new JSONObject().put("code", "1").put("data", "拣货成功").put("outqty", p.get("left")).toString();
        }));
        s.on(Z3 + "pro_z003_info_2.do", auth(s, r -> {
            Map<String, String> line = s.db.find("z003_batches", "batch", r.get("in_sys_code"), "barcode", r.get("in_lot_no"));
            Map<String, String> b = s.db.find("z003_barcodes", "barcode", r.get("in_lot_no"));
            String error = r.get("in_sys_code").isEmpty() ? "请先扫描批次" : b == null ? "物料条码不存在：" + r.get("in_lot_no")
                    : line == null ? "该物料不在批次" + r.get("in_sys_code") : line.get("confirmed").equals("1") ? "该物料已确认" : null;
            return Reply.ok(new JSONArray().put(error != null ? col("msg", error, "")
                    : z003(b.get("part"), b.get("part"), b.get("name"), b.get("spec"), b.get("img"), b.get("barcode"), "", "", "")));
        }));
        s.on(Z3 + "save_z003_info_2.do", auth(s, r -> {
            Map<String, String> line = s.db.find("z003_batches", "batch", r.get("in_data_no1"), "barcode", r.get("in_data_no2"));
            if (line == null || line.get("confirmed").equals("1")) {
                return refused(line == null ? "该物料不在批次" + r.get("in_data_no1") : "该物料已确认", "");
            }
            line.put("confirmed", "1");
            return saved("确认成功");
        }));
    }

    // ---------------------------------------------------------------- MW

    static void mw(final ErpServer s, final String api) {
        s.on(MW + "pro_getinfo_" + api + ".do", auth(s, r -> {
            Map<String, String> o = s.db.find("mw_orders", "code", r.get("in_wo_no"), "api", api);
            if (o == null || !s.db.where("mw_done", "api", api, "code", o.get("code")).isEmpty()) {
                return Reply.ok(new JSONArray().put(col("msg", o == null ? "查无此单号：" + r.get("in_wo_no") : "该单已提交", "")));
            }
            JSONArray a = new JSONArray();
            String[][] fields = {{"040502", "收货单,nbr,nbr;子单号,sonbr,sonbr"}, {"040901", "工单,nbr,nbr;批号,lotno,lotno;工序,op,op,1;数量,qty,qty,1;员工,empno,empno,1"},
                    {"040903", "工单,nbr,nbr;批号,lotno,lotno;工序,op,op,1;数量,qty,qty,1;员工,empno,empno,1"}, {"040902", "拣货单,nbr,nbr;拣货单号,nbr,show;图片,pic,pic;图片,pic1,pic1"},
                    {"040606", "交接单,nbr,nbr;拣货,pick,pick;员工,empno,empno;数量,qty,qty"}, {"040608", "订单,sonbr,sonbr;品号,part,part;库位,loc,loc;数量,qty,qty"},
                    {"040904", "工单,nbr,nbr;批号,lotno,lotno;工序,op,op,1;不良原因,rjct,rjct,1;数量,qty,qty,1;员工,empno,empno,1"}, {"040905", ""},
                    {"040908", "工单,nbr,nbr;批号,lotno,lotno;工序,op,op,1;数量1,qty_1,qty_1,1;数量2,qty_2,qty_2,1;数量,qty,qty,1;员工,empno,empno,1"},
                    {"040909", "工单,nbr,nbr;批号,lotno,lotno;工序,op,code"}};
            for (String[] f : fields) {
                if (f[0].equals(api) && !f[1].isEmpty()) {
                    for (String field : f[1].split(";")) {
                        String[] c = field.split(",");
                        String value = c[2].equals("op") ? pair(s, "zs_opm", o.get("op")) : c[2].equals("rjct") ? pair(s, "zs_rjct", o.get("rjct"))
                                : c[2].equals("empno") ? pair(s, "zs_emp", o.get("empno")) : o.get(c[1]);
                        a.put(col(c[0], value, c[2]).put("edit", c.length > 3 ? c[3] : ""));
                    }
                }
            }
            for (Map<String, String> line : s.db.where("mw_lines", "nbr", api.equals("040905") ? o.get("code") : o.get("nbr"))) {
                if (api.equals("040502")) {
                    a.put(col("品号", line.get("es_chr01"), "code").put("type", "d")).put(col("名称", line.get("es_chr02"), "name").put("type", "d"))
                            .put(col("数量", line.get("es_chr03"), "qty").put("type", "d"));
                } else {
                    JSONObject d = col("批次", line.get("es_chr05"), "").put("md", "d");
                    for (String k : line.keySet()) {
                        d.put(k, line.get(k));
                    }
                    for (int n = 1; n <= 4 && api.equals("040902"); n++) {
                        d.put("es_visible0" + n, "1").put("es_edit0" + n, n == 4 ? "1" : "0");
                    }
                    a.put(d);
                }
            }
            return Reply.ok(a);
        }));
        s.on(MW + "save_" + api + ".do", auth(s, r -> {
            final boolean upload = api.equals("040904") || api.equals("040909");
            final String[] records = upload ? new String[]{r.get("in_wo_no")} : list(r, "in_wo_no", ";");
            return batch(records.length, i -> {
                String[] f = records[i].split(",", -1);
                Map<String, String> o = order(s, api, f);
                String op = upload ? r.get("in_std_op") : at(f, 1);
                if (o == null || !s.db.where("mw_done", "api", api, "code", o.get("code")).isEmpty()) {
                    return o == null ? "单号不存在" : "该单已提交";
                } else if (upload && (r.files.get("picture") == null || r.files.get("picture").length == 0)) {
                    return "没有照片";
                } else if ("040901 040903 040908 040904 040909".contains(api) && s.db.find("zs_opm", "id", op) == null) {
                    return "工序不存在";
                } else if (api.equals("040904") && (s.db.find("zs_rjct", "id", r.get("in_type")) == null || !positive(r.get("in_qty")))) {
                    return "不良原因或数量不正确";
                }
                return null;
            }, i -> s.db.insert("mw_done", Db.row("api", api, "code", order(s, api, records[i].split(",", -1)).get("code"), "record", records[i],
                    "rmks", r.get("in_rmks"))), "提交");
        }));
    }

    /** The order a saved record names: by sonbr (MW-06), by a label batch es_chr05 (MW-08), else by nbr. */
    static Map<String, String> order(ErpServer s, String api, String[] f) {
        if (api.equals("040905")) {
            Map<String, String> line = s.db.find("mw_lines", "es_chr05", f[0]);
            return line == null ? null : s.db.find("mw_orders", "code", line.get("nbr"), "api", api);
        }
        return s.db.find("mw_orders", api.equals("040608") ? "sonbr" : "nbr", api.equals("040608") ? at(f, 1) : f[0], "api", api);
    }

    // ---------------------------------------------------------------- helpers

    /** Answers only a logged-in session (accesstoken and userId in the form or the save URL). */
    static ErpServer.Endpoint auth(final ErpServer s, final ErpServer.Endpoint e) {
        return r -> HubEndpoints.loggedIn(s, r) == null ? Reply.fail("1030", "请重新登录") : e.handle(r);
    }

    static void lot(final ErpServer s, String action, final String kind, final String doneAction, final String doneText, final Rows rows) {
        s.on(ZS + action + ".do", auth(s, r -> {
            String error = lotError(s, r.get("in_lot_no"), kind, doneAction);
            return Reply.ok(error != null ? pairs("msg", error.equals("已提交过") ? doneText : error) : rows.of(s.db.find("zs_lots", "lot", r.get("in_lot_no"))));
        }));
    }

    static String lotError(ErpServer s, String lot, String kind, String doneAction) {
        return s.db.find("zs_lots", "lot", lot, "kind", kind) == null ? "条码不存在：" + lot : doneAction != null && done(s, doneAction, lot) ? "已提交过" : null;
    }

    static void doc(final ErpServer s, String action, final String kind, final Rows rows) {
        s.on(ZS + action + ".do", auth(s, r -> {
            Map<String, String> d = s.db.find("zs_docs", "doc", r.get("in_lot_no"), "kind", kind);
            return Reply.ok(d == null ? pairs("msg", "单号不存在：" + r.get("in_lot_no")) : rows.of(d));
        }));
    }

    static boolean done(ErpServer s, String action, String lot) {
        return s.db.find("zs_done", "action", action, "lot", lot) != null;
    }

    /** Stores every row, or refuses the batch naming the first bad row; sYesData lists the bad positions, last first. */
    static String batch(int n, Check check, Store store, String what) {
        List<Integer> bad = new ArrayList<Integer>();
        String first = null;
        for (int i = 0; i < n; i++) {
            String e = check.error(i);
            if (e != null) {
                bad.add(i + 1);
                first = first == null ? "第" + (i + 1) + "笔：" + e : first;
            }
        }
        if (n == 0 || !bad.isEmpty()) {
            Collections.reverse(bad);
            return refused(n == 0 ? "没有要提交的资料" : first, bad.toString().replaceAll("[\\[\\] ]", ""));
        }
        for (int i = 0; i < n; i++) {
            store.row(i);
        }
        return saved(what + "成功，共" + n + "笔");
    }

    static String saved(String data) {
        return "{\"code\":\"1\",\"data\":" + JSONObject.quote(data) + "}";
    }

    /** A refused save: the text in msg (no data), the positions to drop in sYesData. */
    static String refused(String msg, String sYesData) {
        return "{\"code\":\"0\",\"msg\":" + JSONObject.quote(msg) + ",\"sYesData\":" + JSONObject.quote(sYesData) + "}";
    }

    static JSONArray emps(ErpServer s, String op) {
        JSONArray a = new JSONArray();
        for (Map<String, String> e : s.db.rows("zs_emp")) {
            if (op.isEmpty() || e.get("op").isEmpty() || e.get("op").equals(op)) {
                a.put(Reply.object(Db.row("dataid", e.get("id"), "dataname", e.get("name"))));
            }
        }
        return a;
    }

    static JSONArray master(ErpServer s, String table) {
        JSONArray a = new JSONArray();
        for (Map<String, String> m : s.db.rows(table)) {
            a.put(Reply.object(Db.row("dataid", m.get("id"), "dataname", m.get("name"))));
        }
        return a;
    }

    /** ZsLike rows from id/name pairs. */
    static JSONArray pairs(String... idName) {
        JSONArray a = new JSONArray();
        for (int i = 0; i + 1 < idName.length; i += 2) {
            a.put(Reply.object(Db.row("dataid", idName[i], "dataname", idName[i + 1] == null ? "" : idName[i + 1])));
        }
        return a;
    }

    /** "id,name" of a master row, "" when id is empty. */
    static String pair(ErpServer s, String table, String id) {
        Map<String, String> m = id == null || id.isEmpty() ? null : s.db.find(table, "id", id);
        return m == null ? "" : id + "," + m.get("name");
    }

    /** A MW/Z003 row: col (label or "msg"), value, mean. */
    static JSONObject col(String col, String value, String mean) {
        try {
            return new JSONObject().put("col", col).put("value", value == null ? "" : value).put("mean", mean);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static JSONObject z003(String id, String... chr03to10) {
        JSONObject o = col("物料", id, "part");
        try {
            o.put("dataid", id);
            for (int i = 0; i < chr03to10.length; i++) {
                o.put(String.format("es_chr%02d", i + 3), chr03to10[i]);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return o;
    }

    static String[] list(Request r, String name) {
        return list(r, name, ",");
    }

    static String[] list(Request r, String name, String separator) {
        return r.get(name).isEmpty() ? new String[0] : r.get(name).split(java.util.regex.Pattern.quote(separator), -1);
    }

    static String at(String[] a, int i) {
        return i < a.length ? a[i] : "";
    }

    static boolean positive(String v) {
        try {
            return Double.parseDouble(v) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    static String num(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;");
    }
}
