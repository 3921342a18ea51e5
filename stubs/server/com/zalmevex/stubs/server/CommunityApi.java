/* Part of the stand-in campus server: Q&A community (studyPort, integral), second-hand market (secondhandPort) and
 * lost & found (enquiringInterface), answered from the sections "community" { categories, questions (status 0 under
 * review, 1 open, 2 deleted; adoptedAnswerId), answers, collections { usercode: [question ids] }, integral
 * { usercode: base score } }, "market" { categories, items (likes: [usercodes]), comments } and "lostFound"
 * { notices }. Lists are newest first; an empty page answers code 500 (no data). */
package com.zalmevex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.function.Predicate;

public class CommunityApi implements Api {
    private static final int PAGE = 5;
    private static final int ANSWER_PAGE = 3;
    private static final int MY_PAGE = 10;
    private CampusServer server;

    @Override
    public void register(CampusServer server) {
        this.server = server;
        server.route("/eas/api/studyPort/universalClassification.mvc", r -> ok(community().get("categories")));
        server.route("/eas/api/studyPort/list.mvc", this::questions);
        server.route("/eas/api/studyPort/getInterlocution.mvc", this::question);
        server.route("/eas/api/publicUploadPort!studyInterlocutionAdd", this::ask);
        server.route("/eas/api/studyPort/answer.mvc", this::answer);
        server.route("/eas/api/studyPort/adopt.mvc", this::adopt);
        server.route("/eas/api/studyPort/delete.mvc", this::delete);
        server.route("/eas/api/studyPort/my.mvc", this::myCounts);
        server.route("/eas/api/integralPort/searchIntegral.mvc", this::integral);
        server.route("/eas/api/studyPort/myAnswerList.mvc", this::myAnswers);
        server.route("/eas/api/studyPort/myInterlocutionList.mvc", this::myQuestions);
        server.route("/eas/api/studyPort/myCollectionList.mvc", this::myCollections);
        server.route("/eas/api/secondhandPort/universalClassification.mvc", r -> ok(market().get("categories")));
        server.route("/eas/api/secondhandPort/list.mvc", this::items);
        server.route("/eas/api/secondhandPort/get.mvc", this::item);
        server.route("/eas/api/secondhandPort/like.mvc", this::like);
        server.route("/eas/api/secondhandPort/comment.mvc", this::comment);
        server.route("/eas/api/publicUploadPort!secondhandCommodityAdd", this::sell);
        server.route("/eas/api/enquiringInterface/getEnquiringList.mvc", this::notices);
        server.route("/eas/api/enquiringInterface/getEnquiring.mvc", this::notice);
        server.route("/eas/api/enquiringInterface!add", this::addNotice);
    }

    private JsonObject community() {
        return server.section("community");
    }

    private JsonObject market() {
        return server.section("market");
    }

    // ---- Q&A

