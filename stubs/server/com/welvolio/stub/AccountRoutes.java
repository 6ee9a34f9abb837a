package com.welvolio.stub;

import org.json.JSONException;
import org.json.JSONObject;

/** The stub server's routes for login, password reset, SMS codes, activation, password/phone change, rename (JOBS.md G1, G3). */
final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(StubServer s) {
        s.route("AppSvr/Login/", req -> login(s, req.body));
        s.route("AppSvr/ChangeBossInfo/", req -> changeBossInfo(s, req.body));
    }

    /**
     * ChangeBossInfo/: with a name (changeBossInfo_ident) it renames the user; without one
     * (is_notify_ident) it stores the five push flags, which BossInfo/ then returns.
     */
    static Object changeBossInfo(StubServer s, JSONObject b) throws JSONException {
        JSONObject user = s.user(StubServer.str(b, "userUuid"));
        if (user == null) {
            return StubServer.code(StubServer.NOT_REGISTERED);
        }
        if (b.has("name")) {
            user.put("name", b.getString("name"));
        } else {
            for (String flag : new String[] {"pushHomework", "pushFeedback", "pushPurchase", "pushNews", "pushOwe"}) {
                s.account().put(flag, b.optBoolean(flag));
            }
        }
        return StubServer.ok();
    }

    /**
     * Login/ (login_ident; MainAct's account check sends the same keys): {code, userUuid, uuid,
     * IsActived}. The owner answers its userUuid and uuid ""; a sub-account answers its own uuid as
     * both userUuid and uuid, with its activation. Unknown phone 24, wrong password 25.
     */
    static Object login(StubServer s, JSONObject b) throws JSONException {
        String phone = StubServer.str(b, "userPhone");
        String password = StubServer.str(b, "password");
        JSONObject owner = s.account();
        JSONObject user = phone.equals(owner.optString("phone")) ? owner : s.find("subAccounts", "phone", phone);
        if (user == null || phone.isEmpty()) {
            return StubServer.code(StubServer.NOT_REGISTERED);
        }
        if (!password.equals(user.optString("password"))) {
            return StubServer.code(StubServer.WRONG_PASSWORD);
        }
        boolean isOwner = user == owner;
        String uuid = isOwner ? "" : user.optString("uuid");
        return StubServer.ok()
                .put("userUuid", isOwner ? owner.optString("userUuid") : uuid)
                .put("uuid", uuid)
                .put("IsActived", isOwner || user.optBoolean("isActived"));
    }
}
