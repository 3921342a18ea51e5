/* Part of the stand-in campus server: the directory (address book, recipient picker) and sign-in (attendance).
 * Section "directory": { "1" students | "2" staff | "3" custom groups: [ department { code, name, children: [..] } ],
 *   a person being a node without children: { code, name, gender, mobile, tel, title, resign } }.
 * Section "sign": { "classify": [ { id, type_name, open, sign_in_scope (metres) } ],
 *   "sponsored": [ sign-ins as started (signIn/sponsor), with open and remove ],
 *   "records": [ { code (user), sponsor_id, time "yyyy-MM-dd HH:mm", sign_latitude, sign_longitude } ] }. */
package com.zalmevex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddressSignApi implements Api {
    private static final String STRUCTURE = "http://mob.school.example/eas/eass/port!loadStructure?usercode=1";
    /** How far from the asking point the map shows sign-in points, in metres. */
    private static final double NEAR = 2000;
    private CampusServer server;

    @Override
    public void register(CampusServer server) {
        this.server = server;
        server.route("/eas/eass/port!loadStructure", this::structure);
        server.route("/eas/eass/port!search2", request -> search(request, false));
        server.route("/eas/eass/port!search", request -> search(request, true));
        server.route("/eas/signIn/sponsor", this::sponsor);
        server.route("/eas/signIn/sponsor/getList", this::sponsoredList);
        server.route("/eas/signIn/sponsor/close", this::close);
        server.route("/eas/signIn/sponsor/remove", this::remove);
        server.route("/eas/signIn/classify/getClassifyListNotRole", request -> list(server.section("sign").getAsJsonArray("classify"), null));
        server.route("/eas/signIn/getInfo", this::records);
        server.route("/eas/sign/getSignList", this::points);
        server.route("/eas/signIn/addSignInfo", this::addSignInfo);
    }

    // ------------------------------------------------ directory

    /** queryType, queryCode ("" = top level), level, checked (the children come back checked as their parent). */
    private Reply structure(Request request) {
        String type = request.param("queryType", "");
        String code = request.param("queryCode", "");
        JsonArray nodes = tree(type);
        JsonObject parent = null;
        if (!code.isEmpty()) {
            List<JsonObject> path = find(nodes, code, new ArrayList<>());
            parent = path == null ? null : path.get(path.size() - 1);
            if (parent == null || !parent.has("children")) {
                return list(null, null);
            }
            nodes = parent.getAsJsonArray("children");
        }
        boolean checked = Boolean.parseBoolean(request.param("checked"));
        int level = request.intParam("level", 1);
        JsonArray data = new JsonArray();
        boolean people = true;
        for (JsonElement node : nodes) {
            data.add(bean(node.getAsJsonObject(), type, parent, level, checked));
            people &= !node.getAsJsonObject().has("children");
        }
        JsonObject properties = new JsonObject();
        properties.addProperty("isLastLevel", people);
        return list(data, properties);
    }

    /** usercode DES, keyword, pageSize, page -> one path list per match: [department.., person];
     * the recipient search also finds classes (the second level of the student tree) by name. */
    private Reply search(Request request, boolean classes) {
        if (server.user(request.clear("usercode")) == null) {
            return list(null, null);
        }
        String keyword = request.param("keyword", "");
        List<JsonArray> rows = new ArrayList<>();
        for (String type : new String[]{"1", "2"}) {
            collect(tree(type), type, new ArrayList<>(), keyword, classes, rows);
        }
        int size = Math.max(1, request.intParam("pageSize", 10));
        int pages = Math.max(1, (rows.size() + size - 1) / size);
        int page = Math.max(1, request.intParam("page", 1));
        JsonArray data = slice(rows, page, size);
        JsonObject properties = new JsonObject();
        properties.addProperty("ALL_PAGE", pages);
        properties.addProperty("TOTAL_PAGE", page);
        properties.addProperty("NEXT_PAGE", Math.min(page + 1, pages));
        return list(data, properties);
    }

    private void collect(JsonArray nodes, String type, List<JsonObject> path, String keyword, boolean classes, List<JsonArray> rows) {
        for (JsonElement element : nodes) {
            JsonObject node = element.getAsJsonObject();
            boolean person = !node.has("children");
            boolean match = node.get("name").getAsString().contains(keyword)
                    || person && node.get("code").getAsString().contains(keyword);
            if (match && (person || classes && type.equals("1") && path.size() == 1)) {
                JsonArray row = new JsonArray();
                for (int i = 0; i < path.size(); i++) {
                    row.add(bean(path.get(i), type, i == 0 ? null : path.get(i - 1), i + 1, false));
                }
                row.add(bean(node, type, path.isEmpty() ? null : path.get(path.size() - 1), path.size() + 1, false));
                rows.add(row);
            }
            if (!person) {
                path.add(node);
                collect(node.getAsJsonArray("children"), type, path, keyword, classes, rows);
                path.remove(path.size() - 1);
            }
        }
    }

    /** A FrameworkBean as the app reads it. */
    private static JsonObject bean(JsonObject node, String type, JsonObject parent, int level, boolean checked) {
        String code = node.get("code").getAsString();
        JsonObject bean = new JsonObject();
        bean.addProperty("id", code);
        bean.addProperty("code", code);
        bean.addProperty("name", node.get("name").getAsString());
        bean.addProperty("topCode", parent == null ? "" : parent.get("code").getAsString());
        bean.addProperty("userType", Integer.parseInt(type));
        bean.addProperty("count", count(node));
        bean.addProperty("isCheck", checked);
        boolean person = !node.has("children");
        bean.addProperty("isLastLevel", person);
        if (person) {
            bean.addProperty("gender1", text(node, "gender", ""));
            bean.addProperty("mobile", text(node, "mobile", ""));
            bean.addProperty("tel", text(node, "tel", ""));
            bean.addProperty("xsbmmc", parent == null ? "" : parent.get("name").getAsString());
            bean.addProperty("professionalTitle", text(node, "title", "null"));
            bean.addProperty("resign", text(node, "resign", "null"));
        } else {
            bean.addProperty("nextLevelLink", STRUCTURE + "&queryType=" + type + "&level=" + (level + 1) + "&queryCode=" + code);
        }
        return bean;
    }

    private static int count(JsonObject node) {
        if (!node.has("children")) {
            return 1;
        }
        int count = 0;
        for (JsonElement child : node.getAsJsonArray("children")) {
            count += count(child.getAsJsonObject());
        }
        return count;
    }

    private JsonArray tree(String type) {
        JsonObject directory = server.section("directory");
        return directory.has(type) ? directory.getAsJsonArray(type) : new JsonArray();
    }

    /** The path from the top to the node with this code, or null. */
    private static List<JsonObject> find(JsonArray nodes, String code, List<JsonObject> path) {
        for (JsonElement element : nodes) {
            JsonObject node = element.getAsJsonObject();
            path.add(node);
            if (node.get("code").getAsString().equals(code)
                    || node.has("children") && find(node.getAsJsonArray("children"), code, path) != null) {
                return path;
            }
            path.remove(path.size() - 1);
        }
        return null;
    }

    // ------------------------------------------------ sign-in

    /** JSON body as StartSignPresenter sends it (every value a string) -> {status, code, message}. */
    private Reply sponsor(Request request) {
        JsonObject body = body(request);
        String user = clear(text(body, "sponsor_code", ""));
        String start = text(body, "starttime", "null");
        String end = text(body, "endtime", "null");
        JsonObject classify = byId(server.section("sign").getAsJsonArray("classify"), number(body, "classify_id"));
        String refusal = server.user(user) == null ? "用户不存在"
                : text(body, "sign_in_name", "").trim().isEmpty() ? "请输入签到名称"
                : classify == null ? "请选择签到类型"
                : start.equals("null") || end.equals("null") ? "请选择签到时间"
                : start.compareTo(end) >= 0 ? "结束时间须晚于开始时间" : null;
        if (refusal != null) {
            return status(false, refusal);
        }
        JsonArray sponsored = server.section("sign").getAsJsonArray("sponsored");
        JsonObject sign = new JsonObject();
        long id = 0;
        for (JsonElement element : sponsored) {
            id = Math.max(id, element.getAsJsonObject().get("id").getAsLong());
        }
        sign.addProperty("id", id + 1);
        sign.addProperty("sponsor_code", user);
        for (String key : new String[]{"sponsor_name", "sign_in_name", "sign_in_classify", "starttime", "endtime",
                "custom_repetition", "sign_place_name", "teacher_tree_json", "student_tree_json"}) {
            if (body.has(key)) {
                sign.add(key, body.get(key));
            }
        }
        sign.addProperty("classify_id", classify.get("id").getAsLong());
        sign.addProperty("sign_in_repetition", number(body, "sign_in_repetition"));
        sign.addProperty("latitude", Double.parseDouble(text(body, "latitude", "0")));
        sign.addProperty("longitude", Double.parseDouble(text(body, "longitude", "0")));
        sign.addProperty("message_status", number(body, "message_status"));
        sign.addProperty("open", true);
        sign.addProperty("createtime", System.currentTimeMillis());
        sponsored.add(sign);
        return status(true, "发起成功");
    }

    /** code DES, classifyId -> the user's own sign-ins of that type, newest first. */
    private Reply sponsoredList(Request request) {
        String user = request.clear("code");
        long classify = request.intParam("classifyId", -1);
        JsonArray data = new JsonArray();
        for (JsonElement element : server.section("sign").getAsJsonArray("sponsored")) {
            JsonObject sign = element.getAsJsonObject();
            if (sign.get("sponsor_code").getAsString().equals(user) && sign.get("classify_id").getAsLong() == classify
                    && !removed(sign)) {
                data.add(sign);
            }
        }
        return list(reversed(data), null);
    }

    /** code DES, isOpen (the state before), id -> the sign-in is closed or opened again. */
    private Reply close(Request request) {
        JsonObject sign = own(request);
        if (sign == null) {
            return status(false, "没有这个签到");
        }
        sign.addProperty("open", !Boolean.parseBoolean(request.param("isOpen")));
        return status(true, "");
    }

    private Reply remove(Request request) {
        JsonObject sign = own(request);
        if (sign == null) {
            return status(false, "没有这个签到");
        }
        sign.addProperty("remove", true);
        return status(true, "");
    }

    /** The sign-in "id" started by the user "code", or null. */
    private JsonObject own(Request request) {
        JsonObject sign = byId(server.section("sign").getAsJsonArray("sponsored"), request.intParam("id", -1));
        return sign != null && !removed(sign) && sign.get("sponsor_code").getAsString().equals(request.clear("code")) ? sign : null;
    }

    /** code DES, classify, page, pageSize -> the user's sign-ins of that type, newest first; properties.totalPage. */
    private Reply records(Request request) {
        String user = request.clear("code");
        long classify = request.intParam("classify", -1);
        JsonArray sponsored = server.section("sign").getAsJsonArray("sponsored");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement element : server.section("sign").getAsJsonArray("records")) {
            JsonObject record = element.getAsJsonObject();
            JsonObject sign = byId(sponsored, record.get("sponsor_id").getAsLong());
            if (record.get("code").getAsString().equals(user) && sign != null && sign.get("classify_id").getAsLong() == classify) {
                JsonObject item = record.deepCopy();
                item.add("sign_name", sign.get("sign_in_name"));
                item.add("sign_place_name", sign.get("sign_place_name"));
                item.add("sign_classify_id", sign.get("classify_id"));
                item.addProperty("sign_starttime", millis(record.get("time").getAsString()));
                mine.add(item);
            }
        }
        mine.sort((a, b) -> Long.compare(b.get("sign_starttime").getAsLong(), a.get("sign_starttime").getAsLong()));
        int size = Math.max(1, request.intParam("pageSize", 5));
        JsonObject properties = new JsonObject();
        properties.addProperty("totalPage", (mine.size() + size - 1) / size);
        return list(slice(mine, Math.max(1, request.intParam("page", 1)), size), properties);
    }

    /** code DES, longitude, latitude -> the open sign-ins near that point the user is asked to, with "signed". */
    private Reply points(Request request) {
        String user = request.clear("code");
        double lat = Double.parseDouble(request.param("latitude", "0"));
        double lon = Double.parseDouble(request.param("longitude", "0"));
        JsonArray data = new JsonArray();
        for (JsonElement element : server.section("sign").getAsJsonArray("sponsored")) {
            JsonObject sign = element.getAsJsonObject();
            if (sign.get("open").getAsBoolean() && !removed(sign) && asked(sign, user)
                    && metres(lat, lon, sign.get("latitude").getAsDouble(), sign.get("longitude").getAsDouble()) <= NEAR) {
                JsonObject point = new JsonObject();
                for (String key : new String[]{"id", "latitude", "longitude", "sign_in_name", "sponsor_name", "sign_place_name",
                        "starttime", "endtime"}) {
                    point.add(key, sign.get(key));
                }
                point.addProperty("classify_id", sign.get("classify_id").getAsString());
                point.addProperty("signed", signed(sign, user));
                data.add(point);
            }
        }
        return list(data, null);
    }

    /** JSON body as VisualizationSignPresenter sends it: signs the user in where the device is, if close enough and in time. */
    private Reply addSignInfo(Request request) {
        JsonObject body = body(request);
        String user = clear(text(body, "code", ""));
        JsonObject sign = byId(server.section("sign").getAsJsonArray("sponsored"), number(body, "sponsor_id"));
        if (sign == null || removed(sign) || !sign.get("open").getAsBoolean() || server.user(user) == null || !asked(sign, user)) {
            return status(false, "没有这个签到");
        }
        if (signed(sign, user)) {
            return status(false, "已经签到过了");
        }
        String now = now(sign.get("sign_in_repetition").getAsInt() == 0 ? "HH:mm" : "yyyy-MM-dd HH:mm");
        if (now.compareTo(sign.get("starttime").getAsString()) < 0 || now.compareTo(sign.get("endtime").getAsString()) > 0) {
            return status(false, "不在签到时间内");
        }
        double lat = body.get("sign_latitude").getAsDouble();
        double lon = body.get("sign_longitude").getAsDouble();
        JsonObject classify = byId(server.section("sign").getAsJsonArray("classify"), sign.get("classify_id").getAsLong());
        double scope = Double.parseDouble(text(classify, "sign_in_scope", "100"));
        if (metres(lat, lon, sign.get("latitude").getAsDouble(), sign.get("longitude").getAsDouble()) > scope) {
            return status(false, "不在签到范围内");
        }
        JsonObject record = new JsonObject();
        record.addProperty("code", user);
        record.add("sponsor_id", sign.get("id"));
        record.addProperty("time", now("yyyy-MM-dd HH:mm"));
        record.addProperty("sign_latitude", lat);
        record.addProperty("sign_longitude", lon);
        server.section("sign").getAsJsonArray("records").add(record);
        return status(true, "签到成功");
    }

    /** Signed in already: today for a daily sign-in, ever for a one-time one. */
    private boolean signed(JsonObject sign, String user) {
        String today = now("yyyy-MM-dd");
        boolean daily = sign.get("sign_in_repetition").getAsInt() == 0;
        for (JsonElement element : server.section("sign").getAsJsonArray("records")) {
            JsonObject record = element.getAsJsonObject();
            if (record.get("code").getAsString().equals(user) && record.get("sponsor_id").getAsLong() == sign.get("id").getAsLong()
                    && (!daily || record.get("time").getAsString().startsWith(today))) {
                return true;
            }
        }
        return false;
    }

    /** Whom the sign-in asks (message_status): 0 all, 1 staff, 2 students, 3 those picked in its trees; its sponsor always. */
    private boolean asked(JsonObject sign, String user) {
        JsonObject account = server.user(user);
        if (account == null) {
            return false;
        }
        if (sign.get("sponsor_code").getAsString().equals(user)) {
            return true;
        }
        switch (sign.get("message_status").getAsInt()) {
            case 0:
                return true;
            case 1:
                return account.get("usertype").getAsString().equals("2");
            case 2:
                return account.get("usertype").getAsString().equals("1");
            default:
                return picked(text(sign, "teacher_tree_json", "{}"), "2", user) || picked(text(sign, "student_tree_json", "{}"), "1", user);
        }
    }

    /** The picker's tree (Gson of FrameworkBean: code, isCheck, child) checks the user or a department holding them. */
    private boolean picked(String treeJson, String type, String user) {
        JsonObject node = new JsonParser().parse(treeJson).getAsJsonObject();
        if (node.has("isCheck") && node.get("isCheck").getAsBoolean() && node.has("code")) {
            List<JsonObject> path = find(tree(type), user, new ArrayList<>());
            for (int i = 0; path != null && i < path.size(); i++) {
                if (path.get(i).get("code").getAsString().equals(node.get("code").getAsString())) {
                    return true;
                }
            }
        }
        if (node.has("child")) {
            for (JsonElement child : node.getAsJsonArray("child")) {
                if (picked(child.toString(), type, user)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ------------------------------------------------ helpers

    private static boolean removed(JsonObject sign) {
        return sign.has("remove") && sign.get("remove").getAsBoolean();
    }

    private static JsonObject byId(JsonArray list, long id) {
        for (JsonElement element : list) {
            if (element.getAsJsonObject().get("id").getAsLong() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Page "page" (from 1) of "size" rows. */
    private static JsonArray slice(List<? extends JsonElement> rows, int page, int size) {
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            data.add(rows.get(i));
        }
        return data;
    }

    private static JsonArray reversed(JsonArray list) {
        JsonArray out = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            out.add(list.get(i));
        }
        return out;
    }

    private static JsonObject body(Request request) {
        JsonElement body = new JsonParser().parse(new String(request.body, StandardCharsets.UTF_8));
        return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    /** A DES-encrypted user code of a JSON body, decrypted, or as sent when plain (as Request.clear). */
    private static String clear(String value) {
        String plain = Des.decrypt(value);
        return plain != null ? plain : value;
    }

    private static String text(JsonObject object, String key, String fallback) {
        return object != null && object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : fallback;
    }

    private static long number(JsonObject object, String key) {
        try {
            return Long.parseLong(text(object, key, "").trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** {status, code: 200, data, properties}; no data answers status false, code 500. */
    private static Reply list(JsonArray data, JsonObject properties) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", data != null);
        reply.addProperty("code", data != null ? 200 : 500);
        reply.add("data", data != null ? data : new JsonArray());
        reply.add("properties", properties != null ? properties : new JsonObject());
        return Reply.json(reply);
    }

    private static Reply status(boolean ok, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", ok);
        reply.addProperty("code", ok ? 200 : 500);
        reply.addProperty("message", message);
        return Reply.json(reply);
    }
}
