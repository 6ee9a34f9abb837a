/*
 * Walks from the main screen to a teacher's recent-homework tab, picks a date range on the
 * calendar popup by touch, and opens homework rows from the filtered list. recent, pick and
 * homework build on one another in that order: recent opens the teacher detail, pick sets the
 * range that fills the list, and homework taps a row and returns the activity it starts. The tests
 * check the rows each range gives, the one-to-one and class homework screens with their ratings,
 * media, messages and students, an expired-subscription error, and a second layout pass of each
 * media grid.
 */
package com.welvolio.aytPresident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.welvolio.aytPresident.activity.HomeworkAct;
import com.welvolio.aytPresident.activity.HomeworkMuchAct;
import com.welvolio.aytPresident.activity.HomeworkStuAloneAct;
import com.welvolio.aytPresident.activity.NewTeacherMessageActivity;
import com.welvolio.aytPresident.activity.PhotoPagerActivity;
import com.welvolio.aytPresident.activity.PlayRecordActivity;
import com.welvolio.aytPresident.activity.TeacherItemActivity;
import com.welvolio.aytPresident.activity.TeacherListActivity;
import com.welvolio.aytPresident.widget.CalendarView;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;

/** Recent homework by a picked range, and homework: one, a class, the grids' view types. */
public class HomeworkTest extends AppTest {

    /** A teacher's detail, from the teacher list of the main grid, on its recent-homework tab. */
    private TeacherItemActivity recent(String name) {
        // Cell 4 of the main grid must start the teacher list; the cast fails on any other
        // activity.
        TeacherListActivity list = (TeacherListActivity) grid(main(), 4);
        ListView teachers = list(list, R.id.ptrl_teacher_list);
        // indexOf gives -1 when the name is missing, so the name must appear among the tv_name
        // rows for the tap to reach a teacher.
        tapRow(teachers, rows(teachers, R.id.tv_name).indexOf(name));
        TeacherItemActivity a = (TeacherItemActivity) follow(list);
        // The click selects the recent-homework tab, and idle lets it settle before callers pick a
        // range.
        a.findViewById(R.id.rb_feedback).performClick();
        idle();
        return a;
    }

