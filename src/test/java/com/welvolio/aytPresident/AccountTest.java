/*
 * Runs each account job end to end against the stub server from AppTest, for the owner and for a
 * sub-account in turn. Each step types into fields and taps views through the shared helpers, then
 * reads the outcome from the latest dialog or toast and from the intent the screen started. Codes
 * come from server.smsCode, so a code is read only after the send tap has made the server issue
 * it. Every flow ends by signing in again: the new credential must be accepted and the old one
 * refused, which checks what the server now holds.
 */
package com.welvolio.aytPresident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.welvolio.aytPresident.activity.AuthorityVerifyAct;
import com.welvolio.aytPresident.activity.BackPasswordActivity;
import com.welvolio.aytPresident.activity.BackPasswordActivity_1;
import com.welvolio.aytPresident.activity.ChangeUserPasswordAct;
import com.welvolio.aytPresident.activity.ChangeUserPhoneActivity_1;
import com.welvolio.aytPresident.activity.ChangeUserPhoneActivity_2;
import com.welvolio.aytPresident.activity.LoginAct;
import com.welvolio.aytPresident.activity.MainAct;
import com.welvolio.aytPresident.activity.SettingsAccountInfoAct;
import com.welvolio.aytPresident.utils.CacheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Account jobs, each from the screen the app reaches it from. */
public class AccountTest extends AppTest {

    /**
     * The second account each loop runs for; subAccountIsActivatedAfterLogin finds its stub record
     * by this phone.
     */
    private static final String SUB_PHONE = "13800138002", SUB_PASSWORD = "222222";

