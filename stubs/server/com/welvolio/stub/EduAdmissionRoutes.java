/*
 * Stand-in for part of the app's server (see StubServer): the routes for teaching management,
 * admissions, customers and course spending; the arrears list BossOrgOwes/ is
 * MessageRoutes'. Lessons carry a status: 1 attended, 2 truancy (absent without leave), 3 leave, 4
 * moved to another time; "output" is what the lesson earned its teacher.
 */
package com.welvolio.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class EduAdmissionRoutes {

    static final int ATTENDED = 1, TRUANCY = 2, LEAVE = 3, SWITCHED = 4;

    private EduAdmissionRoutes() {
    }

    static void register(StubServer s) {
        s.route("AppSvr/BossOrgTotalOwes/", req -> totalOwes(s, req.body));
        s.checked("AppSvr/BossOrgTotalAttendance/", req -> totalAttendance(s, req.body));
        s.route("AppSvr/BossOrgTruancies/", req -> truancies(s, req.body));
        s.route("AppSvr/BossOrgTotalReviews/", req -> totalReviews(s, req.body));
        s.checked("AppSvr/BossOrgTotalConsults/", req -> StubServer.ok().put("totalConsults",
                StubServer.countPerPeriod(s.byOrg("consults", req.body.optInt("orgId")), "consultTime", StubServer.periods(req.body))));
        s.checked("AppSvr/BossOrgTotalSignUps/", req -> StubServer.ok().put("totalSignUps",
                StubServer.countPerPeriod(s.byOrg("signUps", req.body.optInt("orgId")), "signUpTime", StubServer.periods(req.body))));
        s.checked("AppSvr/BossOrgConsultDetails/", req -> StubServer.ok().put("consultDetails", details(s, req.body, "consults",
                "consultTime", "studentName", "sex", "birthday", "phone", "area", "course", "content", "result", "intent",
                "operator", "consultTime", "revisitTime", "signed")));
        s.checked("AppSvr/BossOrgSignUpDetails/", req -> StubServer.ok().put("signUpDetails", details(s, req.body, "signUps",
                "signUpTime", "studentUuid", "studentName", "sex", "birthday", "phone", "signUpTime", "course", "purchHours",
                "scheduledHours", "cost")));
        s.checked("AppSvr/BossOrgTeacherOutputs/", req -> teacherOutputs(s, req.body));
        s.route("AppSvr/BossOrgCourseOutputs/", req -> courseOutputs(s, req.body));
    }

    /** The organisation's records of a kind whose timeKey lies in the request's [timeBegin, timeEnd] (both 0: all). */
    static List<JSONObject> ofPeriod(StubServer s, JSONObject b, String kind, String timeKey) {
        return StubServer.inPeriod(s.byOrg(kind, b.optInt("orgId")), timeKey, b.optLong("timeBegin"), b.optLong("timeEnd"));
    }

    /** The organisation's lessons of the period with the given status. */
    static List<JSONObject> lessons(StubServer s, JSONObject b, int status) {
        return StubServer.filter(ofPeriod(s, b, "lessons", "startTime"), l -> l.optInt("status") == status);
    }

    /**
     * BossOrgTotalOwes/ (bossorgtotalowes_ident): class hours of the period, total = hours of
     * attended lessons plus the owed ones (oweNum of the owes begun in the period), owe = the owed
     * ones, owePrice their sum; allOwe and allOwePrice the same over all the organisation's owes.
     */
    static Object totalOwes(StubServer s, JSONObject b) throws JSONException {
        List<JSONObject> owes = ofPeriod(s, b, "owes", "startTime");
        List<JSONObject> all = s.byOrg("owes", b.optInt("orgId"));
        double owe = StubServer.sum(owes, "oweNum");
        return StubServer.ok().put("total", StubServer.num(StubServer.sum(lessons(s, b, ATTENDED), "hours") + owe))
                .put("owe", StubServer.num(owe)).put("owePrice", StubServer.num(StubServer.sum(owes, "owePrice")))
                .put("allOwe", StubServer.num(StubServer.sum(all, "oweNum")))
                .put("allOwePrice", StubServer.num(StubServer.sum(all, "owePrice")));
    }

    /**
     * BossOrgTotalAttendance/ (bossorg_totalattendance_ident): the period's lessons, total, and
     * of them been (attended), truancy, furlough (leave) and switch (moved).
     */
    static Object totalAttendance(StubServer s, JSONObject b) throws JSONException {
        return StubServer.ok().put("total", ofPeriod(s, b, "lessons", "startTime").size())
                .put("been", lessons(s, b, ATTENDED).size()).put("truancy", lessons(s, b, TRUANCY).size())
                .put("furlough", lessons(s, b, LEAVE).size()).put("switch", lessons(s, b, SWITCHED).size());
    }

    /** BossOrgTruancies/ (bossorg_truancies_ident): the period's truant lessons, newest first, paged. */
    static Object truancies(StubServer s, JSONObject b) throws JSONException {
        JSONArray page = StubServer.page(StubServer.newestFirst(lessons(s, b, TRUANCY), "startTime"), b);
        JSONArray out = new JSONArray();
        for (int i = 0; i < page.length(); i++) {
            out.put(StubServer.pick(page.getJSONObject(i), "courseName", "studentName", "teacherName", "startTime", "remark"));
        }
        return StubServer.ok().put("truancies", out);
    }

    /**
     * BossOrgTotalReviews/ (bossOrgtotalreviews_ident): been = class hours attended in the period,
     * score1..score5 = the period's reviews (by createTime) of each star level.
     */
    static Object totalReviews(StubServer s, JSONObject b) throws JSONException {
        JSONObject out = StubServer.ok().put("been", StubServer.num(StubServer.sum(lessons(s, b, ATTENDED), "hours")));
        List<JSONObject> reviews = ofPeriod(s, b, "reviews", "createTime");
        for (int stars = 1; stars <= 5; stars++) {
            final int n = stars;
            out.put("score" + n, StubServer.filter(reviews, r -> r.optInt("teacherScore") == n).size());
        }
        return out;
    }

    /** The period's records of a kind (by timeKey), newest first, paged, with the given keys. */
    static JSONArray details(StubServer s, JSONObject b, String kind, String timeKey, String... keys) throws JSONException {
        JSONArray page = StubServer.page(StubServer.newestFirst(ofPeriod(s, b, kind, timeKey), timeKey), b);
        JSONArray out = new JSONArray();
        for (int i = 0; i < page.length(); i++) {
            out.put(StubServer.pick(page.getJSONObject(i), keys));
        }
        return out;
    }

    /**
     * BossOrgTeacherOutputs/ (bossorg_subject_total_ident, from the course-spending and the
     * classification screens alike): per teacher with attended lessons in the period, uuid, name,
     * photoURL and output (the lessons' output summed); highest output first.
     */
    static Object teacherOutputs(StubServer s, JSONObject b) throws JSONException {
        Map<String, Double> output = new LinkedHashMap<>();
        for (JSONObject l : lessons(s, b, ATTENDED)) {
            String uuid = l.optString("teacherUuid");
            output.put(uuid, output.getOrDefault(uuid, 0.0) + l.optDouble("output", 0));
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<String, Double> e : output.entrySet()) {
            JSONObject t = s.find("teachers", "uuid", e.getKey());
            rows.add(new JSONObject().put("uuid", e.getKey()).put("name", t == null ? "" : t.optString("name"))
                    .put("photoURL", t == null ? "" : t.optString("photoURL")).put("output", StubServer.num(e.getValue())));
        }
        rows.sort((x, y) -> Double.compare(y.optDouble("output"), x.optDouble("output")));
        return StubServer.ok().put("totalOutputs", StubServer.array(rows));
    }

    /**
     * BossOrgCourseOutputs/ (bossorg_subject_total_ident): per course with attended lessons in
     * the period, in course order: id, name, cost (the lessons' output summed), num (students
     * taught), subjId and subjName.
     */
    static Object courseOutputs(StubServer s, JSONObject b) throws JSONException {
        List<JSONObject> attended = lessons(s, b, ATTENDED);
        JSONArray out = new JSONArray();
        for (JSONObject c : s.byOrg("courses", b.optInt("orgId"))) {
            int id = c.optInt("id");
            List<JSONObject> ofCourse = StubServer.filter(attended, l -> l.optInt("courseId") == id);
            if (ofCourse.isEmpty()) {
                continue;
            }
            Set<String> students = new HashSet<>();
            for (JSONObject l : ofCourse) {
                students.add(l.optString("studentUuid"));
            }
            JSONObject subject = s.find("subjects", "id", c.optInt("subjectId"));
            out.put(new JSONObject().put("id", id).put("name", c.optString("name"))
                    .put("cost", StubServer.num(StubServer.sum(ofCourse, "output"))).put("num", students.size())
                    .put("subjId", c.optInt("subjectId")).put("subjName", subject == null ? "" : subject.optString("name")));
        }
        return StubServer.ok().put("totalCosts", out);
    }
}
