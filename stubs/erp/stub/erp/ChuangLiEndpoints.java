/*
 * Part of the ERP stand-in (test scope): the ChuangLi factory screens (warehouse and shop floor),
 * DonePower and GuangYuan. Lookups answer rows from the seed tables in seed.json (cl_*,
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
    static final String DP = "usererporderdonepower!";
    static final String GY = "usererporderguangyuan!";
    /** a GuangYuan work order's stages, in order; each button moves it from one to the next */
    static final String[] STAGES = {"", "已备料", "已发料", "生产中", "已完工"};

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

        // ------------------------------------------------------------ shop floor
        // 注塑投料: the injection work order and its machine, then the mixed material fed to it
        s.on(CL + "pro_app_getlotinfo9_c2.do", r -> {
            Map<String, String> wo = s.db.find("cl_wos", "wo", r.get("in_wo_no"), "kind", "zs");
            if (wo == null) {
                return msg("注塑工单不存在：" + r.get("in_wo_no"));
            }
            return list(cv("工单", wo.get("wo"), "WO", ""), cv("物料", wo.get("part") + " " + wo.get("name"), "", ""),
                    cv("机台", wo.get("machine"), "JQ", ""));
        });
        s.on(CL + "pro_app_getlotinfo10_c2.do", r -> {
            Map<String, String> mix = s.db.find("cl_lots", "lot", r.get("in_wo_no"), "kind", "mix");
            if (mix == null) {
                return msg("拌料条码不存在：" + r.get("in_wo_no"));
            }
            if ("used".equals(mix.get("status"))) {
                return msg("拌料已投料：" + r.get("in_wo_no"));
            }
            return Reply.ok(new JSONArray().put(es(mix.get("lot"), mix.get("name"), mix.get("machine"))));
        });
        s.on(CL + "pro_add_scene01_c2.do", r -> {
            Map<String, String> mix = s.db.find("cl_lots", "lot", r.get("in_wi_lot"), "kind", "mix");
            if (s.db.find("cl_wos", "wo", r.get("in_wo_lot")) == null || s.db.find("cl_machines", "code", r.get("in_jq_no")) == null) {
                return fail("工单或机台不存在", "");
            }
            if (mix == null || "used".equals(mix.get("status"))) {
                return fail("拌料条码不能投料：" + r.get("in_wi_lot"), "");
            }
            mix.put("status", "used");
            s.db.insert("cl_feeds", Db.row("wo", r.get("in_wo_lot"), "machine", r.get("in_jq_no"), "lot", mix.get("lot")));
            return done("投料成功");
        });
        // 零件上机: material lots (or a machine) looked up; saved against the current machine
        s.on(CL + "pro_app_getlotinfo16_c2.do", r -> {
            Map<String, String> mat = s.db.find("cl_lots", "lot", r.get("in_wo_no"), "kind", "mat");
            Map<String, String> machine = s.db.find("cl_machines", "code", r.get("in_wo_no"));
            if (machine != null) {
                return Reply.ok(new JSONArray().put(es(machine.get("code"), machine.get("name"), "", machine.get("doc"))));
            }
            if (mat == null) {
                return msg("条码不存在：" + r.get("in_wo_no"));
            }
            return Reply.ok(new JSONArray().put(es(mat.get("lot"), mat.get("name"), mat.get("spec"), mat.get("doc"))));
        });
        s.on(CL + "pro_add_scene03_c2.do", r -> {
            final String machine = r.get("in_qx_no");
            if (s.db.find("cl_machines", "code", machine) == null) {
                return fail("机台不存在：" + machine, "");
            }
            return save(r.get("in_wo_no"), line -> s.db.find("cl_lots", "lot", line, "kind", "mat"),
                    mat -> s.db.insert("cl_feeds", Db.row("machine", machine, "lot", mat.get("lot"), "clean", r.get("in_num"))), "上机");
        });
        // 随箱单报工 / 报工: boxes reported finished (at their last machine), and reversed
        s.on(CL + "pro_app_getlotinfo13_c2.do", r -> box(s, r.get("in_wo_no"), "name", "wo", "qty"));
        s.on(CL + "pro_app_getlotinfo17_c2.do", r -> box(s, r.get("in_wo_no"), "name", "qty"));
        s.on(CL + "pro_add_scene05_c2.do", r -> {
            if (s.db.find("cl_machines", "code", r.get("in_mch_no")) == null) {
                return fail("机台不存在：" + r.get("in_mch_no"), "");
            }
            return report(s, r.get("in_wo_no"), r.get("in_mch_no"));
        });
        s.on(CL + "pro_add_scene18_c2.do", r -> report(s, r.get("in_wo_no"), ""));
        s.on(CL + "pro_app_getlotinf11_c2.do", r -> {
            List<Map<String, String>> reports = s.db.where("cl_reports", "wo", r.get("in_wo_no"));
            if (reports.isEmpty()) {
                return msg("没有可冲销的报工资料：" + r.get("in_wo_no"));
            }
            JSONArray rows = new JSONArray();
            for (Map<String, String> rep : reports) {
                rows.put(es(rep.get("id"), rep.get("box"), rep.get("qty"), rep.get("machine")));
            }
            return Reply.ok(rows);
        });
        s.on(CL + "pro_add_scene10_c2.do", r -> save(r.get("in_wo_no"), line -> s.db.find("cl_reports", "id", line),
                rep -> s.db.rows("cl_reports").remove(rep), "冲销"));
        // 拆板: a pallet's boxes (or one box, or with in_num "1" its whole pallet) taken off it
        s.on(CL + "pro_app_getlotinfo18_c2.do", r -> {
            List<Map<String, String>> boxes = s.db.where("cl_lots", "pallet", r.get("in_wo_no"), "kind", "box");
            Map<String, String> box = s.db.find("cl_lots", "lot", r.get("in_wo_no"), "kind", "box");
            if (boxes.isEmpty() && box != null) {
                boxes = "1".equals(r.get("in_num")) && !box.get("pallet").isEmpty()
                        ? s.db.where("cl_lots", "pallet", box.get("pallet"), "kind", "box") : java.util.Collections.singletonList(box);
            }
            if (boxes.isEmpty()) {
                return msg("条码不存在：" + r.get("in_wo_no"));
            }
            JSONArray rows = new JSONArray();
            for (Map<String, String> b : boxes) {
                if (b.get("pallet").isEmpty()) {
                    return msg("子条码不在卡板上：" + b.get("lot"));
                }
                rows.put(es(b.get("pallet"), b.get("lot")));
            }
            return Reply.ok(rows);
        });
        s.on(CL + "pro_add_scene13_c2.do", r -> save(r.get("in_wo_no"), line -> {
            Map<String, String> b = s.db.find("cl_lots", "lot", line, "kind", "box");
            return b != null && !b.get("pallet").isEmpty() ? b : null;
        }, b -> b.put("pallet", ""), "拆板"));

        // ------------------------------------------------------------ labels
        // 随箱单: a work order's new boxes, each printed as a label
        s.on(CL + "pro_app_getlotinfo8_c2.do", r -> {
            Map<String, String> wo = s.db.find("cl_wos", "wo", r.get("in_wo_no"), "kind", "zs");
            return wo == null ? msg("注塑工单不存在：" + r.get("in_wo_no")) : workOrder(wo);
        });
        s.on(CL + "pro_app_getlotinfo7_c2.do", r -> {
            Map<String, String> wo = s.db.find("cl_wos", "wo", r.get("in_wo_no"));
            return wo == null ? msg("工单不存在：" + r.get("in_wo_no")) : workOrder(wo);
        });
        s.on(CL + "pro_print_scene02_c2.do", r -> {
            Map<String, String> wo = s.db.find("cl_wos", "wo", r.get("in_wo_no"), "kind", "zs");
            if (wo == null || r.get("in_mj_no").isEmpty()) {
                return msg("注塑工单或模具号不对");
            }
            JSONArray rows = new JSONArray();
            for (Map<String, String> box : newBoxes(s, wo, r.get("in_qty"), wo.get("machine"), r.get("in_print_qty"))) {
                for (int copy = 0; copy < number(r.get("in_num")); copy++) {
                    rows.put(es(box.get("lot"), box.get("machine"), wo.get("order"), wo.get("part"), wo.get("name"), wo.get("spec"),
                            wo.get("date"), wo.get("wo"), "", "", box.get("qty"), r.get("in_mj_no"), now()));
                }
            }
            return rows.length() == 0 ? msg("数量、打印张数或每个条码打印张数不对") : Reply.ok(rows);
        });
        for (final String job : new String[]{"04", "06", "08"}) {
            s.on(CL + "pro_print_scene" + job + "_c2.do", r -> {
                Map<String, String> wo = s.db.find("cl_wos", "wo", r.get("in_wo_no"));
                if (wo == null || s.db.find("cl_machines", "code", r.get("in_mch_no")) == null) {
                    return msg("工单或机台不存在");
                }
                JSONArray rows = new JSONArray();
                for (Map<String, String> box : newBoxes(s, wo, r.get("in_qty"), r.get("in_mch_no"), r.get("in_print_qty"))) {
                    rows.put("08".equals(job)
                            ? es(box.get("lot"), wo.get("date"), wo.get("wo"), wo.get("part"), wo.get("name"), wo.get("spec"), wo.get("qty"))
                            : es(box.get("lot"), box.get("machine"), wo.get("order"), wo.get("part"), wo.get("name"), wo.get("spec"),
                            wo.get("wo"), box.get("qty"), now()));
                }
                return rows.length() == 0 ? msg("数量或打印张数不对") : Reply.ok(rows);
            });
        }
        // the printed boxes booked (after 注塑随箱单 and 组装随箱单提交)
        for (String book : new String[]{"pro_add_tr_mstr1_c2", "pro_add_tr_mstr3_c2"}) {
            s.on(CL + book + ".do", r -> {
                List<Map<String, String>> boxes = new ArrayList<Map<String, String>>();
                for (String code : r.get("in_wo_no").split(",")) {
                    Map<String, String> box = s.db.find("cl_lots", "lot", code, "kind", "box");
                    if (box == null) {
                        return fail("随箱单不存在：" + code, "");
                    }
                    boxes.add(box);
                }
                for (Map<String, String> box : boxes) {
                    box.put("booked", "1");
                }
                return done("提交成功");
            });
        }
        // 卡板总条码 / 卡板组板: boxes put on a new pallet, or on the pallet code given, and its label
        s.on(CL + "pro_app_getlotinf12_c2.do", r -> {
            Map<String, String> box = s.db.find("cl_lots", "lot", r.get("in_wo_no"), "kind", "box");
            if (box == null) {
                return msg("随箱单不存在：" + r.get("in_wo_no"));
            }
            return box.get("pallet").isEmpty() ? Reply.ok(new JSONArray().put(es(box.get("lot"), box.get("qty"))))
                    : msg("随箱单已在卡板上：" + box.get("pallet"));
        });
        s.on(CL + "pro_print_scene07_c2.do", r -> {
            int n = 1;
            while (s.db.find("cl_lots", "pallet", String.format("PL%02d", n)) != null) {
                n++;
            }
            return pallet(s, String.format("PL%02d", n), r.get("in_wo_no"));
        });
        s.on(CL + "pro_print_scene11_c2.do", r -> pallet(s, r.get("in_lot_no"), r.get("in_wo_no")));
        // 拌料: (the photo of the mixer's document goes to the shared upload_photo.do) the mixed lot made of the chosen material lots
        s.on(CL + "pro_print_scene09_c2.do", r -> {
            Map<String, String> mixer = s.db.find("cl_machines", "code", r.get("in_mch_no"), "doc", r.get("in_pod_nbr"));
            if (mixer == null || mixer.get("doc").isEmpty() || r.get("in_wo_no").isEmpty()) {
                return msg("拌料机或原料不对");
            }
            String names = "";
            for (String code : r.get("in_wo_no").split("\\|")) {
                Map<String, String> mat = s.db.find("cl_lots", "lot", code, "kind", "mat");
                if (mat == null) {
                    return msg("原料条码不存在：" + code);
                }
                names += (names.isEmpty() ? "" : "、") + mat.get("name");
            }
            String lot = next(s, "BL");
            s.db.insert("cl_lots", Db.row("lot", lot, "kind", "mix", "name", names, "spec", "", "qty", "", "supplier", "", "wo", "",
                    "pallet", "", "machine", mixer.get("code"), "doc", mixer.get("doc"), "status", ""));
            JSONArray rows = new JSONArray();
            for (int i = 0; i < number(r.get("in_print_qty")); i++) {
                rows.put(es(lot, mixer.get("name"), names, "", "", now()));
            }
            return Reply.ok(rows);
        });
        // 原料标签: a purchase order's lines, then a received material lot of one line and its labels
        s.on(CL + "pro_app_getlotinfo15_c2.do", r -> {
            List<Map<String, String>> lines = s.db.where("cl_pos", "po", r.get("in_wo_no"));
            if (lines.isEmpty()) {
                return msg("采购订单不存在：" + r.get("in_wo_no"));
            }
            JSONArray rows = new JSONArray();
            for (Map<String, String> line : lines) {
                rows.put(es(line.get("line"), line.get("part"), line.get("name"), line.get("spec"), line.get("qty")));
            }
            return Reply.ok(rows);
        });
        s.on(CL + "pro_print_scene12_c2.do", r -> {
            Map<String, String> line = s.db.find("cl_pos", "po", r.get("in_pod_nbr"), "line", r.get("in_pod_line"));
            if (line == null || number(r.get("in_qty")) <= 0 || r.get("in_lot_no").isEmpty() || r.get("in_date").isEmpty()) {
                return msg("采购订单项次、数量、批号或日期不对");
            }
            String lot = next(s, "MT");
            s.db.insert("cl_lots", Db.row("lot", lot, "kind", "mat", "name", line.get("name"), "spec", line.get("spec"), "qty", r.get("in_qty"),
                    "supplier", line.get("supplier"), "wo", "", "pallet", "", "machine", "", "doc", "", "status", "",
                    "batch", r.get("in_lot_no"), "date", r.get("in_date"), "material", r.get("in_pt_cz")));
            JSONArray rows = new JSONArray();
            for (int i = 0; i < number(r.get("in_print_qty")); i++) {
                rows.put(es(line.get("po"), r.get("in_date"), line.get("part"), line.get("name"), line.get("spec"), r.get("in_pt_cz"),
                        lot, r.get("in_qty"), line.get("supplier")));
            }
            return Reply.ok(rows);
        });
        // 工序随箱标签 / 组装随箱单 of parts: the scanned part boxes go into new boxes of the work order
        for (final String job : new String[]{"14", "16", "17"}) {
            s.on(CL + "pro_print_scene" + job + "_c2.do", r -> {
                Map<String, String> wo = s.db.find("cl_wos", "wo", r.get("in_wo_nbr"));
                Map<String, String> machine = s.db.find("cl_machines", "code", r.get("in_mch_no"));
                if (wo == null || machine == null) {
                    return msg("工单或机器不存在");
                }
                List<Map<String, String>> parts = new ArrayList<Map<String, String>>();
                for (String code : r.get("in_string").split("\\|")) {
                    Map<String, String> part = s.db.find("cl_lots", "lot", code, "kind", "box");
                    if (part == null || part.containsKey("usedin")) {
                        return msg((part == null ? "配件条码不存在：" : "配件已使用：") + code);
                    }
                    parts.add(part);
                }
                JSONArray rows = new JSONArray();
                for (Map<String, String> box : newBoxes(s, wo, r.get("in_qty"), machine.get("code"), r.get("in_print_qty"))) {
                    for (Map<String, String> part : parts) {
                        part.put("usedin", box.get("lot"));
                    }
                    for (int copy = 0; copy < ("14".equals(job) ? 1 : number(r.get("in_num"))); copy++) {
                        rows.put("14".equals(job)
                                ? es(box.get("lot"), wo.get("date"), wo.get("wo"), wo.get("part"), wo.get("name"), wo.get("spec"), wo.get("qty"),
                                wo.get("custorder"), machine.get("name"), now())
                                : es(box.get("lot"), "", wo.get("order"), wo.get("part"), wo.get("name"), wo.get("spec"), wo.get("wo"),
                                box.get("qty"), now(), machine.get("name")));
                    }
                }
                return rows.length() == 0 ? msg("数量、打印张数或每个条码打印张数不对") : Reply.ok(rows);
            });
        }
        // 工序标签补打: the scanned boxes' labels again, with the machine and who printed them
        s.on(CL + "pro_print_scene15_c2.do", r -> {
            Map<String, String> machine = s.db.find("cl_machines", "code", r.get("in_mch_no"));
            Map<String, String> user = s.db.find("users", "UserId", r.get("userId"));
            if (machine == null || user == null) {
                return msg("机台或打印人员不存在");
            }
            JSONArray rows = new JSONArray();
            for (String code : r.get("in_string").split("\\|")) {
                if (s.db.find("cl_lots", "lot", code, "kind", "box") == null) {
                    return msg("随箱单不存在：" + code);
                }
                for (int copy = 0; copy < number(r.get("in_print_qty")); copy++) {
                    rows.put(es(code, machine.get("name"), user.get("UserName"), now()));
                }
            }
            return Reply.ok(rows);
        });

        // ------------------------------------------------------------ DonePower
        // 退料: return tags of material picked for a work order, booked back
        s.on(DP + "pro_app_getlotinfo1_d4.do", r -> {
            Map<String, String> tag = s.db.find("dp_tags", "tag", r.get("in_wo_no"));
            if (tag == null || "1".equals(tag.get("returned"))) {
                return dp(row("msg", (tag == null ? "条码不存在：" : "条码已退料：") + r.get("in_wo_no"), ""));
            }
            return dp(row("条码", tag.get("tag"), "1"), row("工单", tag.get("wo"), "1"), row("物料", tag.get("name"), "0"),
                    row("数量", tag.get("qty"), "1"));
        });
        s.on(DP + "pro_upd_wo_pick.do", r -> save(r.get("in_wo_no").replace(',', '|'), line -> {
            Map<String, String> tag = s.db.find("dp_tags", "tag", line);
            return tag != null && !"1".equals(tag.get("returned")) ? tag : null;
        }, tag -> tag.put("returned", "1"), "退料"));
        // 报工 / 不良退回: production cards logged with their quantity, or rejected after logging
        s.on(DP + "pro_app_getlotinfo2_d4.do", r -> card(s, r.get("in_wo_no"), false));
        s.on(DP + "pro_app_getlotinfo5_d4.do", r -> card(s, r.get("in_wo_no"), true));
        s.on(DP + "pro_add_ldph_hist_d4.do", r -> log(s, r, false));
        s.on(DP + "pro_rjct_wo_d4.do", r -> log(s, r, true));
        // 异常记录: a card, its work order's routing and the abnormal types; saved with a photo
        s.on(DP + "pro_app_getlotinfo3_d4.do", r -> {
            Map<String, String> card = s.db.find("dp_cards", "card", r.get("in_wo_no"));
            if (card == null) {
                return dp(row("msg", "流转卡不存在：" + r.get("in_wo_no"), ""));
            }
            return dp(row("流转卡", card.get("card"), ""), row("工单", card.get("wo"), ""), row("物料", card.get("name"), ""),
                    row("数量", card.get("qty"), ""));
        });
        s.on(DP + "pro_get_wr_route.do", r -> {
            Map<String, String> card = s.db.find("dp_cards", "card", r.get("in_wo_no"));
            List<Map<String, String>> ops = card == null ? new ArrayList<Map<String, String>>() : s.db.where("dp_routes", "wo", card.get("wo"));
            return ops.isEmpty() ? Reply.fail("1022", "查无资料") : Reply.ok(Reply.array(ops, "dataid", "dataname"));
        });
        s.on(DP + "pro_get_abnormal_type_d4.do", r -> Reply.ok(Reply.array(s.db.rows("dp_types"), "dataid", "dataname")));
        s.on(DP + "pro_add_ldph_hist_1_d4.do", r -> {
            Map<String, String> card = s.db.find("dp_cards", "card", r.get("in_wo_no"));
            byte[] picture = r.files.get("picture");
            if (card == null || s.db.find("dp_routes", "wo", card.get("wo"), "dataid", r.get("in_std_op")) == null
                    || s.db.find("dp_types", "dataid", r.get("in_type")) == null || number(r.get("in_qty")) <= 0
                    || r.get("in_rmks").isEmpty() || picture == null || picture.length == 0) {
                return json("code", "0", "msg", "异常记录不完整");
            }
            s.db.insert("dp_exceptions", Db.row("card", card.get("card"), "op", r.get("in_std_op"), "qty", r.get("in_qty"),
                    "remarks", r.get("in_rmks"), "type", r.get("in_type"), "size", "" + picture.length));
            return done("异常记录提交成功");
        });

        // ------------------------------------------------------------ GuangYuan
        // 生产工单: released (R) or firm (F) work orders, taken through 备料, 发料, 生产 and 完工
        s.on(GY + "pro_get_wo.do", r -> {
            List<Map<String, String>> wos = r.get("in_wo_no").isEmpty() ? s.db.rows("gy_wos") : s.db.where("gy_wos", "status", r.get("in_wo_no"));
            if (wos.isEmpty()) {
                return msg("没有工单");
            }
            JSONArray rows = new JSONArray();
            for (Map<String, String> wo : wos) {
                JSONObject row = Reply.object(wo, "es_chr00", "es_chr01", "es_chr02", "es_chr03", "es_chr04", "es_chr05", "es_chr11", "es_chr12",
                        "es_chr14", "es_chr15", "es_chr16");
                try {
                    row.put("es_chr09", "R".equals(wo.get("status")) ? "下达" : "固定").put("es_chr10", wo.get("stage"));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                rows.put(row);
            }
            return Reply.ok(rows);
        });
        String[] steps = {"pro_get_prepare", "pro_store_issue", "pro_get_production"};
        for (int i = 0; i < steps.length; i++) {
            final int from = i;
            s.on(GY + steps[i] + ".do", r -> {
                Map<String, String> wo = s.db.find("gy_wos", "es_chr05", r.get("in_wo_no"));
                if (wo == null || !"R".equals(wo.get("status")) || !STAGES[from].equals(wo.get("stage"))) {
                    return fail(wo == null ? "工单不存在：" + r.get("in_wo_no") : "工单" + (wo.get("stage").isEmpty() ? "未下达或未开始" : wo.get("stage")), "");
                }
                wo.put("stage", STAGES[from + 1]);
                return done(STAGES[from + 1].replace("已", "") + "成功");
            });
        }
        s.on(GY + "pro_get_complete.do", r -> {
            String[] v = (r.get("in_wo_no") + ",,").split(",", -1);
            Map<String, String> wo = s.db.find("gy_wos", "es_chr05", v[0]);
            Map<String, String> loc = s.db.find("gy_locs", "dataid", v[2]);
            double qty = number(v[1]);
            if (wo == null || !"生产中".equals(wo.get("stage")) || loc == null || qty <= 0 || qty > number(wo.get("es_chr12"))) {
                return fail("工单未在生产中，或数量、库位不对", "");
            }
            java.text.DecimalFormat f = new java.text.DecimalFormat("#.##");
            wo.put("es_chr11", f.format(number(wo.get("es_chr11")) + qty));
            wo.put("es_chr12", f.format(number(wo.get("es_chr12")) - qty));
            wo.put("es_chr15", loc.get("dataid"));
            wo.put("es_chr16", loc.get("dataname"));
            if (number(wo.get("es_chr12")) == 0) {
                wo.put("stage", "已完工");
            }
            return done("完工成功");
        });
        s.on(GY + "pro_get_loc_mstr.do", r -> {
            List<Map<String, String>> locs = new ArrayList<Map<String, String>>();
            for (Map<String, String> loc : s.db.rows("gy_locs")) {
                if ((loc.get("dataid") + loc.get("dataname")).contains(r.get("searchdata"))) {
                    locs.add(loc);
                }
            }
            return locs.isEmpty() ? Reply.fail("1022", "查无资料") : Reply.ok(Reply.array(locs, "dataid", "dataname"));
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

    /** Puts the boxes (codes joined by '|') on the pallet; its label row, or the refusal. */
    static String pallet(ErpServer s, String pallet, String codes) {
        List<Map<String, String>> boxes = new ArrayList<Map<String, String>>();
        for (String code : codes.split("\\|")) {
            Map<String, String> box = s.db.find("cl_lots", "lot", code, "kind", "box");
            if (box == null || !box.get("pallet").isEmpty()) {
                return msg((box == null ? "随箱单不存在：" : "随箱单已在卡板上：") + code);
            }
            if (!boxes.isEmpty() && !box.get("wo").equals(boxes.get(0).get("wo"))) {
                return msg("随箱单不是同一工单：" + code);
            }
            boxes.add(box);
        }
        double total = 0;
        for (Map<String, String> box : s.db.where("cl_lots", "pallet", pallet, "kind", "box")) {
            total += number(box.get("qty"));
        }
        for (Map<String, String> box : boxes) {
            box.put("pallet", pallet);
            total += number(box.get("qty"));
        }
        Map<String, String> wo = s.db.find("cl_wos", "wo", boxes.get(0).get("wo"));
        return Reply.ok(new JSONArray().put(es(pallet, wo.get("part"), wo.get("name"), wo.get("spec"),
                new java.text.DecimalFormat("#.##").format(total), "", "", now(), wo.get("custorder"), wo.get("mold"))));
    }

    /** A DonePower lookup reply: rows of dataid, dataname and dataimg ("1" puts it in the list line). */
    static String dp(JSONObject... rows) {
        return list(rows);
    }

    static JSONObject row(String dataid, String dataname, String dataimg) {
        return Reply.object(Db.row("dataid", dataid, "dataname", dataname, "dataimg", dataimg));
    }

    /** A production card to log (rejected: one logged, to reject), with its quantity as the "qty" row. */
    static String card(ErpServer s, String code, boolean rejected) {
        Map<String, String> card = s.db.find("dp_cards", "card", code);
        Map<String, String> logged = s.db.find("dp_hist", "card", code, "kind", "log");
        if (card == null || (logged != null) != rejected) {
            return dp(row("msg", (card == null ? "流转卡不存在：" : rejected ? "流转卡未报工：" : "流转卡已报工：") + code, ""));
        }
        return dp(row("流转卡", card.get("card"), "1"), row("工单", card.get("wo"), "1"), row("物料", card.get("name"), "0"),
                row("qty", rejected ? logged.get("qty") : card.get("qty"), ""));
    }

    /** Logs (or rejects) the cards in_wo_no with the quantities in_qty, both joined by ','. */
    static String log(final ErpServer s, Request r, final boolean rejected) {
        final String[] qtys = r.get("in_qty").split(",");
        final List<String> cards = java.util.Arrays.asList(r.get("in_wo_no").split(","));
        return save(r.get("in_wo_no").replace(',', '|'), line -> {
            Map<String, String> logged = s.db.find("dp_hist", "card", line, "kind", "log");
            Map<String, String> card = s.db.find("dp_cards", "card", line);
            double qty = number(qtys[cards.indexOf(line)]);
            double most = card == null ? 0 : number(rejected ? (logged == null ? "0" : logged.get("qty")) : card.get("qty"));
            return card != null && (logged != null) == rejected && qty > 0 && qty <= most
                    && s.db.find("dp_hist", "card", line, "kind", "reject") == null ? card : null;
        }, card -> s.db.insert("dp_hist", Db.row("card", card.get("card"), "kind", rejected ? "reject" : "log",
                "qty", qtys[cards.indexOf(card.get("card"))])), rejected ? "退回" : "报工");
    }

    /** A work order's lines: 工单 (WO), 物料, 每箱数量 (QTY, the quantity of one box). */
    static String workOrder(Map<String, String> wo) {
        return list(cv("工单", wo.get("wo"), "WO", ""), cv("物料", wo.get("part") + " " + wo.get("name"), "", ""),
                cv("工单数量", wo.get("qty"), "", ""), cv("每箱数量", wo.get("boxqty"), "QTY", ""));
    }

    /** Creates count new boxes of qty on the work order (none when qty or count is not a positive number). */
    static List<Map<String, String>> newBoxes(ErpServer s, Map<String, String> wo, String qty, String machine, String count) {
        List<Map<String, String>> boxes = new ArrayList<Map<String, String>>();
        for (int i = 0; number(qty) > 0 && i < number(count); i++) {
            boxes.add(s.db.insert("cl_lots", Db.row("lot", next(s, "BX"), "kind", "box", "name", "", "spec", "", "qty", qty,
                    "supplier", "", "wo", wo.get("wo"), "pallet", "", "machine", machine, "doc", "", "status", "")));
        }
        return boxes;
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
    }

    /** The next free code with that prefix: BX0007 after BX0006. */
    static String next(ErpServer s, String prefix) {
        int n = 1;
        while (s.db.find("cl_lots", "lot", String.format("%s%04d", prefix, n)) != null) {
            n++;
        }
        return String.format("%s%04d", prefix, n);
    }

    /** A box (随箱单) not yet reported: es_chr01 its code, then the given columns of it or its work order. */
    static String box(ErpServer s, String code, String... columns) {
        Map<String, String> box = s.db.find("cl_lots", "lot", code, "kind", "box");
        if (box == null) {
            return msg("随箱单不存在：" + code);
        }
        if (s.db.find("cl_reports", "box", code) != null) {
            return msg("随箱单已报工：" + code);
        }
        Map<String, String> wo = s.db.find("cl_wos", "wo", box.get("wo"));
        String[] values = new String[columns.length + 1];
        values[0] = code;
        for (int i = 0; i < columns.length; i++) {
            values[i + 1] = box.get(columns[i]).isEmpty() && wo.containsKey(columns[i]) ? wo.get(columns[i]) : box.get(columns[i]);
        }
        return Reply.ok(new JSONArray().put(es(values)));
    }

    /** Reports boxes finished; a box reported before refuses the batch. */
    static String report(final ErpServer s, String lines, final String machine) {
        return save(lines, line -> {
            Map<String, String> box = s.db.find("cl_lots", "lot", line, "kind", "box");
            return box != null && s.db.find("cl_reports", "box", line) == null ? box : null;
        }, box -> s.db.insert("cl_reports", Db.row("id", "R-" + box.get("lot"), "wo", box.get("wo"),
                "box", box.get("lot"), "qty", box.get("qty"), "machine", machine)), "报工");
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
