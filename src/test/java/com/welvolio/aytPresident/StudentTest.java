/*
 * Exercises the student screens against the stub server: the paged student list with its filter
 * and sort popups, and StudentAct's subject-by-subject list. It also covers a student's detail
 * tabs, calls placed after a granted phone permission, and the name search with its history.
 * Helpers open each screen as a user would. studentList() sets a valid subscription and opens grid
 * entry 5, detail() taps a row and checks a tab, and callAfterGrant() answers the permission
 * request by hand. Several tests change the server's expiry or fail routes to check how the
 * screens handle refused or blank replies.
 */
package com.welvolio.aytPresident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.welvolio.aytPresident.activity.MainAct;
import com.welvolio.aytPresident.activity.SearchStudentActivity;
import com.welvolio.aytPresident.activity.StudentAct;
import com.welvolio.aytPresident.activity.StudentItemActivity;
import com.welvolio.aytPresident.activity.StudentListActivity;
import com.welvolio.aytPresident.activity.TeacherListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

/** Students: list, older list, detail, search, and their screens' fault cases. */
public class StudentTest extends AppTest {

    private static ListView studentRows(Activity a) {
        return list(a, R.id.ptrl_student_list);
    }

    /** Clicks a view of the popup window shown last. */
    private static void clickInPopup(int id) {
        // idle() lets the reload started by the click finish before the caller reads the list.
        popup().findViewById(id).performClick();
        idle();
    }

    /** The student list from the main grid. */
    private StudentListActivity studentList() {
        validSubscription();
        return (StudentListActivity) grid(main(), 5);
    }

    @Test
    public void studentListFiltersSortsAndCounts() throws Exception {
        // No validSubscription() yet, so this first opening shows the expired prompt instead of
        // the list.
        StudentListActivity expired = (StudentListActivity) grid(main(), 5);
        assertEquals(View.VISIBLE, expired.findViewById(R.id.rl_prompt).getVisibility());

        StudentListActivity a = studentList();
        assertEquals(View.GONE, a.findViewById(R.id.rl_prompt).getVisibility());
        assertEquals("全部共计10人", text(a, R.id.tv_all_people));
        assertEquals(Arrays.asList("陈可欣", "黄梓轩", "李思雨", "刘一诺", "王子涵", "吴俊杰", "杨浩宇", "张小明", "赵欣怡", "周雨桐"),
                rows(studentRows(a), R.id.tv_name));

        a.findViewById(R.id.ll_Filter).performClick();
        AdapterView<?> subjects = popup().findViewById(R.id.filter_lv);
        assertEquals(Arrays.asList("钢琴", "小提琴", "声乐", "美术"), rows(subjects, R.id.filterTv_item));
        // Row 0 is the first subject; the count label and the list both shrink to that subject's
        // three students.
        tapRow(subjects, 0);
        assertEquals("钢琴共计3人", text(a, R.id.tv_all_people));
        assertEquals(Arrays.asList("黄梓轩", "刘一诺", "吴俊杰"), rows(studentRows(a), R.id.tv_name));
        // tv_judge shows each student's course, so the same course can appear on more than one
        // row.
        assertEquals(Arrays.asList("钢琴考级班", "钢琴一对一", "钢琴一对一"), rows(studentRows(a), R.id.tv_judge));

        a.findViewById(R.id.ll_Sort).performClick();
        // Sorting by spending reorders the same three students without changing the subject
        // filter.
        clickInPopup(R.id.tv_comsumSort);
        assertEquals(Arrays.asList("黄梓轩", "吴俊杰", "刘一诺"), rows(studentRows(a), R.id.tv_name));
        assertEquals("按消费排序", text(a, R.id.tv_sort));

        a.findViewById(R.id.ll_Filter).performClick();
        tapRow(popup().findViewById(R.id.filter_lv), 3);
        assertEquals("美术共计3人", text(a, R.id.tv_all_people));
        assertEquals(Arrays.asList("李思雨", "杨浩宇", "周雨桐"), rows(studentRows(a), R.id.tv_name));
        // picking a subject sends the sort by name, and the label says so
        assertEquals(str(R.string.alpha_sort), text(a, R.id.tv_sort));
        // a fixed entry past the four subjects loaded leaves the choice as it was
        a.findViewById(R.id.ll_Filter).performClick();
        clickInPopup(R.id.ll_gita);
        assertEquals("美术共计3人", text(a, R.id.tv_all_people));

        // back from a student's detail after a later page: the first page of every subject
        pull(a.findViewById(R.id.ptrl_student_list), true);
        tapRow(studentRows(a), 0);
        // Pause then resume, as happens when the detail closes; the resume reloads with the filter
        // reset to all and only the first page.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        idle();
        assertEquals("全部共计10人", text(a, R.id.tv_all_people));
        assertEquals(str(R.string.whole), text(a, R.id.filterTv));
        assertEquals(10, rows(studentRows(a), R.id.tv_name).size());
    }

