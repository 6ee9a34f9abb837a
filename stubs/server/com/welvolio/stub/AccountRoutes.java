package com.welvolio.stub;

import org.json.JSONException;
import org.json.JSONObject;

/** The stub server's routes for login, password reset, SMS codes, activation, password/phone change, rename (JOBS.md G1, G3). */
final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(StubServer s) {
        s.route("AppSvr/Login/", req -> login(s, req.body));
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