    /** 忘记密码 on the login screen → code → new password → login; unknown phone and wrong code refused. */
    @Test
    public void forgottenPasswordIsResetBySmsCode() {
        // An unknown number is refused by a dialog, and the null smsCode shows the server never
        // issued a code for it.
        BackPasswordActivity back = forgotPassword();
        type(back, R.id.back_pass_phone, "13912345678");
        click(back, R.id.back_linear);
        assertEquals(str(R.string.phone_NotRegistered), dialog());
        assertNull(server.smsCode("13912345678"));

        // Each row holds the phone, the current password and the new password; each account gets a
        // distinct new password.
        for (String[] u : new String[][] {{OWNER_PHONE, OWNER_PASSWORD, "reset0001"}, {SUB_PHONE, SUB_PASSWORD, "reset0002"}}) {
            back = forgotPassword();
            type(back, R.id.back_pass_phone, u[0]);
            click(back, R.id.back_linear);
            assertEquals(str(R.string.code_sendSuccess), dialog());
            // The code the stub recorded for this phone when the send tap above reached it.
            String code = server.smsCode(u[0]);

            // With a wrong code the second screen still opens, but setting the password is refused
            // and that screen stays open.
            BackPasswordActivity_1 set = newPassword(back, wrong(code), u[2]);
            assertEquals(str(R.string.code_error), dialog());
            assertFalse(set.isFinishing());
            // Finished by hand; the next newPassword call taps back's button again, which starts a
            // fresh second screen.
            set.finish();

            set = newPassword(back, code, u[2]);
            // On success the message comes as a toast, not a dialog, and the screen starts the
            // login screen.
            assertEquals(str(R.string.password_modifySuccess), toast());
            // the login screen holds the new password and signs in with it
            LoginAct login = (LoginAct) follow(set);
            assertEquals(u[2], text(login, R.id.login_et_sign_in_pwd));
            type(login, R.id.login_et_sign_in_account, u[0]);
            click(login, R.id.login_btn_sign_in);
            assertEquals(MainAct.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
            // The server now takes the new password and refuses the old one.
            assertSignIn(u[0], u[2], true);
            assertSignIn(u[0], u[1], false);
        }
    }

    /** An unactivated sub-account signs in → AuthorityVerifyAct → code and password → MainAct; wrong code refused. */
    @Test
    public void subAccountIsActivatedAfterLogin() throws Exception {
        // Marks the sub-account unactivated in the stub; the first row's account is signed in as
        // the stub already holds it.
        server.edit("subAccounts", "phone", SUB_PHONE, "isActived", "false");
        for (String[] u : new String[][] {{"13800138001", "111111", "active01"}, {SUB_PHONE, SUB_PASSWORD, "active02"}}) {
            // For an unactivated account, sign-in starts AuthorityVerifyAct instead of MainAct.
            AuthorityVerifyAct verify = (AuthorityVerifyAct) follow(signIn(u[0], u[1]));
            type(verify, R.id.back_pass_phone, u[0]);
            click(verify, R.id.back_linear);
            // On this screen outcomes are toasts, not dialogs.
            assertEquals(str(R.string.code_sendSuccess), toast());
            String code = server.smsCode(u[0]);

            type(verify, R.id.back_pass_security, wrong(code));
            type(verify, R.id.back_passEt, u[2]);
            type(verify, R.id.back_passConEt, u[2]);
            click(verify, R.id.finish_button);
            assertEquals(str(R.string.code_error), toast());
            // Nothing was started; peeking leaves the started-activity queue as it is for the
            // check at the success step.
            assertNull(shadowOf(verify).peekNextStartedActivity());

            // Only the code is retyped; both password fields still hold u[2].
            type(verify, R.id.back_pass_security, code);
            click(verify, R.id.finish_button);
            assertEquals(MainAct.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
            // Cleared so that the login screen opened next shows the saved password without
            // signing in by itself; the field must already hold the new one.
            CacheUtils.setBoolean("auto_login", false);
            assertEquals(u[2], text(open(LoginAct.class), R.id.login_et_sign_in_pwd));
            assertSignIn(u[0], u[2], true);
            assertSignIn(u[0], u[1], false);
        }
    }

    /** Account info → 修改密码 → login with the new password; wrong old one and new equal to old refused. */
    @Test
    public void passwordIsChangedFromAccountInfo() throws Exception {
        for (String[] u : new String[][] {{OWNER_PHONE, OWNER_PASSWORD, "changed01"}, {SUB_PHONE, SUB_PASSWORD, "changed02"}}) {
            // main() makes the subscription valid and signs in with this row's account before the
            // account info screen is opened from the drawer.
            SettingsAccountInfoAct info = accountInfo(main(u[0], u[1]).get());
            click(info, R.id.settings_account_passwordRl);
            ChangeUserPasswordAct change = (ChangeUserPasswordAct) follow(info);

            changePassword(change, "wrong999", u[2]);
            // A wrong old password gives modifyPass_error3; a new password equal to the old one
            // gives modifyPass_error2.
            assertEquals(str(R.string.modifyPass_error3), dialog());
            changePassword(change, u[1], u[1]);
            assertEquals(str(R.string.modifyPass_error2), dialog());
            assertFalse(change.isFinishing());

            changePassword(change, u[1], u[2]);
            assertEquals(str(R.string.password_modifySuccess), dialog());
            // Success also finishes the account info screen underneath.
            assertTrue(info.isFinishing());
            // the login screen signs in with the saved (old) password by itself, and is refused
            assertTrue(follow(change) instanceof LoginAct);
            // That refusal shows the stored password is now the new one.
            assertEquals(str(R.string.userORpass_error), toast());
            assertSignIn(u[0], u[2], true);
            assertSignIn(u[0], u[1], false);
        }
    }

    /** Account info → phone → password → new phone and its code → login with the new phone; wrong password and code refused. */
    @Test
    public void phoneIsChangedFromAccountInfo() throws Exception {
        for (String[] u : new String[][] {{OWNER_PHONE, OWNER_PASSWORD, "13911110000"}, {SUB_PHONE, SUB_PASSWORD, "13911110002"}}) {
            SettingsAccountInfoAct info = accountInfo(main(u[0], u[1]).get());
            // The info screen shows the phone the account signed in with.
            assertEquals(u[0], text(info, R.id.settings_account_phoneTv));
            click(info, R.id.settings_account_phoneRl);
            ChangeUserPhoneActivity_1 one = (ChangeUserPhoneActivity_1) follow(info);
            type(one, R.id.change_login_pass_edit, "wrong999");
            click(one, R.id.change_login_pass_bt);
            // A wrong password is refused by a dialog; only the right one leads on to the second
            // screen.
            assertEquals(str(R.string.pass_error), dialog());
            type(one, R.id.change_login_pass_edit, u[1]);
            click(one, R.id.change_login_pass_bt);

            ChangeUserPhoneActivity_2 two = (ChangeUserPhoneActivity_2) follow(one);
            type(two, R.id.change_phone_edit, u[2]);
            click(two, R.id.change_phone_linear);
            assertEquals(str(R.string.code_sendSuccess), toast());
            // The code goes to the new number u[2], not to the account's current phone.
            String code = server.smsCode(u[2]);
            // a later tap with an invalid number is refused and keeps the number the code went to
            type(two, R.id.change_phone_edit, "1391111");
            click(two, R.id.change_phone_linear);
            assertEquals(str(R.string.phone_wrongful), dialog());
            type(two, R.id.change_code_edit, wrong(code));
            click(two, R.id.change_phone_finish);
            // The wrong code's dialog ends with "(27)" after the modifyPhone_error text.
            assertEquals(str(R.string.modifyPhone_error) + "(27)", dialog());

            type(two, R.id.change_code_edit, code);
            click(two, R.id.change_phone_finish);
            assertEquals(str(R.string.modifyPhone_success), toast());
            // Success finishes both earlier screens and starts the login screen.
            assertTrue(one.isFinishing() && info.isFinishing());
            assertTrue(follow(two) instanceof LoginAct);
            // The new phone signs in with the unchanged password, and the old phone is now
            // reported as not registered.
            assertSignIn(u[2], u[1], true);
            signIn(u[0], u[1]);
            assertEquals(str(R.string.phone_NotRegistered), toast());
        }
    }

    /** Rename in account info, back saves it and the main screen shows the new name; a blank name is refused. */
    @Test
    public void renameShowsOnMainScreen() throws Exception {
        // Each row holds the phone, the password, the name the stub holds and the new name.
        for (String[] u : new String[][] {{OWNER_PHONE, OWNER_PASSWORD, "王建国", "王建华"}, {SUB_PHONE, SUB_PASSWORD, "陈志明", "陈志强"}}) {
            ActivityController<MainAct> main = main(u[0], u[1]);
            assertEquals(u[2], text(main.get(), R.id.tv_bossName));
            // Main is paused before the info screen opens, so the resume below runs MainAct's
            // onResume again; the new name must show after it.
            SettingsAccountInfoAct info = accountInfo(main.pause().get());
            assertEquals(u[2], text(info, R.id.settings_account_nameTv));

            // A single space counts as blank: back is refused and the screen stays open.
            type(info, R.id.settings_account_nameTv, " ");
            click(info, R.id.backButton);
            assertEquals(str(R.string.username_notEmpty), toast());
            assertFalse(info.isFinishing());

            type(info, R.id.settings_account_nameTv, u[3]);
            click(info, R.id.backButton);
            assertTrue(info.isFinishing());
            main.resume();
            // Runs the replies the resume posted before the name is read.
            idle();
            assertEquals(u[3], text(main.get(), R.id.tv_bossName));
        }
    }

    // ---- helpers ----

    private BackPasswordActivity forgotPassword() {
        // A fresh login screen; its forgot-password link starts BackPasswordActivity.
        LoginAct login = open(LoginAct.class);
        click(login, R.id.login_tv_forget_psw);
        return (BackPasswordActivity) follow(login);
    }

    /** Enters the code on the first reset screen, goes on, and sets the password on the second. */
    private static BackPasswordActivity_1 newPassword(BackPasswordActivity back, String code, String password) {
        // The finish tap on the first screen starts the second; follow opens the intent that tap
        // left.
        type(back, R.id.back_pass_security, code);
        click(back, R.id.finish_button);
        BackPasswordActivity_1 set = (BackPasswordActivity_1) follow(back);
        type(set, R.id.back_newpass, password);
        type(set, R.id.back_confirm_pass, password);
        click(set, R.id.finish_button);
        return set;
    }

    /**
     * The same new password goes into both new-password fields, so a mismatch between them is
     * never what gets refused.
     */
    private static void changePassword(ChangeUserPasswordAct change, String old, String password) {
        type(change, R.id.change_oldPass_Et, old);
        type(change, R.id.change_newPass_Et, password);
        type(change, R.id.change_cfnewPass_Et, password);
        click(change, R.id.change_pass_finish_Bt);
    }

    /** A fresh login screen (no saved auto-login) after signing in with these. */
    private static LoginAct signIn(String phone, String password) {
        // Cleared before the screen opens, so LoginAct does not sign in with saved prefs and only
        // the typed pair is tried.
        CacheUtils.setBoolean("auto_login", false);
        LoginAct login = open(LoginAct.class);
        type(login, R.id.login_et_sign_in_account, phone);
        type(login, R.id.login_et_sign_in_pwd, password);
        click(login, R.id.login_btn_sign_in);
        return login;
    }

    private static void assertSignIn(String phone, String password, boolean accepted) {
        // A null intent means the sign-in started no screen.
        Intent next = shadowOf(signIn(phone, password)).getNextStartedActivity();
        if (accepted) {
            assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
        } else {
            assertNull(next);
            assertEquals(str(R.string.userORpass_error), toast());
        }
    }

    /** The main screen reached by signing in (its controller, to pause and resume it). */
    private ActivityController<MainAct> main(String phone, String password) {
        validSubscription();
        Intent next = shadowOf(signIn(phone, password)).getNextStartedActivity();
        // The controller is returned rather than the activity, so renameShowsOnMainScreen can
        // pause and resume it.
        ActivityController<MainAct> main = Robolectric.buildActivity(MainAct.class, next).setup().visible();
        idle();
        return main;
    }

    /** The drawer's account entry, followed. */
    private static SettingsAccountInfoAct accountInfo(MainAct main) {
        // The drawer's account row starts SettingsAccountInfoAct.
        click(main, R.id.rl_account);
        return (SettingsAccountInfoAct) follow(main);
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The message of the latest alert dialog as a string, to compare against string resources.
     */
    private static String dialog() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /**
     * Any code but the real one: a real "000000" gives "111111", and any other gives "000000".
     */
    private static String wrong(String code) {
        return "000000".equals(code) ? "111111" : "000000";
    }
}
