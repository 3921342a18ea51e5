/* Part of the stand-in campus server: the app's start and menu (module list per user type, banner, version, head
 * image upload, usage counts, feedback, system notices, RSS feeds and the web pages the menu opens), answered from the
 * sections "menu" { groups, modules (users: the user types that see it) }, "banner" { pictures }, "appVersion",
 * "systemNotices" { list }, "rss" { viewid: { title, items } }; what the app sends is kept in "access" { uses } and
 * "feedback" { list }. */
package com.zalmevex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.imageio.ImageIO;

public class ShellApi implements Api {
    private static final String[] PALETTE = {"1E88E5", "43A047", "FB8C00", "8E24AA", "E53935", "00ACC1", "6D4C41"};
    private CampusServer server;

    @Override
    public void register(CampusServer server) {
        this.server = server;
        server.route("/eas/service/module!getModuleList", this::modules);
        server.route("/eas/service/info!imgpics", this::banner);
        server.route("/eas/service/appVersion!update", r -> Reply.json(server.section("appVersion")));
        server.route("/eas/api/publicUploadPort!userImgUpload", this::headImage);
        server.route("/eas/service/access!add", this::access);
        server.route("/eas/mobile/feedbackInterface!add", this::feedback);
        server.route("/eas/service/notify!list", this::notices);
        server.route("/eas/service/notify!detail", this::notice);
        server.route("/system/resource/code/rss/rssfeed.jsp", this::feed);
        server.route("/system/resource/code/news/article.jsp", this::article);
        server.route("news.campus.example", "/index.html", this::newsIndex);
        server.route("/eas/mobile/userInfo.html", this::userPage);
        server.route("/eas/images/pic.png", r -> png(r.param("color", "9E9E9E"), r.intParam("w", 96), r.intParam("h", 96)));
        for (String code : server.section("users").keySet()) {
            JsonObject info = info(server.user(code));
            server.route("/eas/" + info.get("photo").getAsString(), r -> png(color(code), 128, 128));
        }
    }

    /** The menu of the user's type: per group its header, its modules and a "更多" item; update marks this list's content. */
    private Reply modules(Request r) {
        JsonObject user = server.user(r.clear("usercode"));
        JsonObject reply = new JsonObject();
        JsonArray data = new JsonArray();
        if (user != null) {
            String type = user.get("usertype").getAsString();
            JsonObject menu = server.section("menu");
            for (JsonElement g : menu.getAsJsonArray("groups")) {
                String group = g.getAsJsonObject().get("id").getAsString();
                JsonArray items = new JsonArray();
                for (JsonElement m : menu.getAsJsonArray("modules")) {
                    JsonObject module = m.getAsJsonObject();
                    if (module.get("parentid").getAsString().equals(group) && module.getAsJsonArray("users").toString().contains("\"" + type + "\"")) {
                        items.add(item(r, module.get("id").getAsString(), module.get("title").getAsString(), 2, group,
                                module.get("type").getAsInt(), module.has("webUrl") ? module.get("webUrl").getAsString() : null));
                    }
                }
                if (items.size() > 0) {
                    data.add(item(r, group, g.getAsJsonObject().get("title").getAsString(), 1, null, 0, null));
                    data.addAll(items);
                    data.add(item(r, group + "_more", "更多", 2, group, 1, null));
                }
            }
        }
        reply.addProperty("status", user != null);
        reply.addProperty("code", user != null ? 200 : 401);
        reply.add("data", data);
        JsonObject properties = new JsonObject();
        properties.addProperty("update", Integer.toHexString(data.toString().hashCode()));
        reply.add("properties", properties);
        return Reply.json(reply);
    }

