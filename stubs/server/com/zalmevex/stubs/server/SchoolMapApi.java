/* Part of the stand-in campus server: the indoor map's info sheets, posts, nearby lists and private letters
 * (com.zalmevex.school.map), answered from the section "mapinfo":
 * { "modules": [ { "enname": "dynamic" | "activity" | "nearby", "name", "icon", "display" (1 shown) } ],
 *   "posts": [ { "id", "type": "dynamic" | "activity", "polygonid", "usercode", "posttime", "content", "clicks" } ],
 *   "courses": { "<polygonid>": [ { "semaster", "coursename", "classroom", "time", "lonlat", "floor" } ] },
 *   "facilities": { "<polygonid>": [ { "pointname", "icon", "lonlat", "floor" } ] },
 *   "rooms": { "<polygonid>": { "category", "utilities", "manager", "tel" } },
 *   "letters": [ { "id", "sender", "receiver", "message", "posttime", "read" } ],
 *   "closed": [ usercodes that take no private letters ], "corrections": [ map error reports ] }.
 * Place names come from the section "maps" (building ids mapId+"00"+no, room ids layerName+no), people (name,
 * gender, college and class or department) from the address book's section "directory". The people near a place
 * are those who posted there, latest first. */
package com.zalmevex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SchoolMapApi implements Api {
    private static final String HEAD = "http://mob.campus.example/eas/upload/photo/";
    private CampusServer server;

    @Override
    public void register(CampusServer server) {
        this.server = server;
        server.route("/eas/service/mapBasedInfo!init", this::init);
        server.route("/eas/service/mapBasedInfo!roomInfo", this::roomInfo);
        server.route("/eas/service/localBook!list", this::posts);
        server.route("/eas/service/localBook!add", this::addPost);
        server.route("/eas/service/localBook!detail", this::post);
        server.route("/eas/service/localBook!mine", this::myPosts);
        server.route("/eas/service/nearyby!courses", r -> page(r, list("courses", r.param("polygonid"))));
        server.route("/eas/service/nearyby!point", r -> page(r, list("facilities", r.param("polygonid"))));
        server.route("/eas/service/nearyby!users", this::nearPeople);
        server.route("/eas/service/message!dynamic", this::conversations);
        server.route("/eas/service/message!withSomeone", this::chat);
        server.route("/eas/service/message!send", this::send);
        server.route("/eas/service/userCenter!getUser", this::user);
        server.route("/eas/service/userCenter!getPrivilege", this::privilege);
        server.route("/mapError_add", this::correction);
    }

    private JsonObject info() {
        return server.section("mapinfo");
    }

    /** polygonid, pageSize, usercode DES -> {status, polygonname, data: the shown modules, each with its first page} */
    private Reply init(Request request) {
        String polygonid = request.param("polygonid");
        String name = placeName(polygonid);
        if (name == null) {
            return Reply.json(status("false"));
        }
        int size = Math.max(1, request.intParam("pageSize", 3));
        JsonArray data = new JsonArray();
        for (JsonElement element : info().getAsJsonArray("modules")) {
            JsonObject module = element.getAsJsonObject().deepCopy();
            String enname = module.get("enname").getAsString();
            if (enname.equals("nearby")) {
                JsonArray childData = new JsonArray();
                childData.add(group("childData", slice(list("courses", polygonid), 1, size)));
                childData.add(group("data", slice(list("facilities", polygonid), 1, size)));
                childData.add(group("data", slice(people(polygonid, request.clear("usercode")), 1, size)));
                module.add("childData", childData);
            } else {
                List<JsonObject> rows = posts(polygonid, enname);
                module.add("childData", slice(rows, 1, size));
                module.addProperty("hasNext", rows.size() > size ? 1 : 0);
            }
            data.add(module);
        }
        JsonObject reply = status("true");
        reply.addProperty("polygonname", name);
        reply.add("data", data);
        return Reply.json(reply);
    }

    /** polygonid -> {status, polygonname, category, utilities, manager, tel}; "false" for a place with no room record */
    private Reply roomInfo(Request request) {
        String polygonid = request.param("polygonid", "");
        JsonObject rooms = info().getAsJsonObject("rooms");
        if (!rooms.has(polygonid) || placeName(polygonid) == null) {
            return Reply.json(status("false"));
        }
        JsonObject reply = rooms.getAsJsonObject(polygonid).deepCopy();
        reply.addProperty("status", "true");
        reply.addProperty("polygonname", placeName(polygonid));
        return Reply.json(reply);
    }

    /** type, polygonid, page, pageSize -> {status, hasNext, data: [{id, username, clicks, posttime, content}]}, newest first */
    private Reply posts(Request request) {
        return page(request, posts(request.param("polygonid"), request.param("type")));
    }

    /** usercode DES, polygonid, content -> {status, msg}; the post leads its place's feed */
    private Reply addPost(Request request) {
        String userCode = request.clear("usercode");
        String content = request.param("content", "").trim();
        JsonObject reply;
        if (userCode == null || server.user(userCode) == null) {
            reply = status("false");
            reply.addProperty("msg", "请先登录");
        } else if (content.isEmpty()) {
            reply = status("false");
            reply.addProperty("msg", "内容不能只有空白");
        } else {
            JsonArray posts = info().getAsJsonArray("posts");
            JsonObject post = new JsonObject();
            post.addProperty("id", String.valueOf(posts.size() + 1));
            post.addProperty("type", "dynamic");
            post.addProperty("polygonid", request.param("polygonid", "0"));
            post.addProperty("usercode", userCode);
            post.addProperty("posttime", now());
            post.addProperty("content", content);
            post.addProperty("clicks", 0);
            posts.add(post);
            reply = status("true");
            reply.addProperty("msg", "发送成功");
        }
        return Reply.json(reply);
    }

    /** id -> {status, data: {id, username, clicks, posttime, content}}; each look counts as a view */
    private Reply post(Request request) {
        for (JsonElement element : info().getAsJsonArray("posts")) {
            JsonObject post = element.getAsJsonObject();
            if (post.get("id").getAsString().equals(request.param("id"))) {
                post.addProperty("clicks", post.get("clicks").getAsInt() + 1);
                JsonObject reply = status("true");
                reply.add("data", row(post));
                return Reply.json(reply);
            }
        }
        return Reply.json(status("false"));
    }

    /** usercode DES, page, pageSize -> {status, hasNext, data: [{id, polygonname, clicks, posttime, content}]}: the user's posts, newest first */
    private Reply myPosts(Request request) {
        String userCode = request.clear("usercode");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject post : newestFirst(info().getAsJsonArray("posts"))) {
            if (post.get("usercode").getAsString().equals(userCode)) {
                JsonObject row = row(post);
                row.addProperty("polygonname", placeName(post.get("polygonid").getAsString()));
                rows.add(row);
            }
        }
        return page(request, rows);
    }

    /** polygonId, page, pageSize -> {status, hasNext, data: [{userid, username, gender}]}; "false" when no one was there */
    private Reply nearPeople(Request request) {
        List<JsonObject> rows = people(request.param("polygonId"), null);
        return rows.isEmpty() ? Reply.json(status("false")) : page(request, rows);
    }

    /** usercode DES, page, pageSize -> {status, hasnext, data: [{userid, username, head, unread, posttime, message}]}:
     *  one row per person the user has letters with, latest conversation first */
    private Reply conversations(Request request) {
        String me = request.clear("usercode");
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        for (JsonObject letter : newestFirst(info().getAsJsonArray("letters"))) {
            String sender = letter.get("sender").getAsString();
            String receiver = letter.get("receiver").getAsString();
            if (me == null || !sender.equals(me) && !receiver.equals(me)) {
                continue;
            }
            String other = sender.equals(me) ? receiver : sender;
            JsonObject row = rows.get(other);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("userid", other);
                row.addProperty("username", personName(other));
                row.addProperty("head", HEAD + other + ".jpg");
                row.addProperty("unread", 0);
                row.add("posttime", letter.get("posttime"));
                row.add("message", letter.get("message"));
                rows.put(other, row);
            }
            if (!sender.equals(me) && !letter.get("read").getAsBoolean()) {
                row.addProperty("unread", row.get("unread").getAsInt() + 1);
            }
        }
        int pageNo = Math.max(1, request.intParam("page", 1));
        int size = Math.max(1, request.intParam("pageSize", 10));
        JsonObject reply = status("true");
        reply.addProperty("hasnext", rows.size() > pageNo * size ? "1" : "0");
        reply.add("data", slice(new ArrayList<>(rows.values()), pageNo, size));
        return Reply.json(reply);
    }

    /** usercode DES, other, page, pageSize, messageid -> {status, messageid, hasnext, data: [{sender, message, posttime}]}:
     *  the last pageSize letters between the two (up to messageid when given), oldest first; the other's letters are read now */
    private Reply chat(Request request) {
        String me = request.clear("usercode");
        String other = request.param("other");
        String anchor = request.param("messageid", "");
        List<JsonObject> letters = new ArrayList<>();
        for (JsonElement element : info().getAsJsonArray("letters")) {
            JsonObject letter = element.getAsJsonObject();
            String sender = letter.get("sender").getAsString();
            String receiver = letter.get("receiver").getAsString();
            if ((sender.equals(me) && receiver.equals(other) || sender.equals(other) && receiver.equals(me))
                    && (anchor.isEmpty() || letter.get("id").getAsInt() <= Integer.parseInt(anchor))) {
                letters.add(letter);
                if (sender.equals(other)) {
                    letter.addProperty("read", true);
                }
            }
        }
        int size = Math.max(1, request.intParam("pageSize", 10));
        int end = Math.max(0, letters.size() - (Math.max(1, request.intParam("page", 1)) - 1) * size);
        int from = Math.max(0, end - size);
        JsonArray data = new JsonArray();
        for (JsonObject letter : letters.subList(from, end)) {
            JsonObject row = new JsonObject();
            row.add("sender", letter.get("sender"));
            row.add("message", letter.get("message"));
            row.add("posttime", letter.get("posttime"));
            data.add(row);
        }
        JsonObject reply = status("true");
        reply.addProperty("messageid", letters.isEmpty() ? "" : letters.get(letters.size() - 1).get("id").getAsString());
        reply.addProperty("hasnext", from > 0 ? "1" : "0");
        reply.add("data", data);
        return Reply.json(reply);
    }

    /** usercode DES, other, content -> {status}; "false" when the other takes no letters */
    private Reply send(Request request) {
        String me = request.clear("usercode");
        String other = request.param("other");
        String content = request.param("content", "");
        if (me == null || personName(other) == null || closed(other) || content.trim().isEmpty()) {
            return Reply.json(status("false"));
        }
        JsonArray letters = info().getAsJsonArray("letters");
        JsonObject letter = new JsonObject();
        letter.addProperty("id", letters.size() + 1);
        letter.addProperty("sender", me);
        letter.addProperty("receiver", other);
        letter.addProperty("message", content);
        letter.addProperty("posttime", now());
        letter.addProperty("read", false);
        letters.add(letter);
        return Reply.json(status("true"));
    }

    /** usercode (plain) -> {status, head, data: [name, college or department, class or title]} */
    private Reply user(Request request) {
        String code = request.param("usercode");
        List<String> lines = person(code);
        if (lines == null) {
            return Reply.json(status("false"));
        }
        JsonObject reply = status("true");
        reply.addProperty("head", HEAD + code + ".jpg");
        JsonArray data = new JsonArray();
        for (String line : lines.subList(0, lines.size() - 1)) {
            data.add(line);
        }
        reply.add("data", data);
        return Reply.json(reply);
    }

    /** usercode (plain) -> {status, accept: 0 takes no letters, 1 does} */
    private Reply privilege(Request request) {
        JsonObject reply = status("true");
        reply.addProperty("accept", closed(request.param("usercode")) ? 0 : 1);
        return Reply.json(reply);
    }

    /** POST gid, geomtype, name, content, username, usercode DES, method -> {status}; the report is kept */
    private Reply correction(Request request) {
        if (request.param("gid") == null || request.param("content", "").trim().isEmpty()) {
            return Reply.json(status("false"));
        }
        JsonObject report = new JsonObject();
        for (String key : new String[]{"gid", "geomtype", "name", "content", "username"}) {
            report.addProperty(key, request.param(key));
        }
        report.addProperty("usercode", request.clear("usercode"));
        info().getAsJsonArray("corrections").add(report);
        return Reply.json(status("true"));
    }

    /** The posts of a type at a place as feed rows, newest first. */
    private List<JsonObject> posts(String polygonid, String type) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject post : newestFirst(info().getAsJsonArray("posts"))) {
            if (post.get("polygonid").getAsString().equals(polygonid) && post.get("type").getAsString().equals(type)) {
                rows.add(row(post));
            }
        }
        return rows;
    }

    private JsonObject row(JsonObject post) {
        JsonObject row = new JsonObject();
        row.add("id", post.get("id"));
        row.addProperty("username", personName(post.get("usercode").getAsString()));
        row.add("clicks", post.get("clicks"));
        row.add("posttime", post.get("posttime"));
        row.add("content", post.get("content"));
        return row;
    }

    /** Those who posted at the place, latest first, without the one asking: {userid, username, gender 1 man, 2 woman, 3 unknown}. */
    private List<JsonObject> people(String polygonid, String except) {
        Map<String, JsonObject> people = new LinkedHashMap<>();
        for (JsonObject post : newestFirst(info().getAsJsonArray("posts"))) {
            String code = post.get("usercode").getAsString();
            List<String> lines = person(code);
            if (post.get("polygonid").getAsString().equals(polygonid) && !code.equals(except) && lines != null) {
                String gender = lines.get(lines.size() - 1);
                JsonObject row = new JsonObject();
                row.addProperty("userid", code);
                row.addProperty("username", lines.get(0));
                row.addProperty("gender", gender.equals("男") ? 1 : gender.equals("女") ? 2 : 3);
                people.putIfAbsent(code, row);
            }
        }
        return new ArrayList<>(people.values());
    }

    private List<JsonObject> list(String name, String polygonid) {
        JsonObject lists = info().getAsJsonObject(name);
        List<JsonObject> rows = new ArrayList<>();
        if (polygonid != null && lists.has(polygonid)) {
            for (JsonElement row : lists.getAsJsonArray(polygonid)) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    private static List<JsonObject> newestFirst(JsonArray array) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : array) {
            rows.add(0, element.getAsJsonObject());
        }
        return rows;
    }

    /** The name of a building or room of any map, or null. */
    private String placeName(String polygonid) {
        JsonObject maps = server.section("maps");
        for (String mapId : maps.getAsJsonObject("zones").keySet()) {
            for (JsonElement building : maps.getAsJsonArray("buildings")) {
                if ((mapId + "00" + building.getAsJsonObject().get("no").getAsString()).equals(polygonid)) {
                    return building.getAsJsonObject().get("name").getAsString();
                }
            }
        }
        for (Map.Entry<String, JsonElement> layer : maps.getAsJsonObject("rooms").entrySet()) {
            for (JsonElement room : layer.getValue().getAsJsonArray()) {
                if ((layer.getKey() + room.getAsJsonObject().get("no").getAsString()).equals(polygonid)) {
                    return room.getAsJsonObject().get("name").getAsString();
                }
            }
        }
        return null;
    }

    private String personName(String code) {
        List<String> lines = person(code);
        return lines == null ? null : lines.get(0);
    }

    /** A person of the address book: [name, groups from the top down..., title if any, gender], or null. */
    private List<String> person(String code) {
        for (Map.Entry<String, JsonElement> book : server.section("directory").entrySet()) {
            List<String> found = find(book.getValue().getAsJsonArray(), code, new ArrayList<>());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static List<String> find(JsonArray nodes, String code, List<String> groups) {
        for (JsonElement element : nodes) {
            JsonObject node = element.getAsJsonObject();
            if (node.has("children")) {
                groups.add(node.get("name").getAsString());
                List<String> found = find(node.getAsJsonArray("children"), code, groups);
                if (found != null) {
                    return found;
                }
                groups.remove(groups.size() - 1);
            } else if (node.get("code").getAsString().equals(code)) {
                List<String> lines = new ArrayList<>();
                lines.add(node.get("name").getAsString());
                lines.addAll(groups);
                if (node.has("title")) {
                    lines.add(node.get("title").getAsString());
                }
                lines.add(node.has("gender") ? node.get("gender").getAsString() : "");
                return lines;
            }
        }
        return null;
    }

    private boolean closed(String code) {
        for (JsonElement element : info().getAsJsonArray("closed")) {
            if (element.getAsString().equals(code)) {
                return true;
            }
        }
        return false;
    }

    /** page, pageSize -> {status, hasNext, data}; a page past the last one comes back empty. */
    private static Reply page(Request request, List<JsonObject> rows) {
        int page = Math.max(1, request.intParam("page", 1));
        int size = Math.max(1, request.intParam("pageSize", 10));
        JsonObject reply = status("true");
        reply.addProperty("hasNext", rows.size() > page * size ? "1" : "0");
        reply.add("data", slice(rows, page, size));
        return Reply.json(reply);
    }

    private static JsonArray slice(List<JsonObject> rows, int page, int size) {
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            data.add(rows.get(i));
        }
        return data;
    }

    private static JsonObject group(String key, JsonArray rows) {
        JsonObject group = new JsonObject();
        group.add(key, rows);
        return group;
    }

    private static JsonObject status(String status) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        return reply;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }
}
