/*
 * Part of the ERP stand-in (test scope): the settings, profile and message screens' calls. The
 * feedback endpoint here serves the scanner feedback screen (CardFeedBackActivity). The app posts its
 * region lists, industry list, profile edits, portrait, push switches, pushed messages and
 * broadcasts to a server root with no path (api.example, register.example, e.server.example), so
 * one handler for the path "" tells them apart by their parameters.
 */
package stub.erp;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SettingsEndpoints {

    /** profile fields as the app sends them, and the users column each one changes */
    private static final String[][] PROFILE = {
            {"userSex", "UserSex"}, {"userName", "UserName"}, {"usercompany", "CompanyName"}, {"titles", "Titles"},
            {"userShow", "UserShow"}, {"interest", "Interest"}, {"experience", "Experience"},
            {"provide", "Provide"}, {"demand", "Demand"}, {"industryCode", "IndustryCode"}, {"userprovince", "ProvinceId"}};

    /** the on/off switches a user keeps on the server */
    private static final List<String> SWITCHES = Arrays.asList("systemnotifi", "friendver");

    public static void register(final ErpServer s) {
        s.on("apiuser!feedbackUser.do", r -> {
            if (HubEndpoints.loggedIn(s, r) == null) {
                return Reply.fail("1030", "请重新登录");
            }
            if (r.get("feedbackData").trim().isEmpty()) {
                return Reply.fail("1", "反馈内容不能为空");
            }
            s.db.insert("feedback", Db.row("userId", r.get("userId"), "companyId", r.get("companyId"),
                    "userName", r.get("userName"), "feedbackData", r.get("feedbackData")));
            return Reply.ok("");
        });
        // the about screen's two texts, per company: {"code","msg","msg2"}
        s.on("apidata!dataRemarks2.do", r -> {
            Map<String, String> remarks = s.db.find("remarks", "companyId", r.get("companyId"));
            if (HubEndpoints.loggedIn(s, r) == null || remarks == null) {
                return Reply.fail("1022", "查无资料");
            }
            String reply = Reply.of("0", remarks.get("msg"), "");
            return reply.substring(0, reply.length() - 1) + ",\"msg2\":" + org.json.JSONObject.quote(remarks.get("msg2")) + "}";
        });
        s.on("", r -> root(s, r));
    }

    private static String root(ErpServer s, Request r) throws Exception {
        if (r.files.containsKey("picture")) {
            return portrait(s, r);
        }
        for (String key : SWITCHES) {
            if (r.params.containsKey(key)) {
                Map<String, String> user = s.db.find("users", "Accesstoken", r.get("token"));
                if (user == null) {
                    return Reply.fail("1030", "请重新登录");
                }
                if (!r.get(key).equals("0") && !r.get(key).equals("1")) {
                    return Reply.fail("1", "设置值不正确");
                }
                user.put(key, r.get(key));
                return Reply.ok("");
            }
        }
        if (r.get("type").equals("industry")) {
            return list(s.db.rows("industries"), 0, Integer.MAX_VALUE, "dictid", "dictname");
        }
        if (r.params.containsKey("provinceid")) {
            return list(s.db.where("cities", "fatherid", r.get("provinceid")), 0, Integer.MAX_VALUE, "cityid", "cityname", "fatherid");
        }
        if (r.params.containsKey("cityid")) {
            return list(s.db.where("areas", "fatherid", r.get("cityid")), 0, Integer.MAX_VALUE, "fatherid", "areaid", "areaname");
        }
        if (r.params.containsKey("category")) {
            if (HubEndpoints.loggedIn(s, r) == null) {
                return Reply.fail("1030", "请重新登录");
            }
            int start = Integer.parseInt(r.get("startNum"));
            int end = Integer.parseInt(r.get("endNum"));
            if (r.get("category").equals("broadcast")) {
                return list(s.db.rows("broadcasts"), start, end, "messageid", "typedataid", "typedataname", "ext", "content", "datatime");
            }
            return list(s.db.where("pushmessages", "category", r.get("category"), "appcode", r.get("appcode")), start, end,
                    "messageid", "typedataid", "typedataname", "content", "category", "ext", "datatime", "appcode");
        }
        for (String[] field : PROFILE) {
            if (r.params.containsKey(field[0])) {
                return profile(s, r);
            }
        }
        // only the session (or nothing, at registration): the provinces
        if (r.params.keySet().equals(new java.util.HashSet<String>(Arrays.asList("accesstoken", "userId", "blocId"))) || r.params.isEmpty()) {
            return list(s.db.rows("provinces"), 0, Integer.MAX_VALUE, "provinceid", "provincename");
        }
        return null;
    }

    /** rows start (inclusive) to end (exclusive) of a list, or 1022 when there are none */
    private static String list(List<Map<String, String>> rows, int start, int end, String... columns) {
        if (start >= rows.size()) {
            return Reply.fail("1022", "查无资料");
        }
        return Reply.ok(Reply.array(rows.subList(start, Math.min(end, rows.size())), columns));
    }

    /** one profile edit (the values arrive URL-encoded); refuses values the profile cannot hold */
    private static String profile(ErpServer s, Request r) throws Exception {
        Map<String, String> user = HubEndpoints.loggedIn(s, r);
        if (user == null) {
            return Reply.fail("1030", "请重新登录");
        }
        String sex = URLDecoder.decode(r.get("userSex"), "UTF-8");
        if (r.params.containsKey("userSex") && !sex.equals("1") && !sex.equals("0")) {
            return Reply.fail("1", "性别不正确");
        }
        if (r.params.containsKey("userName") && URLDecoder.decode(r.get("userName"), "UTF-8").trim().isEmpty()) {
            return Reply.fail("1", "姓名不能为空");
        }
        if (r.params.containsKey("industryCode") && s.db.find("industries", "dictid", r.get("industryCode")) == null) {
            return Reply.fail("1", "行业不存在");
        }
        if (r.params.containsKey("userprovince")) {
            Map<String, String> province = s.db.find("provinces", "provinceid", r.get("userprovince"));
            Map<String, String> city = s.db.find("cities", "cityid", r.get("usercity"), "fatherid", r.get("userprovince"));
            Map<String, String> area = s.db.find("areas", "areaid", r.get("userarea"), "fatherid", r.get("usercity"));
            if (province == null || city == null || (area == null && !r.get("userarea").equals("0"))) {
                return Reply.fail("1", "地区不存在");
            }
            user.put("CityId", city.get("cityid"));
            user.put("AreaId", r.get("userarea"));
            user.put("Regionname", province.get("provincename") + " " + city.get("cityname") + (area == null ? "" : " " + area.get("areaname")));
        }
        for (String[] field : PROFILE) {
            if (r.params.containsKey(field[0])) {
                user.put(field[1], URLDecoder.decode(r.get(field[0]), "UTF-8"));
            }
        }
        return Reply.of("0", "修改成功", "");
    }

    /** the uploaded portrait: kept, and its address answered as UserAvatar */
    private static String portrait(ErpServer s, Request r) {
        Map<String, String> user = HubEndpoints.loggedIn(s, r);
        if (user == null) {
            return Reply.fail("1030", "请重新登录");
        }
        if (r.files.get("picture").length == 0) {
            return Reply.fail("1", "图片为空");
        }
        String url = "http://api.example/avatar/" + user.get("UserId") + "-" + (s.db.rows("portraits").size() + 1) + ".png";
        s.db.insert("portraits", Db.row("userId", user.get("UserId"), "url", url, "size", String.valueOf(r.files.get("picture").length)));
        user.put("UserAvatar", url);
        String reply = Reply.ok("");
        return reply.substring(0, reply.length() - 1) + ",\"UserAvatar\":" + org.json.JSONObject.quote(url) + "}";
    }
}
