/*
 * Stand-in for part of the app's server (see StubServer): the routes for the message tabs:
 * purchases, arrears, comments, feedback and replies.
 */
package com.welvolio.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

final class MessageRoutes {

    private MessageRoutes() {
    }

    static void register(StubServer s) {
        s.checked("AppSvr/BossOrgReviews/", req -> reviews(s, req.body));
        s.checked("AppSvr/BossOrgFeedbacks/", req -> feedbacks(s, req.body));
        s.checked("AppSvr/FeedbackOrg/", req -> feedbackReply(s, req.body));
        s.checked("AppSvr/BossOrgIncomings/", req -> incomings(s, req.body));
        s.checked("AppSvr/BossOrgOwes/", req -> owes(s, req.body));
    }

    /**
     * BossOrgIncomings/ (bosspurchaseclass_ident): the organisation's course purchases, newest
     * first, paged; cost is the price of one lesson (the data keeps the purchase's total), since
     * the caller shows "cost元/课时" and multiplies it by purchHours.
     */
    static Object incomings(StubServer s, JSONObject b) throws JSONException {
        List<JSONObject> list = StubServer.newestFirst(s.byOrg("incomings", b.optInt("orgId")), "purchTime");
        JSONArray page = StubServer.page(list, b);
        JSONArray out = new JSONArray();
        for (int i = 0; i < page.length(); i++) {
            JSONObject r = page.getJSONObject(i);
            int hours = r.optInt("purchHours");
            out.put(StubServer.pick(r, "studentUuid", "studentName", "courseName", "purchTime", "purchHours")
                    .put("cost", hours == 0 ? 0 : StubServer.num(r.optDouble("cost") / hours)));
        }
        return StubServer.ok().put("incomings", out);
    }

    /**
     * BossOrgOwes/ (bossorgowes_ident; the message tab, the arrears list and the teaching
     * management arrears tab all send timeBegin/timeEnd and paging): the organisation's arrears
     * whose startTime lies in the range (both 0 = all), newest first, paged.
     */
    static Object owes(StubServer s, JSONObject b) throws JSONException {
        List<JSONObject> list = StubServer.inPeriod(s.byOrg("owes", b.optInt("orgId")), "startTime",
                b.optLong("timeBegin"), b.optLong("timeEnd"));
        JSONArray page = StubServer.page(StubServer.newestFirst(list, "startTime"), b);
        JSONArray out = new JSONArray();
        for (int i = 0; i < page.length(); i++) {
            out.put(StubServer.pick(page.getJSONObject(i), "studentUuid", "studentName", "studentSex", "studentIconURL",
                    "courseName", "teacherName", "startTime", "oweNum", "price", "owePrice", "remark"));
        }
        return StubServer.ok().put("owes", out);
    }

    /**
     * FeedbackOrg/ (feedback_msg_ident: uuid of the feedback, orgId, message): the school's reply
     * is stored as {userType 3, time, message} at the end of the feedback's thread; an unknown
     * feedback answers code 0.
     */
    static Object feedbackReply(StubServer s, JSONObject b) throws JSONException {
        JSONObject f = s.find("feedbacks", "uuid", StubServer.str(b, "uuid"));
        if (f == null || f.optInt("orgId") != b.optInt("orgId")) {
            return StubServer.code(0);
        }
        JSONArray sections = f.optJSONArray("sections");
        if (sections == null) {
            sections = new JSONArray();
            f.put("sections", sections);
        }
        sections.put(new JSONObject().put("userType", 3).put("time", StubServer.now()).put("message", b.optString("message")));
        return StubServer.ok();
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
