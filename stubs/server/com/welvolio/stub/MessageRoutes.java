package com.welvolio.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** The stub server's routes for the message tabs: purchases, arrears, comments, feedback, consults (JOBS.md G11). */
final class MessageRoutes {

    private MessageRoutes() {
    }

    static void register(StubServer s) {
        s.checked("AppSvr/BossOrgReviews/", req -> reviews(s, req.body));
        s.checked("AppSvr/BossOrgFeedbacks/", req -> feedbacks(s, req.body));
    }

    /**
     * BossOrgReviews/ (bossOrgreviews_ident): the organisation's reviews, filtered by teacher
     * ("uuid", from teacheruuid; ""/"null" = all), star level (teacherScore, 0 = all) and
     * createTime range (timeBegin/timeEnd, both 0 = all); newest first, paged.
     */
    static Object reviews(StubServer s, JSONObject b) throws JSONException {
        String teacher = StubServer.str(b, "uuid");
        int stars = b.optInt("teacherScore");
        List<JSONObject> list = StubServer.filter(s.byOrg("reviews", b.optInt("orgId")),
                r -> (teacher.isEmpty() || teacher.equals(r.optString("teacherUuid")))
                        && (stars == 0 || r.optInt("teacherScore") == stars));
        list = StubServer.inPeriod(list, "createTime", b.optLong("timeBegin"), b.optLong("timeEnd"));
        return StubServer.ok().put("reviews", StubServer.page(StubServer.newestFirst(list, "createTime"), b));
    }

    /**
     * BossOrgFeedbacks/ (bossorgfeedbacks_ident): the organisation's parent feedback, of one
     * student when "uuid" is given; newest first, paged. Each carries its thread as
     * messages[0] {orgName, orgPhoto, studentName, parentPhoto, sections[{userType, time, message}]}
     * (userType 1 parent, 2 teacher, 3 school).
     */
    static Object feedbacks(StubServer s, JSONObject b) throws JSONException {
        int orgId = b.optInt("orgId");
        String student = StubServer.str(b, "uuid");
        List<JSONObject> list = StubServer.filter(s.byOrg("feedbacks", orgId),
                f -> student.isEmpty() || student.equals(f.optString("studentUuid")));
        JSONObject org = s.find("organizations", "id", orgId);
        JSONArray out = new JSONArray();
        JSONArray page = StubServer.page(StubServer.newestFirst(list, "createTime"), b);
        for (int i = 0; i < page.length(); i++) {
            JSONObject f = page.getJSONObject(i);
            JSONObject thread = new JSONObject().put("orgName", org.optString("name")).put("orgPhoto", org.optString("photoURL"))
                    .put("studentName", f.optString("studentName")).put("parentPhoto", f.optString("parentPhoto"))
                    .put("sections", f.optJSONArray("sections"));
            out.put(StubServer.pick(f, "uuid", "orgId", "studentUuid", "studentName", "content", "status", "clientType",
                    "remarks", "createTime").put("messages", new JSONArray().put(thread)));
        }
        return StubServer.ok().put("feedbacks", out);
    }
}
