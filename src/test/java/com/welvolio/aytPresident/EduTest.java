package com.welvolio.aytPresident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvolio.aytPresident.activity.EduAdministrationActivity;
import com.welvolio.aytPresident.activity.EduManagmentActivity;
import com.welvolio.aytPresident.activity.MainAct;
import com.welvolio.aytPresident.activity.ServiceItemActivity;
import com.welvolio.aytPresident.utils.DateUtil;
import com.welvolio.stub.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Calendar;

/** G9 teaching management: J29 by year and month, its join and mends (JOBS.md). */
public class EduTest extends AppTest {

    private static final int ATTENDED = 1, TRUANT = 2, LEAVE = 3, MOVED = 4;
    private final int year = DateUtil.getYear();
    private final int month = DateUtil.getMonth();

    /**
     * J29 from the main grid: service reviews of the year by star level → the 5-star reviews;
     * finished courses and attendance of the year, then back a year; the arrears tab of this
     * month. This year: lessons attended 2 (3 hours), 1 leave, 1 truant; 3 reviews; an owe.
     */
    @Test
    public void teachingManagementByYearAndMonth() throws Exception {
        Activity edu = follow(grid(main(this::schoolYear), 1));
        assertEquals(year + "年", text(edu, R.id.date_show_tv));
        assertEquals("3", text(edu, R.id.tv_allHour));
        ListView stars = (ListView) edu.findViewById(R.id.lv_starts);
        assertEquals("67%", text(row(stars, 0), R.id.tv_Point));
        assertEquals("33%", text(row(stars, 1), R.id.tv_Point));
        assertEquals("暂无人打分", text(row(stars, 2), R.id.tv_Point));
        stars.performItemClick(row(stars, 0), 0, 0);
        Activity reviews = follow(edu);
        assertEquals("共2条", text(reviews, R.id.tv_allNumber));
        ListView list = ((PullToRefreshListView) reviews.findViewById(R.id.ptrl_service_list)).getRefreshableView();
        assertEquals(2, rows(list));

        edu.findViewById(R.id.rb_finish).performClick();
        idle();
        assertEquals("4", text(edu, R.id.tv_finishHour));
        assertEquals("25%", text(edu, R.id.tv_leaveArreage));
        edu.findViewById(R.id.date_select_left).performClick();
        idle();
        assertEquals((year - 1) + "年", text(edu, R.id.date_show_tv));
        assertEquals("5", text(edu, R.id.tv_finishHour));
        assertEquals("40%", text(edu, R.id.tv_leaveArreage));

        edu.findViewById(R.id.rb_attendance).performClick();
        idle();
        edu.findViewById(R.id.date_select_mon_rb).performClick();
        idle();
        assertEquals(year + "年" + month + "月", text(edu, R.id.date_show_tv));
        assertEquals("4", text(edu, R.id.tv_total));
        assertEquals("50%", text(edu, R.id.tv_oneArreage));

        edu.findViewById(R.id.rb_accounts).performClick();
        idle();
        assertEquals("5", text(edu, R.id.tv_topTotal));
        assertEquals("2", text(edu, R.id.tv_rightTotal));
        assertEquals("600元", text(edu, R.id.tv_money));
        assertEquals(1, rows(((PullToRefreshListView) edu.findViewById(R.id.lv_course)).getRefreshableView()));
    }

    /** J29 once expired: the attendance totals answer code 8 and the screen shows its prompt. */
    @Test
    public void expiredSubscriptionShowsPrompt() throws Exception {
        loggedIn();
        EduManagmentActivity edu = open(EduManagmentActivity.class);
        assertEquals(View.VISIBLE, edu.findViewById(R.id.rl_prompt).getVisibility());
    }

    /**
     * Join: the change against the previous year (finished courses: moved 0% against 20%, leave
     * 25% against 40%; attendance 50% against 40%) is filled, not left at 0.
     */
    @Test
    public void changeAgainstPreviousPeriodIsShown() throws Exception {
        load(this::schoolYear);
        EduManagmentActivity edu = open(EduManagmentActivity.class);
        edu.findViewById(R.id.rb_finish).performClick();
        idle();
        assertEquals("20%", text(edu, R.id.tv_upPercent));
        assertEquals("15%", text(edu, R.id.tv_downPercent));
        edu.findViewById(R.id.rb_attendance).performClick();
        idle();
        assertEquals("10%", text(edu, R.id.tv_upArreage));
        assertEquals("10%", text(edu, R.id.tv_downArreage));
    }

    /**
     * EduAdministrationActivity (started by nothing) shows this month's truancies once each
     * (mend: the attendance page loaded twice on first show) and the arrears list.
     */
    @Test
    public void attendancePageLoadsOnce() throws Exception {
        load(d -> {
            schoolYear(d);
            d.getJSONArray("lessons").put(lesson(StubServer.now() - 3600, TRUANT, 1));
        });
        EduAdministrationActivity act = open(EduAdministrationActivity.class);
        ListView truancies = ((PullToRefreshListView) act.findViewById(R.id.lv_course)).getRefreshableView();
        assertEquals(2, rows(truancies));
        act.findViewById(R.id.rb_arearage).performClick();
        idle();
        assertEquals(1, rows(((PullToRefreshListView) act.findViewById(R.id.lv_course)).getRefreshableView()));
    }