    @Test
    public void resortAfterPagingStartsAtFirstPage() throws Exception {
        StudentListActivity a = studentList();
        // A second page is loaded before sorting; the new sort must show its first page of ten
        // names, not rows added to the old order.
        pull(a.findViewById(R.id.ptrl_student_list), true);
        assertEquals(10, rows(studentRows(a), R.id.tv_name).size());

        a.findViewById(R.id.ll_Sort).performClick();
        clickInPopup(R.id.tv_hourSort);
        assertEquals(Arrays.asList("黄梓轩", "刘一诺", "陈可欣", "李思雨", "吴俊杰", "杨浩宇", "赵欣怡", "张小明", "周雨桐", "王子涵"),
                rows(studentRows(a), R.id.tv_name));
    }

    @Test
    public void studentActListsEachSubjectAndDials() {
        validSubscription();
        MainAct main = main();
        main.findViewById(R.id.main_left_tv_student_details).performClick();
        StudentAct a = (StudentAct) follow(main);
        ListView subjects = a.findViewById(R.id.lv_course);
        ListView students = a.findViewById(R.id.student_listView);
        assertEquals(Arrays.asList("钢琴", "小提琴", "声乐", "美术"), rows(subjects, R.id.tv_courseName));
        // The count label keeps the spaces around the number exactly as the screen builds it.
        assertEquals("钢琴共计     3人   ", text(a, R.id.tv_count));
        assertEquals(Arrays.asList("黄梓轩", "刘一诺", "吴俊杰"), rows(students, R.id.tv_name));

        tapRow(subjects, 1);
        assertEquals(Arrays.asList("陈可欣", "刘一诺", "王子涵", "赵欣怡"), rows(students, R.id.tv_name));
        assertEquals("课程：小提琴基础班", rows(students, R.id.tv_course).get(1));
        // Tapping a student row starts a dial intent for that student's phone number, here the
        // fourth student of the second subject.
        tapRow(students, 3);
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals("tel:13700101007", dial.getData().toString());

        // a refused reply for the next subject leaves it empty, not showing the last one's students
        server.setExpireTime(0);
        tapRow(subjects, 2);
        assertEquals(0, rows(students, R.id.tv_name).size());
    }

    @Test
    public void studentActEndsSpinnerOnBlankReply() throws Exception {
        validSubscription();
        loggedIn();
        // Both the count and the student routes fail, yet the four subjects still show and the
        // spinner must end.
        server.failRoute("AppSvr/BossOrgStudentNum/", "AppSvr/BossOrgStudents/");
        StudentAct a = open(StudentAct.class);
        assertEquals(4, rows(a.findViewById(R.id.lv_course), R.id.tv_courseName).size());
        assertNoSpinner();

        // Failing the subjects route must also end the spinner on a freshly opened screen.
        server.failRoute("AppSvr/BossOrgSubjects/");
        open(StudentAct.class);
        assertNoSpinner();
    }

    /** Opens the detail of the list's row (0-based) with the given tab checked. */
    private StudentItemActivity detail(StudentListActivity list, int row, int tab) {
        tapRow(studentRows(list), row);
        StudentItemActivity d = (StudentItemActivity) follow(list);
        ((RadioGroup) d.findViewById(R.id.rg_button)).check(tab);
        idle();
        return d;
    }

