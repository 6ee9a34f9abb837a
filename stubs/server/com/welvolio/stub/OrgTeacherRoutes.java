/*
 * Stand-in for part of the app's server (see StubServer): the routes for organisations' albums,
 * teachers and homework.
 */
package com.welvolio.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class OrgTeacherRoutes {

    /** Answer for a teacher, album or schedule that is not there (the callers show nothing for it). */
    static final int NOT_FOUND = 0;

    private OrgTeacherRoutes() {
    }

    static void register(StubServer s) {
        s.route("AppSvr/OrganizationAlbums/", req -> albums(s, req.body));
        s.route("AppSvr/AlbumPhotos/", req -> albumPhotos(s, req.body));
        s.checked("AppSvr/BossOrgSubjects/", req -> subjects(s, req.body));
        s.checked("AppSvr/BossOrgTeachers/", req -> teachers(s, req.body));
        s.route("AppSvr/BossOrgTeacherNum/", req -> teacherNum(s, req.body));
        s.route("AppSvr/BossOrgTeacherDetail/", req -> teacherDetail(s, req.body));
        s.route("AppSvr/TeacherAlbum/", req -> teacherAlbum(s, req.body));
        s.checked("AppSvr/TeacherDateHomeworks/", req -> dateHomeworks(s, req.body));
        s.checked("AppSvr/CourseStudents/", req -> courseStudents(s, req.body));
        s.checked("AppSvr/BossOrgSearchTeachers/", req -> searchTeachers(s, req.body));
    }

    /** True when userUuid is a known user who sees the organisation. */
    private static boolean sees(StubServer s, JSONObject b) {
        return s.orgIdsOf(StubServer.str(b, "userUuid")).contains(b.optInt("orgId"));
    }

    /** OrganizationAlbums/ (bossorgalbums_ident): the organisation's albums {id, name, description, coverURL, num}. */
    static Object albums(StubServer s, JSONObject b) throws JSONException {
        if (!sees(s, b)) {
            return StubServer.code(StubServer.NOT_REGISTERED);
        }
        JSONArray out = new JSONArray();
        for (JSONObject a : s.byOrg("albums", b.optInt("orgId"))) {
            JSONArray photos = a.optJSONArray("photos");
            out.put(StubServer.pick(a, "id", "name", "description", "coverURL")
                    .put("num", photos == null ? 0 : photos.length()));
        }
        return StubServer.ok().put("albums", out);
    }

    /** AlbumPhotos/ (bossorgalbums_show_ident: albumId, paged): the album's photos {photoURL, description}. */
    static Object albumPhotos(StubServer s, JSONObject b) throws JSONException {
        JSONObject album = s.find("albums", "id", b.optInt("albumId"));
        if (album == null || !s.orgIdsOf(StubServer.str(b, "userUuid")).contains(album.optInt("orgId"))) {
            return StubServer.code(NOT_FOUND);
        }
        JSONArray photos = album.optJSONArray("photos");
        return StubServer.ok().put("photos", StubServer.page(photos == null ? new JSONArray() : photos, b));
    }

    /** BossOrgSubjects/ (bossossubject_ident): the organisation's subjects {id, name}. */
    static Object subjects(StubServer s, JSONObject b) throws JSONException {
        if (!sees(s, b)) {
            return StubServer.code(StubServer.NOT_REGISTERED);
        }
        JSONArray out = new JSONArray();
        for (JSONObject sub : s.byOrg("subjects", b.optInt("orgId"))) {
            out.put(StubServer.pick(sub, "id", "name"));
        }
        return StubServer.ok().put("subjects", out);
    }

    /** The organisation's teachers of a subject (0 = all) who have left or not. */
    private static List<JSONObject> teachersOf(StubServer s, JSONObject b) {
        int subject = b.optInt("subjectId");
        boolean departure = b.optBoolean("departure");
        return StubServer.filter(s.byOrg("teachers", b.optInt("orgId")),
                t -> (subject == 0 || t.optInt("subjectId") == subject) && t.optBoolean("departure") == departure);
    }

    /** Current signed students who take one of the teacher's courses. */
    private static int studentsOf(StubServer s, JSONObject teacher) {
        Set<Integer> courses = new HashSet<>();
        for (JSONObject c : s.records("courses")) {
            if (teacher.optString("uuid").equals(c.optString("teacherUuid"))) {
                courses.add(c.optInt("id"));
            }
        }
        int n = 0;
        for (JSONObject st : MainRoutes.currentStudents(s, teacher.optInt("orgId"))) {
            JSONArray taken = st.optJSONArray("courses");
            for (int i = 0; taken != null && i < taken.length(); i++) {
                if (courses.contains(taken.optJSONObject(i).optInt("courseId"))) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    /** A teacher as the lists parse it. */
    private static JSONObject listed(StubServer s, JSONObject t) throws JSONException {
        return StubServer.pick(t, "uuid", "name", "sex", "photoURL", "score", "introduction", "phone", "birthday")
                .put("students", studentsOf(s, t));
    }

    /**
     * BossOrgTeachers/ (bossosteacherdata_ident): the organisation's teachers of a subject (0 =
     * all) in service or left (departure), sorted by name (sortMethod 0), income (1, highest first)
     * or score (2, highest first), paged.
     */
    static Object teachers(StubServer s, JSONObject b) throws JSONException {
        if (!sees(s, b)) {
            return StubServer.code(StubServer.NOT_REGISTERED);
        }
        List<JSONObject> list = teachersOf(s, b);
        Comparator<JSONObject> byName = StubServer.byName("name");
        int sort = b.optInt("sortMethod");
        if (sort == 1) {
            list.sort(Comparator.<JSONObject>comparingDouble(t -> -t.optDouble("income")).thenComparing(byName));
        } else if (sort == 2) {
            list.sort(Comparator.<JSONObject>comparingDouble(t -> -t.optDouble("score")).thenComparing(byName));
        } else {
            list.sort(byName);
        }
        JSONArray page = StubServer.page(list, b);
        JSONArray out = new JSONArray();
        for (int i = 0; i < page.length(); i++) {
            out.put(listed(s, page.getJSONObject(i)));
        }
        return StubServer.ok().put("teachers", out);
    }

    /** BossOrgTeacherNum/ (bossosteachernum_ident; bossosteacher_ident sends no departure, so in service): how many teachers of a subject (0 = all). */
    static Object teacherNum(StubServer s, JSONObject b) throws JSONException {
        if (!sees(s, b)) {
            return StubServer.code(StubServer.NOT_REGISTERED);
        }
        return StubServer.ok().put("teacherNum", teachersOf(s, b).size());
    }

    /**
     * BossOrgTeacherDetail/ (bossOrgteacherdetail_ident: orgId, uuid): phone, dates (seconds),
     * experience, awards, introduction and the teacher's courses with the lessons given so far
     * {courseName, beenHours}.
     */
    static Object teacherDetail(StubServer s, JSONObject b) throws JSONException {
        String uuid = StubServer.str(b, "uuid");
        JSONObject t = s.find("teachers", "uuid", uuid);
        if (!sees(s, b) || t == null || t.optInt("orgId") != b.optInt("orgId")) {
            return StubServer.code(NOT_FOUND);
        }
        JSONArray courses = new JSONArray();
        long now = StubServer.now();
        for (JSONObject c : s.records("courses")) {
            if (uuid.equals(c.optString("teacherUuid"))) {
                int id = c.optInt("id");
                int given = StubServer.filter(s.records("lessons"), l -> l.optInt("courseId") == id
                        && uuid.equals(l.optString("teacherUuid")) && l.optInt("status") == 1
                        && l.optLong("startTime") <= now).size();
                courses.put(new JSONObject().put("courseName", c.optString("name")).put("beenHours", given));
            }
        }
        return StubServer.ok().put("phone", t.optString("phone")).put("birthday", t.optLong("birthday"))
                .put("hireTime", t.optLong("hireTime")).put("leaveTime", t.optLong("leaveTime"))
                .put("experience", t.optString("experience")).put("awarded", t.optString("awarded"))
                .put("introduction", t.optString("introduction")).put("courses", courses);
    }

    /** TeacherAlbum/ (bossteacheralbum_ident: uuid): the teacher's photos {photoURL}. */
    static Object teacherAlbum(StubServer s, JSONObject b) throws JSONException {
        JSONObject t = s.find("teachers", "uuid", StubServer.str(b, "uuid"));
        if (t == null || !s.orgIdsOf(StubServer.str(b, "userUuid")).contains(t.optInt("orgId"))) {
            return StubServer.code(NOT_FOUND);
        }
        JSONArray out = new JSONArray();
        JSONArray photos = t.optJSONArray("photos");
        for (int i = 0; photos != null && i < photos.length(); i++) {
            out.put(new JSONObject().put("photoURL", photos.getString(i)));
        }
        return StubServer.ok().put("photos", out);
    }

    /** Seconds of 00:00 of a "yyyy-MM-dd" day (the machine's time zone, as the app formats it), or -1. */
    private static long dayStart(String day) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day).getTime() / 1000;
        } catch (ParseException e) {
            return -1;
        }
    }

    /**
     * TeacherDateHomeworks/ (teacherdata_ident: teacherUuid, dateBegin and dateEnd "yyyy-MM-dd",
     * both days whole): the teacher's homework set in those days, newest first, paged; a class
     * homework (multi) is one entry per schedule, named after its first student. Each entry is the
     * record with the organisation's name.
     */
    static Object dateHomeworks(StubServer s, JSONObject b) throws JSONException {
        if (!sees(s, b)) {
            return StubServer.code(StubServer.NOT_REGISTERED);
        }
        long begin = dayStart(StubServer.str(b, "dateBegin"));
        long end = dayStart(StubServer.str(b, "dateEnd"));
        if (begin < 0 || end < 0) {
            return StubServer.code(NOT_FOUND);
        }
        String teacher = StubServer.str(b, "teacherUuid");
        JSONObject org = s.find("organizations", "id", b.optInt("orgId"));
        Set<String> schedules = new HashSet<>();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject h : s.byOrg("homeworks", b.optInt("orgId"))) {
            long t = h.optLong("homeworkTime");
            if (teacher.equals(h.optString("teacherUuid")) && t >= begin && t < end + 24 * 3600
                    && (!h.optBoolean("multi") || schedules.add(h.optString("scheduleUuid")))) {
                list.add(h);
            }
        }
        JSONArray page = StubServer.page(StubServer.newestFirst(list, "homeworkTime"), b);
        JSONArray out = new JSONArray();
        for (int i = 0; i < page.length(); i++) {
            out.put(new JSONObject(page.getJSONObject(i).toString()).put("orgName", org.optString("name")));
        }
        return StubServer.ok().put("homeworks", out);
    }

    /**
     * CourseStudents/ (course_allstudent_ident: userUuid = the teacher, scheduleUuid): each
     * student's homework of that schedule, in the shape of SubHomeworkInfo (read by Gson).
     */
    static Object courseStudents(StubServer s, JSONObject b) throws JSONException {
        String teacher = StubServer.str(b, "userUuid");
        String schedule = StubServer.str(b, "scheduleUuid");
        JSONArray out = new JSONArray();
        for (JSONObject h : s.records("homeworks")) {
            if (schedule.equals(h.optString("scheduleUuid")) && teacher.equals(h.optString("teacherUuid"))) {
                out.put(StubServer.pick(h, "homeworkId", "studentUuid", "studentName", "studentIconURL", "attachment",
                        "feedback", "parentName", "parentPhotoURL", "setTime", "scheduleId", "feedbackTime",
                        "scheduleUuid", "teacherScore", "messages"));
            }
        }
        if (out.length() == 0) {
            return StubServer.code(NOT_FOUND);
        }
        return StubServer.ok().put("students", out);
    }

    /** BossOrgSearchTeachers/ (search_teacher_ident: orgId, searchString): in-service teachers whose name holds the text, by name. */
    static Object searchTeachers(StubServer s, JSONObject b) throws JSONException {
        if (!sees(s, b)) {
            return StubServer.code(StubServer.NOT_REGISTERED);
        }
        String text = StubServer.str(b, "searchString").trim();
        List<JSONObject> list = StubServer.filter(s.byOrg("teachers", b.optInt("orgId")),
                t -> !t.optBoolean("departure") && !text.isEmpty() && t.optString("name").contains(text));
        list.sort(StubServer.byName("name"));
        JSONArray out = new JSONArray();
        for (JSONObject t : list) {
            out.put(listed(s, t));
        }
        return StubServer.ok().put("teachers", out);
    }
}