    /** Opens the calendar, goes to December 2026 and taps two days of it. */
    private static void pick(TeacherItemActivity a, int from, int to) {
        a.findViewById(R.id.rl_seletDate).performClick();
        idle();
        View pop = popup();
        // Steps one month per click until the header reads 2026/12, at most 600 clicks; the header
        // is compared as text, so one that sorts below the target moves right and one above moves
        // left.
        for (int i = 0; i < 600 && !"2026/12".equals(text(pop, R.id.tv_Date)); i++) {
            boolean later = text(pop, R.id.tv_Date).compareTo("2026/12") < 0;
            pop.findViewById(later ? R.id.iv_arrowRight : R.id.iv_arrowLeft).performClick();
        }
        CalendarView cv = (CalendarView) pop.findViewById(R.id.view_CalendarView);
        // Measuring at exactly 700 px wide with free height and then laying out fixes the size the
        // touch points are computed from: cellW = 700 / 7 = 100 px.
        cv.measure(MeasureSpec.makeMeasureSpec(700, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        cv.layout(0, 0, cv.getMeasuredWidth(), cv.getMeasuredHeight());
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.DECEMBER, 1);
        // offset counts the cells before day 1 in the first week row, with Sunday as column 0; 1
        // December 2026 is a Tuesday, so offset is 2.
        int offset = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        float cellW = cv.getWidth() / 7f;
        // The height is split into 6.7 row units, 0.7 for the header band and six week rows, which
        // is why y starts after rowH * 0.7.
        float rowH = cv.getHeight() / 6.7f;
        for (int day : new int[] {from, to}) {
            // For day 16, i = 2 + 15 = 17, giving column 17 % 7 = 3 and week row 17 / 7 = 2, so x
            // = 100 * 3.5 = 350 and y = rowH * (0.7 + 2.5).
            int i = offset + day - 1;
            float x = cellW * (i % 7 + 0.5f);
            float y = rowH * 0.7f + rowH * (i / 7 + 0.5f);
            long now = SystemClock.uptimeMillis();
            // A down and an up at one point make a tap; the two taps set the range shown
            // afterwards, so days 1 and 16 give 2026/12/01-2026/12/16.
            cv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            cv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        }
        // idle lets the list reload for the new range before the caller reads it.
        idle();
    }

    private static ListView recentList(Activity a) {
        return (ListView) a.findViewById(R.id.pl_recentComment);
    }

    /** Row `row` of a teacher's homework set 1-16 December 2026, opened. */
    private Activity homework(String name, int row) {
        TeacherItemActivity a = recent(name);
        pick(a, 1, 16);
        // With a null view, performItemClick calls the list's item listener for position row
        // directly, without a laid-out row.
        recentList(a).performItemClick(null, row, row);
        return follow(a);
    }

    /** Lays a grid out twice, as any later layout pass does: its cells are recycled by view type. */
    private static void layOutTwice(GridView grid) {
        for (int i = 0; i < 2; i++) {
            // A fixed width and a bounded height let the grid place its columns; on the second
            // pass the cells built on the first come back to the adapter as convertViews of their
            // view type.
            grid.measure(MeasureSpec.makeMeasureSpec(700, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.AT_MOST));
            grid.layout(0, 0, 700, grid.getMeasuredHeight());
        }
    }

    private static String cell(GridView grid, int position, int id) {
        // Passing no convertView makes the adapter build a fresh cell, so the text read is what
        // getView writes for that position, whatever the layout state.
        return text(grid.getAdapter().getView(position, null, grid), id);
    }

    @Test
    public void j19RecentHomeworkForPickedRange() {
        validSubscription();
        TeacherItemActivity a = recent("王丽");
        pick(a, 1, 16);
        // Three homework rows fall in 1-16 December, two of them for the same student and course,
        // in the order the list shows them.
        assertEquals(Arrays.asList("张小明-钢琴一对一", "陈可欣-钢琴一对一", "张小明-钢琴一对一"), rows(recentList(a), R.id.tv_nameCourse));
        assertEquals("2026/12/01-2026/12/16", text(a, R.id.tv_timeSelected));
        // Narrowing to 2-10 leaves one row, so the list is replaced for each range rather than
        // added to.
        pick(a, 2, 10);
        assertEquals(Arrays.asList("陈可欣-钢琴一对一"), rows(recentList(a), R.id.tv_nameCourse));
        pick(a, 20, 25);
        assertEquals(0, rows(recentList(a), R.id.tv_nameCourse).size());
        // 20-25 matches nothing: the list empties and the comment_text5 toast appears.
        assertEquals(a.getString(R.string.comment_text5), toast());

        TeacherItemActivity b = recent("张敏");
        pick(b, 1, 16);
        // A class homework row shows the course with its student count in brackets.
        assertEquals(Arrays.asList("钢琴启蒙班（王子涵等3人）"), rows(recentList(b), R.id.tv_nameCourse));
    }

    @Test
    public void j21OneHomeworkRatingsMediaAndMessages() {
        validSubscription();
        // Row 2 of the 1-16 December list is the one-to-one homework with a video; row 1 serves
        // the no-video case below.
        HomeworkAct a = (HomeworkAct) homework("王丽", 2);
        assertEquals("钢琴一对一", text(a, R.id.titleText));
        assertEquals("张小明", text(a, R.id.title_nameTv));
        int[] bars = {R.id.work_ratingbar_1, R.id.work_ratingbar_2, R.id.work_ratingbar_3, R.id.work_ratingbar_4};
        float[] grades = {3, 3, 4, 3};
        for (int i = 0; i < 4; i++) {
            // A tolerance of 0 means each bar must hold exactly the listed whole grade.
            assertEquals(grades[i], ((RatingBar) a.findViewById(bars[i])).getRating(), 0);
        }
        assertEquals("练习第1课，每天30分钟，注意手型。", text(a, R.id.comment_teacherTv));
        GridView teacher = (GridView) a.findViewById(R.id.comment_teacherGv);
        // The teacher grid has three media cells: cell 0 is the video, cell 2 a photo.
        assertEquals(3, teacher.getAdapter().getCount());
        assertEquals("请点击观看", cell(teacher, 0, R.id.homework_videoStateTv));
        teacher.performItemClick(null, 0, 0);
        // getNextStartedActivity takes the intent off the queue, so the follow calls below see
        // only activities started after it.
        Intent video = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayRecordActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("https://api.example/media/hw1-video.mp4", video.getStringExtra("recordPath"));
        assertEquals(View.VISIBLE, open(PlayRecordActivity.class, video).findViewById(R.id.iv_record).getVisibility());
        teacher.performItemClick(null, 2, 2);
        // The photo pager opened from cell 2 shows index 1/1, a single photo.
        assertEquals("1/1", text(follow(a), R.id.photo_pager_indexTv));
        assertEquals("已完成练习，请老师指导。", text(a, R.id.comment_parentTv));
        ((GridView) a.findViewById(R.id.comment_parentGv)).performItemClick(null, 2, 2);
        assertEquals(PhotoPagerActivity.class, follow(a).getClass());

        // The title image opens the message thread, whose two rows hold the teacher's message
        // first and then the parent's.
        a.findViewById(R.id.titleImage).performClick();
        NewTeacherMessageActivity msgs = (NewTeacherMessageActivity) follow(a);
        assertEquals(Arrays.asList("节奏把握得不错，继续保持。", "谢谢老师！"),
                rows((ListView) msgs.findViewById(R.id.tea_msg_list), R.id.msg_contentTv));
        assertEquals(Arrays.asList("王丽", "家长"), rows((ListView) msgs.findViewById(R.id.tea_msg_list), R.id.msg_nameTv));

        // the second homework sent no video: the cell says so and a tap opens nothing
        HomeworkAct b = (HomeworkAct) homework("王丽", 1);
        assertEquals("陈可欣", text(b, R.id.title_nameTv));
        GridView bt = (GridView) b.findViewById(R.id.comment_teacherGv);
        assertEquals("老师没有发送视频", cell(bt, 0, R.id.homework_videoStateTv));
        bt.performItemClick(null, 0, 0);
        // Null means the tap on the empty video cell started no activity at all.
        assertNull(shadowOf(b).getNextStartedActivity());
    }

    @Test
    public void j22ClassHomeworkAndOneStudent() {
        validSubscription();
        HomeworkMuchAct a = (HomeworkMuchAct) homework("张敏", 0);
        assertEquals("钢琴启蒙班", text(a, R.id.titleText));
        // For class homework the name slot shows the student count instead of a name.
        assertEquals("3人", text(a, R.id.title_nameTv));
        ListView students = (ListView) a.findViewById(R.id.comment_stuList);
        assertEquals(Arrays.asList("王子涵", "杨浩宇", "黄梓轩"), rows(students, R.id.much_studentName));

        students.performItemClick(null, 0, 0);
        HomeworkStuAloneAct one = (HomeworkStuAloneAct) follow(a);
        assertEquals("王子涵", text(one, R.id.title_nameTv));
        // The first student has parent feedback with one message; the third has none, so its empty
        // layout shows instead.
        assertEquals(View.VISIBLE, one.findViewById(R.id.parentBack_ll).getVisibility());
        assertEquals(1, ((ListView) one.findViewById(R.id.parent_back_msgLv)).getAdapter().getCount());
        students.performItemClick(null, 2, 2);
        HomeworkStuAloneAct other = (HomeworkStuAloneAct) follow(a);
        assertEquals("黄梓轩", text(other, R.id.title_nameTv));
        assertEquals(View.VISIBLE, other.findViewById(R.id.parent_back_empty_linear).getVisibility());
    }

    @Test
    public void j22ExpiredClassShowsCodeAndNoStudents() {
        validSubscription();
        TeacherItemActivity t = recent("张敏");
        pick(t, 1, 16);
        // The expire time is one hour before now, in seconds, and is set after the list has
        // loaded, so only opening the class homework is refused.
        server.setExpireTime(System.currentTimeMillis() / 1000 - 3600);
        recentList(t).performItemClick(null, 0, 0);
        HomeworkMuchAct a = (HomeworkMuchAct) follow(t);
        // The toast is the getStuInfo_error1 text followed by the bracketed code 8, and the
        // student list stays empty.
        assertEquals(a.getString(R.string.getStuInfo_error1) + "（8）", toast());
        assertEquals(0, rows((ListView) a.findViewById(R.id.comment_stuList), R.id.much_studentName).size());
    }

    @Test
    public void mediaGridsLayOutAgain() {
        validSubscription();
        HomeworkAct one = (HomeworkAct) homework("王丽", 2);
        // Each grid is laid out twice: both grids of a one-to-one homework, the class teacher
        // grid, then both grids of one student.
        layOutTwice((GridView) one.findViewById(R.id.comment_teacherGv));
        layOutTwice((GridView) one.findViewById(R.id.comment_parentGv));
        HomeworkMuchAct much = (HomeworkMuchAct) homework("张敏", 0);
        layOutTwice((GridView) much.findViewById(R.id.comment_teacherGv));
        ((ListView) much.findViewById(R.id.comment_stuList)).performItemClick(null, 0, 0);
        HomeworkStuAloneAct alone = (HomeworkStuAloneAct) follow(much);
        layOutTwice((GridView) alone.findViewById(R.id.comment_teacherGv));
        layOutTwice((GridView) alone.findViewById(R.id.comment_parentGv));
    }
}