    /** page, keyString, universalClassificationId (absent or 0: all) -> open questions {hasNextPage, list} */
    private Reply questions(Request r) {
        int category = r.intParam("universalClassificationId", 0);
        String key = r.param("keyString", "");
        JsonArray found = filter(community().getAsJsonArray("questions"), q -> int_(q, "status") == 1
                && (category == 0 || int_(q, "categoryId") == category)
                && (str(q, "title").contains(key) || str(q, "content").contains(key)));
        int page = r.intParam("page", 1);
        JsonArray list = new JsonArray();
        for (JsonElement e : slice(found, page, PAGE)) {
            JsonObject q = e.getAsJsonObject();
            JsonObject row = copy(q, "id", "title", "content", "viewCount");
            row.add("imgUrls", q.get("imgs"));
            row.add("users", users(str(q, "userCode")));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("hasNextPage", page * PAGE < found.size());
        data.add("list", list);
        return list.size() == 0 ? message(500, "暂无数据") : ok(data);
    }

    /** studyInterlocutionId, page -> the question (page 1 counts a view) and a page of its answers */
    private Reply question(Request r) {
        JsonObject q = byId(community().getAsJsonArray("questions"), r.intParam("studyInterlocutionId", 0));
        if (q == null || int_(q, "status") == 2) {
            return message(500, "该问题不存在");
        }
        int page = r.intParam("page", 1);
        if (page == 1) {
            q.addProperty("viewCount", int_(q, "viewCount") + 1);
        }
        JsonArray answers = answersOf(int_(q, "id"));
        JsonObject head = copy(q, "userCode", "time", "title", "content", "imgs");
        head.addProperty("answerCount", answers.size());
        JsonArray list = new JsonArray();
        for (JsonElement e : slice(answers, page, ANSWER_PAGE)) {
            JsonObject a = e.getAsJsonObject();
            JsonObject row = copy(a, "time", "content");
            JsonObject users = users(str(a, "userCode"));
            row.add("userName", users.get("nickname"));
            row.add("userImg", users.get("avatar"));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("studyInterlocution", head);
        data.add("answers", pageOf(list, answers.size(), ANSWER_PAGE));
        return ok(data);
    }

    /** usercode, title, content, universalClassificationId, imgFiles -> a new open question */
    private Reply ask(Request r) {
        String user = r.clear("usercode");
        if (server.user(user) == null) {
            return message(400, "请先登录");
        }
        if (blank(r.param("title")) || blank(r.param("content"))) {
            return message(400, "标题和内容不能为空");
        }
        JsonArray questions = community().getAsJsonArray("questions");
        JsonObject q = new JsonObject();
        q.addProperty("id", nextId(questions));
        q.addProperty("userCode", user);
        q.addProperty("categoryId", r.intParam("universalClassificationId", 0));
        q.addProperty("title", r.param("title"));
        q.addProperty("content", r.param("content"));
        q.addProperty("time", now());
        q.addProperty("viewCount", 0);
        q.addProperty("status", 1);
        q.add("imgs", uploads(r));
        questions.add(q);
        return message(200, "提问成功");
    }

    /** usercode, studyInterlocutionId, content -> a new answer */
    private Reply answer(Request r) {
        String user = r.clear("usercode");
        JsonObject q = byId(community().getAsJsonArray("questions"), r.intParam("studyInterlocutionId", 0));
        if (server.user(user) == null) {
            return message(400, "请先登录");
        }
        if (q == null || int_(q, "status") == 2) {
            return message(500, "该问题不存在");
        }
        if (blank(r.param("content"))) {
            return message(400, "回答内容不能为空");
        }
        JsonArray answers = community().getAsJsonArray("answers");
        JsonObject a = new JsonObject();
        a.addProperty("id", nextId(answers));
        a.addProperty("questionId", int_(q, "id"));
        a.addProperty("userCode", user);
        a.addProperty("content", r.param("content"));
        a.addProperty("time", now());
        answers.add(a);
        return message(200, "回答成功");
    }

    /** usercode (the asker, plain or DES), studyInterlocutionId, studyAnswerId -> the answer is adopted */
    private Reply adopt(Request r) {
        JsonObject q = byId(community().getAsJsonArray("questions"), r.intParam("studyInterlocutionId", 0));
        JsonObject a = byId(community().getAsJsonArray("answers"), r.intParam("studyAnswerId", 0));
        if (q == null || a == null || int_(a, "questionId") != int_(q, "id") || !str(q, "userCode").equals(r.clear("usercode"))) {
            return message(400, "只能采纳自己问题下的回答");
        }
        q.addProperty("adoptedAnswerId", int_(a, "id"));
        return message(200, "采纳成功");
    }

    /** usercode, studyInterlocutionId -> the asker's question is marked deleted (status 2) */
    private Reply delete(Request r) {
        JsonObject q = byId(community().getAsJsonArray("questions"), r.intParam("studyInterlocutionId", 0));
        if (q == null || int_(q, "status") == 2) {
            return message(500, "该问题不存在");
        }
        if (!str(q, "userCode").equals(r.clear("usercode"))) {
            return message(400, "只能删除自己的提问");
        }
        q.addProperty("status", 2);
        return message(200, "删除成功");
    }

    /** usercode -> likeCount (own answers adopted), interlocutionCount, answerCount, collectionCount */
    private Reply myCounts(Request r) {
        String user = r.clear("usercode");
        JsonObject data = new JsonObject();
        data.addProperty("likeCount", adoptedAnswers(user));
        data.addProperty("interlocutionCount", filter(community().getAsJsonArray("questions"),
                q -> str(q, "userCode").equals(user) && int_(q, "status") != 2).size());
        data.addProperty("answerCount", answersBy(user).size());
        data.addProperty("collectionCount", collections(user).size());
        return ok(data);
    }

    /** usercode -> the score: the base score, 2 per answer, 5 per adopted answer */
    private Reply integral(Request r) {
        String user = r.clear("usercode");
        JsonObject base = community().getAsJsonObject("integral");
        if (server.user(user) == null) {
            return message(400, "用户不存在");
        }
        int score = (base.has(user) ? base.get(user).getAsInt() : 0) + 2 * answersBy(user).size() + 5 * adoptedAnswers(user);
        return ok(new JsonPrimitive(String.valueOf(score)));
    }

    private Reply myAnswers(Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : answersBy(r.clear("usercode"))) {
            JsonObject a = e.getAsJsonObject();
            JsonObject q = byId(community().getAsJsonArray("questions"), int_(a, "questionId"));
            JsonObject row = copy(a, "time");
            row.add("studyInterlocutionId", a.get("questionId"));
            row.add("title", q.get("title"));
            row.add("answer", a.get("content"));
            list.add(row);
        }
        return myPage(list, r);
    }

    /** the asker's questions, deleted ones too; the question id is named studyAnswerId here */
    private Reply myQuestions(Request r) {
        String user = r.clear("usercode");
        JsonArray list = new JsonArray();
        for (JsonElement e : filter(community().getAsJsonArray("questions"), q -> str(q, "userCode").equals(user))) {
            JsonObject q = e.getAsJsonObject();
            JsonObject row = copy(q, "title", "time", "status");
            row.add("studyAnswerId", q.get("id"));
            row.addProperty("answerCount", answersOf(int_(q, "id")).size());
            list.add(row);
        }
        return myPage(list, r);
    }

    private Reply myCollections(Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement id : collections(r.clear("usercode"))) {
            JsonObject q = byId(community().getAsJsonArray("questions"), id.getAsInt());
            if (q != null) {
                list.add(copy(q, "title"));
            }
        }
        return myPage(list, r);
    }

