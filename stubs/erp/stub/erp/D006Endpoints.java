/*
 * Part of the ERP stand-in (test scope): the D006 screens' endpoints, all under
 * usererporderd006hold!: lookups by scanned code (flat es_chr rows or grouped col/value/mean rows),
 * saves, label prints, the receipt notice and the master lists of the pickers. Grouped rows get a
 * "line" key that is unique for each reply, so rows of two scans never share one.
 */
package stub.erp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class D006Endpoints {

    static final String P = "usererporderd006hold!";
    static final AtomicInteger seq = new AtomicInteger();

    /** grouped lookups on table d006_lines: api, then each field as mean:label, ":1" when listed */
    static final String[][] GROUPED = {
            {"040804", "vd:供应商", "nbr:单号", "line:行号", "lot:批号", "qty:数量", "loc:库位", "emp:收货人员"},
            {"041001", "vd:供应商", "nbr:单号", "line:行号", "lot:批号", "qty:数量", "loc:库位"},
            {"040610", "part:物料", "lot:批号", "qty:数量", "opm:工序", "fixm:机器", "loc:库位", "dept:部门",
                    "cost_obj:成本对象", "pj_type:项目类别", "pbm_nbr:项目编号", "pic:图片"},
            {"040611_1", "part:物料", "lot:批号", "loc:库位", "dept:部门", "qty:数量", "rmks:备注", "tel:联系人"},
            {"040612", "nbr:申请单号", "dept:部门", "lot:批号", "loc:库位", "qty:数量"},
            {"040806", "tr_id:事务号:1", "nbr:单号:1", "line:行号:1", "part:物料:1", "lot:批号:1", "qty:数量",
                    "loc:库位", "emp_no:申购人", "message:通知内容"},
            {"040613", "nbr:单号", "line:行号", "qty:数量", "loc:库位", "dept:部门", "cost_obj:成本对象",
                    "pj_type:项目类别", "pbm_nbr:项目编号"},
            {"040614", "nbr:单号", "line:行号", "loc:库位", "qty:数量"},
    };

    /** saves to the screen's own URL: api, the lookup whose lines it books, separator, fields */
    static final String[][] SAVES = {
            {"040804", "040804", ",", "remark,emp,note,vd,nbr,line,lot,qty,loc"},
            {"041001", "041001", ",", "emp,note,vd,nbr,line,lot,qty,loc"},
            {"040610", "040610", ",", "part,lot,qty,opm,fixm,loc,dept,cost_obj,pj_type,pbm_nbr"},
            {"040611_1", "040611_1", ",", "part,lot,loc,dept,qty,rmks,tel"},
            {"040612", "040612", ",", "nbr,dept,lot,loc,qty"},
            {"040806", "040806", "\\|", "tr_id,nbr,line,part,code,lot,qty,loc"},
            {"040613", "040613", "\\|", "nbr,line,loc,qty,dept,cost_obj,pj_type,pbm_nbr"},
            {"040614", "040614", "\\|", "nbr,line,loc,qty"},
    };

    /** picker fields and the master table their ids must be in */
    static final Map<String, String> MASTERS = new LinkedHashMap<String, String>();

    static {
        MASTERS.put("loc", "d006_loc");
        MASTERS.put("dept", "d006_dept");
        MASTERS.put("emp", "d006_emp");
        MASTERS.put("tel", "d006_emp");
        MASTERS.put("opm", "d006_opm");
        MASTERS.put("fixm", "d006_fixm");
        MASTERS.put("cost_obj", "d006_costobj");
        MASTERS.put("pj_type", "d006_pjtype");
        MASTERS.put("pbm_nbr", "d006_pbmnum");
    }

    public static void register(final ErpServer s) {
        for (final String[] spec : GROUPED) {
            s.on(P + "pro_getinfo_" + spec[0] + ".do", r -> {
                List<Map<String, String>> rows = s.db.where("d006_lines", "api", spec[0], "code", r.get("in_wo_no"));
                if (rows.isEmpty()) {
                    return Reply.fail("1022", "查无资料");
                }
                List<Map<String, String>> open = new ArrayList<Map<String, String>>();
                for (Map<String, String> row : rows) {
                    if (row.get("qty") == null || number(row.get("qty")) > 0) {
                        open.add(row);
                    }
                }
                return open.isEmpty() ? msgRow("单据" + r.get("in_wo_no") + "已处理完毕") : Reply.ok(grouped(open, spec));
            });
        }
        for (final String[] save : SAVES) {
            s.on(P + "pro_into_" + save[0] + ".do", r -> book(s, save, r.get("in_wo_no")));
        }
        masters(s);
        purchaseLabels(s);
        review(s);
        requests(s);
        receiptLabels(s);
        s.on(P + "common_send_message.do", r -> {
            if (r.get("touserid").isEmpty() || r.get("vparameter3").isEmpty()) {
                return refused("接收人和内容不能为空");
            }
            for (String id : r.get("touserid").split(",")) {
                if (s.db.find("users", "UserId", id) == null) {
                    return refused("接收人" + id + "不存在");
                }
            }
            s.db.insert("d006_messages", Db.row("touserid", r.get("touserid"), "type", r.get("vparameter1"),
                    "title", r.get("vparameter2"), "text", r.get("vparameter3")));
            return saved("发送成功");
        });
    }

    static void masters(final ErpServer s) {
        String[][] lists = {{"pro_get_loc_mstr", "d006_loc"}, {"pro_get_dept_mstr", "d006_dept"},
                {"pro_get_emp_mstr", "d006_emp"}, {"pro_get_opm_mstr", "d006_opm"}, {"pro_get_fixm_mstr", "d006_fixm"},
                {"pro_get_cost_obj", "d006_costobj"}, {"pro_get_pj_type", "d006_pjtype"}};
        for (final String[] list : lists) {
            s.on(P + list[0] + ".do", r -> {
                List<Map<String, String>> rows = s.db.rows(list[1]);
                return rows.isEmpty() ? Reply.fail("1022", "查无资料") : Reply.ok(Reply.array(rows, "dataid", "dataname"));
            });
        }
        // the project numbers of one project type (all when none is given); dataurl is their type as "id,name"
        s.on(P + "pro_get_pbm_num.do", r -> {
            JSONArray a = new JSONArray();
            for (Map<String, String> row : s.db.rows("d006_pbmnum")) {
                Map<String, String> type = s.db.find("d006_pjtype", "dataid", row.get("pjtype"));
                if (r.get("dataId").isEmpty() || r.get("dataId").equals(row.get("pjtype"))) {
                    a.put(Reply.object(row, "dataid", "dataname").put("dataurl", type.get("dataid") + "," + type.get("dataname")));
                }
            }
            return a.length() == 0 ? Reply.fail("1022", "查无资料") : Reply.ok(a);
        });
        // the app's users of the company, to be notified
        s.on(P + "pro_get_user_mstr.do", r -> {
            JSONArray a = new JSONArray();
            for (Map<String, String> user : s.db.where("users", "BlocId", r.get("blocId"))) {
                a.put(new JSONObject().put("dataid", user.get("UserId")).put("dataname", user.get("UserName")));
            }
            return a.length() == 0 ? Reply.fail("1022", "查无资料") : Reply.ok(a);
        });
    }

    /** purchase order lines by order number; labels (one lot each) printed for a line */
    static void purchaseLabels(final ErpServer s) {
        s.on(P + "pro_getinfo_040609.do", r -> {
            List<Map<String, String>> rows = s.db.where("d006_po", "es_chr03", r.get("in_wo_no"));
            return rows.isEmpty() ? Reply.fail("1022", "查无资料") : Reply.ok(Reply.array(rows));
        });
        s.on(P + "pro_into_040609.do", r -> {
            String[] f = (r.get("in_wo_no") + ",,,").split(",", -1);
            Map<String, String> po = s.db.find("d006_po", "es_chr03", f[0], "es_chr07", f[1]);
            if (po == null) {
                return msgRow("采购单" + f[0] + "行号" + f[1] + "不存在");
            }
            int labels = count(f[2]);
            int copies = count(f[3]);
            if (labels <= 0 || copies <= 0) {
                return msgRow("标签数量和打印张数须为正整数");
            }
            JSONArray a = new JSONArray();
            double each = number(po.get("es_chr11")) / labels;
            int printed = s.db.where("d006_lots", "nbr", f[0], "line", f[1]).size();
            for (int i = 1; i <= labels; i++) {
                String lot = f[0] + "-" + f[1] + "-" + (printed + i);
                s.db.insert("d006_lots", Db.row("nbr", f[0], "line", f[1], "lot_no", lot, "qty", format(each)));
                for (int c = 0; c < copies; c++) {
                    a.put(new JSONObject().put("es_chr03", lot).put("es_chr04", f[0]).put("es_chr05", po.get("es_chr04"))
                            .put("es_chr06", po.get("es_chr08")).put("es_chr07", po.get("es_chr09"))
                            .put("es_chr08", po.get("es_chr10")).put("es_chr09", po.get("es_chr10"))
                            .put("es_chr10", format(each)).put("es_chr11", po.get("es_chr06")));
                }
            }
            po.put("es_chr13", String.valueOf(printed + labels));
            return Reply.ok(a);
        });
    }

    /** documents to review (flat rows), and the review of the chosen id,line pairs */
    static void review(final ErpServer s) {
        s.on(P + "pro_getinfo_061301.do", r -> {
            List<Map<String, String>> rows = s.db.where("d006_review", "es_chr03", r.get("in_wo_no"));
            if (rows.isEmpty()) {
                return Reply.fail("1022", "查无资料");
            }
            List<Map<String, String>> open = s.db.where("d006_review", "es_chr03", r.get("in_wo_no"), "reviewed", "0");
            return open.isEmpty() ? msgRow("单据" + r.get("in_wo_no") + "已审核") : Reply.ok(Reply.array(open));
        });
        s.on(P + "pro_into_061301.do", r -> {
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            for (String pair : r.get("in_wo_no").split(";")) {
                String[] f = (pair + ",").split(",", -1);
                Map<String, String> row = s.db.find("d006_review", "es_chr12", f[0], "es_chr04", f[1], "reviewed", "0");
                if (row == null) {
                    return refused("单据ID" + f[0] + "行号" + f[1] + "不存在或已审核");
                }
                rows.add(row);
            }
            for (Map<String, String> row : rows) {
                row.put("reviewed", "1");
            }
            return saved("审核成功");
        });
    }

    /** requests made by order picking, unapproved until submitted or deleted */
    static void requests(final ErpServer s) {
        final String[] spec = {"040611_2", "nbr:申请单号", "lot:批号", "loc:库位", "dept:部门", "qty:数量"};
        s.on(P + "pro_getinfo_040611_2.do", r -> {
            List<Map<String, String>> rows = s.db.where("d006_requests", "status", "0");
            return rows.isEmpty() ? Reply.fail("1022", "查无资料") : Reply.ok(grouped(rows, spec));
        });
        s.on(P + "pro_into_040611_2.do", r -> {
            String[] f = (r.get("in_wo_no") + ",,,,").split(",", -1);
            Map<String, String> request = s.db.find("d006_requests", "nbr", f[0], "status", "0");
            Map<String, String> values = Db.row("lot", f[1], "loc", f[2], "dept", f[3], "qty", f[4]);
            String wrong = request == null ? "申请单" + f[0] + "不存在" : check(s, values, "loc,qty");
            if (wrong != null) {
                return refused(wrong);
            }
            request.putAll(values);
            request.put("loc", id(s, "d006_loc", f[2]));
            request.put("dept", id(s, "d006_dept", f[3]));
            request.put("status", "1");
            return saved("提交成功");
        });
        s.on(P + "pro_del_040611.do", r -> {
            Map<String, String> request = s.db.find("d006_requests", "nbr", r.get("in_wo_no"), "status", "0");
            if (request == null) {
                return refused("申请单" + r.get("in_wo_no") + "不存在");
            }
            s.db.rows("d006_requests").remove(request);
            return saved("删除成功");
        });
    }

    /** receipt documents made from 040804 lines, their lots and labels */
    static void receiptLabels(final ErpServer s) {
        final String[] spec = {"040804_2", "nbr:入库单号", "line:行号", "part:物料", "qty:数量", "loc:库位", "emp:收货人员"};
        s.on(P + "pro_into_040804_2.do", r -> {
            String[] head = (r.get("in_wo_no") + "||").split("\\|", -1);
            if (s.db.find("d006_emp", "dataid", head[1]) == null) {
                return refused("收货人员不存在");
            }
            List<Map<String, String>> sources = new ArrayList<Map<String, String>>();
            List<String[]> lines = new ArrayList<String[]>();
            for (String record : r.get("in_wo_no2").split(";")) {
                String[] f = (record + "|||").split("\\|", -1);
                Map<String, String> source = s.db.find("d006_lines", "api", "040804", "nbr", f[0], "line", f[1]);
                String wrong = source == null ? "单号" + f[0] + "行号" + f[1] + "不存在"
                        : check(s, Db.row("qty", f[2], "loc", f[3]), "qty,loc");
                if (wrong == null && number(f[2]) > number(source.get("qty"))) {
                    wrong = "行号" + f[1] + "的数量超出未收数量" + source.get("qty");
                }
                if (wrong != null) {
                    return refused(wrong);
                }
                sources.add(source);
                lines.add(f);
            }
            String doc = next(s, "d006_docs", "RK");
            s.db.insert("d006_docs", Db.row("nbr", doc, "remark", head[0], "note", head[2]));
            Map<String, String> emp = s.db.find("d006_emp", "dataid", head[1]);
            for (int i = 0; i < lines.size(); i++) {
                Map<String, String> source = sources.get(i);
                source.put("qty", format(number(source.get("qty")) - number(lines.get(i)[2])));
                s.db.insert("d006_doclines", Db.row("code", doc, "nbr", doc, "line", String.valueOf(i + 1),
                        "part", source.get("part"), "qty", lines.get(i)[2], "loc", id(s, "d006_loc", lines.get(i)[3]),
                        "emp", emp.get("dataid") + "," + emp.get("dataname"), "po", source.get("nbr"), "vd", source.get("vd")));
            }
            return new JSONObject().put("code", "1").put("data", "提交成功").put("nbr", doc).toString();
        });
        s.on(P + "pro_getinfo_040804_2.do", r -> {
            List<Map<String, String>> rows = s.db.where("d006_doclines", "code", r.get("in_wo_no"));
            return rows.isEmpty() ? Reply.fail("1022", "查无资料") : Reply.ok(grouped(rows, spec));
        });
        s.on(P + "pro_getinfo_040804_3.do", r -> {
            String[] f = (r.get("in_wo_no") + "|").split("\\|", -1);
            List<Map<String, String>> rows = s.db.where("d006_lots", "nbr", f[0], "line", f[1]);
            return rows.isEmpty() ? Reply.fail("1022", "查无资料") : Reply.ok(grouped(rows, new String[]{"", "lot_no:批号", "qty:数量"}));
        });
        // nbr|line|qty|copies|0: one new lot of qty, its label printed copies times
        s.on(P + "pro_print_040804.do", r -> {
            String[] f = (r.get("in_wo_no") + "||||").split("\\|", -1);
            Map<String, String> line = s.db.find("d006_doclines", "nbr", f[0], "line", f[1]);
            if (line == null) {
                return msgRow("入库单" + f[0] + "行号" + f[1] + "不存在");
            }
            if (number(f[2]) <= 0 || number(f[2]) > number(line.get("qty")) || count(f[3]) <= 0) {
                return msgRow("数量须大于0且不超过" + line.get("qty") + "，打印张数须为正整数");
            }
            String lot = f[0] + "-" + f[1] + "-" + (s.db.where("d006_lots", "nbr", f[0], "line", f[1]).size() + 1);
            s.db.insert("d006_lots", Db.row("nbr", f[0], "line", f[1], "lot_no", lot, "qty", f[2]));
            return Reply.ok(labels(s, line, lot, f[2], count(f[3])));
        });
        // lot|qty|count;...: reprints of lots already made
        s.on(P + "pro_print_040804_1.do", r -> {
            JSONArray a = new JSONArray();
            for (String record : r.get("in_wo_no").split(";")) {
                String[] f = (record + "||").split("\\|", -1);
                Map<String, String> lot = s.db.find("d006_lots", "lot_no", f[0]);
                Map<String, String> line = lot == null ? null : s.db.find("d006_doclines", "nbr", lot.get("nbr"), "line", lot.get("line"));
                if (line == null || count(f[2]) <= 0) {
                    return msgRow("批号" + f[0] + "不存在或打印张数有误");
                }
                JSONArray more = labels(s, line, f[0], lot.get("qty"), count(f[2]));
                for (int i = 0; i < more.length(); i++) {
                    a.put(more.get(i));
                }
            }
            return Reply.ok(a);
        });
    }

    static JSONArray labels(ErpServer s, Map<String, String> line, String lot, String qty, int copies) throws Exception {
        Map<String, String> part = s.db.find("d006_parts", "part", line.get("part"));
        JSONArray a = new JSONArray();
        for (int c = 1; c <= copies; c++) {
            a.put(new JSONObject().put("es_chr01", "入库单：" + line.get("nbr") + "-" + line.get("line"))
                    .put("es_chr02", "物料：" + line.get("part")).put("es_chr03", "名称：" + part.get("name"))
                    .put("es_chr04", "规格：" + part.get("spec")).put("es_chr05", "供应商：" + line.get("vd"))
                    .put("es_chr06", "库位：" + line.get("loc")).put("es_chr07", "采购单：" + line.get("po"))
                    .put("es_chr08", "单位：" + part.get("unit")).put("es_chr09", "收货人：" + line.get("emp"))
                    .put("es_chr10", "数量：" + qty).put("es_chr11", lot).put("es_chr12", lot)
                    .put("es_chr13", c + "/" + copies).put("es_chr14", "批号：" + lot));
        }
        return a;
    }

    /** Checks and books the records of one save against the lines of its lookup. */
    static String book(ErpServer s, String[] save, String payload) {
        String[] names = save[3].split(",");
        List<Map<String, String>> records = new ArrayList<Map<String, String>>();
        List<Map<String, String>> sources = new ArrayList<Map<String, String>>();
        for (String text : payload.split(";")) {
            String[] f = text.split(save[2], -1);
            if (f.length != names.length) {
                return refused("数据格式错误：" + text);
            }
            Map<String, String> record = new LinkedHashMap<String, String>();
            for (int i = 0; i < names.length; i++) {
                record.put(names[i], f[i]);
            }
            List<String> keys = new ArrayList<String>();
            keys.add("api");
            keys.add(save[1]);
            for (String key : new String[]{"tr_id", "nbr", "line", "lot"}) {
                if (record.containsKey(key)) {
                    keys.add(key);
                    keys.add(record.get(key));
                }
            }
            Map<String, String> source = s.db.find("d006_lines", keys.toArray(new String[0]));
            String wrong = source == null ? "资料不存在：" + text : check(s, record, record.containsKey("loc") ? "qty,loc" : "qty");
            if (wrong == null && number(record.get("qty")) > number(source.get("qty")) - used(sources, source, records)) {
                wrong = "数量超出：" + text;
            }
            if (wrong != null) {
                return refused(wrong);
            }
            records.add(record);
            sources.add(source);
        }
        for (int i = 0; i < records.size(); i++) {
            Map<String, String> source = sources.get(i);
            source.put("qty", format(number(source.get("qty")) - number(records.get(i).get("qty"))));
            records.get(i).put("api", save[0]);
            s.db.insert("d006_saved", records.get(i));
            if (save[0].equals("040611_1")) {
                Map<String, String> request = new LinkedHashMap<String, String>(records.get(i));
                request.put("nbr", next(s, "d006_requests", "SQ"));
                request.put("loc", id(s, "d006_loc", request.get("loc")));
                request.put("dept", id(s, "d006_dept", request.get("dept")));
                request.put("status", "0");
                s.db.insert("d006_requests", request);
            }
        }
        return saved("提交成功");
    }

    /** qty already taken from one source line by the records before */
    static double used(List<Map<String, String>> sources, Map<String, String> source, List<Map<String, String>> records) {
        double sum = 0;
        for (int i = 0; i < sources.size(); i++) {
            if (sources.get(i) == source) {
                sum += number(records.get(i).get("qty"));
            }
        }
        return sum;
    }

    /** null when the record's required fields are there and its picker ids are known */
    static String check(ErpServer s, Map<String, String> record, String required) {
        for (String field : required.split(",")) {
            if (record.get(field).isEmpty()) {
                return (field.equals("qty") ? "数量" : "库位") + "不能为空";
            }
        }
        if (number(record.get("qty")) <= 0) {
            return "数量须大于0";
        }
        for (Map.Entry<String, String> e : record.entrySet()) {
            String table = MASTERS.get(e.getKey());
            if (table != null && !e.getValue().isEmpty() && id(s, table, e.getValue()) == null) {
                return e.getKey() + "编号" + e.getValue() + "不存在";
            }
        }
        return null;
    }

    /** a picker value as "id,name" when the id is in the table, else null */
    static String id(ErpServer s, String table, String value) {
        Map<String, String> row = s.db.find(table, "dataid", value.split(",")[0]);
        return row == null ? (value.isEmpty() ? "" : null) : row.get("dataid") + "," + row.get("dataname");
    }

    static JSONArray grouped(List<Map<String, String>> rows, String[] spec) throws Exception {
        JSONArray a = new JSONArray();
        for (Map<String, String> row : rows) {
            String line = (row.containsKey("rec") ? row.get("rec") : row.get("nbr")) + "#" + seq.incrementAndGet();
            for (int i = 1; i < spec.length; i++) {
                String[] f = spec[i].split(":");
                a.put(new JSONObject().put("line", line).put("col", f[1]).put("mean", f[0])
                        .put("value", row.get(f[0]) == null ? "" : row.get(f[0])).put("list", f.length > 2 ? f[2] : ""));
            }
        }
        return a;
    }

    /** the first document number of that prefix that the table does not hold yet */
    static String next(ErpServer s, String table, String prefix) {
        int n = 1;
        while (s.db.find(table, "nbr", String.format("%s%04d", prefix, n)) != null) {
            n++;
        }
        return String.format("%s%04d", prefix, n);
    }

    static String msgRow(String text) throws Exception {
        return Reply.ok(new JSONArray().put(new JSONObject().put("col", "msg").put("value", text)));
    }

    static String saved(String data) {
        return "{\"code\":\"1\",\"data\":\"" + data + "\"}";
    }

    static String refused(String msg) {
        return Reply.fail("2", msg);
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    static int count(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    static String format(double value) {
        return new java.text.DecimalFormat("0.##").format(value);
    }
}
