/*
 * Stand-in for part of the app's server (see StubServer): the routes for students and sub-accounts.
 */
package com.welvolio.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Comparator;
import java.util.List;

final class StudentAuthorityRoutes {

    /** No such student, organisation or sub-account. */
    static final int NOT_FOUND = 40;
    /** The phone of a new sub-account is already an account's. */
    static final int PHONE_TAKEN = 33;
    /** An organisation already has its two sub-accounts (the callers' code 34). */
    static final int TOO_MANY = 34;
    static final int SUBS_PER_ORG = 2;

    private StudentAuthorityRoutes() {
    }

    static void register(StubServer s) {
        s.checked("AppSvr/BossOrgStudents/", req -> students(s, req.body));
        s.checked("AppSvr/BossOrgStudentNum/", req -> studentNum(s, req.body));
        s.checked("AppSvr/BossOrgStudentDetail/", req -> detail(s, req.body));
        s.checked("AppSvr/BossOrgStudentCourses/", req -> courses(s, req.body));
        s.checked("AppSvr/BossOrgSearchStudents/", req -> search(s, req.body));
        s.checked("AppSvr/BossOrgSettings/", req -> settings(s, req.body));
        s.checked("AppSvr/ChangeBossOrgSettings/", req -> changeSettings(s, req.body));
        s.route("AppSvr/BossBindUserList/", req -> bindList(s, req.body));
        s.route("AppSvr/BossAddNewUser/", req -> addUser(s, req.body));
        s.route("AppSvr/BossUnbindUser/", req -> unbind(s, req.body));
    }

    /** Students of an organisation who take a course of the subject (0 = any subject). */
    static List<JSONObject> ofSubject(StubServer s, List<JSONObject> students, int subjectId) {
        return StubServer.filter(students, st -> subjectId == 0 || firstCourse(s, st, subjectId) != null);
    }

    /** The student's first course record (of the subject, unless 0), or null. */
    static JSONObject firstCourse(StubServer s, JSONObject st, int subjectId) {
        JSONArray own = st.optJSONArray("courses");
        for (int i = 0; own != null && i < own.length(); i++) {
            JSONObject c = s.find("courses", "id", own.optJSONObject(i).optInt("courseId"));
            if (c != null && (subjectId == 0 || c.optInt("subjectId") == subjectId)) {
                return c;
            }
        }
        return null;
    }

    /** A student as the lists parse it, with the course (of the subject) and its teacher. */
    static JSONObject row(StubServer s, JSONObject st, int subjectId) throws JSONException {
        JSONObject c = firstCourse(s, st, subjectId);
        return StubServer.pick(st, "uuid", "name", "nickname", "sex", "birthday", "phone", "telephone", "iconURL",
                "hours", "spending", "score")
                .put("courseName", c == null ? "" : c.optString("name"))
                .put("teacherName", c == null ? "" : c.optString("teacherName"));
    }