    /** Blank replies (the server fails) end the wait on both arrears and attendance pages and the review list. */
    @Test
    public void blankRepliesLeaveNoSpinner() throws Exception {
        // records the server cannot read: these routes fail, so the app gets blank replies
        load(d -> {
            for (String kind : new String[] {"lessons", "owes", "reviews"}) {
                d.getJSONArray(kind).put("?");
            }
        });
        EduAdministrationActivity act = open(EduAdministrationActivity.class);
        assertFalse(spinner());
        pullDown(act);
        assertFalse(spinner());
        act.findViewById(R.id.rb_arearage).performClick();
        idle();
        assertFalse(spinner());
        pullDown(act);
        assertFalse(spinner());

        Bundle b = new Bundle();
        b.putInt("score", 5);
        b.putSerializable("sertime", DateUtil.getAYearTime(year));
        open(ServiceItemActivity.class, new Intent(RuntimeEnvironment.getApplication(), ServiceItemActivity.class)
                .putExtra("scorebundle", b));
        assertFalse(spinner());
    }

    // ---- helpers ----

    /** This year's and last year's lessons, this year's reviews and owe (see the J29 test). */
    private void schoolYear(JSONObject d) throws Exception {
        long lastYear = at(year - 1, 6);
        JSONArray lessons = new JSONArray();
        int[][] plan = {{ATTENDED, 2}, {ATTENDED, 1}, {LEAVE, 1}, {TRUANT, 1}};
        for (int i = 0; i < plan.length; i++) {
            lessons.put(lesson(StubServer.now() - 600 * (i + 1), plan[i][0], plan[i][1]));
        }
        lessons.put(lesson(StubServer.now() - 3000, TRUANT, 1).put("orgId", 102));
        for (int status : new int[] {ATTENDED, ATTENDED, LEAVE, LEAVE, MOVED}) {
            lessons.put(lesson(lastYear, status, 1));
        }
        d.put("lessons", lessons);
        JSONArray reviews = new JSONArray();
        for (int stars : new int[] {5, 5, 4}) {
            reviews.put(new JSONObject(d.getJSONArray("reviews").getJSONObject(reviews.length()).toString())
                    .put("orgId", 101).put("teacherScore", stars).put("createTime", StubServer.now() - 60 * (reviews.length() + 1)));
        }
        reviews.put(new JSONObject(reviews.getJSONObject(0).toString()).put("teacherScore", 3).put("createTime", lastYear));
        d.put("reviews", reviews);
        d.put("owes", new JSONArray().put(new JSONObject(d.getJSONArray("owes").getJSONObject(0).toString())
                .put("startTime", StubServer.now() - 300).put("oweNum", 2).put("owePrice", 600)));
    }

    private static JSONObject lesson(long time, int status, int hours) throws Exception {
        return new JSONObject().put("orgId", 101).put("courseId", 1).put("subjectId", 1).put("courseName", "钢琴一对一")
                .put("teacherUuid", "tea-101-01").put("teacherName", "王丽").put("studentUuid", "stu-101-01")
                .put("studentName", "张小明").put("startTime", time).put("hours", hours).put("output", 300 * hours)
                .put("status", status).put("remark", status == TRUANT ? "未到课，未请假" : "");
    }

    /** The 15th of a month of a year, 10:00, in seconds. */
    private static long at(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, 15, 10, 0, 0);
        return c.getTimeInMillis() / 1000;
    }

    private interface Edit {
        void apply(JSONObject data) throws Exception;
    }

    /** The main screen over data changed by edit, see {@link #load(Edit)}. */
    private MainAct main(Edit edit) throws Exception {
        load(edit);
        return open(MainAct.class);
    }

    /**
     * The owner logged in with a valid subscription, over data changed by edit (a copy the server
     * loads; the next reset loads the shipped file). No banner: its page thread sleeps on
     * Robolectric's clock, which never waits, so idle() would not end on the main screen.
     */
    private void load(Edit edit) throws Exception {
        String file = System.getProperty("stub.data", "stubs/data.json");
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        data.remove("adverts");
        edit.apply(data);
        Path copy = Files.createTempFile("edu-data", ".json");
        Files.write(copy, data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("stub.data", copy.toString());
        try {
            server.reset();
        } finally {
            System.setProperty("stub.data", file);
            Files.delete(copy);
        }
        validSubscription();
        loggedIn();
    }

    /** Clicks entry i of the main screen's grid. */
    private static MainAct grid(MainAct main, int i) {
        GridView grid = (GridView) main.findViewById(R.id.mgv_View);
        grid.getAdapter().getView(i, null, grid).findViewById(R.id.iv_Icon).performClick();
        return main;
    }

    /** Data rows of a list (its own adapter's, without header rows). */
    private static int rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static boolean spinner() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Pulls the page's list down (its refresh listener, as the gesture would call it). */
    @SuppressWarnings("unchecked")
    private static void pullDown(Activity a) throws Exception {
        PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.lv_course);
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) f.get(ptr)).onPullDownToRefresh(ptr);
        idle();
    }

    /** Row i of a list as its adapter draws it (laid-out children wait for a frame). */
    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }
}