    private Reply myPage(JsonArray all, Request r) {
        JsonArray list = slice(all, r.intParam("page", 1), MY_PAGE);
        return list.size() == 0 ? message(500, "暂无数据") : ok(pageOf(list, all.size(), MY_PAGE));
    }

    private JsonArray answersOf(int questionId) {
        return filter(community().getAsJsonArray("answers"), a -> int_(a, "questionId") == questionId);
    }

    private JsonArray answersBy(String user) {
        return filter(community().getAsJsonArray("answers"), a -> str(a, "userCode").equals(user));
    }

    private int adoptedAnswers(String user) {
        JsonArray mine = answersBy(user);
        return filter(community().getAsJsonArray("questions"), q -> q.has("adoptedAnswerId")
                && byId(mine, int_(q, "adoptedAnswerId")) != null).size();
    }

    private JsonArray collections(String user) {
        JsonObject all = community().getAsJsonObject("collections");
        return user != null && all.has(user) ? all.getAsJsonArray(user) : new JsonArray();
    }

    // ---- market

    /** universalClassificationId (0: all), page, keyString -> a page of items */
    private Reply items(Request r) {
        int category = r.intParam("universalClassificationId", 0);
        String key = r.param("keyString", "");
        JsonArray found = filter(market().getAsJsonArray("items"), i -> (category == 0 || int_(i, "categoryId") == category)
                && (str(i, "title").contains(key) || str(i, "content").contains(key)));
        JsonArray list = new JsonArray();
        for (JsonElement e : slice(found, r.intParam("page", 1), PAGE)) {
            JsonObject row = itemJson(e.getAsJsonObject());
            row.add("mobile", e.getAsJsonObject().get("phone"));
            row.add("id", e.getAsJsonObject().get("id"));
            list.add(row);
        }
        return list.size() == 0 ? message(500, "暂无数据") : ok(pageOf(list, found.size(), PAGE));
    }

