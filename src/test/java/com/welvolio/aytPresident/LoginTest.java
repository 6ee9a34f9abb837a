/*
 * Drives the login screen against the stub. login clears the saved auto-login flag, opens a fresh
 * LoginAct, types a phone and password, taps sign in, and idles so the request and any navigation
 * finish. The tests read the started activity and the toast to tell the cases apart: an owner
 * login, an auto-login from saved credentials, an activated and an unactivated sub-account, server
 * refusals, and input the screen rejects before sending.
 */
package com.welvolio.aytPresident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.welvolio.aytPresident.activity.AuthorityVerifyAct;
import com.welvolio.aytPresident.activity.LoginAct;
import com.welvolio.aytPresident.activity.MainAct;
import com.welvolio.aytPresident.utils.CacheUtils;

import org.junit.Test;

/** Log in with phone and password, from the login screen against the stub. */
public class LoginTest extends AppTest {

    /** Types the phone and password into a fresh login screen (no saved login) and taps 登录. */
    private static LoginAct login(String phone, String password) {
        // Without clearing the flag, a screen opened after an earlier good login would log in by
        // itself and ignore the typed input.
        CacheUtils.setBoolean("auto_login", false);
        LoginAct login = open(LoginAct.class);
        ((EditText) login.findViewById(R.id.login_et_sign_in_account)).setText(phone);
        ((EditText) login.findViewById(R.id.login_et_sign_in_pwd)).setText(password);
        login.findViewById(R.id.login_btn_sign_in).performClick();
        idle();
        return login;
    }

    @Test
    public void goodLoginReachesMainAndUnactivatedSubAccountIsSentToActivation() {
        validSubscription();
        MainAct main = (MainAct) follow(login(OWNER_PHONE, OWNER_PASSWORD));
        assertEquals("王建国", text(main, R.id.tv_bossName));
        assertEquals("乐知艺术培训中心", text(main, R.id.tv_orgName));

        // saved credentials log in again by themselves
        Intent auto = shadowOf(open(LoginAct.class)).getNextStartedActivity();
        // The login above left its credentials saved, so the freshly opened screen started MainAct
        // with no input.
        assertEquals(MainAct.class.getName(), auto.getComponent().getClassName());

        Intent sub = shadowOf(login("13800138002", "222222")).getNextStartedActivity();
        assertEquals(MainAct.class.getName(), sub.getComponent().getClassName());
        // Both sub-accounts pass the password check; only the unactivated one is sent to
        // AuthorityVerifyAct.
        Intent inactive = shadowOf(login("13800138001", "111111")).getNextStartedActivity();
        assertEquals(AuthorityVerifyAct.class.getName(), inactive.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordAndUnregisteredPhoneShowTheirMessages() {
        LoginAct wrong = login(OWNER_PHONE, "abc654321");
        assertEquals(str(R.string.userORpass_error), toast());
        assertNull(shadowOf(wrong).getNextStartedActivity());

        LoginAct unknown = login("13900001111", OWNER_PASSWORD);
        assertEquals(str(R.string.phone_NotRegistered), toast());
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }

    /** A failed input check sends nothing and leaves no progress dialog up. */
    @Test
    public void badInputIsCaughtBeforeAnyRequestWithNoDialogLeftUp() {
        // The phone has 10 digits, one short of the 11 in the accepted numbers, so the screen
        // refuses it itself.
        LoginAct bad = login("1380013800", OWNER_PASSWORD);
        assertEquals(str(R.string.phone_wrongful), toast());
        assertNoSpinner();
        assertNull(shadowOf(bad).getNextStartedActivity());

        // A five-character password is refused locally with pass_prompt, while the nine-character
        // wrong password in the other test got past this check.
        login(OWNER_PHONE, "abc12");
        assertEquals(str(R.string.pass_prompt), toast());
        assertNoSpinner();
    }
}
