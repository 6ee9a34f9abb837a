/*
 * Drives the owner's main screen, MainAct, against the StubServer that AppTest provides. Each test
 * sets the stub's subscription or release state and stores an organisation position in
 * preferences. It then opens MainAct and checks views, dialogs, started intents and the stub's
 * stored records. Expected values come from the same stub records the screen is served, read
 * newest first and filtered by organisation, so the assertions do not hard-code list contents. The
 * helper started() consumes the shadow's queue of started intents, so each launched screen is seen
 * once. Tests that open a second MainAct pause the first with pauseMain beforehand.
 */
package com.welvolio.aytPresident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import ch.ielse.view.SwitchView;

import com.umeng.message.PushAgent;
import com.welvolio.aytPresident.activity.AboutUsAct;
import com.welvolio.aytPresident.activity.AdmissonsAct;
import com.welvolio.aytPresident.activity.AuthorityAct;
import com.welvolio.aytPresident.activity.CustomerManageAct;
import com.welvolio.aytPresident.activity.EduManagmentActivity;
import com.welvolio.aytPresident.activity.InventoryAct;
import com.welvolio.aytPresident.activity.MainAct;
import com.welvolio.aytPresident.activity.MoreMessageAct;
import com.welvolio.aytPresident.activity.MyOrgnizationActivity;
import com.welvolio.aytPresident.activity.OperationStatisticsAct;
import com.welvolio.aytPresident.activity.SettingsAccountInfoAct;
import com.welvolio.aytPresident.activity.SettingsAct;
import com.welvolio.aytPresident.activity.ShareActivity;
import com.welvolio.aytPresident.activity.StudentAct;
import com.welvolio.aytPresident.activity.StudentListActivity;
import com.welvolio.aytPresident.activity.TeacherAct;
import com.welvolio.aytPresident.activity.TeacherListActivity;
import com.welvolio.aytPresident.activity.UserAgreementAct;
import com.welvolio.aytPresident.utils.NetTool;
import com.welvolio.stub.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import androidx.test.platform.app.InstrumentationRegistry;

/** Main screen jobs and the drawer, from the owner's main screen against the stub, and MainAct's fault cases. */
public class MainTest extends AppTest {

    /**
     * This is seconds, not milliseconds, because the stub's times are in seconds. They are
     * multiplied by 1000 only when turned into a Date. For example, now() - 3 * DAY is 259200
     * seconds earlier.
     */
    private static final long DAY = 24 * 3600L;

