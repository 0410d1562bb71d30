/*
 * Part of the ERP stand-in (test scope): the reply shapes the app reads, {"code","msg","result"}.
 */
package stub.erp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Map;

public class Reply {

    /** {"code":code,"msg":msg,"result":result}; result may be a JSONObject, JSONArray or String. */
    public static String of(String code, String msg, Object result) {
        try {
            JSONObject o = new JSONObject();
            o.put("code", code);
            o.put("msg", msg == null ? "" : msg);
            o.put("result", result == null ? "" : result);
            return o.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String ok(Object result) {
        return of("0", "", result);
    }

    public static String fail(String code, String msg) {
        return of(code, msg, "");
    }

    public static JSONObject object(Map<String, String> row, String... columns) {
        try {
            JSONObject o = new JSONObject();
            if (columns.length == 0) {
                for (Map.Entry<String, String> e : row.entrySet()) {
                    o.put(e.getKey(), e.getValue());
                }
            } else {
                for (String c : columns) {
                    o.put(c, row.get(c) == null ? "" : row.get(c));
                }
            }
            return o;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static JSONArray array(Collection<Map<String, String>> rows, String... columns) {
        JSONArray a = new JSONArray();
        for (Map<String, String> row : rows) {
            a.put(object(row, columns));
        }
        return a;
    }
}