    /** usercode, secondhandCommodityId, page -> the item, whether the user liked it, a page of comments */
    private Reply item(Request r) {
        JsonObject item = byId(market().getAsJsonArray("items"), r.intParam("secondhandCommodityId", 0));
        if (item == null) {
            return message(500, "该商品不存在");
        }
        JsonObject head = itemJson(item);
        head.add("phone", item.get("phone"));
        JsonArray comments = filter(market().getAsJsonArray("comments"), c -> int_(c, "itemId") == int_(item, "id"));
        JsonArray list = new JsonArray();
        for (JsonElement e : slice(comments, r.intParam("page", 1), ANSWER_PAGE)) {
            JsonObject row = copy(e.getAsJsonObject(), "content");
            row.add("createDateString", e.getAsJsonObject().get("time"));
            row.add("users", users(str(e.getAsJsonObject(), "userCode")));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("isLike", item.getAsJsonArray("likes").contains(new JsonPrimitive(String.valueOf(r.clear("usercode")))));
        data.add("secondhandCommodity", head);
        data.add("secondhandComments", pageOf(list, comments.size(), ANSWER_PAGE));
        return ok(data);
    }

    private JsonObject itemJson(JsonObject item) {
        JsonObject row = copy(item, "title", "content", "money", "imgUrls");
        row.add("createDateString", item.get("time"));
        row.addProperty("likeCount", item.getAsJsonArray("likes").size());
        row.add("users", users(str(item, "userCode")));
        return row;
    }

    /** secondhandCommodityId, usercode -> one like per user */
    private Reply like(Request r) {
        JsonObject item = byId(market().getAsJsonArray("items"), r.intParam("secondhandCommodityId", 0));
        String user = r.clear("usercode");
        if (item == null || server.user(user) == null) {
            return message(500, "该商品不存在");
        }
        JsonArray likes = item.getAsJsonArray("likes");
        if (likes.contains(new JsonPrimitive(user))) {
            return message(300, "您已经赞过了");
        }
        likes.add(user);
        return message(200, "点赞成功");
    }

    /** usercode, content, secondhandCommodityId -> a new comment */
    private Reply comment(Request r) {
        JsonObject item = byId(market().getAsJsonArray("items"), r.intParam("secondhandCommodityId", 0));
        String user = r.clear("usercode");
        if (item == null || server.user(user) == null) {
            return message(500, "该商品不存在");
        }
        if (blank(r.param("content"))) {
            return message(400, "评论内容不能为空");
        }
        JsonArray comments = market().getAsJsonArray("comments");
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId(comments));
        c.add("itemId", item.get("id"));
        c.addProperty("userCode", user);
        c.addProperty("content", r.param("content"));
        c.addProperty("time", now());
        comments.add(c);
        return message(200, "评论成功");
    }

    /** usercode, title, content, money, phone, universalClassificationId, imgFiles -> a new item */
    private Reply sell(Request r) {
        String user = r.clear("usercode");
        if (server.user(user) == null) {
            return message(400, "请先登录");
        }
        if (blank(r.param("title")) || blank(r.param("content")) || blank(r.param("money")) || blank(r.param("phone"))) {
            return message(400, "请填写完整的商品信息");
        }
        JsonArray items = market().getAsJsonArray("items");
        JsonObject item = new JsonObject();
        item.addProperty("id", nextId(items));
        item.addProperty("userCode", user);
        item.addProperty("categoryId", r.intParam("universalClassificationId", 0));
        for (String name : new String[]{"title", "content", "money", "phone"}) {
            item.addProperty(name, r.param(name));
        }
        item.addProperty("time", now());
        item.add("imgUrls", uploads(r));
        item.add("likes", new JsonArray());
        items.add(item);
        return message(200, "发布成功");
    }

    // ---- lost & found

    /** keyString, page -> a page of notices */
    private Reply notices(Request r) {
        String key = r.param("keyString", "");
        JsonArray found = filter(server.section("lostFound").getAsJsonArray("notices"),
                n -> str(n, "title").contains(key) || str(n, "content").contains(key));
        JsonArray list = new JsonArray();
        for (JsonElement e : slice(found, r.intParam("page", 1), PAGE)) {
            list.add(noticeJson(e.getAsJsonObject()));
        }
        return list.size() == 0 ? message(500, "暂无数据") : ok(pageOf(list, found.size(), PAGE));
    }

