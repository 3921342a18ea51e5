/* Part of the stand-in campus server: zero reports (section "zeroplan"), questionnaires ("questionnaires"), year-end
 * evaluation ("evaluation") and campus notices ("notices"); each block below says how its section looks. */
package com.zalmevex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SurveysApi implements Api {
    private CampusServer server;

    @Override
    public void register(CampusServer server) {
        this.server = server;
        server.route("/eas/nanyang/zeroReport-index.html", this::zeroPlans);
        server.route("/eas/api/zeroPlanPort/get.mvc", this::zeroPlan);
        server.route("/eas/api/zeroPlanReport", this::zeroReport);
        server.route("/eas/nanyang/q-i-index.html", this::questionnaires);
        server.route("/eas/api/questionnairePort/getQuestionnaireInvestigation.mvc", this::questionnaireSummary);
        server.route("/eas/api/questionnairePort/getQuestionnaireInvestigation2.mvc", this::questionnaireSubjects);
        server.route("/eas/api/questionnairePort/submit.mvc", this::submitQuestionnaire);
        server.route("/eas/api/evaluationPort/index.mvc", this::evaluationHome);
        server.route("/eas/api/evaluationPort/getDepartmentOrCader.mvc", this::evaluationObjects);
        server.route("/eas/api/evaluationPort/getTestObjectList.mvc", this::evaluationObjects);
        server.route("/eas/api/evaluationPort/getEvaluationItemBank/v2.mvc", this::evaluationQuestions);
        server.route("/eas/api/evaluationPort/submitAnswer.mvc", this::submitEvaluation);
        server.route("/eas/api/evaluationPort/indexPresentation.mvc", this::reportHome);
        server.route("/eas/api/evaluationPort/getTestObjectResult.mvc", this::reportResult);
        server.route("/eas/api/evaluationPort/testResult.mvc", this::overallResult);
        server.route("/eas/mobile/messageManageInterface!inbox", this::inbox);
        server.route("/eas/mobile/messageManageInterface!updateBulkRead", request -> mark(request, "read"));
        server.route("/eas/mobile/messageManageInterface!bulkDelete", request -> mark(request, "deleted"));
        server.route("/eas/mobile/messageManageInterface!sendMsg", this::sendNotice);
        server.route("/eas/nanyang/detail1.html", this::noticePage);
    }

    /**
     * The user a request names by "usercode" (DES or plain), or null when unknown. The list pages carry an empty
     * usercode in their URL before the one the app adds, so the last non-empty value counts.
     */
    private String user(Request request) {
        String user = null;
        for (String value : request.params("usercode")) {
            if (!value.isEmpty()) {
                String plain = Des.decrypt(value);
                user = plain != null ? plain : value;
            }
        }
        return server.user(user) != null ? user : null;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get(key).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Reply code(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return Reply.json(reply);
    }

    private static Reply data(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.add("data", data);
        return Reply.json(reply);
    }

    /** One page of rows as {code 200, data: {totalPage, list}}, or code 500 past the last page. */
    private static Reply page(List<JsonObject> rows, int page, int size) {
        int from = (page - 1) * size;
        if (page < 1 || from >= rows.size()) {
            return code(500, "暂无数据");
        }
        JsonArray list = new JsonArray();
        rows.subList(from, Math.min(rows.size(), from + size)).forEach(list::add);
        JsonObject data = new JsonObject();
        data.addProperty("totalPage", (rows.size() + size - 1) / size);
        data.add("list", list);
        return data(data);
    }

    private JsonArray uploads(Request request, String name) {
        JsonArray paths = new JsonArray();
        for (Request.Part part : request.files(name)) {
            paths.add(server.saveUpload(part));
        }
        return paths;
    }

    // ---- zero reports: {"plans": [{id, status (1 open), title, content, author, createDateString, imgUrls}],
    // "reports": [{zeroPlanId, usercode, situation, content, status, imgUrls}]}

    private JsonObject zero() {
        return server.section("zeroplan");
    }

    /** keyString (in title or content), page -> ZeroPlanBean, 5 a page; the list is the same for everyone. */
    private Reply zeroPlans(Request request) {
        String key = request.param("keyString", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : zero().getAsJsonArray("plans")) {
            JsonObject plan = element.getAsJsonObject();
            if (plan.get("title").getAsString().contains(key) || plan.get("content").getAsString().contains(key)) {
                found.add(plan);
            }
        }
        return page(found, request.intParam("page", 1), 5);
    }

    /** zeroPlanId -> ZeroDetailBean */
    private Reply zeroPlan(Request request) {
        JsonObject plan = find(zero().getAsJsonArray("plans"), "id", request.param("zeroPlanId"));
        return plan == null ? code(500, "该零报告不存在") : data(plan);
    }

    /** zpr.situation, zpr.content, zpr.status (0 nothing to report, 1 something), zeroPlanId, usercode, imgFiles -> {code, message} */
    private Reply zeroReport(Request request) {
        String user = user(request);
        JsonObject plan = find(zero().getAsJsonArray("plans"), "id", request.param("zeroPlanId"));
        int status = request.intParam("zpr.status", -1);
        String error = user == null ? "请先登录" : plan == null ? "该零报告不存在"
                : plan.get("status").getAsInt() != 1 ? "该零报告已结束" : status != 0 && status != 1 ? "请选择有无情况" : null;
        if (error != null) {
            return code(500, error);
        }
        JsonObject report = new JsonObject();
        report.add("zeroPlanId", plan.get("id"));
        report.addProperty("usercode", user);
        report.addProperty("situation", request.param("zpr.situation"));
        report.addProperty("content", request.param("zpr.content"));
        report.addProperty("status", status);
        report.add("imgUrls", uploads(request, "imgFiles"));
        zero().getAsJsonArray("reports").add(report);
        return code(200, "上报成功");
    }

    // ---- questionnaires: {"today" (the stand-in's date), "list": [{id, title, content, img, rewardIntegral,
    // rewardCount, begin, end, subjects: [{subject, multi (0 single choice), answers: [text]}], answered: {usercode:
    // [answer ids]}}]}; a subject's id is id*10+n and an answer's subject id*10+n (n from 1)

    private JsonObject questionnaire(Request request) {
        return find(server.section("questionnaires").getAsJsonArray("list"), "id", request.param("questionnaireInvestigationId"));
    }

    /** 0 not started, 1 open, 2 ended, 3 answered by the user */
    private int status(JsonObject questionnaire, String user) {
        String today = server.section("questionnaires").get("today").getAsString();
        if (today.compareTo(questionnaire.get("begin").getAsString()) < 0) {
            return 0;
        }
        if (user != null && questionnaire.getAsJsonObject("answered").has(user)) {
            return 3;
        }
        return today.compareTo(questionnaire.get("end").getAsString()) > 0 ? 2 : 1;
    }

    /** A questionnaire as its list row, its summary and the head of its questions show it. */
    private JsonObject summary(JsonObject questionnaire, String user) {
        JsonObject row = new JsonObject();
        row.add("questionnaireInvestigationrId", questionnaire.get("id"));
        for (String key : new String[]{"title", "content", "img", "rewardIntegral", "rewardCount"}) {
            row.add(key, questionnaire.get(key));
        }
        row.add("beginTimeString", questionnaire.get("begin"));
        row.add("endTimeString", questionnaire.get("end"));
        row.addProperty("participateCount", questionnaire.getAsJsonObject("answered").size());
        row.addProperty("status", status(questionnaire, user));
        return row;
    }

    /** usercode, page -> QuestionnaireBean, 4 a page */
    private Reply questionnaires(Request request) {
        String user = user(request);
        if (user == null) {
            return code(612, "请先登录");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : server.section("questionnaires").getAsJsonArray("list")) {
            rows.add(summary(element.getAsJsonObject(), user));
        }
        return page(rows, request.intParam("page", 1), 4);
    }

    /** questionnaireInvestigationId -> WjTwoDetailsBean */
    private Reply questionnaireSummary(Request request) {
        JsonObject questionnaire = questionnaire(request);
        return questionnaire == null ? code(500, "该问卷不存在") : data(summary(questionnaire, null));
    }

    /** questionnaireInvestigationId, usercode -> WjDetailsBean; the answers the user gave come checked. */
    private Reply questionnaireSubjects(Request request) {
        JsonObject questionnaire = questionnaire(request);
        if (questionnaire == null) {
            return code(500, "该问卷不存在");
        }
        String user = user(request);
        JsonObject answered = questionnaire.getAsJsonObject("answered");
        Set<Integer> mine = new LinkedHashSet<>();
        for (JsonElement id : user != null && answered.has(user) ? answered.getAsJsonArray(user) : new JsonArray()) {
            mine.add(id.getAsInt());
        }
        JsonArray subjects = new JsonArray();
        int subjectId = questionnaire.get("id").getAsInt() * 10;
        for (JsonElement element : questionnaire.getAsJsonArray("subjects")) {
            JsonObject subject = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("subject", subject.get("subject"));
            row.add("isMultiselect", subject.get("multi"));
            row.addProperty("questionnaireSubjectId", ++subjectId);
            JsonArray answers = new JsonArray();
            int answerId = subjectId * 10;
            for (JsonElement text : subject.getAsJsonArray("answers")) {
                JsonObject answer = new JsonObject();
                answer.addProperty("questionnaireAnswerId", ++answerId);
                answer.add("answer", text);
                answer.addProperty("check", mine.contains(answerId));
                answers.add(answer);
            }
            row.add("answers", answers);
            subjects.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("questionnaire", summary(questionnaire, user));
        data.add("questionnaireSubjects", subjects);
        return data(data);
    }

    /**
     * questionnaireInvestigationId, usercode, questionnaireAnswerIds (repeated) -> {code, message}: open, not answered
     * yet, every subject answered and single choice with one answer; the answers are kept under "answered".
     */
    private Reply submitQuestionnaire(Request request) {
        String user = user(request);
        JsonObject questionnaire = questionnaire(request);
        if (user == null || questionnaire == null) {
            return code(500, user == null ? "请先登录" : "该问卷不存在");
        }
        int status = status(questionnaire, user);
        if (status != 1) {
            return code(500, status == 0 ? "该调查还未开始" : status == 2 ? "该调查已经结束" : "您已经答过该问卷");
        }
        Set<Integer> chosen = new LinkedHashSet<>();
        for (String id : request.params("questionnaireAnswerIds")) {
            chosen.add(number(id));
        }
        int subjectId = questionnaire.get("id").getAsInt() * 10;
        int n = 0;
        int valid = 0;
        for (JsonElement element : questionnaire.getAsJsonArray("subjects")) {
            JsonObject subject = element.getAsJsonObject();
            subjectId++;
            n++;
            int picked = 0;
            for (int a = 1; a <= subject.getAsJsonArray("answers").size(); a++) {
                picked += chosen.contains(subjectId * 10 + a) ? 1 : 0;
            }
            if (picked == 0 || picked > 1 && subject.get("multi").getAsInt() == 0) {
                return code(500, picked == 0 ? "请回答第" + n + "题" : "第" + n + "题只能选一项");
            }
            valid += picked;
        }
        if (valid != chosen.size()) {
            return code(500, "答案无效");
        }
        JsonArray ids = new JsonArray();
        for (int id : chosen) {
            ids.add(id);
        }
        questionnaire.getAsJsonObject("answered").add(user, ids);
        return code(200, "提交成功");
    }

    // ---- year-end evaluation: {"voters", "viewers" (who may evaluate, who may see reports): [usercode],
    // "departments": [{id, name}], "members": [{id, name, department}], "papers": [{id, testType (1 departments,
    // 2 members), name, questions: [name]}], "votes": [{paper, test, user, answers}]}; an answer id is
    // paper*100 + question*10 + option (1 A .. 4 D)

    private JsonObject eva() {
        return server.section("evaluation");
    }

    private JsonObject paper(Request request) {
        return find(eva().getAsJsonArray("papers"), "id", request.param("evaluationTestPaperId"));
    }

    /** What a paper evaluates in one department (all when null): the department itself, or its members. */
    private List<JsonObject> objects(JsonObject paper, String department) {
        List<JsonObject> found = new ArrayList<>();
        boolean departments = paper.get("testType").getAsInt() == 1;
        for (JsonElement element : eva().getAsJsonArray(departments ? "departments" : "members")) {
            JsonObject object = element.getAsJsonObject();
            if (department == null || department.equals(object.get(departments ? "id" : "department").getAsString())) {
                found.add(object);
            }
        }
        return found;
    }

    /** The votes on a paper for one object, by one user (anyone when null). */
    private List<JsonObject> votes(JsonObject paper, String test, String user) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : eva().getAsJsonArray("votes")) {
            JsonObject vote = element.getAsJsonObject();
            if (vote.get("paper").getAsInt() == paper.get("id").getAsInt() && vote.get("test").getAsString().equals(test)
                    && (user == null || vote.get("user").getAsString().equals(user))) {
                found.add(vote);
            }
        }
        return found;
    }

    /** testType, usercode -> YearEndHomeBean: the paper of the type and the departments, evaluated once the user has
     *  voted on the department (type 1) or on all its members (type 2). */
    private Reply evaluationHome(Request request) {
        String user = user(request);
        JsonObject paper = find(eva().getAsJsonArray("papers"), "testType", request.param("testType"));
        if (user == null || paper == null || !contains(eva().getAsJsonArray("voters"), user)) {
            return code(500, "暂无测评");
        }
        JsonArray departments = new JsonArray();
        for (JsonElement element : eva().getAsJsonArray("departments")) {
            String id = element.getAsJsonObject().get("id").getAsString();
            List<JsonObject> objects = objects(paper, id);
            boolean done = !objects.isEmpty();
            for (JsonObject object : objects) {
                done &= !votes(paper, object.get("id").getAsString(), user).isEmpty();
            }
            if (!objects.isEmpty()) {
                JsonObject row = new JsonObject();
                row.add("departmentName", element.getAsJsonObject().get("name"));
                row.addProperty("departmentInfoId", id);
                row.addProperty("isEvaluation", done);
                departments.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("evaluationTestPaperId", paper.get("id"));
        data.add("departments", departments);
        return data(data);
    }

    /** usercode, evaluationTestPaperId, departmentInfoId -> EvaNameBean: what the paper evaluates there, status = the
     *  user has voted on it (for evaluating: getDepartmentOrCader, and for the reports: getTestObjectList). */
    private Reply evaluationObjects(Request request) {
        String user = user(request);
        JsonObject paper = paper(request);
        if (user == null || paper == null) {
            return code(500, "暂无数据");
        }
        JsonArray list = new JsonArray();
        for (JsonObject object : objects(paper, request.param("departmentInfoId"))) {
            JsonObject row = new JsonObject();
            row.add("name", object.get("name"));
            row.addProperty("status", !votes(paper, object.get("id").getAsString(), user).isEmpty());
            row.add("testId", object.get("id"));
            row.add("testObjectId", object.get("id"));
            list.add(row);
        }
        return data(list);
    }

    /** evaluationTestPaperId, testId -> EvaluationBean: the paper's questions, each with the options A-D */
    private Reply evaluationQuestions(Request request) {
        JsonObject paper = paper(request);
        if (paper == null) {
            return code(500, "暂无测评");
        }
        JsonArray list = new JsonArray();
        int answerId = paper.get("id").getAsInt() * 100;
        for (JsonElement name : paper.getAsJsonArray("questions")) {
            answerId += 10;
            JsonArray answers = new JsonArray();
            for (int option = 1; option <= 4; option++) {
                JsonObject answer = new JsonObject();
                answer.addProperty("evaluationAnswerId", answerId + option);
                answers.add(answer);
            }
            JsonObject row = new JsonObject();
            row.add("name", name);
            row.add("answers", answers);
            list.add(row);
        }
        return data(list);
    }

    /** evaluationTestPaperId, testId, usercode, answerIds (repeated) -> {code, message}: one option for every question,
     *  once per user and object; kept in "votes". */
    private Reply submitEvaluation(Request request) {
        String user = user(request);
        JsonObject paper = paper(request);
        String test = request.param("testId", "");
        if (user == null || !contains(eva().getAsJsonArray("voters"), user)) {
            return code(500, "您没有测评权限");
        }
        if (paper == null || objects(paper, null).stream().noneMatch(object -> object.get("id").getAsString().equals(test))) {
            return code(500, "测评对象不存在");
        }
        if (!votes(paper, test, user).isEmpty()) {
            return code(500, "您已评过该对象");
        }
        int questions = paper.getAsJsonArray("questions").size();
        Set<Integer> answered = new LinkedHashSet<>();
        JsonArray answers = new JsonArray();
        for (String value : request.params("answerIds")) {
            int id = number(value);
            int question = id / 10 % 10;
            int option = id % 10;
            if (id / 100 != paper.get("id").getAsInt() || question < 1 || question > questions || option < 1 || option > 4
                    || !answered.add(question)) {
                return code(500, "每题只能选择一项");
            }
            answers.add(id);
        }
        if (answered.size() < questions) {
            return code(500, "您还未完成答题！");
        }
        JsonObject vote = new JsonObject();
        vote.add("paper", paper.get("id"));
        vote.addProperty("test", test);
        vote.addProperty("user", user);
        vote.add("answers", answers);
        eva().getAsJsonArray("votes").add(vote);
        return code(200, "提交成功");
    }

    /** testType -> ReportHomeBean: for each paper of the type, its overall report and one report per department */
    private Reply reportHome(Request request) {
        JsonArray list = new JsonArray();
        for (JsonElement element : eva().getAsJsonArray("papers")) {
            JsonObject paper = element.getAsJsonObject();
            if (paper.get("testType").getAsInt() != request.intParam("testType", 0)) {
                continue;
            }
            JsonObject overall = new JsonObject();
            overall.add("evaluationTestPaperId", paper.get("id"));
            overall.addProperty("name", paper.get("name").getAsString() + "（总体）");
            list.add(overall);
            for (JsonElement department : eva().getAsJsonArray("departments")) {
                String id = department.getAsJsonObject().get("id").getAsString();
                if (!objects(paper, id).isEmpty()) {
                    JsonObject row = new JsonObject();
                    row.add("evaluationTestPaperId", paper.get("id"));
                    row.add("name", department.getAsJsonObject().get("name"));
                    row.addProperty("departmentInfoId", id);
                    list.add(row);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("evaluationTestPapers", list);
        return data(data);
    }

    /** Votes for A-D per question (index 1..) and option (1..4). */
    private static int[][] count(List<JsonObject> votes, int questions) {
        int[][] counts = new int[questions + 1][5];
        for (JsonObject vote : votes) {
            for (JsonElement answer : vote.getAsJsonArray("answers")) {
                counts[answer.getAsInt() / 10 % 10][answer.getAsInt() % 10]++;
            }
        }
        return counts;
    }

    private static void abcd(JsonObject row, int[] counts) {
        row.addProperty("a", counts[1]);
        row.addProperty("b", counts[2]);
        row.addProperty("c", counts[3]);
        row.addProperty("d", counts[4]);
    }

    /** evaluationTestPaperId, usercode, testObjectId -> ReportBean: per question the votes for A-D; 1002 for users who
     *  may not see reports, 500 while nobody has voted on the object. */
    private Reply reportResult(Request request) {
        if (!contains(eva().getAsJsonArray("viewers"), String.valueOf(user(request)))) {
            return code(1002, "您没有查看权限");
        }
        JsonObject paper = paper(request);
        List<JsonObject> votes = paper == null ? Collections.<JsonObject>emptyList()
                : votes(paper, request.param("testObjectId", ""), null);
        if (votes.isEmpty()) {
            return code(500, "暂无数据");
        }
        JsonArray questions = paper.getAsJsonArray("questions");
        int[][] counts = count(votes, questions.size());
        JsonArray list = new JsonArray();
        for (int question = 1; question <= questions.size(); question++) {
            JsonObject row = new JsonObject();
            row.add("subjectName", questions.get(question - 1));
            abcd(row, counts[question]);
            list.add(row);
        }
        return data(list);
    }

    /** evaluationTestPaperId, usercode -> ZtReportBean: per object of the paper its votes for A-D over all questions */
    private Reply overallResult(Request request) {
        if (!contains(eva().getAsJsonArray("viewers"), String.valueOf(user(request)))) {
            return code(1002, "您没有查看权限");
        }
        JsonObject paper = paper(request);
        if (paper == null) {
            return code(500, "暂无数据");
        }
        JsonArray list = new JsonArray();
        for (JsonObject object : objects(paper, null)) {
            int[][] counts = count(votes(paper, object.get("id").getAsString(), null), paper.getAsJsonArray("questions").size());
            int[] total = new int[5];
            for (int[] question : counts) {
                for (int option = 1; option <= 4; option++) {
                    total[option] += question[option];
                }
            }
            JsonObject row = new JsonObject();
            row.add("name", object.get("name"));
            if (object.has("department")) {
                row.add("departmentName", find(eva().getAsJsonArray("departments"), "id", object.get("department").getAsString()).get("name"));
            }
            abcd(row, total);
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data(data);
    }

    // ---- campus notices: {"messages": [{id, type (1 notice, 3 or 5 questionnaire, 4 zero report), title, content,
    // sender, posttime (ms), to: [usercode], imgUrls}], "read": [messageid], "deleted": [messageid]}; a user's copy
    // of a message has the messageid "<id>_<usercode>", which is all that reading and deleting send

    private JsonObject notices() {
        return server.section("notices");
    }

    /** The message of a copy still in its owner's inbox, or null. */
    private JsonObject message(String messageid) {
        int cut = messageid.indexOf('_');
        if (cut < 0 || contains(notices().getAsJsonArray("deleted"), messageid)) {
            return null;
        }
        JsonObject message = find(notices().getAsJsonArray("messages"), "id", messageid.substring(0, cut));
        return message != null && contains(message.getAsJsonArray("to"), messageid.substring(cut + 1)) ? message : null;
    }

    /** usercode, pageSize, page -> ServerListBean of CampusNotifyBean, newest first:
     *  {status, properties: {allPage, currentPage}, data: [{messageid, readflag, posttime, messageText: {type, title}}]} */
    private Reply inbox(Request request) {
        String user = user(request);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", user != null);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : notices().getAsJsonArray("messages")) {
            String id = element.getAsJsonObject().get("id").getAsString() + "_" + user;
            JsonObject message = message(id);
            if (user != null && message != null) {
                JsonObject text = new JsonObject();
                text.add("type", message.get("type"));
                text.add("title", message.get("title"));
                JsonObject row = new JsonObject();
                row.addProperty("messageid", id);
                row.addProperty("readflag", contains(notices().getAsJsonArray("read"), id) ? 1 : 0);
                row.add("posttime", message.get("posttime"));
                row.add("messageText", text);
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingLong((JsonObject row) -> row.get("posttime").getAsLong()).reversed());
        int size = Math.max(1, request.intParam("pageSize", 10));
        int page = Math.max(1, request.intParam("page", 1));
        JsonArray data = new JsonArray();
        rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size)).forEach(data::add);
        JsonObject properties = new JsonObject();
        properties.addProperty("allPage", Math.max(1, (rows.size() + size - 1) / size));
        properties.addProperty("currentPage", page);
        reply.add("properties", properties);
        reply.add("data", data);
        return Reply.json(reply);
    }

    /** ids ("a,b,c," or one messageid) -> {status}: true when every id names a copy in an inbox, which are then all
     *  marked (state "read" or "deleted"). */
    private Reply mark(Request request, String state) {
        List<String> ids = new ArrayList<>();
        for (String id : request.param("ids", "").split(",")) {
            if (!id.isEmpty()) {
                ids.add(id);
            }
        }
        boolean ok = !ids.isEmpty() && ids.stream().allMatch(id -> message(id) != null);
        JsonArray marked = notices().getAsJsonArray(state);
        for (String id : ok ? ids : Collections.<String>emptyList()) {
            if (!contains(marked, id)) {
                marked.add(id);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", ok);
        return Reply.json(reply);
    }

    /**
     * usercode, title, content, type ("1" with calTime: a reminder), teacher_tree_json, student_tree_json,
     * group_tree_json (DepFrameActivity's trees), uploads -> {status, message}; the notice goes to every user picked.
     */
    private Reply sendNotice(Request request) {
        String user = user(request);
        Set<String> to = new LinkedHashSet<>();
        for (String tree : new String[]{"teacher_tree_json", "student_tree_json", "group_tree_json"}) {
            String json = request.param(tree, "");
            if (!json.isEmpty()) {
                recipients(new JsonParser().parse(json), false, to);
            }
        }
        String title = request.param("title", "");
        String content = request.param("content", "");
        String error = user == null ? "请先登录" : title.isEmpty() ? "请输入标题" : content.isEmpty() ? "请输入通知内容"
                : to.isEmpty() ? "请选择发送范围" : null;
        JsonObject reply = new JsonObject();
        reply.addProperty("status", error == null);
        reply.addProperty("message", error == null ? "发送成功" : error);
        if (error != null) {
            return Reply.json(reply);
        }
        JsonArray messages = notices().getAsJsonArray("messages");
        int id = 0;
        for (JsonElement element : messages) {
            id = Math.max(id, element.getAsJsonObject().get("id").getAsInt());
        }
        JsonObject message = new JsonObject();
        message.addProperty("id", id + 1);
        message.addProperty("type", 1);
        message.addProperty("title", title);
        message.addProperty("content", content);
        message.addProperty("sender", user);
        message.addProperty("posttime", System.currentTimeMillis());
        if ("1".equals(request.param("type"))) {
            message.addProperty("remind", request.param("calTime"));
        }
        JsonArray recipients = new JsonArray();
        to.forEach(recipients::add);
        message.add("to", recipients);
        message.add("imgUrls", uploads(request, "uploads"));
        messages.add(message);
        return Reply.json(reply);
    }

    /**
     * The users a DepFrame tree node (code, name, isCheck, child) picks: a checked person, everyone under a checked
     * node, and for a checked node whose people were never loaded, the users whose department, college or class is
     * its name.
     */
    private void recipients(JsonElement element, boolean checked, Set<String> to) {
        JsonObject node = element.getAsJsonObject();
        checked |= node.has("isCheck") && node.get("isCheck").getAsBoolean();
        JsonArray children = node.has("child") ? node.getAsJsonArray("child") : new JsonArray();
        String code = node.has("code") ? node.get("code").getAsString() : null;
        if (checked && server.user(code) != null) {
            to.add(code);
        } else if (checked && children.size() == 0 && node.has("name")) {
            for (Map.Entry<String, JsonElement> user : server.section("users").entrySet()) {
                for (String list : new String[]{"teacherdata", "studentdata"}) {
                    JsonObject account = user.getValue().getAsJsonObject();
                    for (JsonElement record : account.has(list) ? account.getAsJsonArray(list) : new JsonArray()) {
                        for (String key : new String[]{"department", "acadamey", "classname"}) {
                            if (node.get("name").equals(record.getAsJsonObject().get(key))) {
                                to.add(user.getKey());
                            }
                        }
                    }
                }
            }
        }
        for (JsonElement child : children) {
            recipients(child, checked, to);
        }
    }

    /** id (a messageid), uid -> the notice as a small HTML page (what WebActivity shows) */
    private Reply noticePage(Request request) {
        JsonObject message = message(request.param("id", ""));
        if (message == null) {
            return Reply.text(404, "该通知不存在");
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>")
                .append(escape(message.get("title").getAsString())).append("</h3><p>")
                .append(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(message.get("posttime").getAsLong())))
                .append("</p><p>").append(escape(message.get("content").getAsString())).append("</p>");
        for (JsonElement path : message.has("imgUrls") ? message.getAsJsonArray("imgUrls") : new JsonArray()) {
            html.append("<img src=\"/eas/").append(path.getAsString()).append("\" width=\"100%\">");
        }
        return Reply.bytes("text/html;charset=UTF-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