    static JSONArray rows(StubServer s, List<JSONObject> students, int subjectId) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject st : students) {
            out.put(row(s, st, subjectId));
        }
        return out;
    }

    /**
     * BossOrgStudents/ (bossosstudent_ident): students of the subject, current ones (signed) or
     * those who left; sortMethod 0 by name, 1 by spending, 2 by hours (most first); paged.
     */
    static Object students(StubServer s, JSONObject b) throws JSONException {
        int orgId = b.optInt("orgId");
        int subjectId = b.optInt("subjectId");
        List<JSONObject> list = b.optBoolean("signed") ? MainRoutes.currentStudents(s, orgId)
                : StubServer.filter(s.byOrg("students", orgId), st -> st.optLong("leaveTime") != 0);
        list = ofSubject(s, list, subjectId);
        Comparator<JSONObject> order = StubServer.byName("name");
        int sort = b.optInt("sortMethod");
        if (sort == 1 || sort == 2) {
            String key = sort == 1 ? "spending" : "hours";
            order = Comparator.comparing((JSONObject st) -> -st.optDouble(key, 0)).thenComparing(order);
        }
        list.sort(order);
        return StubServer.ok().put("students", StubServer.page(rows(s, list, subjectId), b));
    }

    /** BossOrgStudentNum/ (bossosstudentnum_ident): how many current students take the subject (0 = all). */
    static Object studentNum(StubServer s, JSONObject b) throws JSONException {
        int n = ofSubject(s, MainRoutes.currentStudents(s, b.optInt("orgId")), b.optInt("subjectId")).size();
        return StubServer.ok().put("studentNum", n);
    }

    static JSONObject student(StubServer s, JSONObject b) {
        JSONObject st = s.find("students", "uuid", StubServer.str(b, "uuid"));
        return st == null || st.optInt("orgId") != b.optInt("orgId") ? null : st;
    }

    /**
     * BossOrgStudentDetail/ (studentmain_ident): hours bought (sum of totalHours), hours owed
     * (sum of the student's owes), start and leave time (seconds), score, icon.
     */
    static Object detail(StubServer s, JSONObject b) throws JSONException {
        JSONObject st = student(s, b);
        if (st == null) {
            return StubServer.code(NOT_FOUND);
        }
        JSONArray own = st.optJSONArray("courses");
        int purchased = 0;
        for (int i = 0; own != null && i < own.length(); i++) {
            purchased += own.optJSONObject(i).optInt("totalHours");
        }
        List<JSONObject> owes = StubServer.filter(s.records("owes"), o -> st.optString("uuid").equals(o.optString("studentUuid")));
        return StubServer.ok().put("purchased", purchased).put("owed", StubServer.num(StubServer.sum(owes, "oweNum")))
                .put("createTime", st.optLong("createTime")).put("leaveTime", st.optLong("leaveTime"))
                .put("score", st.optDouble("score")).put("iconURL", st.optString("iconURL"));
    }

    /**
     * BossOrgStudentCourses/ (studentcourse_ident): the student's courses with teacher, method,
     * length, hours bought and taken, price per hour (cost), homework count, score, term end.
     */
    static Object courses(StubServer s, JSONObject b) throws JSONException {
        JSONObject st = student(s, b);
        if (st == null) {
            return StubServer.code(NOT_FOUND);
        }
        JSONArray own = st.optJSONArray("courses");
        JSONArray out = new JSONArray();
        for (int i = 0; own != null && i < own.length(); i++) {
            JSONObject sc = own.getJSONObject(i);
            JSONObject c = s.find("courses", "id", sc.optInt("courseId"));
            out.put(StubServer.pick(sc, "totalHours", "beenHours", "homeworkNum", "score", "expireTime")
                    .put("courseName", c.optString("name")).put("teacherName", c.optString("teacherName"))
                    .put("method", c.optInt("method")).put("length", c.optInt("length")).put("cost", c.optInt("price")));
        }
        return StubServer.ok().put("courses", StubServer.page(out, b));
    }

    /** BossOrgSearchStudents/ (search_teacher_ident): current students whose name or nickname holds searchString. */
    static Object search(StubServer s, JSONObject b) throws JSONException {
        String q = StubServer.str(b, "searchString").trim();
        List<JSONObject> found = StubServer.filter(MainRoutes.currentStudents(s, b.optInt("orgId")),
                st -> !q.isEmpty() && (st.optString("name").contains(q) || st.optString("nickname").contains(q)));
        found.sort(StubServer.byName("name"));
        return StubServer.ok().put("students", rows(s, found, 0));
    }

    /** BossOrgSettings/ (bossorgalbums_ident): the organisation's two teacher-app switches. */
    static Object settings(StubServer s, JSONObject b) throws JSONException {
        JSONObject org = s.find("organizations", "id", b.optInt("orgId"));
        if (org == null) {
            return StubServer.code(NOT_FOUND);
        }
        return StubServer.ok().put("teacherAttendance", org.optBoolean("teacherAttendance"))
                .put("teacherOperatable", org.optBoolean("teacherOperatable"));
    }

    /** ChangeBossOrgSettings/ (teacherAttendance_ident): stores both switches. */
    static Object changeSettings(StubServer s, JSONObject b) throws JSONException {
        JSONObject org = s.find("organizations", "id", b.optInt("orgId"));
        if (org == null) {
            return StubServer.code(NOT_FOUND);
        }
        org.put("teacherAttendance", b.optBoolean("teacherAttendance"));
        org.put("teacherOperatable", b.optBoolean("teacherOperatable"));
        return StubServer.ok();
    }

    /** True when userUuid is the owner's. */
    static boolean owner(StubServer s, JSONObject b) {
        return s.account().optString("userUuid").equals(StubServer.str(b, "userUuid"));
    }

    /** BossBindUserList/ (bindchild_list_ident): the owner's sub-accounts with their organisations. */
    static Object bindList(StubServer s, JSONObject b) throws JSONException {
        if (!owner(s, b)) {
            return StubServer.code(StubServer.NOT_REGISTERED);
        }
        JSONArray users = new JSONArray();
        for (JSONObject sub : s.records("subAccounts")) {
            JSONArray orgs = new JSONArray();
            JSONArray ids = sub.optJSONArray("orgIds");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                JSONObject org = s.find("organizations", "id", ids.opt(i));
                if (org != null) {
                    orgs.put(StubServer.pick(org, "id", "name"));
                }
            }
            users.put(StubServer.pick(sub, "uuid", "name", "phone", "isActived").put("organizations", orgs));
        }
        return StubServer.ok().put("users", users);
    }

    /**
     * BossAddNewUser/ (bindChild_ident): uuid "" adds an unactivated sub-account (its phone not
     * yet an account's), else sets the sub-account's organisations; each organisation takes at
     * most two sub-accounts (34).
     */
    static Object addUser(StubServer s, JSONObject b) throws JSONException {
        if (!owner(s, b)) {
            return StubServer.code(StubServer.NOT_REGISTERED);
        }
        String uuid = StubServer.str(b, "uuid");
        JSONObject sub = uuid.isEmpty() ? null : s.find("subAccounts", "uuid", uuid);
        JSONArray orgIds = b.optJSONArray("orgId");
        if ((!uuid.isEmpty() && sub == null) || orgIds == null || orgIds.length() == 0) {
            return StubServer.code(NOT_FOUND);
        }
        String phone = StubServer.str(b, "phone");
        if (sub == null && (phone.equals(s.account().optString("phone")) || s.find("subAccounts", "phone", phone) != null)) {
            return StubServer.code(PHONE_TAKEN);
        }
        List<Integer> own = s.orgIdsOf(s.account().optString("userUuid"));
        for (int i = 0; i < orgIds.length(); i++) {
            int id = orgIds.optInt(i);
            if (!own.contains(id)) {
                return StubServer.code(NOT_FOUND);
            }
            List<JSONObject> others = StubServer.filter(s.records("subAccounts"),
                    o -> !o.optString("uuid").equals(uuid) && StubServer.contains(o.optJSONArray("orgIds"), id));
            if (others.size() >= SUBS_PER_ORG) {
                return StubServer.code(TOO_MANY);
            }
        }
        if (sub == null) {
            int n = s.list("subAccounts").length() + 1;
            while (s.find("subAccounts", "uuid", String.format("sub-%04d", n)) != null) {
                n++;
            }
            sub = new JSONObject().put("uuid", String.format("sub-%04d", n))
                    .put("name", StubServer.str(b, "name")).put("phone", phone).put("password", "").put("isActived", false);
            s.list("subAccounts").put(sub);
        }
        sub.put("orgIds", orgIds);
        return StubServer.ok();
    }

    /** BossUnbindUser/ (unBindChild_ident): removes the owner's sub-account. */
    static Object unbind(StubServer s, JSONObject b) throws JSONException {
        if (!owner(s, b)) {
            return StubServer.code(StubServer.NOT_REGISTERED);
        }
        JSONArray subs = s.list("subAccounts");
        for (int i = 0; i < subs.length(); i++) {
            if (subs.getJSONObject(i).optString("uuid").equals(StubServer.str(b, "uuid"))) {
                subs.remove(i);
                return StubServer.ok();
            }
        }
        return StubServer.code(NOT_FOUND);
    }
}
