package com.welvolio.aytPresident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.welvolio.aytPresident.activity.ApplyCourseAct;
import com.welvolio.aytPresident.activity.ChargeCourseAct;
import com.welvolio.aytPresident.activity.ChargeDetailsAct;
import com.welvolio.aytPresident.activity.CounselCourseAct;
import com.welvolio.aytPresident.activity.CustomerManageAct;
import com.welvolio.aytPresident.activity.DropoutCousreAct;
import com.welvolio.aytPresident.activity.MainAct;
import com.welvolio.aytPresident.utils.DateUtil;
import com.welvolio.stub.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Customers and course spending, their fault cases, and the screens nothing starts. */
public class CustomerTest extends AppTest {

    private final int month = DateUtil.getMonth();

    /**
     * Customers from the main grid: this year's 2 sign-ups against 4 consults (and one of each a year
     * ago) give 50%, a line each with this month's point → the sign-up list → a student; the
     * consult list.
     */
    @Test
    public void customersSignUpsAgainstConsults() throws Exception {
        customers(2, 4);
        CustomerManageAct act = (CustomerManageAct) grid(main(), 3);
        assertEquals("2", text(act, R.id.customer_enroll));
        assertEquals("4", text(act, R.id.customer_consultation));
        assertEquals("50%", text(act, R.id.customer_ZHL));
        List<LineDataSet> lines = ((LineChart) act.findViewById(R.id.customer_chart)).getData().getDataSets();
        assertEquals(2, lines.get(0).getYVals().get(month - 1).getVal(), 0);
        assertEquals(4, lines.get(1).getYVals().get(month - 1).getVal(), 0);

        act.findViewById(R.id.customer_enroll_linear).performClick();
        Activity signUps = follow(act);
        ListView list = (ListView) signUps.findViewById(R.id.customer_detail_list);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(row(list, 1), 1, 1);
        Activity student = follow(signUps);
        idle();
        assertEquals("张小明", text(student, R.id.tv_name));
        assertTrue(text(student, R.id.tv_studytime).endsWith("-至今"));
        act.findViewById(R.id.customer_consultation_linear).performClick();
        assertEquals(4, ((ListView) follow(act).findViewById(R.id.customer_detail_list)).getAdapter().getCount());

        // back a year, then the consult tab: both counts return to this year
        act.findViewById(R.id.date_select_left).performClick();
        idle();
        assertEquals("1", text(act, R.id.customer_enroll));
        act.findViewById(R.id.customer_zyrb).performClick();
        idle();
        assertEquals("2", text(act, R.id.customer_enroll));
        assertEquals("50%", text(act, R.id.customer_ZHL));
    }

    /** Customers once expired: the counts answer code 8 and the screen shows its prompt. */
    @Test
    public void customersExpiredShowsPrompt() throws Exception {
        loggedIn();
        CustomerManageAct act = open(CustomerManageAct.class);
        assertEquals(View.VISIBLE, act.findViewById(R.id.rl_prompt).getVisibility());
    }

    /** Sign-ups without consults give a rate of 0%, not a division by zero. */
    @Test
    public void conversionWithoutConsultsIsZero() throws Exception {
        customers(2, 0);
        loggedIn();
        CustomerManageAct act = open(CustomerManageAct.class);
        assertEquals("2", text(act, R.id.customer_enroll));
        assertEquals("0%", text(act, R.id.customer_ZHL));
    }

    /**
     * Course spending from the drawer's 课时消费: this month's teachers by output, then courses grouped by
     * subject; once expired the teacher list answers code 8, which the screen reports.
     */
    @Test
    public void courseSpendingByTeacherAndCourse() throws Exception {
        lessons();
        MainAct main = main();
        assertEquals("课时消费", text(main, R.id.main_left_tv_charge));
        main.findViewById(R.id.main_left_tv_charge).performClick();
        ChargeDetailsAct act = (ChargeDetailsAct) follow(main);
        ListView teachers = (ListView) act.findViewById(R.id.charge_details_tea_list);
        assertEquals(3, teachers.getAdapter().getCount());
        assertEquals("王丽", text(row(teachers, 0), R.id.charge_details_item_name));
        assertEquals("￥ 450", text(row(teachers, 0), R.id.charge_details_item_money));
        assertEquals("￥ 280", text(row(teachers, 1), R.id.charge_details_item_money));

        act.findViewById(R.id.charge_details_radio_sub_new).performClick();
        idle();
        ExpandableListView courses = (ExpandableListView) act.findViewById(R.id.charge_details_list);
        assertEquals(5, courses.getCount());
        assertEquals("钢琴", text(row(courses, 0), R.id.charge_group_text));
        assertEquals("钢琴一对一", text(row(courses, 1), R.id.charge_child_coursename));
        assertEquals("共2名学生上课", text(row(courses, 1), R.id.charge_child_stunum));
        assertEquals("小提琴", text(row(courses, 3), R.id.charge_group_text));

        server.setExpireTime(0);
        act.findViewById(R.id.charge_details_radio_tea_new).performClick();
        idle();
        assertEquals("获取老师" + DateUtil.now_1().split("-")[1] + "月上课总额出错，错误码（8）", toast());
    }

