// Stand-in for the app's backend (not served): surveys, their answers and survey templates.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.BackendServer.digits;
import static backend.BackendServer.list;
import static backend.BackendServer.listOr1001;
import static backend.BackendServer.nameOf;
import static backend.BackendServer.now;
import static backend.BackendServer.objs;
import static backend.BackendServer.ok;
import static backend.BackendServer.or;
import static backend.BackendServer.reply;
import static backend.BackendServer.str;

/** System templates come from /backend/templates.json. */
class SurveyRoutes {

    private final BackendServer s;
    private final Map<String, JsonObject> surveys = new LinkedHashMap<>();
    /** survey id -> voter (user id, or "p" + phone) -> the chosen option ids. */
    private final Map<String, Map<String, Set<String>>> answers = new HashMap<>();
    private final Map<String, JsonObject> models = new LinkedHashMap<>();

    SurveyRoutes(BackendServer s) {
        this.s = s;
        for (JsonObject m : objs(s.loadJson("templates.json"), "templates")) {
            m.addProperty("is_system", "1");
            m.addProperty("user_id", "");
            addModel(m);
        }
        s.on("/rest/survey/addSurvey/v1", r -> saveSurvey(r, null, false));
        s.on("/rest/survey/updateSurvey/v1", r -> saveSurvey(r, surveys.get(or(r.s("id"))), true));
        s.on("/rest/survey/getSurvey/v1", this::getSurvey);
        s.on("/rest/survey/getSurveyByUser/v1", r -> surveyList(r, true));
        s.on("/rest/survey/getSurveyByInviter/v1", r -> surveyList(r, false));
        s.on("/rest/survey/delSurvey/v1", this::delSurvey);
        s.on("/rest/survey/complete/v1", this::complete);
        s.on("/rest/survey/addOption/v1", this::addOption);
        s.on("/rest/survey/getInviters/v1", this::getInviters);
        s.on("/rest/survey/endSurvey/v1", this::endSurvey);
        s.on("/rest/model/addModel/v1", this::addModelRoute);
        s.on("/rest/model/getModels/v1", this::getModels);
        s.on("/rest/model/getModel/v1", this::getModel);
    }

    /** Copies questions and options with new ids, or keeping the sent ones (an update of the same survey). */
    private JsonArray questions(JsonObject in, String ownerKey, String ownerId, boolean keepIds) {
        JsonArray out = new JsonArray();
        for (JsonObject q : objs(in, "questions")) {
            JsonObject question = new JsonObject();
            String qid = keepIds ? or(str(q, "id"), s.nextId()) : s.nextId();
            question.addProperty("id", qid);
            question.addProperty(ownerKey, ownerId);
            question.addProperty("question_content", or(str(q, "question_content")));
            question.addProperty("question_type", q.has("question_type") ? number(q, "question_type") : 1);
            question.addProperty("create_time", now());
            question.addProperty("update_time", now());
            JsonArray options = new JsonArray();
            for (JsonObject o : objs(q, "options")) {
                options.add(option(keepIds ? or(str(o, "id"), s.nextId()) : s.nextId(), qid, str(o, "option_name"), str(o, "user_id")));
            }
            question.add("options", options);
            out.add(question);
        }
        return out;
    }

    private static JsonObject option(String id, String questionId, String name, String userId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("question_id", questionId);
        o.addProperty("option_name", or(name));
        o.addProperty("user_id", or(userId));
        o.addProperty("count", 0);
        o.addProperty("percentage", 0);
        return o;
    }

    // ---------------------------------------------------------------- surveys

    private static String state(JsonObject sv) {
        long end = number(sv, "end_time");
        return "1".equals(str(sv, "state")) && end > 0 && end < now() ? "2" : or(str(sv, "state"), "0");
    }

