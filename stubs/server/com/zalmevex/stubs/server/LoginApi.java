/* Part of the stand-in campus server: login (LoginPresenter), answered from the section "users":
 * { "<usercode>": { "password", "usertype": "1" student | "2" teacher, "studentdata": [..] | "teacherdata": [..] } }. */
package com.zalmevex.stubs.server;

import com.google.gson.JsonObject;

public class LoginApi implements Api {
    private CampusServer server;

    @Override
    public void register(CampusServer server) {
        this.server = server;
        server.route("/app/login_cheackUser", this::checkUser);
        server.route("/eas/zhuantitu/login", this::checkUser);
        server.route("/eas/mobile/loginInterface!login", this::login);
        server.route("/eas/mobile/loginInterface!getUserInfo", this::userInfo);
    }

    /** The portal check: username/password in plain text -> {status: boolean}. */
    private Reply checkUser(Request request) {
        JsonObject user = server.user(request.param("username"));
        JsonObject reply = new JsonObject();
        reply.addProperty("status", user != null && user.get("password").getAsString().equals(request.param("password")));
        return Reply.json(reply);
    }

    /** usercode/password DES (isUpdate 1 says the portal check passed; the password is checked here all the same). */
    private Reply login(Request request) {
        String userCode = request.clear("usercode");
        String password = request.clear("password");
        if (userCode == null || password == null) {
            return error("0003", "用户名或密码不能为空");
        }
        JsonObject user = server.user(userCode);
        if (user == null) {
            return error("0001", "用户不存在");
        }
        if (!user.get("password").getAsString().equals(password)) {
            return error("0002", "用户名或密码错误");
        }
        return Reply.json(userBean(user));
    }

    private Reply userInfo(Request request) {
        JsonObject user = server.user(request.clear("usercode"));
        return user == null ? error("0001", "用户不存在") : Reply.json(userBean(user));
    }

    /** The LoginInfoBean JSON of a user, as loginInterface!login answers it (and the app stores as userBean). */
    public static JsonObject userBean(JsonObject user) {
        JsonObject bean = new JsonObject();
        bean.addProperty("status", "0000");
        bean.addProperty("errorMsg", "");
        bean.addProperty("usertype", user.get("usertype").getAsString());
        for (String list : new String[]{"studentdata", "teacherdata"}) {
            if (user.has(list)) {
                bean.add(list, user.get(list).deepCopy());
            }
        }
        return bean;
    }

    private static Reply error(String status, String message) {
        JsonObject bean = new JsonObject();
        bean.addProperty("status", status);
        bean.addProperty("errorMsg", message);
        return Reply.json(bean);
    }
}
