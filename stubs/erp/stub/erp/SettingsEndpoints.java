/*
 * Part of the ERP stand-in (test scope): the settings screens' calls. The feedback endpoint here
 * comes from the scanner issue (CardFeedBackActivity); the settings part adds its own beside it.
 */
package stub.erp;

public class SettingsEndpoints {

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
    }
}
