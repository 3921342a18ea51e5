/* Part of the stand-in campus server: timetable, free classrooms, campus card and teacher wages, answered from the
 * sections "calendar" {termStart (Monday of week 1), today}, "timetable" {courses: [{courseName, classroom, teachercode,
 * classname, week (weekday 1-7), classes "a-b", weeks "a-b[,c-d]"}]}, "freerooms" {buildings: [{buildname, rooms:
 * [{classroomcode, classroomname, lon, lat}]}]}, "card" {accounts: {"<usercode>": {opening, records: [{xfrq, xflx, xfje}]}},
 * points: [{name, lat, lon}]} and "wages" {"<teachercode>": [{month, basic, allowance, deduction}]}. */
package com.zalmevex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class CampusLifeApi implements Api {
    private static final String[] PERIODS = {"1-2", "3-4", "5-6", "7-8", "9-10"};
    private static final String[] WEEKDAYS = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    private CampusServer server;

    @Override
    public void register(CampusServer server) {
        this.server = server;
        server.route("/eas/courseinfo_weekCurriculum", this::week);
        server.route("/eas/service/freeClassroom!list", this::freeRooms);
        server.route("/eas/service/freeClassroom!courseList", this::roomPeriods);
        server.route("/eas/yhEcardWeekList", this::cardWeek);
        server.route("/eas/yhEcardLogInterface", this::cardDay);
        server.route("/eas/yhEcardPointList", this::cardPoints);
        server.route("/eas/images/card_point.png", request -> cardPointIcon());
        server.route("/eas/wageInterface_wageList", this::wages);
    }

    // ---- timetable

    /** [week], teachercode | studentno DES -> {status, weeks (the week answered), courseinfoView: [{classes, week, classroom, courseName}]} */
    private Reply week(Request request) {
        String teacher = request.clear("teachercode");
        String student = request.clear("studentno");
        JsonObject user = server.user(teacher != null ? teacher : student);
        JsonObject reply = new JsonObject();
        if (user == null) {
            reply.addProperty("status", "false");
            return Reply.json(reply);
        }
        String className = teacher == null && user.has("studentdata")
                ? user.getAsJsonArray("studentdata").get(0).getAsJsonObject().get("classname").getAsString() : null;
        int week = request.intParam("week", currentWeek());
        JsonArray courses = new JsonArray();
        for (JsonObject course : courses(week)) {
            if (teacher != null ? teacher.equals(course.get("teachercode").getAsString())
                    : course.get("classname").getAsString().equals(className)) {
                JsonObject view = new JsonObject();
                for (String key : new String[]{"classes", "week", "classroom", "courseName"}) {
                    view.add(key, course.get(key));
                }
                courses.add(view);
            }
        }
        reply.addProperty("status", "true");
        reply.addProperty("weeks", String.valueOf(week));
        reply.add("courseinfoView", courses);
        return Reply.json(reply);
    }

    private LocalDate today() {
        return LocalDate.parse(server.section("calendar").get("today").getAsString());
    }

    /** The teaching week of today, 1-20. */
    private int currentWeek() {
        LocalDate start = LocalDate.parse(server.section("calendar").get("termStart").getAsString());
        long week = ChronoUnit.DAYS.between(start, today()) / 7 + 1;
        return (int) Math.max(1, Math.min(20, week));
    }

    /** The courses held in the given teaching week. */
    private List<JsonObject> courses(int week) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject timetable = server.section("timetable");
        for (JsonElement element : timetable.has("courses") ? timetable.getAsJsonArray("courses") : new JsonArray()) {
            JsonObject course = element.getAsJsonObject();
            for (String range : course.get("weeks").getAsString().split(",")) {
                if (in(week, range)) {
                    list.add(course);
                    break;
                }
            }
        }
        return list;
    }

    /** Whether n lies in "a-b" (or equals "a"). */
    private static boolean in(int n, String range) {
        String[] ends = range.trim().split("-");
        return n >= Integer.parseInt(ends[0]) && n <= Integer.parseInt(ends[ends.length - 1]);
    }

    // ---- free classrooms

    /** -> {status, data: [{buildname, childData: [{classroomcode, classroomname, lon, lat}]}]}: rooms with a free period today. */
    private Reply freeRooms(Request request) {
        JsonArray buildings = new JsonArray();
        JsonObject section = server.section("freerooms");
        for (JsonElement element : section.has("buildings") ? section.getAsJsonArray("buildings") : new JsonArray()) {
            JsonObject building = element.getAsJsonObject();
            JsonArray rooms = new JsonArray();
            for (JsonElement room : building.getAsJsonArray("rooms")) {
                if (periods(room.getAsJsonObject().get("classroomcode").getAsString()).values().contains(null)) {
                    rooms.add(room);
                }
            }
            if (rooms.size() > 0) {
                JsonObject item = new JsonObject();
                item.add("buildname", building.get("buildname"));
                item.add("childData", rooms);
                buildings.add(item);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", buildings.size() > 0 ? "true" : "false");
        reply.add("data", buildings);
        return Reply.json(reply);
    }

    /** roomcode -> {status, data: [{classes "第1-2节", status "空闲" | the course held}]} for today. */
    private Reply roomPeriods(Request request) {
        String code = request.param("roomcode");
        JsonArray list = new JsonArray();
        if (code != null && roomExists(code)) {
            for (Map.Entry<String, String> period : periods(code).entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("classes", "第" + period.getKey() + "节");
                item.addProperty("status", period.getValue() == null ? "空闲" : period.getValue());
                list.add(item);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", list.size() > 0 ? "true" : "false");
        reply.add("data", list);
        return Reply.json(reply);
    }

    private boolean roomExists(String code) {
        JsonObject section = server.section("freerooms");
        for (JsonElement building : section.has("buildings") ? section.getAsJsonArray("buildings") : new JsonArray()) {
            for (JsonElement room : building.getAsJsonObject().getAsJsonArray("rooms")) {
                if (code.equals(room.getAsJsonObject().get("classroomcode").getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Today's periods of a room: the course held in each, or null when free. */
    private Map<String, String> periods(String roomCode) {
        Map<String, String> periods = new LinkedHashMap<>();
        String weekday = String.valueOf(today().getDayOfWeek().getValue());
        for (String period : PERIODS) {
            periods.put(period, null);
            for (JsonObject course : courses(currentWeek())) {
                String[] held = course.get("classes").getAsString().split("-");
                String[] asked = period.split("-");
                if (roomCode.equals(course.get("classroom").getAsString()) && weekday.equals(course.get("week").getAsString())
                        && Integer.parseInt(held[0]) <= Integer.parseInt(asked[1])
                        && Integer.parseInt(held[held.length - 1]) >= Integer.parseInt(asked[0])) {
                    periods.put(period, course.get("courseName").getAsString());
                }
            }
        }
        return periods;
    }

    // ---- campus card

    /** userid DES -> {status (records this week), overage, data: [{week "yyyy-MM-dd 星期X", list: [records]}]}, newest day first. */
    private Reply cardWeek(Request request) {
        JsonObject account = account(request);
        JsonObject reply = new JsonObject();
        if (account == null) {
            reply.addProperty("status", false);
            return Reply.json(reply);
        }
        LocalDate today = today();
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        JsonArray days = new JsonArray();
        for (LocalDate day = today; !day.isBefore(monday); day = day.minusDays(1)) {
            JsonArray records = records(account, day);
            if (records.size() > 0) {
                JsonObject group = new JsonObject();
                group.addProperty("week", day + " " + WEEKDAYS[day.getDayOfWeek().getValue() - 1]);
                group.add("list", records);
                days.add(group);
            }
        }
        BigDecimal balance = new BigDecimal(account.get("opening").getAsString());
        for (JsonElement element : account.getAsJsonArray("records")) {
            JsonObject record = element.getAsJsonObject();
            if (!date(record).isAfter(today)) {
                BigDecimal amount = new BigDecimal(record.get("xfje").getAsString());
                balance = "充值".equals(record.get("xflx").getAsString()) ? balance.add(amount) : balance.subtract(amount);
            }
        }
        reply.addProperty("status", days.size() > 0);
        reply.addProperty("overage", balance.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        reply.add("data", days);
        return Reply.json(reply);
    }

    /** userid DES, date yyyy-MM-dd -> {status, data: [records of that day]}, newest first. */
    private Reply cardDay(Request request) {
        JsonObject account = account(request);
        JsonArray records = new JsonArray();
        try {
            if (account != null) {
                records = records(account, LocalDate.parse(request.param("date", "")));
            }
        } catch (DateTimeParseException e) {
            // no such day: nothing found
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", records.size() > 0 ? "true" : "false");
        reply.add("data", records);
        return Reply.json(reply);
    }

    private JsonObject account(Request request) {
        String user = request.clear("userid");
        JsonObject section = server.section("card");
        JsonObject accounts = section.has("accounts") ? section.getAsJsonObject("accounts") : new JsonObject();
        return user != null && accounts.has(user) ? accounts.getAsJsonObject(user) : null;
    }

    /** The records of one day, newest first ("xfrq" is "yyyy-MM-dd HH:mm"). */
    private static JsonArray records(JsonObject account, LocalDate day) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : account.getAsJsonArray("records")) {
            if (date(element.getAsJsonObject()).equals(day)) {
                list.add(element.getAsJsonObject());
            }
        }
        list.sort((a, b) -> b.get("xfrq").getAsString().compareTo(a.get("xfrq").getAsString()));
        JsonArray records = new JsonArray();
        list.forEach(records::add);
        return records;
    }

    private static LocalDate date(JsonObject record) {
        return LocalDate.parse(record.get("xfrq").getAsString().substring(0, 10));
    }

    /** -> {status, data: [{icon, lat, lon, name}]} */
    private Reply cardPoints(Request request) {
        JsonArray points = new JsonArray();
        JsonObject section = server.section("card");
        for (JsonElement element : section.has("points") ? section.getAsJsonArray("points") : new JsonArray()) {
            JsonObject point = element.getAsJsonObject().deepCopy();
            point.addProperty("icon", "http://" + request.host + "/eas/images/card_point.png");
            points.add(point);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", points.size() > 0);
        reply.add("data", points);
        return Reply.json(reply);
    }

    /** The recharge point marker: a small orange dot. */
    private static Reply cardPointIcon() throws Exception {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF57C00));
        g.fillOval(2, 2, 28, 28);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Reply.bytes("image/png", out.toByteArray());
    }

    // ---- teacher wages

    /** teachercode DES -> {status, data: [{month, amount = basic + allowance - deduction}]}, newest month first. */
    private Reply wages(Request request) {
        String teacher = request.clear("teachercode");
        JsonObject wages = server.section("wages");
        List<JsonObject> months = new ArrayList<>();
        if (teacher != null && wages.has(teacher)) {
            wages.getAsJsonArray(teacher).forEach(month -> months.add(month.getAsJsonObject()));
        }
        months.sort((a, b) -> b.get("month").getAsString().compareTo(a.get("month").getAsString()));
        JsonArray list = new JsonArray();
        for (JsonObject month : months) {
            BigDecimal amount = month.get("basic").getAsBigDecimal().add(month.get("allowance").getAsBigDecimal())
                    .subtract(month.get("deduction").getAsBigDecimal());
            JsonObject item = new JsonObject();
            item.add("month", month.get("month"));
            item.addProperty("amount", amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            list.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", list.size() > 0 ? "true" : "false");
        reply.add("data", list);
        return Reply.json(reply);
    }
}
