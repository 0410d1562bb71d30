/*
 * Part of the ERP stand-in (test scope): the seed tables, loaded fresh for every test from
 * seed.json (an object of tables, each an array of rows; every value is kept as a String).
 * Saves add rows, and later lookups see them.
 */
package stub.erp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Db {

    public final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<String, List<Map<String, String>>>();

    static Db load() {
        Db db = new Db();
        db.read("seed.json");
        return db;
    }

    private void read(String name) {
        try (InputStream in = Db.class.getResourceAsStream(name)) {
            if (in == null) {
                return;
            }
            JSONObject root = new JSONObject(new String(ErpServer.readAll(in), StandardCharsets.UTF_8));
            for (Iterator<String> it = root.keys(); it.hasNext(); ) {
                String table = it.next();
                JSONArray rows = root.getJSONArray(table);
                List<Map<String, String>> list = rows(table);
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    Map<String, String> map = new LinkedHashMap<String, String>();
                    for (Iterator<String> k = row.keys(); k.hasNext(); ) {
                        String key = k.next();
                        map.put(key, row.isNull(key) ? "" : String.valueOf(row.get(key)));
                    }
                    list.add(map);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("ERP stand-in: bad seed file " + name, e);
        }
    }

    /** The table's rows (created empty when missing). */
    public synchronized List<Map<String, String>> rows(String table) {
        List<Map<String, String>> list = tables.get(table);
        if (list == null) {
            list = new ArrayList<Map<String, String>>();
            tables.put(table, list);
        }
        return list;
    }

    /** Rows whose columns equal the given column/value pairs. */
    public synchronized List<Map<String, String>> where(String table, String... columnValues) {
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : rows(table)) {
            boolean match = true;
            for (int i = 0; i + 1 < columnValues.length; i += 2) {
                if (!columnValues[i + 1].equals(row.get(columnValues[i]))) {
                    match = false;
                    break;
                }
            }
            if (match) {
                found.add(row);
            }
        }
        return found;
    }

    /** The first row matching, or null. */
    public Map<String, String> find(String table, String... columnValues) {
        List<Map<String, String>> found = where(table, columnValues);
        return found.isEmpty() ? null : found.get(0);
    }

    public synchronized Map<String, String> insert(String table, Map<String, String> row) {
        rows(table).add(row);
        return row;
    }

    /** A row from column/value pairs. */
    public static Map<String, String> row(String... columnValues) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < columnValues.length; i += 2) {
            map.put(columnValues[i], columnValues[i + 1]);
        }
        return map;
    }
}