    @Test
    public void studentDetailShowsInfoCoursesAndFeedback() {
        StudentListActivity list = studentList();
        // Row 3 of the default list is the fourth student by name; the main tab shows the contact,
        // lesson and rating fields.
        StudentItemActivity d = detail(list, 3, R.id.rb_student_main);
        assertEquals("刘一诺", text(d, R.id.tv_name));
        assertEquals("13700101004", text(d, R.id.tv_phone));
        assertEquals("84", text(d, R.id.tv_finish));
        assertEquals("1", text(d, R.id.tv_owes));
        assertEquals("2025.07.06-至今", text(d, R.id.tv_studytime));
        assertEquals("5.0分", text(d, R.id.tv_allpoint));
        d.findViewById(R.id.rb_student_course).performClick();
        idle();
        AdapterView<?> courses = d.findViewById(R.id.ptrl_course_list);
        assertEquals(Arrays.asList("钢琴一对一", "小提琴基础班"), rows(courses, R.id.tv_courseName));
        // Each course shows total and taken hours in one string.
        assertEquals(Arrays.asList("总24课时-已上4课时", "总60课时-已上43课时"), rows(courses, R.id.tv_all_hour));
        assertEquals("300/课时", rows(courses, R.id.tv_course_hour).get(0));
        d.findViewById(R.id.rb_student_feedback).performClick();
        idle();
        // This student has no feedback, so the empty marker shows instead of a list.
        assertEquals(View.VISIBLE, d.findViewById(R.id.iv_noFeddback).getVisibility());

        d = detail(list, 7, R.id.rb_student_main);
        assertEquals("张小明", text(d, R.id.tv_name));
        assertEquals("0", text(d, R.id.tv_owes));
        d.findViewById(R.id.rb_student_feedback).performClick();
        idle();
        AdapterView<?> feedback = d.findViewById(R.id.ptrl_feedback_list);
        assertEquals(View.GONE, d.findViewById(R.id.iv_noFeddback).getVisibility());
        assertTrue(rows(feedback, R.id.tv_content).contains("孩子最近练琴积极性不高，老师有什么建议吗？"));

        // An expiry of 1 still refuses the detail request; the prompt layer shows even though the
        // feedback tab is checked.
        server.setExpireTime(1);
        d = detail(list, 7, R.id.rb_student_feedback);
        assertEquals(View.VISIBLE, d.findViewById(R.id.rl_prompt).getVisibility());
    }

    @Test
    public void feedbackShowsItsDate() {
        StudentItemActivity d = detail(studentList(), 7, R.id.rb_student_feedback);
        List<String> times = rows(d.findViewById(R.id.ptrl_feedback_list), R.id.tv_time);
        // Only the start of the time string is checked; on failure the assertion message is the
        // whole list.
        assertTrue(times.toString(), times.stream().anyMatch(t -> t.startsWith("2026-01-13 ")));
    }

    /** Clicks the phone row, grants the permission asked for, and returns the call that follows (or null). */
    private static Intent callAfterGrant(Activity a, int phoneRow) {
        // The click must ask for a permission, which the shadow records; the permission is then
        // granted and the result delivered as the system would.
        a.findViewById(phoneRow).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertNotNull(asked);
        // Granting in the shadow before onRequestPermissionsResult lets a permission check made
        // inside the callback pass.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        idle();
        // null if the activity started nothing after the grant.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void studentCallFollowsGrant() {
        StudentItemActivity d = detail(studentList(), 7, R.id.rb_student_main);
        Intent call = callAfterGrant(d, R.id.ll_phone);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700101001", call.getData().toString());
    }

    @Test
    public void teacherCallFollowsGrant() {
        validSubscription();
        TeacherListActivity list = (TeacherListActivity) grid(main(), 4);
        tapRow(list(list, R.id.ptrl_teacher_list), 0);
        Activity d = follow(list);
        String phone = text(d, R.id.tv_teacherNumber);
        // Only the number's prefix is fixed; the full number is read from the screen and reused to
        // check the call.
        assertTrue(phone, phone.startsWith("139"));
        Intent call = callAfterGrant(d, R.id.ll_teacherNumber);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + phone, call.getData().toString());
    }

    @Test
    public void searchFindsStudentsByNameWithHistory() {
        StudentListActivity list = studentList();
        // The title image opens the search screen from the student list.
        list.findViewById(R.id.titleImage).performClick();
        SearchStudentActivity s = (SearchStudentActivity) follow(list);
        EditText input = s.findViewById(R.id.head_searchET);
        ListView results = s.findViewById(R.id.search_resultLV);

        // Text changes run the search without a submit; idle() lets the results arrive.
        input.setText("欣");
        idle();
        assertEquals(Arrays.asList("陈可欣", "赵欣怡"), rows(results, R.id.tv_name));
        input.setText("张小明");
        idle();
        assertEquals(Arrays.asList("张小明"), rows(results, R.id.tv_name));
        assertEquals("老师:  杨帆", rows(results, R.id.tv_number).get(0));

        // A name with no match shows a toast and hides the results, while an earlier full-name
        // search stays in the history list.
        input.setText("无此人");
        idle();
        assertEquals("没有找到相关结果", toast());
        assertEquals(View.GONE, results.getVisibility());
        assertTrue(rows(s.findViewById(R.id.search_historyLV), R.id.search_itemStuNameTv).contains("张小明"));

        input.setText("张小明");
        idle();
        // Tapping a result opens the same detail screen as the student list does.
        tapRow(results, 0);
        StudentItemActivity d = (StudentItemActivity) follow(s);
        assertEquals("张小明", text(d, R.id.tv_name));
    }
}