    private static long number(JsonObject o, String key) {
        try {
            return (long) Double.parseDouble(or(str(o, key), "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private JsonObject saveSurvey(BackendServer.Req r, JsonObject old, boolean update) {
        String owner = s.me(r);
        JsonObject creator = s.users.get(owner);
        if (creator == null) {
            return reply("1010", "请先登录");
        }
        if (update && (old == null || !owner.equals(str(old, "user_id")))) {
            return reply("1002", "调查不存在");
        }
        if (r.s("survey_name") == null) {
            return reply("1002", "请输入调查名称");
        }
        String id = old != null ? str(old, "id") : s.nextId();
        JsonObject sv = new JsonObject();
        sv.addProperty("id", id);
        sv.addProperty("user_id", owner);
        sv.addProperty("survey_name", r.s("survey_name"));
        sv.addProperty("is_advice", or(r.s("is_advice"), "0"));
        sv.addProperty("state", "1".equals(r.s("state")) ? "1" : "0");
        sv.addProperty("depict", or(r.s("depict")));
        sv.addProperty("end_remind", or(r.s("end_remind"), "0"));
        sv.addProperty("is_del", "0");
        sv.addProperty("create_time", old != null ? number(old, "create_time") : now());
        sv.addProperty("update_time", now());
        sv.addProperty("end_time", number(r.p, "end_time"));
        sv.addProperty("head_img", or(str(creator, "head_img")));
        sv.addProperty("user_name", nameOf(creator));
        sv.addProperty("user_phone", or(str(creator, "phone")));
        String url = s.base() + "/share/survey/" + id;
        sv.addProperty("url", url);
        sv.addProperty("messageData", nameOf(creator) + "邀请你参与调查「" + r.s("survey_name") + "」，详情 " + url);
        sv.add("questions", questions(r.p, "survey_id", id, update));
        JsonArray inviters = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonObject in : objs(r.p, "inviters")) {
            JsonObject u = s.users.get(or(str(in, "user_id")));
            if (u == null) {
                u = s.userByPhone(str(in, "phone"));
            }
            String phone = or(str(in, "phone"), u == null ? null : str(u, "phone"));
            String key = u != null ? str(u, "user_id") : digits(phone);
            if (key.equals(owner) || key.isEmpty() || !seen.add(key)) {
                continue;
            }
            inviters.add(inviter(id, u, or(str(in, "name"), nameOf(u), phone), phone,
                    u != null ? "4" : or(str(in, "invite_type"), "1")));
        }
        sv.add("inviters", inviters);
        surveys.put(id, sv);
        return ok("1".equals(str(sv, "state")) ? "发布成功" : "保存成功", render(sv, null));
    }

    private JsonObject inviter(String surveyId, JsonObject u, String name, String phone, String type) {
        JsonObject row = new JsonObject();
        row.addProperty("id", s.nextId());
        row.addProperty("survey_id", surveyId);
        row.addProperty("user_id", u == null ? "" : str(u, "user_id"));
        row.addProperty("name", or(name));
        row.addProperty("phone", or(phone));
        row.addProperty("invite_type", type);
        row.addProperty("head_img", u == null ? "" : or(str(u, "head_img")));
        row.addProperty("sex", u == null ? "" : or(str(u, "sex")));
        row.addProperty("is_del", "0");
        return row;
    }

    private static String voter(String userId, String phone) {
        return userId != null && !userId.isEmpty() ? userId : "p" + digits(phone);
    }

    /** The survey with vote counts, percentages, totle (voters) and is_vote for the viewer and each inviter. */
    private JsonObject render(JsonObject sv, String viewer) {
        JsonObject out = sv.deepCopy();
        Map<String, Set<String>> votes = answers.getOrDefault(str(sv, "id"), Map.of());
        int totle = votes.size();
        for (JsonObject q : objs(out, "questions")) {
            for (JsonObject o : objs(q, "options")) {
                int count = 0;
                for (Set<String> chosen : votes.values()) {
                    count += chosen.contains(str(o, "id")) ? 1 : 0;
                }
                o.addProperty("count", count);
                o.addProperty("percentage", totle == 0 ? 0 : Math.round(100f * count / totle));
            }
        }
        for (JsonObject row : objs(out, "inviters")) {
            row.addProperty("is_vote", votes.containsKey(voter(str(row, "user_id"), str(row, "phone"))) ? "1" : "0");
        }
        out.addProperty("totle", totle);
        out.addProperty("is_vote", viewer != null && votes.containsKey(viewer) ? "1" : "0");
        out.addProperty("state", state(sv));
        return out;
    }

    private JsonObject getSurvey(BackendServer.Req r) {
        JsonObject sv = surveys.get(or(r.s("surveyId"), r.s("survey_id")));
        if (sv == null) {
            return reply("1002", "调查不存在");
        }
        return ok("ok", render(sv, or(r.s("inviterId"), s.me(r, "userId"))));
    }

    private List<JsonObject> myRows(JsonObject sv, String uid) {
        String phone = digits(str(s.users.get(uid), "phone"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : objs(sv, "inviters")) {
            if (uid.equals(str(row, "user_id")) || uid.equals(str(row, "id"))
                    || (!phone.isEmpty() && phone.equals(digits(str(row, "phone"))))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** My created (mine) or invited surveys; state "2" = ended, else drafts and running ones, newest first. */
    private JsonObject surveyList(BackendServer.Req r, boolean mine) {
        String uid = s.me(r, "userId");
        if (uid == null) {
            return reply("1010", "请先登录");
        }
        boolean ended = "2".equals(r.s("state"));
        JsonArray rows = new JsonArray();
        List<JsonObject> all = new ArrayList<>(surveys.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject sv = all.get(i);
            String state = state(sv);
            boolean listed = mine ? uid.equals(str(sv, "user_id")) && !"1".equals(str(sv, "is_del"))
                    : !state.equals("0") && myRows(sv, uid).stream().anyMatch(row -> !"1".equals(str(row, "is_del")));
            if (!listed || ended != state.equals("2")) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "user_id", "user_name", "survey_name", "is_del", "end_remind",
                    "is_advice", "create_time", "update_time", "end_time"}) {
                row.addProperty(key, or(str(sv, key)));
            }
            row.addProperty("state", state);
            row.addProperty("inviter_id", mine ? "" : uid);
            row.addProperty("inviter_count", String.valueOf(sv.getAsJsonArray("inviters").size()));
            rows.add(row);
        }
        return listOr1001(rows, "暂无调查");
    }

    /** Without inviter the creator deletes it (a draft for good, else hidden from the creator's list). */
    private JsonObject delSurvey(BackendServer.Req r) {
        JsonObject sv = surveys.get(or(r.s("survey_id")));
        if (sv == null) {
            return reply("1002", "调查不存在");
        }
        String inviter = r.s("inviter_id");
        if (inviter == null) {
            if (state(sv).equals("0")) {
                surveys.remove(str(sv, "id"));
                answers.remove(str(sv, "id"));
            } else {
                sv.addProperty("is_del", "1");
            }
        } else {
            List<JsonObject> rows = myRows(sv, inviter);
            if (rows.isEmpty()) {
                return reply("1002", "没有该调查的邀请");
            }
            rows.forEach(row -> row.addProperty("is_del", "1"));
        }
        return reply("1000", "删除调查成功");
    }

    private JsonObject complete(BackendServer.Req r) {
        JsonObject sv = surveys.get(or(r.s("survey_id")));
        if (sv == null) {
            return reply("1002", "调查不存在");
        }
        if (!state(sv).equals("1")) {
            return reply("1003", "调查已结束");
        }
        Set<String> known = new HashSet<>();
        for (JsonObject q : objs(sv, "questions")) {
            for (JsonObject o : objs(q, "options")) {
                known.add(str(o, "id"));
            }
        }
        Set<String> chosen = new HashSet<>();
        for (JsonObject q : objs(r.p, "questions")) {
            for (JsonObject o : objs(q, "options")) {
                if (known.contains(str(o, "option_id"))) {
                    chosen.add(str(o, "option_id"));
                }
            }
        }
        if (chosen.isEmpty()) {
            return reply("1002", "请至少选择一个选项");
        }
        String uid = s.me(r);
        JsonObject u = s.users.get(uid);
        String phone = or(r.s("phone"), str(u, "phone"));
        answers.computeIfAbsent(str(sv, "id"), k -> new HashMap<>()).put(voter(uid, phone), chosen);
        if (uid != null ? myRows(sv, uid).isEmpty() : objs(sv, "inviters").stream()
                .noneMatch(row -> digits(phone).equals(digits(str(row, "phone"))))) {
            sv.getAsJsonArray("inviters").add(inviter(str(sv, "id"), u, or(r.s("name"), nameOf(u)), phone,
                    or(r.s("invite_type"), "4")));
        }
        return reply("1000", "感谢您的调查");
    }

    private JsonObject addOption(BackendServer.Req r) {
        String name = r.s("option_name");
        for (JsonObject sv : surveys.values()) {
            for (JsonObject q : objs(sv, "questions")) {
                if (!or(r.s("question_id")).equals(str(q, "id"))) {
                    continue;
                }
                if (!"1".equals(str(sv, "is_advice")) || !state(sv).equals("1")) {
                    return reply("1004", "该调查不接受建议");
                }
                for (JsonObject o : objs(q, "options")) {
                    if (or(name).equals(str(o, "option_name"))) {
                        return reply("1003", "该选项已存在");
                    }
                }
                if (name == null) {
                    return reply("1002", "请输入选项内容");
                }
                q.getAsJsonArray("options").add(option(s.nextId(), str(q, "id"), name, s.me(r)));
                return reply("1000", "建议已添加");
            }
        }
        return reply("1002", "问题不存在");
    }

    private JsonObject getInviters(BackendServer.Req r) {
        JsonObject sv = surveys.get(or(r.s("surveyId")));
        return sv == null ? reply("1002", "调查不存在") : list(render(sv, null).getAsJsonArray("inviters"));
    }

    private JsonObject endSurvey(BackendServer.Req r) {
        JsonObject sv = surveys.get(or(r.s("surveyId")));
        if (sv == null) {
            return reply("1002", "调查不存在");
        }
        sv.addProperty("state", "2");
        sv.addProperty("end_time", now());
        sv.addProperty("update_time", now());
        return reply("1000", "调查已结束");
    }

    // ---------------------------------------------------------------- templates

    private JsonObject addModel(JsonObject in) {
        String id = s.nextId();
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("model_name", str(in, "model_name"));
        m.addProperty("depict", or(str(in, "depict")));
        m.addProperty("is_advice", or(str(in, "is_advice"), "0"));
        m.addProperty("is_system", or(str(in, "is_system"), "0"));
        m.addProperty("user_id", or(str(in, "user_id")));
        JsonArray questions = questions(in, "model_id", id, false);
        m.add("questions", questions);
        m.addProperty("question_count", String.valueOf(questions.size()));
        m.addProperty("create_time", now());
        m.addProperty("update_time", now());
        models.put(id, m);
        return m;
    }

    private JsonObject addModelRoute(BackendServer.Req r) {
        String owner = s.me(r);
        if (owner == null) {
            return reply("1010", "请先登录");
        }
        if (r.s("model_name") == null || objs(r.p, "questions").isEmpty()) {
            return reply("1002", "模板需要名称和问题");
        }
        JsonObject in = r.p.deepCopy();
        in.addProperty("user_id", owner);
        in.addProperty("is_system", "0");
        return ok("模板已保存", addModel(in).deepCopy());
    }

    /** System templates and the caller's own; model_des is the description or the questions. */
    private JsonObject getModels(BackendServer.Req r) {
        String owner = or(s.me(r));
        JsonArray rows = new JsonArray();
        for (JsonObject m : models.values()) {
            if (!"1".equals(str(m, "is_system")) && !owner.equals(str(m, "user_id"))) {
                continue;
            }
            List<String> contents = new ArrayList<>();
            for (JsonObject q : objs(m, "questions")) {
                contents.add(str(q, "question_content"));
            }
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "model_name", "question_count", "is_system", "user_id",
                    "create_time", "update_time"}) {
                row.addProperty(key, or(str(m, key)));
            }
            row.addProperty("model_des", or(str(m, "depict"), String.join("、", contents)));
            rows.add(row);
        }
        return list(rows);
    }

    private JsonObject getModel(BackendServer.Req r) {
        JsonElement m = models.get(or(r.s("modelId")));
        return m == null ? reply("1002", "模板不存在") : ok("ok", m.deepCopy());
    }
}