    private static JsonObject item(Request r, String id, String title, int itemType, String parentid, int type, String webUrl) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("title", title);
        item.addProperty("img", "http://" + r.host + "/eas/images/pic.png?color=" + color(id));
        item.addProperty("itemType", itemType);
        item.addProperty("show", true);
        item.addProperty("parentid", parentid);
        item.addProperty("type", type);
        item.addProperty("webUrl", webUrl);
        return item;
    }

    private Reply banner(Request r) {
        JsonArray data = new JsonArray();
        for (JsonElement b : list("banner", "pictures")) {
            JsonObject pic = new JsonObject();
            pic.addProperty("img", "http://" + r.host + "/eas/images/pic.png?w=720&h=360&color=" + b.getAsJsonObject().get("color").getAsString());
            data.add(pic);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("state", String.valueOf(data.size() > 0));
        reply.add("data", data);
        return Reply.json(reply);
    }

    /** The new head image becomes the user's photo (what login and the drawer show from then on). */
    private Reply headImage(Request r) {
        JsonObject user = server.user(r.clear("usercode"));
        List<Request.Part> files = r.files("imgFiles");
        JsonObject reply = new JsonObject();
        if (user == null || files.isEmpty()) {
            reply.addProperty("code", user == null ? "401" : "400");
            reply.addProperty("message", user == null ? "用户不存在" : "请选择图片");
        } else {
            info(user).addProperty("photo", server.saveUpload(files.get(0)));
            reply.addProperty("code", "200");
            reply.addProperty("message", "头像上传成功");
        }
        return Reply.json(reply);
    }

    /** One use of a module: who, which, where; the reply says how often the module has been opened. */
    private Reply access(Request r) {
        JsonObject use = new JsonObject();
        use.addProperty("usercode", r.clear("usercode"));
        for (String key : new String[]{"moduleid", "channel", "lonlat", "mainmodel"}) {
            use.addProperty(key, r.param(key));
        }
        JsonArray uses = list("access", "uses");
        uses.add(use);
        int count = 0;
        for (JsonElement e : uses) {
            count += String.valueOf(r.param("moduleid")).equals(e.getAsJsonObject().get("moduleid").getAsString()) ? 1 : 0;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", true);
        reply.addProperty("count", count);
        return Reply.json(reply);
    }

    private Reply feedback(Request r) {
        String user = r.clear("usercode");
        String content = r.param("content", "").trim();
        JsonObject reply = new JsonObject();
        if (server.user(user) == null || content.isEmpty()) {
            reply.addProperty("status", false);
            reply.addProperty("message", server.user(user) == null ? "用户不存在" : "反馈内容不能为空");
            return Reply.json(reply);
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("usercode", user);
        entry.addProperty("content", content);
        entry.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        list("feedback", "list").add(entry);
        reply.addProperty("status", true);
        reply.addProperty("message", "提交成功");
        return Reply.json(reply);
    }

    /** System notices newest first, pageSize a page; status "nodata" past the last one, hasNext "0" on the last. */
    private Reply notices(Request r) {
        List<JsonObject> all = newestFirst(list("systemNotices", "list"));
        int size = Math.max(1, r.intParam("pageSize", 10));
        int from = (r.intParam("page", 1) - 1) * size;
        JsonObject reply = new JsonObject();
        JsonArray data = new JsonArray();
        if (from < 0 || from >= all.size()) {
            reply.addProperty("status", "nodata");
        } else {
            for (JsonObject n : all.subList(from, Math.min(all.size(), from + size))) {
                JsonObject row = new JsonObject();
                row.add("time", n.get("time"));
                row.add("title", n.get("title"));
                row.addProperty("url", "http://" + r.host + "/eas/service/notify!detail?id=" + n.get("id").getAsString());
                data.add(row);
            }
            reply.addProperty("status", "true");
            reply.addProperty("hasNext", from + size < all.size() ? "1" : "0");
        }
        reply.add("data", data);
        return Reply.json(reply);
    }

    private Reply notice(Request r) {
        JsonObject n = find(list("systemNotices", "list"), r.param("id"));
        return n == null ? Reply.text(404, "该通知不存在") : html(n.get("title").getAsString(), n.get("time").getAsString() + "<p>" + escape(n.get("content").getAsString()));
    }

    /** The RSS 2.0 feed of one channel (viewid), newest first, at most number items. */
    private Reply feed(Request r) throws Exception {
        JsonObject channel = channel(r);
        if (channel == null) {
            return Reply.text(404, "no such feed");
        }
        SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        rfc822.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>")
                .append(escape(channel.get("title").getAsString())).append("</title><link>http://").append(r.host).append("/</link>");
        List<JsonObject> items = newestFirst(channel.getAsJsonArray("items"));
        for (JsonObject item : items.subList(0, Math.min(items.size(), Math.max(0, r.intParam("number", 20))))) {
            xml.append("<item><title>").append(escape(item.get("title").getAsString())).append("</title><link>")
                    .append(escape(link(r.host, r.param("viewid"), item))).append("</link><description>")
                    .append(escape(item.get("description").getAsString())).append("</description><pubDate>")
                    .append(rfc822.format(chinaTime(item.get("time").getAsString()))).append("</pubDate></item>");
        }
        return Reply.bytes("application/rss+xml;charset=UTF-8", xml.append("</channel></rss>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private Reply article(Request r) {
        JsonObject channel = channel(r);
        JsonObject item = channel == null ? null : find(channel.getAsJsonArray("items"), r.param("id"));
        return item == null ? Reply.text(404, "该文章不存在")
                : html(item.get("title").getAsString(), item.get("time").getAsString() + "<p>" + escape(item.get("description").getAsString()));
    }

    /** The news site's front page: every channel's items, newest first, linked. */
    private Reply newsIndex(Request r) {
        StringBuilder body = new StringBuilder();
        for (String viewid : server.section("rss").keySet()) {
            JsonObject channel = server.section("rss").getAsJsonObject(viewid);
            body.append("<h4>").append(escape(channel.get("title").getAsString())).append("</h4>");
            for (JsonObject item : newestFirst(channel.getAsJsonArray("items"))) {
                body.append("<p><a href=\"").append(escape(link(r.host, viewid, item))).append("\">")
                        .append(escape(item.get("title").getAsString())).append("</a></p>");
            }
        }
        return html("学校官网", body.toString());
    }

    /** The page of the user named by xgh (plain) or usercode (DES). */
    private Reply userPage(Request r) {
        String code = r.param("xgh") != null ? r.clear("xgh") : r.clear("usercode");
        JsonObject user = server.user(code);
        if (user == null) {
            return Reply.text(404, "用户不存在");
        }
        JsonObject info = info(user);
        boolean student = info.has("studentname");
        return html(student ? info.get("studentname").getAsString() : info.get("teachername").getAsString(), code + "<p>"
                + (student ? info.get("acadamey").getAsString() + " " + info.get("classname").getAsString() : info.get("department").getAsString()));
    }

    /** The array under key of a section, made empty when absent. */
    private JsonArray list(String section, String key) {
        JsonObject data = server.section(section);
        if (!data.has(key)) {
            data.add(key, new JsonArray());
        }
        return data.getAsJsonArray(key);
    }

    private JsonObject channel(Request r) {
        JsonObject rss = server.section("rss");
        String viewid = r.param("viewid");
        return viewid != null && rss.has(viewid) ? rss.getAsJsonObject(viewid) : null;
    }

    private static String link(String host, String viewid, JsonObject item) {
        return "http://" + host + "/system/resource/code/news/article.jsp?viewid=" + viewid + "&id=" + item.get("id").getAsString();
    }

    /** The student or teacher record of a user. */
    private static JsonObject info(JsonObject user) {
        JsonArray list = user.getAsJsonArray(user.has("studentdata") ? "studentdata" : "teacherdata");
        return list.get(0).getAsJsonObject();
    }

    private static JsonObject find(JsonArray rows, String id) {
        for (JsonElement e : rows) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> newestFirst(JsonArray rows) {
        List<JsonObject> list = new ArrayList<>();
        rows.forEach(e -> list.add(e.getAsJsonObject()));
        list.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
        return list;
    }

    private static Date chinaTime(String time) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.parse(time);
    }

    private static String color(String key) {
        return PALETTE[Math.abs(key.hashCode() % PALETTE.length)];
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Reply html(String title, String body) {
        String page = "<html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h3>"
                + escape(title) + "</h3>" + body + "</body></html>";
        return Reply.bytes("text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** A picture of one colour (RRGGBB), w x h pixels. */
    private static Reply png(String color, int w, int h) throws Exception {
        BufferedImage image = new BufferedImage(Math.max(1, Math.min(w, 1024)), Math.max(1, Math.min(h, 1024)), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Integer.parseInt(color, 16)));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Reply.bytes("image/png", out.toByteArray());
    }
}
