/* Part of the stand-in campus server: grades (AchievementInquiryActivity), answered from the section "grades":
 * { "<studentno>": [ { "qdxn": "2016" (school year 2016-2017), "qdxq": "0" (first term) or "1", "courses": [ { "kcmc", "zhcj" } ] } ] }. */
package com.zalmevex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class GradesApi implements Api {
    private CampusServer server;

    @Override
    public void register(CampusServer server) {
        this.server = server;
        server.route("/eas/achivementInterfasce_semesterList", this::semesters);
        server.route("/eas/achivementInterfasce_achievementQuyery", this::scores);
    }

    /** studentno DES -> {status, param: "[{qdxn, qdxq}]"} */
    private Reply semesters(Request request) {
        JsonArray list = new JsonArray();
        for (JsonElement term : terms(request)) {
            JsonObject semester = new JsonObject();
            semester.add("qdxn", term.getAsJsonObject().get("qdxn"));
            semester.add("qdxq", term.getAsJsonObject().get("qdxq"));
            list.add(semester);
        }
        return param(list);
    }

    /** studentno DES, qdxn, qdxq -> {status, param: "[{kcmc, zhcj}]"} */
    private Reply scores(Request request) {
        for (JsonElement element : terms(request)) {
            JsonObject term = element.getAsJsonObject();
            if (term.get("qdxn").getAsString().equals(request.param("qdxn"))
                    && term.get("qdxq").getAsString().equals(request.param("qdxq"))) {
                return param(term.has("courses") ? term.getAsJsonArray("courses") : new JsonArray());
            }
        }
        return param(new JsonArray());
    }

    private JsonArray terms(Request request) {
        String studentNo = request.clear("studentno");
        JsonObject grades = server.section("grades");
        return studentNo != null && grades.has(studentNo) ? grades.getAsJsonArray(studentNo) : new JsonArray();
    }

    /** The list as a JSON string in "param"; status "false" and an empty param when there is nothing. */
    private static Reply param(JsonArray list) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", list.size() > 0 ? "true" : "false");
        reply.addProperty("param", list.size() > 0 ? CampusServer.GSON.toJson(list) : "");
        return Reply.json(reply);
    }
}
