/*
 * Part of the ERP stand-in (test scope): the RFID readers' calls. The serial reader looks a tag's
 * TID serial (in_trd_lot) up in trd_lots; the reader screens record read tags in rfid_records.
 */
package stub.erp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

public class RfidEndpoints {

    public static void register(final ErpServer s) {
        s.on("usererporderdata!pro_get_trd_lot.do", r -> {
            if (HubEndpoints.loggedIn(s, r) == null) {
                return Reply.fail("1030", "请重新登录");
            }
            if (!r.get("time").matches("\\d{14}")) {
                return Reply.fail("1", "时间格式不对");
            }
            Map<String, String> lot = s.db.find("trd_lots", "ES_chr01", r.get("in_trd_lot"));
            if (lot == null) {
                return Reply.fail("1022", "查无资料");
            }
            return new JSONObject().put("code", "0").put("msg", "").put("list", new JSONArray().put(Reply.object(lot))).toString();
        });
        // rfid_tid and rfid_epc: one tag or several joined with ","; each pair is one record
        s.on("apirfid!addRfidRecord.do", r -> {
            if (HubEndpoints.loggedIn(s, r) == null) {
                return Reply.fail("1030", "请重新登录");
            }
            String[] tids = r.get("rfid_tid").split(",");
            String[] epcs = r.get("rfid_epc").split(",");
            if (r.get("rfid_tid").isEmpty() || tids.length != epcs.length) {
                return Reply.fail("1", "标签资料不全");
            }
            for (int i = 0; i < tids.length; i++) {
                s.db.insert("rfid_records", Db.row("rfid_tid", tids[i], "rfid_epc", epcs[i], "source", r.get("source"),
                        "userId", r.get("userId"), "companyId", r.get("companyId"), "appCode", r.get("appCode")));
            }
            return Reply.of("0", "提交成功", "");
        });
    }
}
