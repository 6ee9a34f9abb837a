package com.welvolio.aytPresident;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvolio.aytPresident.activity.EduAdministrationActivity;
import com.welvolio.aytPresident.activity.EduManagmentActivity;
import com.welvolio.aytPresident.activity.ServiceItemActivity;
import com.welvolio.aytPresident.utils.DateUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Calendar;

/** Teaching management by year and month, its tabs and fault cases. */
public class EduTest extends AppTest {

    private static final int ATTENDED = 1, TRUANT = 2, LEAVE = 3, MOVED = 4;
    private final int year = DateUtil.getYear();
    private final int month = DateUtil.getMonth();

    /**
     * Teaching management from the main grid: service reviews of the year by star level → the 5-star reviews;
     * finished courses and attendance of the year, then back a year; the arrears tab of this
     * month. This year: lessons attended 2 (3 hours), 1 leave, 1 truant; 3 reviews; an owe.
     */
    @Test
    public void teachingManagementByYearAndMonth() throws Exception {
        schoolYear();
        Activity edu = grid(main(), 1);
        assertEquals(year + "年", text(edu, R.id.date_show_tv));
        assertEquals("3", text(edu, R.id.tv_allHour));
        ListView stars = (ListView) edu.findViewById(R.id.lv_starts);
        assertEquals("67%", text(row(stars, 0), R.id.tv_Point));
        assertEquals("33%", text(row(stars, 1), R.id.tv_Point));
        assertEquals("暂无人打分", text(row(stars, 2), R.id.tv_Point));
        stars.performItemClick(row(stars, 0), 0, 0);
        Activity reviews = follow(edu);
        assertEquals("共2条", text(reviews, R.id.tv_allNumber));
        assertEquals(2, rows(list(reviews, R.id.ptrl_service_list)));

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
        // a past month counts its own lessons, not those up to today
        int pastYear = month == 1 ? year - 1 : year, pastMonth = month == 1 ? 12 : month - 1;
        server.put("lessons", records("lessons").put(lesson(at(pastYear, pastMonth), ATTENDED, 1)).toString());
        edu.findViewById(R.id.date_select_left).performClick();
        idle();
        assertEquals(pastYear + "年" + pastMonth + "月", text(edu, R.id.date_show_tv));
        assertEquals("1", text(edu, R.id.tv_total));
        assertEquals("100%", text(edu, R.id.tv_oneArreage));

        edu.findViewById(R.id.rb_accounts).performClick();
        idle();
        assertEquals("5", text(edu, R.id.tv_topTotal));
        assertEquals("2", text(edu, R.id.tv_rightTotal));
        assertEquals("600元", text(edu, R.id.tv_money));
        assertEquals(1, rows(list(edu, R.id.lv_course)));
    }

    /** Teaching management once expired: the attendance totals answer code 8 and the screen shows its prompt. */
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
        schoolYear();
        loggedIn();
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
     * (the attendance page loads once on first show) and the arrears list.
     */
    @Test
    public void attendancePageLoadsOnce() throws Exception {
        schoolYear(lesson(ago(3600), TRUANT, 1));
        loggedIn();
        EduAdministrationActivity act = open(EduAdministrationActivity.class);
        ListView truancies = list(act, R.id.lv_course);
        assertEquals(2, rows(truancies));
        act.findViewById(R.id.rb_arearage).performClick();
        idle();
        assertEquals(1, rows(list(act, R.id.lv_course)));
    }

    /** Blank replies (the server fails) end the wait on both arrears and attendance pages and the review list. */
    @Test
    public void blankRepliesLeaveNoSpinner() throws Exception {
        validSubscription();
        loggedIn();
        server.failRoute("AppSvr/BossOrgTotalAttendance/", "AppSvr/BossOrgTruancies/", "AppSvr/BossOrgTotalOwes/",
                "AppSvr/BossOrgOwes/", "AppSvr/BossOrgReviews/");
        EduAdministrationActivity act = open(EduAdministrationActivity.class);
        assertNoSpinner();
        pull((PullToRefreshListView) act.findViewById(R.id.lv_course), false);
        assertNoSpinner();
        act.findViewById(R.id.rb_arearage).performClick();
        idle();
        assertNoSpinner();
        pull((PullToRefreshListView) act.findViewById(R.id.lv_course), false);
        assertNoSpinner();

        Bundle b = new Bundle();
        b.putInt("score", 5);
        b.putSerializable("sertime", DateUtil.getAYearTime(year));
        open(ServiceItemActivity.class, new Intent(app(), ServiceItemActivity.class).putExtra("scorebundle", b));
        assertNoSpinner();
    }

    // ---- helpers ----

    /**
     * The subscription valid; this year's and last year's lessons (and the extra ones given), this
     * year's reviews and owe (see teachingManagementByYearAndMonth).
     */
    private void schoolYear(JSONObject... extraLessons) throws Exception {
        long lastYear = at(year - 1, 6);
        JSONArray lessons = new JSONArray();
        int[][] plan = {{ATTENDED, 2}, {ATTENDED, 1}, {LEAVE, 1}, {TRUANT, 1}};
        for (int i = 0; i < plan.length; i++) {
            lessons.put(lesson(ago(600 * (i + 1)), plan[i][0], plan[i][1]));
        }
        lessons.put(lesson(ago(3000), TRUANT, 1).put("orgId", 102));
        for (int status : new int[] {ATTENDED, ATTENDED, LEAVE, LEAVE, MOVED}) {
            lessons.put(lesson(lastYear, status, 1));
        }
        for (JSONObject l : extraLessons) {
            lessons.put(l);
        }
        JSONArray shipped = records("reviews");
        JSONArray reviews = new JSONArray();
        for (int stars : new int[] {5, 5, 4}) {
            reviews.put(new JSONObject(shipped.getJSONObject(reviews.length()).toString())
                    .put("orgId", 101).put("teacherScore", stars).put("createTime", ago(60 * (reviews.length() + 1))));
        }
        reviews.put(new JSONObject(reviews.getJSONObject(0).toString()).put("teacherScore", 3).put("createTime", lastYear));
        JSONArray owes = new JSONArray().put(new JSONObject(records("owes").getJSONObject(0).toString())
                .put("startTime", ago(300)).put("oweNum", 2).put("owePrice", 600));
        server.put("lessons", lessons.toString());
        server.put("reviews", reviews.toString());
        server.put("owes", owes.toString());
        validSubscription();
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
}
