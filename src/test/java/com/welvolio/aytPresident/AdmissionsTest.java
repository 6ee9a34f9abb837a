package com.welvolio.aytPresident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welvolio.aytPresident.activity.AdmissonsAct;
import com.welvolio.aytPresident.activity.MainAct;
import com.welvolio.aytPresident.fragment.ContsultFragment;
import com.welvolio.aytPresident.fragment.LeaveFragment;
import com.welvolio.aytPresident.fragment.SignUpFragment;
import com.welvolio.aytPresident.utils.DateUtil;
import com.welvolio.stub.StubServer;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Calendar;

/** Admissions: consults, sign-ups and dropouts → detail lists → one record, and their fault cases. */
public class AdmissionsTest extends AppTest {

    private final int month = DateUtil.getMonth();

    /**
     * From the drawer: two consults and two sign-ups a few minutes ago (and one of each a year
     * ago) give today, week and month counts, the month's chart point, the lists and a record.
     */
    @Test
    public void admissionsCountsListsAndRecords() throws Exception {
        today();
        MainAct main = main();
        main.findViewById(R.id.main_left_tv_admissions).performClick();
        AdmissonsAct adm = (AdmissonsAct) follow(main);
        View consult = page(adm, ContsultFragment.class);
        for (int id : new int[] {R.id.tv_todayConsult, R.id.tv_thisWeekConsult, R.id.tv_toMonthConsult}) {
            assertEquals("2人咨询", text(consult, id));
        }
        assertEquals(2, chart(consult).getY(month - 1), 0);
        consult.findViewById(R.id.rl_today).performClick();
        Activity list = follow(adm);
        assertEquals("今日咨询人员名单", text(list, R.id.tv_dropNumber));
        ListView people = (ListView) list.findViewById(R.id.lv_people);
        assertEquals(2, people.getAdapter().getCount());
        assertEquals("吴可馨", text(row(people, 1), R.id.tv_name));
        people.performItemClick(row(people, 1), 1, 0);
        Activity record = follow(list);
        assertEquals("吴可馨", text(record, R.id.tv_name));
        assertEquals("钢琴一对一", text(record, R.id.tv_cause_detail));

        adm.findViewById(R.id.admissions_rb_apply).performClick();
        idle();
        View signUp = page(adm, SignUpFragment.class);
        assertEquals("2人报名", text(signUp, R.id.tv_todayConsult));
        assertEquals("2人报名", text(signUp, R.id.tv_thisWeekConsult));
        signUp.findViewById(R.id.rl_thisWeek).performClick();
        list = follow(adm);
        people = (ListView) list.findViewById(R.id.lv_people);
        assertEquals(2, people.getAdapter().getCount());
        people.performItemClick(row(people, 0), 0, 0);
        record = follow(list);
        assertEquals("张小明", text(record, R.id.tv_name));
        assertEquals("24课时", text(record, R.id.tv_coursedetail));

        adm.findViewById(R.id.admissions_rb_dropout).performClick();
        idle();
        assertTrue(text(page(adm, LeaveFragment.class), R.id.tv_todayConsult).endsWith("人退学"));
    }

    /**
     * With the subscription expired (code 8) both tabs are built and wait no longer. A blank
     * reply (the server fails): the consult page ends its wait and draws nothing.
     */
    @Test
    public void failedRepliesLeaveCountsEmpty() throws Exception {
        loggedIn();
        AdmissonsAct expired = open(AdmissonsAct.class);
        assertEquals("", text(page(expired, ContsultFragment.class), R.id.tv_todayConsult));
        assertEquals("", text(page(expired, SignUpFragment.class), R.id.tv_todayConsult));
        assertNoSpinner();
        validSubscription();
        server.failRoute("AppSvr/BossOrgTotalConsults/");
        AdmissonsAct adm = open(AdmissonsAct.class);
        View consult = page(adm, ContsultFragment.class);
        assertEquals("", text(consult, R.id.tv_todayConsult));
        assertEquals(0, ((LinearLayout) consult.findViewById(R.id.fl_chart)).getChildCount());
        assertNoSpinner();
    }

