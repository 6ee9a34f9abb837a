/*
 * Stand-in for part of the app's server (see StubServer): the routes for the main screen: profile,
 * organisations, banner, feed, news, update check, help and web pages.
 */
package com.welvolio.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class MainRoutes {

    private MainRoutes() {
    }

    static void register(StubServer s) {
        s.route("AppSvr/BossOrganizations/", req -> organizations(s, req.body));
        s.route("AppSvr/BossInfo/", req -> bossInfo(s, req.body));
        s.route("AppSvr/BossOrgPushMessages/", req -> pushMessages(s, req.body));
        s.route("AppSvr/CheckUpdateA/", req -> checkUpdate(s, req.body));
        s.route("app/bAdvert/list", req -> adverts(s, req.rawBody));
        s.route("app/orgNews/getOrgNewsList", req -> news(s, req.body));
        s.prefix("app/orgNew/singleNew/", req -> newsPage(s, req.rest));
        s.prefix("apppage/", req -> webPage(s, req.rest));
        s.route("rg", req -> html("机构入驻", "<p>欢迎机构入驻，请致电 400-000-0000 咨询开通。</p>"));
        s.prefix("img/", req -> StubServer.png(req.rest));
        s.prefix("download/", req -> download(s, req.rest));
    }

    /**
     * download/&lt;name&gt; (443): the update package CheckUpdateA/ points at, a small stand-in file
     * (a zip naming the offered version), for NetManager.getFileFromServer.
     */
    static Object download(StubServer s, String name) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((name + " " + s.data().getJSONObject("checkUpdate").optString("version"))
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /**
     * BossOrganizations/ (bossorg_ident; bossorg_modify_ident adds a sub-account's uuid): the
     * user's organisations with in-service teacher and current student counts; "uuid" holds the
     * requested sub-account's uuid on the organisations bound to it, else "".
     */
    static Object organizations(StubServer s, JSONObject b) throws JSONException {
        String userUuid = StubServer.str(b, "userUuid");
        if (s.user(userUuid) == null) {
            return StubServer.code(StubServer.NOT_REGISTERED);
        }
        JSONObject sub = s.find("subAccounts", "uuid", StubServer.str(b, "uuid"));
        JSONArray out = new JSONArray();
        for (int id : s.orgIdsOf(userUuid)) {
            JSONObject org = StubServer.pick(s.find("organizations", "id", id), "id", "name", "phone", "photoURL",
                    "address", "introduce", "longitude", "latitude", "telephone", "contacts");
            org.put("teachers", StubServer.filter(s.byOrg("teachers", id), t -> !t.optBoolean("departure")).size());
            org.put("students", currentStudents(s, id).size());
            boolean bound = sub != null && StubServer.contains(sub.optJSONArray("orgIds"), id);
            org.put("uuid", bound ? sub.optString("uuid") : "");
            out.put(org);
        }
        return StubServer.ok().put("organizations", out);
    }

    /** Signed students of an organisation who have not left. */
    static List<JSONObject> currentStudents(StubServer s, int orgId) {
        return StubServer.filter(s.byOrg("students", orgId),
                st -> st.optBoolean("signed") && st.optLong("leaveTime") == 0);
    }

    /**
     * BossInfo/ (bossorg_ident): name and phone of the user (owner or sub-account), the school's
     * subscription end (expireTime, seconds), current students of the user's organisations against
     * the capacity, and the owner's five push flags. Answers while expired: the app warns from it.
     */
    static Object bossInfo(StubServer s, JSONObject b) throws JSONException {
        String userUuid = StubServer.str(b, "userUuid");
        JSONObject user = s.user(userUuid);
        if (user == null) {
            return StubServer.code(StubServer.NOT_REGISTERED);
        }
        JSONObject acc = s.account();
        int valid = 0;
        for (int id : s.orgIdsOf(userUuid)) {
            valid += currentStudents(s, id).size();
        }
        return StubServer.ok().put("name", user.optString("name")).put("phone", user.optString("phone"))
                .put("expireTime", acc.optLong("expireTime"))
                .put("studentsValid", valid).put("studentsCapacity", acc.optInt("studentsCapacity"))
                .put("pushHomework", acc.optBoolean("pushHomework")).put("pushFeedback", acc.optBoolean("pushFeedback"))
                .put("pushPurchase", acc.optBoolean("pushPurchase")).put("pushNews", acc.optBoolean("pushNews"))
                .put("pushOwe", acc.optBoolean("pushOwe"));
    }

    /** BossOrgPushMessages/ (bosspurchaseclass_ident): the organisation's feed, types 1-5, newest first, paged. */
    static Object pushMessages(StubServer s, JSONObject b) throws JSONException {
        List<JSONObject> msgs = StubServer.newestFirst(s.byOrg("pushMessages", b.optInt("orgId")), "createTime");
        return StubServer.ok().put("messages", StubServer.page(msgs, b));
    }

    /**
     * CheckUpdateA/ (find_checkupdate, "version" = the app's versionName): code 1 with the newer
     * version's version, url, message and changeLog, or with version "" when the app is current;
     * code 0 when there is no release record (no version, as after setLatestVersion(null)).
     */
    static Object checkUpdate(StubServer s, JSONObject b) throws JSONException {
        JSONObject latest = s.data().getJSONObject("checkUpdate");
        if (!latest.has("version")) {
            return StubServer.code(0);
        }
        if (compareVersions(latest.optString("version"), StubServer.str(b, "version")) <= 0) {
            return StubServer.ok().put("version", "").put("url", "").put("message", "").put("changeLog", "");
        }
        return StubServer.ok().put("version", latest.optString("version")).put("url", latest.optString("url"))
                .put("message", latest.optString("message")).put("changeLog", latest.optString("changeLog"));
    }

    /** Compares dotted versions by number, e.g. "1.0.10" > "1.0.9". */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** app/bAdvert/list (443; the body is a bare array of org ids): bare array of those organisations' banners. */
    static Object adverts(StubServer s, String rawBody) throws JSONException {
        JSONArray orgIds = rawBody.trim().startsWith("[") ? new JSONArray(rawBody) : new JSONArray();
        JSONArray out = new JSONArray();
        for (JSONObject a : s.records("adverts")) {
            if (StubServer.contains(orgIds, a.optInt("orgId"))) {
                out.put(StubServer.pick(a, "id", "title", "content", "bannerKey", "sourceUrl", "imageKeys"));
            }
        }
        return out;
    }

    /**
     * app/orgNews/getOrgNewsList (443; message_push_ident: orgId, pageIndex = the caller's
     * indexBegin, an offset, pageSize = its indexCount): bare array of the organisation's news,
     * newest first, {uuid, title, content, announceTime, org_Id, org_Name}.
     */
    static Object news(StubServer s, JSONObject b) throws JSONException {
        int orgId = b.optInt("orgId");
        JSONObject org = s.find("organizations", "id", orgId);
        JSONObject paging = new JSONObject().put("indexBegin", b.optInt("pageIndex")).put("indexCount", b.optInt("pageSize"));
        JSONArray page = StubServer.page(StubServer.newestFirst(s.byOrg("news", orgId), "announceTime"), paging);
        JSONArray out = new JSONArray();
        for (int i = 0; i < page.length(); i++) {
            out.put(StubServer.pick(page.getJSONObject(i), "uuid", "title", "content", "announceTime")
                    .put("org_Id", orgId).put("org_Name", org == null ? "" : org.optString("name")));
        }
        return out;
    }

    /** app/orgNew/singleNew/&lt;uuid&gt; (443): one news item as a web page (DynamicDetailsAct). */
    static Object newsPage(StubServer s, String uuid) {
        JSONObject n = s.find("news", "uuid", uuid);
        if (n == null) {
            return html("动态", "<p>该动态不存在。</p>");
        }
        return html(n.optString("title"), "<p>" + n.optString("content") + "</p>");
    }

    /** apppage/... (443): the help page (HelpActivity) and the banners' pages. */
    static Object webPage(StubServer s, String name) {
        if ("appHelp.html".equals(name)) {
            return html("使用帮助", "<h3>常见问题</h3><p>1. 忘记密码：在登录页点击“忘记密码”，用手机验证码重设。</p>"
                    + "<p>2. 切换机构：点击首页顶部的机构名称。</p><p>3. 服务到期：到期后数据将无法查看，请联系客服续费。</p>");
        }
        for (JSONObject a : s.records("adverts")) {
            if (a.optString("sourceUrl").endsWith("/apppage/" + name)) {
                return html(a.optString("title"), "<p>" + a.optString("content") + "</p>");
            }
        }
        return html("页面", "<p>页面不存在。</p>");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>"
                + title + "</h2>" + body + "</body></html>";
    }
}
