/*
 * Drives the sub-account screen through Robolectric against the stub server, checking its
 * teacher-app switches, its sub-account list and the add, modify and unbind flows with their
 * refusals. openAuthority reaches the screen by clicking the main screen's drawer row and building
 * the intent that click started into an activity. It keeps that activity's controller in a field
 * so back() can pause and resume the same instance after a child screen finishes. addSub and save
 * fill and submit the add screen through its title button.
 */
package com.welvolio.aytPresident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.welvolio.aytPresident.activity.AuthorityAct;
import com.welvolio.aytPresident.activity.MainAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import ch.ielse.view.SwitchView;

/** Sub-accounts: teacher-app switches, sub-accounts and the explanation page. */
public class AuthorityTest extends AppTest {

    /**
     * Each openAuthority call replaces this, so back() always resumes the most recently opened
     * screen.
     */
    private ActivityController<AuthorityAct> authority;

    /** The sub-account screen, from the main screen's drawer (its controller kept, to pause and resume it). */
    private AuthorityAct openAuthority() {
        MainAct main = main();
        main.findViewById(R.id.rl_authority).performClick();
        // The click only records the started intent, so it is built here; setup() runs create,
        // start and resume, and visible() attaches the window so clicks reach the views.
        authority = Robolectric.buildActivity(AuthorityAct.class, shadowOf(main).getNextStartedActivity()).setup().visible();
        idle();
        return authority.get();
    }

    /** Back on the sub-account screen from the one it started. */
    private AuthorityAct back() {
        // Pausing then resuming replays a return from a child screen, which is what makes the list
        // reload: after a successful add the count goes from 2 to 3.
        authority.pause().resume();
        idle();
        return authority.get();
    }

    private static void save(Activity a) {
        // The title's right button is the save action on both the add and the modify screens;
        // idle() lets the request and its reply finish before the caller reads the toast.
        a.findViewById(R.id.titleRightButton).performClick();
        idle();
    }

    /** Adds a sub-account for the organisation rows given, from the sub-account screen; returns the add screen. */
    private Activity addSub(AuthorityAct a, String name, String phone, int... orgRows) {
        a.findViewById(R.id.add_accountTv).performClick();
        Activity add = follow(a);
        ((EditText) add.findViewById(R.id.authority_addNameEt)).setText(name);
        ((EditText) add.findViewById(R.id.authority_addPhoneEt)).setText(phone);
        // A tap toggles a row's check, so tapping a row twice unchecks it; with no rows given,
        // saving is refused with "请至少选择一个机构".
        for (int row : orgRows) {
            tapRow(add.findViewById(R.id.authority_addList), row);
        }
        // The screen is returned even when saving fails, so the caller can check isFinishing.
        save(add);
        return add;
    }

    @Test
    public void switchesReadAndChange() {
        openAuthority();
        // Before validSubscription the load fails with code 8, reported as a toast.
        assertEquals("获取数据失败(8)", toast());

        validSubscription();
        AuthorityAct a = openAuthority();
        SwitchView attendance = a.findViewById(R.id.sv_teacher_checkwork);
        SwitchView schedule = a.findViewById(R.id.sv_teacher_schedule);
        assertTrue(attendance.isOpened());
        assertFalse(schedule.isOpened());
        schedule.performClick();
        idle();
        assertEquals("设置成功", toast());
        attendance.performClick();
        idle();

        a = openAuthority();
        assertFalse(((SwitchView) a.findViewById(R.id.sv_teacher_checkwork)).isOpened());
        assertTrue(((SwitchView) a.findViewById(R.id.sv_teacher_schedule)).isOpened());

        // With another organisation chosen, the same switch states are read back, and a change
        // made there is kept.
        prefs().edit().putInt("orgposition", 1).commit(); // the organisation last chosen on the main screen
        a = openAuthority();
        assertFalse(((SwitchView) a.findViewById(R.id.sv_teacher_checkwork)).isOpened());
        assertTrue(((SwitchView) a.findViewById(R.id.sv_teacher_schedule)).isOpened());
        a.findViewById(R.id.sv_teacher_checkwork).performClick();
        idle();
        assertTrue(((SwitchView) openAuthority().findViewById(R.id.sv_teacher_checkwork)).isOpened());
    }