    /** The course groups are expanded once each, not once per course row. */
    @Test
    public void eachSubjectExpandedOnce() throws Exception {
        lessons();
        loggedIn();
        ChargeDetailsAct act = open(ChargeDetailsAct.class);
        ExpandableListView courses = (ExpandableListView) act.findViewById(R.id.charge_details_list);
        final List<Integer> expanded = new ArrayList<>();
        courses.setOnGroupExpandListener(expanded::add);
        act.findViewById(R.id.charge_details_radio_sub_new).performClick();
        idle();
        assertEquals(Arrays.asList(0, 1), expanded);
    }

    /** ApplyCourseAct, CounselCourseAct, DropoutCousreAct and ChargeCourseAct (started by nothing) show their lists. */
    @Test
    public void unreachedListsShow() {
        ListView apply = (ListView) open(ApplyCourseAct.class).findViewById(R.id.common_lv_container);
        assertEquals(50, apply.getAdapter().getCount());
        assertEquals("0有点小浪荡", text(row(apply, 0), R.id.apply_tv_student_name));
        assertEquals(20, ((ListView) open(CounselCourseAct.class).findViewById(R.id.common_lv_container)).getAdapter().getCount());
        assertEquals(20, ((ListView) open(DropoutCousreAct.class).findViewById(R.id.common_lv_container)).getAdapter().getCount());
        ListView members = (ListView) open(ChargeCourseAct.class).findViewById(R.id.charge_course_lv_container);
        assertEquals(50, members.getAdapter().getCount());
        assertEquals("1000元", text(row(members, 0), R.id.member_tv_paying_money));
    }

    // ---- helpers ----

    /** The subscription valid; this year's sign-ups and consults a few minutes ago, and one of each a year ago. */
    private void customers(int signUps, int consults) throws Exception {
        String[][] students = {{"stu-101-01", "张小明"}, {"stu-101-03", "王子涵"}};
        JSONObject signUp = records("signUps").getJSONObject(0), consult = records("consults").getJSONObject(0);
        JSONArray s = new JSONArray();
        JSONArray c = new JSONArray();
        for (int i = 0; i <= Math.max(signUps, consults); i++) {
            long time = i == 0 ? StubServer.now() - 366L * 24 * 3600 : ago(60 * i);
            if (i == 0 || i <= signUps) {
                s.put(new JSONObject(signUp.toString()).put("signUpTime", time)
                        .put("studentUuid", students[i % 2][0]).put("studentName", students[i % 2][1]));
            }
            if (i == 0 || i <= consults) {
                c.put(new JSONObject(consult.toString()).put("consultTime", time));
            }
        }
        server.put("signUps", s.toString());
        server.put("consults", c.toString());
        validSubscription();
    }

    /**
     * The subscription valid; this month's attended lessons: 王丽 piano for two students (300 +
     * 150), 张敏 piano class (100), 刘洋 violin (280), 陈静 violin class (a leave, so nothing); one of last year.
     */
    private void lessons() throws Exception {
        Object[][] plan = {{1, "tea-101-01", "stu-101-01", 300, 1, ago(600)}, {1, "tea-101-01", "stu-101-02", 150, 1, ago(1200)},
            {2, "tea-101-03", "stu-101-04", 100, 1, ago(1500)},
            {3, "tea-101-04", "stu-101-07", 280, 1, ago(1800)}, {4, "tea-101-05", "stu-101-05", 140, 3, ago(2400)},
            {4, "tea-101-05", "stu-101-05", 140, 1, StubServer.now() - 366L * 24 * 3600}};
        JSONArray lessons = new JSONArray();
        for (Object[] p : plan) {
            lessons.put(new JSONObject().put("orgId", 101).put("courseId", p[0]).put("teacherUuid", p[1]).put("studentUuid", p[2])
                    .put("output", p[3]).put("status", p[4]).put("startTime", p[5]).put("hours", 1));
        }
        server.put("lessons", lessons.toString());
        validSubscription();
    }
}