    /** The sign-up and dropout pages count this year's months (not 2016's). */
    @Test
    public void monthsAreThisYears() throws Exception {
        today();
        loggedIn();
        AdmissonsAct adm = open(AdmissonsAct.class);
        adm.findViewById(R.id.admissions_rb_apply).performClick();
        idle();
        View signUp = page(adm, SignUpFragment.class);
        assertEquals("2人报名", text(signUp, R.id.tv_toMonthConsult));
        assertEquals(2, chart(signUp).getY(month - 1), 0);
        adm.findViewById(R.id.admissions_rb_dropout).performClick();
        idle();
        Calendar begin = Calendar.getInstance();
        begin.setTimeInMillis(fragment(adm, LeaveFragment.class).getAMonthTime(month).getBegin() * 1000);
        assertEquals(DateUtil.getYear(), begin.get(Calendar.YEAR));
    }

    /** The month's sign-up list reaches the end of its last day. */
    @Test
    public void monthListReachesTheLastDay() throws Exception {
        Calendar last = Calendar.getInstance();
        last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
        last.set(Calendar.HOUR_OF_DAY, 18);
        today(signUp("月末报名", last.getTimeInMillis() / 1000));
        loggedIn();
        AdmissonsAct adm = open(AdmissonsAct.class);
        adm.findViewById(R.id.admissions_rb_apply).performClick();
        idle();
        page(adm, SignUpFragment.class).findViewById(R.id.rl_toMonth).performClick();
        Activity list = follow(adm);
        ListView people = (ListView) list.findViewById(R.id.lv_people);
        assertEquals(3, people.getAdapter().getCount());
        assertEquals("月末报名", text(row(people, 0), R.id.tv_name));
    }

    // ---- helpers ----

    /**
     * The subscription valid, and the stub's consults and sign-ups: two each a few minutes ago,
     * one each a year ago, one consult of organisation 102, and the extra sign-ups given.
     */
    private void today(JSONObject... extraSignUps) throws Exception {
        long yearAgo = StubServer.now() - 366L * 24 * 3600;
        JSONObject consult = records("consults").getJSONObject(0);
        JSONArray consults = new JSONArray();
        String[] names = {"周一诺", "吴可馨", "去年咨询", "别的机构"};
        long[] times = {ago(60), ago(120), yearAgo, ago(60)};
        for (int i = 0; i < names.length; i++) {
            consults.put(new JSONObject(consult.toString()).put("studentName", names[i])
                    .put("consultTime", times[i]).put("course", "钢琴一对一").put("orgId", i == 3 ? 102 : 101));
        }
        JSONArray signUps = new JSONArray().put(signUp("张小明", ago(60))).put(signUp("王子涵", ago(120)))
                .put(signUp("去年报名", yearAgo));
        for (JSONObject s : extraSignUps) {
            signUps.put(s);
        }
        server.put("consults", consults.toString());
        server.put("signUps", signUps.toString());
        validSubscription();
    }

    /** A sign-up of 24 hours made at time, after the stub's first one. */
    private JSONObject signUp(String name, long time) throws Exception {
        return new JSONObject(records("signUps").getJSONObject(0).toString()).put("studentName", name)
                .put("signUpTime", time).put("purchHours", 24);
    }

    /** The page of the pager showing fragment class cls (the pager keeps neighbours alive too). */
    private static View page(FragmentActivity a, Class<? extends Fragment> cls) {
        return fragment(a, cls).getView();
    }

    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The line a page's 12-month chart draws. */
    private static XYSeries chart(View page) throws Exception {
        View view = ((LinearLayout) page.findViewById(R.id.fl_chart)).getChildAt(0);
        Field f = view.getClass().getDeclaredField("dataset");
        f.setAccessible(true);
        return ((XYMultipleSeriesDataset) f.get(view)).getSeriesAt(0);
    }
}