    /** The class the activity started last (taken off its list). */
    private static String started(Activity a) {
        // getNextStartedActivity removes the intent it returns, so calling this twice in a row
        // gives the launch after that one, or null. A null result means nothing was started, and
        // the banner test relies on that.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** The owner's main screen, the organisation at the given picker position stored as last chosen. */
    private MainAct main(int orgPosition) {
        loggedIn();
        // The position indexes the organisation picker's list: 0 leads to organisation 101 and 1
        // to 102 in these tests. It is committed before open() so that MainAct finds it when the
        // screen starts.
        prefs().edit().putInt("orgposition", orgPosition).commit();
        return open(MainAct.class);
    }

    /** The feed as the screen's adapter draws it: each row's text. */
    private static List<String> feed(MainAct main) {
        // Reads each row's content text through the screen's own adapter, so the order and count
        // checked are the ones drawn, not the stub's raw order.
        return rows(list(main, R.id.home_lv_dynamic_information), R.id.notification_tv_content);
    }

    /** The owner's account record in the stub's data. */
    private JSONObject account() throws Exception {
        // Parsed afresh on every call so that it reflects changes the app has sent to the stub
        // since the last read. The settings test relies on this when it reads the flags twice
        // after toggling.
        return new JSONObject(server.json("account"));
    }

    /** An organisation's push messages in the stub's data, newest first, the first 10. */
    private List<String> feedData(int orgId) throws Exception {
        List<String> out = new ArrayList<>();
        // The loop walks every message but keeps only the first 10, matching the feed's page size.
        // With 14 messages for the organisation, the expected list holds the 10 newest.
        for (JSONObject m : newest("pushMessages", "createTime", orgId)) {
            if (out.size() < 10) {
                out.add(m.optString("content"));
            }
        }
        return out;
    }

    /** The progress dialog shown last. */
    private static ProgressDialog latestProgress() {
        ProgressDialog progress = null;
        // getShownDialogs is in the order shown, so overwriting on each match leaves the last
        // ProgressDialog. The result is null if none was shown.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog) {
                progress = (ProgressDialog) d;
            }
        }
        return progress;
    }

    /** The banner's indicator dots: one per advert of the organisation. */
    private static int bannerDots(MainAct main) {
        // The indicator container gets one child per advert, so its child count is compared with
        // the number of the organisation's adverts in the stub.
        return ((LinearLayout) main.findViewById(R.id.rl_viewPager)).getChildCount();
    }

    /** The banner page on screen (the pager's child at its scroll position). */
    private static View shownPage(ViewPager pager) {
        // ViewPager lays its pages side by side, and the one whose left edge equals the current
        // scroll offset is the visible one. The other children are off-screen neighbours kept for
        // swiping.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page on screen");
    }

    @Test
    public void mainScreenShowsOwnerStoredOrganisationFeedAndBanner() throws Exception {
        validSubscription();
        MainAct main = main(1);
        assertEquals("王建国", text(main, R.id.tv_bossName));
        assertEquals("乐知舞蹈书法学堂", text(main, R.id.tv_orgName));
        assertEquals(102, prefs().getInt("orgId", 0));
        assertEquals(feedData(102), feed(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_msg_share).getVisibility());
        assertEquals(byOrg("adverts", 102).size(), bannerDots(main));
        // The red dot is expected on the first screen with a valid subscription, before any
        // message screen has been visited.
        assertEquals(View.VISIBLE, main.findViewById(R.id.Iv_mainReddot).getVisibility());
        // the installed version is the newest: no update offered
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void drawerEntriesOpenTheirScreensAndThePickerSwitchesOrganisation() throws Exception {
        validSubscription();
        MainAct main = main(0);
        assertEquals("乐知艺术培训中心", text(main, R.id.tv_orgName));
        assertEquals(feedData(101), feed(main));
        // Each entry is paired with the screen class at the same index in the next array, so a new
        // drawer entry needs its class added at the matching position.
        int[] entries = {R.id.main_left_tv_admissions, R.id.main_left_tv_student_details, R.id.main_left_tv_teacher_class,
                R.id.main_left_rl_setting, R.id.rl_account, R.id.rl_myOrgnization, R.id.rl_authority};
        Class<?>[] screens = {AdmissonsAct.class, StudentAct.class, TeacherAct.class, SettingsAct.class,
                SettingsAccountInfoAct.class, MyOrgnizationActivity.class, AuthorityAct.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            // started() removes the intent, so each loop pass sees only the launch caused by its
            // own click.
            assertEquals(screens[i].getName(), started(main));
        }
        main.findViewById(R.id.rl_moreMessage).performClick();
        assertEquals(MoreMessageAct.class.getName(), started(main));
        GridView grid = (GridView) main.findViewById(R.id.mgv_View);
        Class<?>[] areas = {OperationStatisticsAct.class, EduManagmentActivity.class, InventoryAct.class,
                CustomerManageAct.class, TeacherListActivity.class, StudentListActivity.class};
        for (int i = 0; i < areas.length; i++) {
            // getView builds a fresh cell for position i with the listener the adapter binds.
            // Clicking its icon therefore works without the grid being laid out. Positions 0 to 5
            // map in order to the six classes above.
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.iv_Icon).performClick();
            assertEquals(areas[i].getName(), started(main));
        }

        // Tapping the organisation name opens the picker overlay, and choosing a row hides it
        // again.
        main.findViewById(R.id.tv_orgName).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.select_orgRl).getVisibility());
        ListView orgs = (ListView) main.findViewById(R.id.lv_tuisong);
        View row = orgs.getAdapter().getView(1, null, orgs);
        assertEquals("乐知舞蹈书法学堂", text(row, R.id.tv_listview_item_number));
        // Fires the list's item listener for row 1. idle() then lets the reload of the profile,
        // feed and adverts for organisation 102 finish before the checks.
        orgs.performItemClick(row, 1, 0);
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.select_orgRl).getVisibility());
        assertEquals("乐知舞蹈书法学堂", text(main, R.id.tv_orgName));
        assertEquals(102, prefs().getInt("orgId", 0));
        // Both the organisation id and its picker position are persisted, so the next MainAct
        // starts on the same organisation.
        assertEquals(1, prefs().getInt("orgposition", 0));
        assertEquals(feedData(102), feed(main));
        assertEquals(byOrg("adverts", 102).size(), bannerDots(main));
    }

    /** The licence check: the prompt from BossInfo.expireTime, and data routes answering 8. */
    @Test
    public void expiryPromptShowsDaysPastOrLeftAndNoneWhileWellValid() throws Exception {
        // The expiry is three days in the past, so the prompt reports 3 days past in the text4
        // wording.
        server.setExpireTime(StubServer.now() - 3 * DAY);
        MainAct main = main(0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_prompt).getVisibility());
        assertEquals(str(R.string.mainDialog_text4, "王建国", "3"), text(main, R.id.tv_prompt));
        Map<String, Object> reviews = new HashMap<>();
        reviews.put("clientType", "3");
        reviews.put("userUuid", OWNER_UUID);
        reviews.put("orgId", "101");
        reviews.put("teacheruuid", "");
        reviews.put("teacherScore", 0);
        reviews.put("timeBegin", 0L);
        reviews.put("timeEnd", 0L);
        reviews.put("indexBegin", 0);
        reviews.put("indexCount", 1);
        // A direct data request while the licence has expired returns code 8 instead of data. This
        // shows the expiry is enforced by the data routes and not only by the prompt.
        String reply = NetTool.post("bossOrgreviews_ident", "https://api.example:8902/AppSvr/BossOrgReviews/", reviews);
        assertEquals(8, new JSONObject(reply).getInt("code"));
        main.findViewById(R.id.bt_prompt_exit).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.rl_prompt).getVisibility());
        // The current screen is paused before a fresh MainAct is opened with the new expiry, so
        // the next checks read the new instance.
        pauseMain();

        // Five days left shows the text3 wording, while 20 days left shows no prompt at all. The
        // threshold for warning therefore lies between those two values.
        server.setExpireTime(StubServer.now() + 5 * DAY);
        main = open(MainAct.class);
        assertEquals(str(R.string.mainDialog_text3, "王建国", "5"), text(main, R.id.tv_prompt));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_prompt).getVisibility());
        pauseMain();

        server.setExpireTime(StubServer.now() + 20 * DAY);
        main = open(MainAct.class);
        assertEquals(View.GONE, main.findViewById(R.id.rl_prompt).getVisibility());
    }

    @Test
    public void expireTimeShowsExpiryAndCapacityAndPurchaseDialsSales() throws Exception {
        // Counts the students who are signed and have not left, meaning leaveTime is 0. A signed
        // student with a nonzero leaveTime is not counted. The result is the "current" figure the
        // expiry screen shows next to the capacity.
        int current = 0;
        JSONArray students = records("students");
        for (int i = 0; i < students.length(); i++) {
            JSONObject s = students.getJSONObject(i);
            current += s.optBoolean("signed") && s.optLong("leaveTime") == 0 ? 1 : 0;
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy年MM月dd日");
        validSubscription();
        JSONObject account = account();
        long valid = account.getLong("expireTime");
        MainAct main = main(0);
        main.findViewById(R.id.rl_expireTime).performClick();
        Activity shown = follow(main);
        // Seconds are scaled by 1000 for Date, and the pattern matches the year-month-day wording
        // the screen uses.
        assertEquals(day.format(new Date(valid * 1000)), text(shown, R.id.tv_expireTime));
        assertEquals(current + "人", text(shown, R.id.sun_stuTv));
        assertEquals(account.getInt("studentsCapacity") + "人", text(shown, R.id.shopping_stuNumTv));
        pauseMain();

        long past = StubServer.now() - 3 * DAY;
        server.setExpireTime(past);
        main = open(MainAct.class);
        main.findViewById(R.id.bt_prompt_kt).performClick();
        Activity expired = follow(main);
        // An expired account shows the same date format with the expired suffix appended.
        assertEquals(day.format(new Date(past * 1000)) + "（账号已过期）", text(expired, R.id.tv_expireTime));

        // "purchase": asks for the call permission first; refused, it says so
        expired.findViewById(R.id.bt_expire_purchase).performClick();
        // The first tap only asks for CALL_PHONE. Answering with a denial must show the failure
        // toast and dial nothing.
        ShadowActivity.PermissionsRequest ask = shadowOf(expired).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, ask.requestedPermissions[0]);
        expired.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(app().getString(R.string.permissions_fail), toast());
        // The shadow records the permission request itself as a started activity. That entry is
        // taken off first, and then the queue must be empty, meaning no call intent was sent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(expired).getNextStartedActivity().getAction());
        assertNull(shadowOf(expired).getNextStartedActivity()); // nothing dialled
        // Once the permission is granted, the same button dials directly with ACTION_CALL and a
        // tel: URI, and no new request is made.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        expired.findViewById(R.id.bt_expire_purchase).performClick();
        Intent call = shadowOf(expired).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0755-00000000", call.getDataString());
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        validSubscription();
        server.setLatestVersion("1.0.1");
        // what the package manager would read from a real package: this app, signed alike
        Signature signer = new Signature("3082010a");
        // The installed package and the archive registered at the download path get the same
        // signature. A signature comparison between them therefore matches, and the flow reaches
        // the installer.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
                new Signature[] {signer};
        File apk = new File(app().getExternalCacheDir(), "app-release.apk");
        PackageInfo archive = new PackageInfo();
        archive.packageName = app().getPackageName();
        archive.signatures = new Signature[] {signer};
        shadowOf(app().getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);

        MainAct main = main(0);
        // At start-up the stub reports version 1.0.1, so the offer dialog and a progress dialog
        // are both showing. The title appends the version in parentheses to the string resource.
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        assertEquals(app().getString(R.string.isNew_version) + "(1.0.1)", shadowOf(offer).getTitle().toString());
        assertEquals("1. 优化统计图表\n2. 修复已知问题", shadowOf(offer).getMessage().toString());
        ProgressDialog progress = latestProgress();
        assertTrue(progress.isShowing());

        // without the storage permission: the progress goes and the permission is asked for;
        // once granted, the offer comes again
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ProgressDialog asking = progress;
        // Waits for the background check to request the permission and to dismiss the first
        // progress dialog. The captured copy is needed because the lambda needs an effectively
        // final variable.
        idleUntil(() -> shadowOf(main).getLastRequestedPermission() != null && !asking.isShowing());
        assertFalse(asking.isShowing());
        // The permission request is taken off the queue here, so the later peek sees only the
        // installer intent.
        shadowOf(main).getNextStartedActivity(); // the permission request
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        offer = ShadowAlertDialog.getLatestAlertDialog();
        progress = latestProgress();
        // After the grant, a new offer and a new progress dialog are shown. The identity check
        // makes sure it is not the dismissed dialog.
        assertTrue(progress != asking && progress.isShowing());

        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download runs in the background, so the test idles until something is started and
        // then checks that it is the install intent. That intent uses ACTION_VIEW, the
        // package-archive MIME type and the apk file's URI.
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(apk), install.getData());
        ProgressDialog pd = progress;
        // The progress dialog is dismissed after the hand-off, possibly after the intent is sent,
        // so this also waits.
        idleUntil(() -> !pd.isShowing());
        assertFalse(pd.isShowing());
    }

    /** A failed update check (code not 1) offers nothing and breaks nothing. */
    @Test
    public void failedUpdateCheckOffersNothing() throws Exception {
        validSubscription();
        // With no release record the stub answers code 0. The screen must then show no dialog and
        // still load the profile.
        server.setLatestVersion(null); // no release record: the stub answers code 0
        MainAct main = main(0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("王建国", text(main, R.id.tv_bossName));
    }

    @Test
    public void bannerTapOpensItsPageToShareAndABannerWithoutPageOpensNothing() throws Exception {
        validSubscription();
        MainAct main = main(0);
        ViewPager pager = (ViewPager) main.findViewById(R.id.fragment_msg_share);
        List<JSONObject> ads = byOrg("adverts", 101);
        // The pager's item index grows past the advert count and wraps, so the advert shown is the
        // index modulo the list size. For example, 3 adverts at item 301 show advert 1.
        JSONObject ad = ads.get(pager.getCurrentItem() % ads.size());
        assertTrue(ad.optString("sourceUrl").length() > 0);
        shownPage(pager).performClick();
        ShareActivity share = (ShareActivity) follow(main);
        assertEquals(ad.getString("title"), text(share, R.id.titleText));
        assertEquals(ad.getString("sourceUrl"), shadowOf((WebView) share.findViewById(R.id.share_wv)).getLastLoadedUrl());
        share.findViewById(R.id.share_tv).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        // The share button starts a chooser, and the actual ACTION_SEND intent travels inside it
        // as EXTRA_INTENT. Its text is the title, the content and the URL on separate lines.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(ad.getString("title") + "\n" + ad.getString("content") + "\n" + ad.getString("sourceUrl"),
                send.getStringExtra(Intent.EXTRA_TEXT));

        // Stepping one page without animation brings an advert whose sourceUrl is empty. The next
        // assertion checks that precondition in the stub data.
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        idle();
        assertEquals("", ads.get(pager.getCurrentItem() % ads.size()).optString("sourceUrl"));
        shownPage(pager).performClick();
        // A null result means the tap on a banner without a page started no activity at all.
        assertNull(started(main));
    }

    @Test
    public void helpShowsTheServedHelpPage() throws Exception {
        validSubscription();
        MainAct main = main(0);
        main.findViewById(R.id.rl_help).performClick();
        Activity help = follow(main);
        assertEquals(app().getString(R.string.mainSideList_text5), text(help, R.id.titleText));
        // The help screen loads the page address served for help, not a local asset.
        String url = shadowOf((WebView) help.findViewById(R.id.wv_help)).getLastLoadedUrl();
        assertEquals("https://app-server.example:443/apppage/appHelp.html", url);
    }

    @Test
    public void settingsSendPushFlagsAndTheMainScreenReloadsTheProfile() throws Exception {
        validSubscription();
        MainAct main = main(0);
        main.findViewById(R.id.rl_setting).performClick();
        SettingsAct settings = (SettingsAct) follow(main);
        SwitchView owe = (SwitchView) settings.findViewById(R.id.settings_pushOweSv);
        SwitchView homework = (SwitchView) settings.findViewById(R.id.settings_pushHomeworkSv);
        // Initial switch states come from the stub's account flags: owe off, homework on.
        assertFalse(owe.isOpened());
        assertTrue(homework.isOpened());
        owe.performClick();
        idle();
        // The first change is sent to the stub, and success is reported with a toast.
        assertEquals(app().getString(R.string.settings_success), toast());
        homework.performClick();
        idle();
        // Both changes reached the stub, and the local notify flag was stored as well.
        assertTrue(account().getBoolean("pushOwe"));
        assertFalse(account().getBoolean("pushHomework"));
        assertTrue(prefs().getBoolean("is_notify_ident", false));

        // renamed meanwhile (through the rename route); back on the main screen the profile is loaded again
        Map<String, Object> rename = new HashMap<>();
        rename.put("clientType", "3");
        rename.put("userUuid", OWNER_UUID);
        rename.put("userName", "王建军");
        // The rename goes straight to the route through NetTool, outside the UI. Only the pause
        // and resume below make MainAct show it, which shows that resuming reloads the profile
        // from the server.
        NetTool.post("changeBossInfo_ident", "https://api.example:8902/AppSvr/ChangeBossInfo/", rename);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        idle();
        assertEquals("王建军", text(main, R.id.tv_bossName));

        ((SwitchView) settings.findViewById(R.id.settings_messagePushSv)).performClick();
        // The message-push switch is kept only in preferences; the push test reads this flag on
        // start-up.
        assertFalse(prefs().getBoolean("messagePush", true));

        settings.findViewById(R.id.settings_aboutUsRl).performClick();
        assertEquals(AboutUsAct.class.getName(), started(settings));
        settings.findViewById(R.id.settings_userAgreementRl).performClick();
        assertEquals(UserAgreementAct.class.getName(), started(settings));
        settings.findViewById(R.id.settings_enterPromptRl).performClick();
        Activity enter = follow(settings);
        enter.findViewById(R.id.enter_prompt_bt).performClick();
        // The enter-prompt screen's button starts a view intent for a fixed address.
        Intent rg = shadowOf(enter).getNextStartedActivity();
        assertEquals("https://app.example:443/rg", rg.getDataString());
    }

    /** A refused change: the switch goes back to the stored state and the stub keeps its flags. */
    @Test
    public void refusedPushChangeRestoresTheSwitch() throws Exception {
        // An unknown user id makes the stub refuse with NOT_REGISTERED. The toast puts that code
        // in parentheses, the switch returns to on, and the stub's pushNews stays true.
        prefs().edit().putString("userUuid", "boss-9999").commit();
        SettingsAct settings = open(SettingsAct.class);
        SwitchView news = (SwitchView) settings.findViewById(R.id.settings_pushNewsSv);
        news.performClick();
        idle();
        assertEquals("获取数据失败(" + StubServer.NOT_REGISTERED + ")", toast());
        assertTrue(news.isOpened());
        assertTrue(account().getBoolean("pushNews"));
    }

    @Test
    public void pushFollowsTheMessagePushSettingAndTagsTheOrganisations() throws Exception {
        validSubscription();
        // The push agent is a static singleton, and clearing its instance field makes the next
        // getInstance build a fresh, never-enabled agent.
        java.lang.reflect.Field agent = PushAgent.class.getDeclaredField("instance");
        agent.setAccessible(true);
        agent.set(null, null); // a fresh push agent, as after install
        prefs().edit().putBoolean("messagePush", false).commit();
        main(0);
        // With messagePush false, MainAct leaves the agent disabled.
        assertFalse(PushAgent.getInstance(app()).isEnabled());
        pauseMain();

        prefs().edit().putBoolean("messagePush", true).commit();
        open(MainAct.class);
        assertTrue(PushAgent.getInstance(app()).isEnabled());
        // Tags are added in the background, one per organisation id. Sorting through a TreeSet
        // makes the comparison independent of the agent's order.
        idleUntil(() -> PushAgent.getInstance(app()).getTagManager().getTags().size() == 2);
        assertEquals("[101, 102]", new TreeSet<>(PushAgent.getInstance(app()).getTagManager().getTags()).toString());
    }

    /** Leaving the screen stops the banner thread; coming back starts one. */
    @Test
    public void bannerThreadStopsWhenTheScreenPausesAndRunsAgainOnResume() throws Exception {
        // This is set before the screen opens, so the banner thread started in onResume uses it
        // from its first step.
        BackgroundSleep.divisor = 10;
        validSubscription();
        MainAct main = main(0);
        ViewPager pager = (ViewPager) main.findViewById(R.id.fragment_msg_share);
        int first = pager.getCurrentItem();
        // The banner steps by itself, so waiting for the item to grow proves the thread is
        // running.
        idleUntil(() -> pager.getCurrentItem() > first);
        assertTrue(pager.getCurrentItem() > first);

        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        // The first sleep lets any step already in flight land. Over the next 1500 ms the item
        // must not change while the screen is paused.
        Thread.sleep(800);
        idle();
        int paused = pager.getCurrentItem();
        Thread.sleep(1500);
        idle();
        assertEquals(paused, pager.getCurrentItem());

        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // Resuming starts a new thread, and stepping continues from the paused item.
        idleUntil(() -> pager.getCurrentItem() > paused);
        assertTrue(pager.getCurrentItem() > paused);

        // an organisation without banners: the pager hides and stops; one with banners steps again
        server.edit("adverts", "orgId", "102", "orgId", "0");
        pickOrganisation(main, 1);
        assertEquals(View.GONE, pager.getVisibility());
        Thread.sleep(1500);
        idle();
        pickOrganisation(main, 0);
        int again = pager.getCurrentItem();
        idleUntil(() -> pager.getCurrentItem() > again);
        assertTrue(pager.getCurrentItem() > again);
    }

    /** Chooses the organisation at this row of the picker. */
    private static void pickOrganisation(MainAct main, int position) {
        main.findViewById(R.id.tv_orgName).performClick();
        ListView orgs = (ListView) main.findViewById(R.id.lv_tuisong);
        orgs.performItemClick(orgs.getAdapter().getView(position, null, orgs), position, 0);
        idle();
    }
}
