/*
 * Stand-in for part of the app's server (see StubServer): the routes for login, password reset,
 * SMS codes, activation, password/phone change, rename.
 */
package com.welvolio.stub;

import org.json.JSONException;
import org.json.JSONObject;

final class AccountRoutes {

    /** Codes the account screens handle: wrong old password, phone taken, wrong SMS code, daily SMS limit. */
    static final int WRONG_OLD_PASSWORD = 21, PHONE_TAKEN = 23, WRONG_CODE = 27, SMS_LIMIT = 29;

    private AccountRoutes() {
    }

    static void register(StubServer s) {
        s.route("AppSvr/Login/", req -> login(s, req.body));
        s.route("AppSvr/ChangeBossInfo/", req -> changeBossInfo(s, req.body));
        s.route("AppSvr/Password/", req -> password(s, req.body));
        s.route("AppSvr/CheckCode/", req -> checkCode(s, req.body));
        s.route("AppSvr/CheckPassword/", req -> checkPassword(s, req.body));
        s.route("AppSvr/ChangePassword/", req -> changePassword(s, req.body));
        s.route("AppSvr/ChangePhoneNum/", req -> changePhone(s, req.body));
    }

    /**
     * Password/ answers a bare number. Without a securityCode (back_pass_ident) it sends an SMS
     * code to a registered phone: 1, unknown phone 24, daily limit 29. With one (back_pass_ident_3)
     * it sets the phone's account's password: 1, unknown phone (or not the account of a given
     * userUuid) 24, wrong code 27; a sub-account is activated by it.
     */
    static Object password(StubServer s, JSONObject b) throws JSONException {
        String phone = StubServer.str(b, "userPhone");
        JSONObject user = byPhone(s, phone);
        if (user == null) {
            return StubServer.NOT_REGISTERED;
        }
        if (!b.has("securityCode")) {
            return sendCode(s, phone);
        }
        String userUuid = StubServer.str(b, "userUuid");
        if (!userUuid.isEmpty() && s.user(userUuid) != user) {
            return StubServer.NOT_REGISTERED;
        }
        if (!codeMatches(s, phone, b)) {
            return WRONG_CODE;
        }
        user.put("password", StubServer.str(b, "password"));
        if (user != s.account()) {
            user.put("isActived", true);
        }
        return StubServer.OK;
    }

    /**
     * CheckCode/ (back_pass_ident: clientType 4 activation, 3 new phone): sends an SMS code to the
     * phone and answers {code, securityCode} (AuthorityVerifyAct reads it); daily limit 29.
     */
    static Object checkCode(StubServer s, JSONObject b) throws JSONException {
        String phone = StubServer.str(b, "userPhone");
        int code = sendCode(s, phone);
        JSONObject reply = StubServer.code(code);
        return code == StubServer.OK ? reply.put("securityCode", s.smsCode(phone)) : reply;
    }

    /** CheckPassword/ (check_password_ident): the user's password? 1, else 21; unknown user 24. */
    static Object checkPassword(StubServer s, JSONObject b) throws JSONException {
        JSONObject user = s.user(StubServer.str(b, "userUuid"));
        if (user == null) {
            return StubServer.code(StubServer.NOT_REGISTERED);
        }
        return StubServer.code(passwordMatches(user, b) ? StubServer.OK : WRONG_OLD_PASSWORD);
    }

    /** ChangePassword/ (change_pass_ident): by phone and old password, sets newPassword; 21 wrong old, 24 unknown phone. */
    static Object changePassword(StubServer s, JSONObject b) throws JSONException {
        JSONObject user = byPhone(s, StubServer.str(b, "userPhone"));
        if (user == null) {
            return StubServer.code(StubServer.NOT_REGISTERED);
        }
        if (!passwordMatches(user, b)) {
            return StubServer.code(WRONG_OLD_PASSWORD);
        }
        user.put("password", StubServer.str(b, "newPassword"));
        return StubServer.ok();
    }

    /**
     * ChangePhoneNum/ (change_phone_ident): the user's phone becomes newPhone when securityCode is
     * the code sent to it; 27 wrong code, 23 phone of another account, 24 unknown user.
     */
    static Object changePhone(StubServer s, JSONObject b) throws JSONException {
        JSONObject user = s.user(StubServer.str(b, "userUuid"));
        String phone = StubServer.str(b, "newPhone");
        if (user == null) {
            return StubServer.code(StubServer.NOT_REGISTERED);
        }
        if (!codeMatches(s, phone, b)) {
            return StubServer.code(WRONG_CODE);
        }
        JSONObject holder = byPhone(s, phone);
        if (holder != null && holder != user) {
            return StubServer.code(PHONE_TAKEN);
        }
        user.put("phone", phone);
        return StubServer.ok();
    }

    /** The owner or the sub-account with this phone, or null. */
    private static JSONObject byPhone(StubServer s, String phone) {
        if (phone.isEmpty()) {
            return null;
        }
        return phone.equals(s.account().optString("phone")) ? s.account() : s.find("subAccounts", "phone", phone);
    }

    private static boolean passwordMatches(JSONObject user, JSONObject b) {
        return StubServer.str(b, "password").equals(user.optString("password"));
    }

    private static boolean codeMatches(StubServer s, String phone, JSONObject b) {
        String code = s.smsCode(phone);
        return code != null && code.equals(StubServer.str(b, "securityCode"));
    }

    /** Makes and keeps a new SMS code for the phone (no gateway here): 1; 29 past the daily limit, 24 no phone. */
    private static int sendCode(StubServer s, String phone) {
        if (phone.isEmpty()) {
            return StubServer.NOT_REGISTERED;
        }
        return s.newSmsCode(phone) == null ? SMS_LIMIT : StubServer.OK;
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