    @Test
    public void subAccountsAddModifyUnbindAndExplain() {
        validSubscription();
        AuthorityAct a = openAuthority();
        ListView accounts = a.findViewById(R.id.account_list);
        // The stub starts with two sub-accounts and a limit of four.
        assertEquals("已添加子账号2个，最多可添加4个", text(a, R.id.add_accountTv));
        assertEquals(Arrays.asList("刘晓燕", "陈志明"), rows(accounts, R.id.addChild_nameTv));
        assertEquals(Arrays.asList("乐知舞蹈书法学堂", "乐知艺术培训中心"), rows(accounts, R.id.addChild_orgNameTv));

        a.findViewById(R.id.authority_explainLL).performClick();
        assertEquals("权限说明", text(follow(a), R.id.titleText));

        Activity add = addSub(a, "", "");
        assertEquals("请输入姓名和手机号", toast());
        ((EditText) add.findViewById(R.id.authority_addNameEt)).setText("孙丽");
        ((EditText) add.findViewById(R.id.authority_addPhoneEt)).setText("1380013");
        save(add);
        // A seven-digit phone is refused in a dialog, not a toast, and the screen stays open.
        assertEquals("手机号码不合法", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((EditText) add.findViewById(R.id.authority_addPhoneEt)).setText("13800138009");
        save(add);
        assertEquals("请至少选择一个机构", toast());
        // The add list orders organisations differently from the account list; row 1 here is
        // 乐知舞蹈书法学堂.
        assertEquals(Arrays.asList("乐知艺术培训中心", "乐知舞蹈书法学堂"), rows(add.findViewById(R.id.authority_addList), R.id.tv_check_item));
        tapRow(add.findViewById(R.id.authority_addList), 1);
        save(add);
        assertEquals("保存成功", toast());
        assertTrue(add.isFinishing());

        a = back();
        assertEquals("已添加子账号3个，最多可添加4个", text(a, R.id.add_accountTv));
        assertEquals("乐知舞蹈书法学堂", rows(accounts, R.id.addChild_orgNameTv).get(2));
        // The server refuses this add with code 34; the add screen stays open.
        assertFalse(addSub(a, "赵敏", "13800138010", 1).isFinishing());
        assertEquals("保存失败 (34)", toast());

        tapRow(accounts, 0);
        Activity modify = follow(a);
        assertEquals("刘晓燕", ((EditText) modify.findViewById(R.id.authority_addNameEt)).getText().toString());
        // Row 1 unchecks the account's only organisation, so this save is refused; tapping row 0
        // then checks the other one.
        tapRow(modify.findViewById(R.id.authority_addList), 1);
        save(modify);
        assertEquals("请至少选择一个机构", toast());
        tapRow(modify.findViewById(R.id.authority_addList), 0);
        save(modify);
        assertEquals("保存成功", toast());
        a = back();
        assertEquals("乐知艺术培训中心", rows(accounts, R.id.addChild_orgNameTv).get(0));

        // The unbind icon is inside the row view, so a fresh view for position 0 is built and its
        // icon clicked; the dialog's positive button confirms.
        accounts.getAdapter().getView(0, null, accounts).findViewById(R.id.addChild_bindIv).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("解除绑定成功", toast());
        assertEquals(Arrays.asList("陈志明", "孙丽"), rows(accounts, R.id.addChild_nameTv));

        // an account the server no longer knows: refused, and the wait ends
        server.edit("subAccounts", "name", "陈志明", "uuid", "\"gone\"");
        accounts.getAdapter().getView(0, null, accounts).findViewById(R.id.addChild_bindIv).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("解除绑定失败(40)", toast());
        // The failed unbind still ends the wait.
        assertNoSpinner();
    }

    @Test
    public void fullAccountsAndFullOrganisationNameTheLimit() {
        validSubscription();
        AuthorityAct a = openAuthority();
        addSub(a, "孙丽", "13800138009", 0);
        a = back();
        tapRow(a.findViewById(R.id.account_list), 0);
        Activity modify = follow(a);
        // Adding row 0's organisation to the first account is refused with the same limit message
        // as a full list.
        tapRow(modify.findViewById(R.id.authority_addList), 0);
        save(modify);
        assertEquals("最多只能添加4个子账号", toast());

        addSub(a, "赵敏", "13800138010", 1);
        a = back();
        // With four accounts, the add button is refused by a toast and the list stays at four.
        a.findViewById(R.id.add_accountTv).performClick();
        assertEquals("最多只能添加4个子账号", toast());
        assertEquals(4, a.<ListView>findViewById(R.id.account_list).getAdapter().getCount());
    }
}
