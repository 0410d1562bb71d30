/*
 * Part of the ERP stand-in (test scope): the open platform's server-defined lists and pages
 * (view/open). A json menu's list (table open_data, chosen by the URL's "list"), which pages by
 * startNum/endNum and hands the address of its add page; the scan-to-list lookup (table open_scans,
 * the scanned code comes as menuId); and the web pages the WebViews show, served as HTML: a list
 * row's page, the add page (its form saves when it comes back with dataname), the scanned code's
 * page and the menus' pages (table open_pages, whose scripts call the app's bridge); and the news
 * pages under /news/ (table news).
 */
package stub.erp;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class OpenEndpoints {

    public static void register(final ErpServer s) {
        s.on("apiopen!data_list.do", r -> {
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>(s.db.where("open_data", "list", r.get("list")));
            Collections.reverse(rows); // newest first
            JSONObject reply = new JSONObject(page(rows, r));
            if (reply.getString("code").equals("0")) {
                reply.put("addurl", "http://server.example/apiopen!data_add.do?list=" + r.get("list") + "&accesstoken={accesstoken}&userId={userid}&blocId={blocid}");
            }
            return reply.toString();
        });
        s.on("apiopen!scan_list.do", r -> page(s.db.where("open_scans", "code", r.get("menuId")), r));
        s.on("apiopen!data_page.do", r -> {
            Map<String, String> row = s.db.find("open_data", "dataid", r.get("dataid"));
            if (s.db.find("users", "Accesstoken", r.get("accesstoken")) == null) {
                return html("请重新登录", "");
            }
            return row == null ? html("查无资料", "") : html(row.get("dataname"), "<p>" + row.get("datadata").replace("|", "<br>") + "</p>");
        });
        s.on("apiopen!data_add.do", r -> {
            if (HubEndpoints.loggedIn(s, r) == null) {
                return html("请重新登录", "");
            }
            String form = "<form method=\"get\" action=\"apiopen!data_add.do\"><input type=\"hidden\" name=\"list\" value=\"" + r.get("list")
                    + "\"><input type=\"hidden\" name=\"accesstoken\" value=\"" + r.get("accesstoken") + "\"><input type=\"hidden\" name=\"userId\" value=\""
                    + r.get("userId") + "\">标题<input name=\"dataname\">内容<input name=\"datadata\"><input type=\"submit\" value=\"保存\"></form>";
            if (!r.params.containsKey("dataname")) {
                return html("新增", form);
            }
            if (r.get("dataname").trim().isEmpty()) {
                return html("新增", "<p>标题不能为空</p>" + form);
            }
            String id = "n" + (s.db.rows("open_data").size() + 1);
            s.db.insert("open_data", Db.row("list", r.get("list"), "dataid", id, "dataname", r.get("dataname"), "datadata", r.get("datadata"),
                    "dataurl", "http://server.example/apiopen!data_page.do?dataid=" + id + "&accesstoken={accesstoken}"));
            return html("保存成功", "<p>" + r.get("dataname") + "</p>");
        });
        s.on("apiopen!scan_page.do", r -> {
            if (HubEndpoints.loggedIn(s, r) == null) {
                return html("请重新登录", "");
            }
            StringBuilder body = new StringBuilder();
            for (Map<String, String> row : s.db.where("open_scans", "code", r.get("dataId"))) {
                body.append("<p>").append(row.get("dataname")).append(": ").append(row.get("datadata").replace("|", ", ")).append("</p>");
            }
            return body.length() == 0 ? html(r.get("dataId"), "<p>查无资料</p>") : html(r.get("dataId"), body.toString());
        });
        s.on("apiopen!page.do", r -> {
            Map<String, String> page = s.db.find("open_pages", "name", r.get("name"));
            if (HubEndpoints.loggedIn(s, r) == null) {
                return html("请重新登录", "");
            }
            // the page's links carry the login of the user it is served to
            return page == null ? html("页面不存在", "") : html(page.get("title"), page.get("body")
                    .replace("{accesstoken}", r.get("accesstoken")).replace("{userid}", r.get("userId")));
        });
        // the plain news pages that banners and messages link to (table news, by file name)
        s.on("news/", r -> {
            Map<String, String> news = s.db.find("news", "file", r.path.substring("news/".length()));
            return news == null ? null : html(news.get("title"), news.get("body"));
        });
    }

    /** One page (50 rows from startNum) of a list, in the shape the list loader reads; 1022 when empty. */
    private static String page(List<Map<String, String>> rows, Request r) {
        int from = Integer.parseInt(r.get("startNum").isEmpty() ? "0" : r.get("startNum"));
        int to = Math.min(rows.size(), Integer.parseInt(r.get("endNum").isEmpty() ? "50" : r.get("endNum")));
        if (from >= to) {
            return Reply.fail("1022", "查无资料");
        }
        return Reply.ok(Reply.array(rows.subList(from, to), "dataid", "dataname", "datadata", "dataurl"));
    }

    static String html(String title, String body) {
        return "<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }
}
