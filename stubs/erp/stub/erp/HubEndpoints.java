/*
 * Part of the ERP stand-in (test scope): login, SMS code, passwords, companies, projects, apps,
 * banners and the version check (the start and the home screen).
 */
package stub.erp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HubEndpoints {

    public static void register(final ErpServer s) {
        s.on("apipublic!loginRfidUser.do", r -> {
            Map<String, String> user = s.db.find("users", "Phone", r.get("userPhone"));
            if (user == null || !user.get("password").equals(r.get("password"))) {
                return Reply.fail("1", "用户名或密码错误");
            }
            return Reply.ok(userResult(user));
        });
        s.on("apipublic!smsCode.do", r -> {
            Map<String, String> user = s.db.find("users", "Phone", r.get("userPhone"));
            if (user == null) {
                return Reply.fail("1", "手机号未注册");
            }
            String code = String.valueOf(100000 + (int) (Math.random() * 900000));
            s.db.rows("sms").removeIf(row -> row.get("phone").equals(r.get("userPhone")));
            s.db.insert("sms", Db.row("phone", r.get("userPhone"), "code", code, "type", r.get("smsType")));
            String reply = Reply.ok("");
            return reply.substring(0, reply.length() - 1) + ",\"sms\":\"" + code + "\"}";
        });
        s.on("apipublic!loginRfidCode.do", r -> {
            Map<String, String> user = s.db.find("users", "Phone", r.get("userPhone"));
            if (user == null || s.db.find("sms", "phone", r.get("userPhone"), "code", r.get("codeLogin")) == null) {
                return Reply.fail("1", "验证码错误");
            }
            return Reply.ok(userResult(user));
        });
        s.on("apipublic!passWordUser.do", r -> {
            Map<String, String> user = s.db.find("users", "Phone", r.get("userPhone"));
            if (user == null || s.db.find("sms", "phone", r.get("userPhone"), "code", r.get("userPhoneCode")) == null) {
                return Reply.fail("1", "验证码错误");
            }
            if (r.get("password").isEmpty()) {
                return Reply.fail("1", "密码不能为空");
            }
            user.put("password", r.get("password"));
            return Reply.of("0", "设置新密码成功", "");
        });
        s.on("apiuser!updateWordUser.do", r -> {
            Map<String, String> user = s.db.find("users", "UserId", r.get("userId"), "Accesstoken", r.get("accesstoken"));
            if (user == null || r.get("password").isEmpty()) {
                return Reply.fail("1", "修改密码出错");
            }
            user.put("password", r.get("password"));
            user.put("iscomplexpassword", "1");
            return Reply.of("0", "修改密码成功", "");
        });
        s.on("apidata!listCompany.do", r -> {
            if (loggedIn(s, r) == null) {
                return Reply.fail("1030", "请重新登录");
            }
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            for (Map<String, String> uc : s.db.where("user_companies", "userId", r.get("userId"))) {
                list.add(s.db.find("companies", "dataid", uc.get("companyId")));
            }
            return list.isEmpty() ? Reply.fail("1022", "查无资料") : Reply.ok(Reply.array(list, "dataid", "dataname"));
        });
        s.on("apiuser!listProject3.do", r -> {
            if (loggedIn(s, r) == null) {
                return Reply.fail("1030", "请重新登录");
            }
            List<Map<String, String>> list = s.db.where("projects", "companyId", r.get("companyId"));
            return list.isEmpty() ? Reply.fail("1022", "查无资料") : Reply.ok(Reply.array(list, "code", "name", "code2", "name2", "checkdata"));
        });
        s.on("apidata!applist.do", r -> {
            List<Map<String, String>> list = s.db.where("apps", "project", r.get("project"));
            return list.isEmpty() ? Reply.fail("1011", "查无资料") : Reply.ok(Reply.array(list, "appcode", "appname", "appico", "sortvalue"));
        });
        s.on("apidata!bannerListrfid.do", r -> {
            if (loggedIn(s, r) == null) {
                return Reply.fail("1030", "账号已在其他地方登录");
            }
            List<Map<String, String>> list = s.db.where("banners", "project", r.get("project"));
            return list.isEmpty() ? Reply.fail("1011", "查无资料") : Reply.ok(Reply.array(list, "banid", "bantitle", "banpath", "banurl"));
        });
        // an app's or a folder's menu rows (menus.parent = the app's appcode or the folder's menuid)
        s.on("apidata!menulist.do", r -> {
            List<Map<String, String>> list = s.db.where("menus", "parent", r.get("appcode"));
            return list.isEmpty() ? Reply.fail("1011", "查无资料") : Reply.ok(Reply.array(list, "menuid", "menuname", "menuimg", "menuurl", "menutype"));
        });
        s.on("apipublic!versionrfid.do", r -> {
            List<Map<String, String>> list = s.db.rows("versions");
            return list.isEmpty() ? Reply.ok("") : Reply.ok(Reply.object(list.get(list.size() - 1)));
        });
    }

    /** The user that the request's accesstoken and userId name, or null. */
    static Map<String, String> loggedIn(ErpServer s, Request r) {
        return s.db.find("users", "UserId", r.get("userId"), "Accesstoken", r.get("accesstoken"));
    }

    private static org.json.JSONObject userResult(Map<String, String> user) {
        return Reply.object(user, "UserId", "Email", "BlocId", "UserName", "UserAvatar", "UserBackground", "UserSex",
                "Accesstoken", "Phone", "CompanyId", "CompanyName", "CompanyList", "CompanyImg", "UserShow",
                "IndustryCode", "Titles", "Regionname", "Interest", "Experience", "Provide", "Demand", "iscomplexpassword");
    }
}