    private Reply notice(Request r) {
        JsonObject n = byId(server.section("lostFound").getAsJsonArray("notices"), r.intParam("enquiringBeanId", 0));
        return n == null ? message(500, "该信息不存在") : ok(noticeJson(n));
    }

    private JsonObject noticeJson(JsonObject n) {
        JsonObject row = copy(n, "id", "title", "content", "phone", "imgUrls");
        row.add("createDateString", n.get("time"));
        row.add("users", users(str(n, "userCode")));
        return row;
    }

    /** title, content, phone, usercode, imgFiles -> a new notice; answers {code, status, message} */
    private Reply addNotice(Request r) {
        String user = r.clear("usercode");
        JsonObject reply;
        if (server.user(user) == null || blank(r.param("title")) || blank(r.param("content")) || blank(r.param("phone"))) {
            reply = code(400, server.user(user) == null ? "请先登录" : "请填写完整的信息");
        } else {
            JsonArray notices = server.section("lostFound").getAsJsonArray("notices");
            JsonObject n = new JsonObject();
            n.addProperty("id", nextId(notices));
            n.addProperty("userCode", user);
            for (String name : new String[]{"title", "content", "phone"}) {
                n.addProperty(name, r.param(name));
            }
            n.addProperty("time", now());
            n.add("imgUrls", uploads(r));
            notices.add(n);
            reply = code(200, "发布成功");
        }
        reply.addProperty("status", String.valueOf(reply.get("code").getAsInt() == 200));
        return Reply.json(reply);
    }

    // ---- helpers

    /** {avatar, nickname} of a user from the section "users" (the name and photo of its student or teacher record). */
    private JsonObject users(String userCode) {
        JsonObject users = new JsonObject();
        JsonObject user = server.user(userCode);
        JsonObject info = null;
        if (user != null) {
            JsonArray records = user.has("studentdata") ? user.getAsJsonArray("studentdata") : user.getAsJsonArray("teacherdata");
            info = records.get(0).getAsJsonObject();
        }
        users.addProperty("nickname", info == null ? userCode : str(info, info.has("studentname") ? "studentname" : "teachername"));
        users.addProperty("avatar", info == null ? "" : str(info, "photo"));
        return users;
    }

    private JsonArray uploads(Request r) {
        JsonArray paths = new JsonArray();
        for (Request.Part part : r.files("imgFiles")) {
            paths.add(server.saveUpload(part));
        }
        return paths;
    }

    /** The rows that match, newest (highest id) first. */
    private static JsonArray filter(JsonArray rows, Predicate<JsonObject> test) {
        JsonArray found = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (test.test(rows.get(i).getAsJsonObject())) {
                found.add(rows.get(i));
            }
        }
        return found;
    }

    private static JsonArray slice(JsonArray rows, int page, int size) {
        JsonArray list = new JsonArray();
        for (int i = Math.max(page - 1, 0) * size; i < rows.size() && i < page * size; i++) {
            list.add(rows.get(i));
        }
        return list;
    }

    private static JsonObject pageOf(JsonArray list, int total, int size) {
        JsonObject page = new JsonObject();
        page.addProperty("totalPage", (total + size - 1) / size);
        page.add("list", list);
        return page;
    }

    private static JsonObject byId(JsonArray rows, int id) {
        for (JsonElement e : rows) {
            if (int_(e.getAsJsonObject(), "id") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int nextId(JsonArray rows) {
        int max = 0;
        for (JsonElement e : rows) {
            max = Math.max(max, int_(e.getAsJsonObject(), "id"));
        }
        return max + 1;
    }

    private static JsonObject copy(JsonObject from, String... names) {
        JsonObject to = new JsonObject();
        for (String name : names) {
            to.add(name, from.get(name).deepCopy());
        }
        return to;
    }

    private static int int_(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsInt() : 0;
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsString() : "";
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    private static JsonObject code(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return reply;
    }

    private static Reply message(int code, String message) {
        return Reply.json(code(code, message));
    }

    private static Reply ok(JsonElement data) {
        JsonObject reply = code(200, "成功");
        reply.add("data", data);
        return Reply.json(reply);
    }
}
