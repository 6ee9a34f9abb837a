/*
 * Robolectric tests of the teacher screens, reached from the main grid, from the side drawer or
 * opened directly, against the server object inherited from AppTest. Each test first sets the
 * account state (validSubscription, loggedIn, or neither for the expired cases) and the server's
 * data or faults. It then opens a screen and checks rows, header labels and started intents.
 * follow returns the activity that a tap started, so a flow runs list, detail, album and pager in
 * that order. The search tests also read the shared-preferences XML files from disk to check the
 * saved history.
 */
package com.welvolio.aytPresident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvolio.aytPresident.activity.MainAct;
import com.welvolio.aytPresident.activity.PhotoActivity;
import com.welvolio.aytPresident.activity.PhotoPagerActivity;
import com.welvolio.aytPresident.activity.SearchActivity;
import com.welvolio.aytPresident.activity.SearchStudentActivity;
import com.welvolio.aytPresident.activity.TeacherAct;
import com.welvolio.aytPresident.activity.TeacherItemActivity;
import com.welvolio.aytPresident.activity.TeacherListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Teachers: list, the drawer's list, detail, search and their fault cases. */
public class TeacherTest extends AppTest {

    /** The main grid's teacher entry (cell 4) → TeacherListActivity. */
    private TeacherListActivity teacherList() {
        // Position 4 of the main grid must open the teacher list; any other screen makes this cast
        // throw ClassCastException and fails the calling test.
        return (TeacherListActivity) grid(main(), 4);
    }

    /**
     * Looks the label up by id inside the teacher list view rather than the whole activity, so the
     * count, sort and filter labels checked below are the ones within that list.
     */
    private static String header(Activity a, int id) {
        return text(list(a, R.id.ptrl_teacher_list), id);
    }

    @Test
    public void j17ListFiltersSortsPagesAndCounts() throws Exception {
        validSubscription();
        TeacherListActivity a = teacherList();
        ListView lv = list(a, R.id.ptrl_teacher_list);
        assertEquals("全部共计12人", header(a, R.id.tv_all_people));
        List<String> names = rows(lv, R.id.tv_name);
        // The first page holds 10 of the 12 teachers counted in the header; pulling with true
        // brings in the other 2, so the row count goes from 10 to 12.
        assertEquals(10, names.size());
        assertEquals(Arrays.asList("陈静", "黄蕾", "李强"), names.subList(0, 3));
        pull((PullToRefreshListView) a.findViewById(R.id.ptrl_teacher_list), true);
        assertEquals(12, rows(lv, R.id.tv_name).size());

        // Each sort opens the ll_Sort popup and picks one entry; idle lets the reload finish
        // before rows are read, and the expected first three names show the order changed.
        a.findViewById(R.id.ll_Sort).performClick();
        popup().findViewById(R.id.tv_comsumSort).performClick();
        idle();
        assertEquals(Arrays.asList("吴芳", "张敏", "周杰"), rows(lv, R.id.tv_name).subList(0, 3));
        a.findViewById(R.id.ll_Sort).performClick();
        popup().findViewById(R.id.tv_hourSort).performClick();
        idle();
        assertEquals(Arrays.asList("黄蕾", "徐婷", "李强"), rows(lv, R.id.tv_name).subList(0, 3));
        assertEquals("4.9", rows(lv, R.id.tv_point).get(0));

        a.findViewById(R.id.ll_Filter).performClick();
        ListView subjects = (ListView) popup().findViewById(R.id.filter_lv);
        // Position 3 of the subject list is the subject whose header reads 美术 with 2 teachers; the
        // click passes 3 as both position and id.
        subjects.performItemClick(null, 3, 3);
        idle();
        assertEquals(Arrays.asList("黄蕾", "周杰"), rows(lv, R.id.tv_name));
        assertEquals("美术共计2人", header(a, R.id.tv_all_people));
        // picking a subject sends the sort by name, and the label says so
        assertEquals(str(R.string.alpha_sort), header(a, R.id.tv_sort));
        // a fixed entry past the four subjects loaded leaves the choice as it was
        a.findViewById(R.id.ll_Filter).performClick();
        popup().findViewById(R.id.ll_gita).performClick();
        idle();
        assertEquals("美术共计2人", header(a, R.id.tv_all_people));
        // ll_leave keeps the chosen subject and narrows it further: one teacher remains and the
        // header count drops from 2 to 1.
        a.findViewById(R.id.ll_leave).performClick();
        idle();
        assertEquals(Arrays.asList("马琳"), rows(lv, R.id.tv_name));
        assertEquals("美术共计1人", header(a, R.id.tv_all_people));
    }

    /** An organisation without subjects: a pull and a sort find no teacher page to ask for and end their spinners. */
    @Test
    public void j17WithoutSubjectsPullAndSortEndQuietly() throws Exception {
        validSubscription();
        // Empties the server's subjects before the list opens, so the screen has no subject to
        // page through.
        server.clear("subjects");
        TeacherListActivity a = teacherList();
        ListView lv = list(a, R.id.ptrl_teacher_list);
        // This pull passes false, the other direction from the pull that j17 uses to load more
        // rows.
        pull((PullToRefreshListView) a.findViewById(R.id.ptrl_teacher_list), false);
        a.findViewById(R.id.ll_Sort).performClick();
        popup().findViewById(R.id.tv_hourSort).performClick();
        idle();
        // Nothing is listed, and assertNoSpinner checks that neither the pull nor the sort left a
        // progress indicator up.
        assertEquals(0, rows(lv));
        assertNoSpinner();
    }

    @Test
    public void j17ExpiredShowsPrompt() throws Exception {
        // No validSubscription call here, so the list opens in the expired state and the prompt
        // shows in place of the list.
        TeacherListActivity a = teacherList();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_prompt).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ptrl_teacher_list).getVisibility());
    }

    /** Back from another screen, one subject picked and a later page shown: the first page of every subject, once. */
    @Test
    public void j17ResumeReloadsTheFirstPageOfEverySubject() throws Exception {
        validSubscription();
        loggedIn();
        // Built with Robolectric's controller rather than from the main grid, so the test can
        // pause and resume this same instance.
        ActivityController<TeacherListActivity> c = Robolectric.buildActivity(TeacherListActivity.class).setup().visible();
        idle();
        TeacherListActivity a = c.get();
        a.findViewById(R.id.ll_Filter).performClick();
        ((ListView) popup().findViewById(R.id.filter_lv)).performItemClick(null, 3, 3);
        idle();
        pull((PullToRefreshListView) a.findViewById(R.id.ptrl_teacher_list), true);
        // Pause then resume stands for leaving and coming back; at this point one subject is
        // picked and a later page is shown, and the resume must reset both.
        c.pause().resume();
        idle();
        // After the resume the list shows 10 rows (the first page), the count for all 12 and the
        // filter label back on the whole entry, and the popup lists 4 subjects rather than a
        // second copy of them.
        assertEquals(10, rows(list(a, R.id.ptrl_teacher_list), R.id.tv_name).size());
        assertEquals("全部共计12人", header(a, R.id.tv_all_people));
        assertEquals(str(R.string.whole), header(a, R.id.filterTv));
        a.findViewById(R.id.ll_Filter).performClick();
        ListView subjects = (ListView) popup().findViewById(R.id.filter_lv);
        assertEquals(4, subjects.getAdapter().getCount());
    }

    @Test
    public void j18DrawerListShowsTeachersAndDials() throws Exception {
        validSubscription();
        MainAct main = main();
        main.findViewById(R.id.main_left_tv_teacher_class).performClick();
        // The drawer's teacher entry starts TeacherAct, which lists all 12 teachers at once,
        // without paging, under a count line that names the organisation.
        TeacherAct a = (TeacherAct) follow(main);
        assertEquals("乐知艺术培训中心总计12名老师", text(a, R.id.tv_count));
        ListView lv = list(a, R.id.student_listView);
        List<String> names = rows(lv, R.id.tv_name);
        assertEquals(12, names.size());
        assertEquals("陈静", names.get(0));
        // On this screen tv_course holds each teacher's phone number, not a course.
        assertEquals("13900101005", rows(lv, R.id.tv_course).get(0));
        for (int i = 0; i < 2; i++) {
            // Tapping a row starts a dial intent whose data is tel: plus that row's number;
            // getNextStartedActivity takes each intent off the queue, so the next pass reads the
            // intent from the next tap.
            lv.performItemClick(null, i, i);
            Intent dial = shadowOf(a).getNextStartedActivity();
            assertEquals("tel:" + rows(lv, R.id.tv_course).get(i), dial.getDataString());
        }
    }

    @Test
    public void j18ExpiredLeavesListEmpty() throws Exception {
        MainAct main = main();
        main.findViewById(R.id.main_left_tv_teacher_class).performClick();
        TeacherAct a = (TeacherAct) follow(main);
        // Without validSubscription the drawer list stays empty.
        assertEquals(0, rows(list(a, R.id.student_listView), R.id.tv_name).size());
    }

    @Test
    public void j19DetailShowsInfoCoursesPhotosAndReviews() throws Exception {
        validSubscription();
        TeacherListActivity list = teacherList();
        ListView lv = list(list, R.id.ptrl_teacher_list);
        String[][] expect = {{"陈静", "13900101005", "小提琴基础班"}, {"黄蕾", "13900101008", "少儿美术班"}};
        for (int i = 0; i < 2; i++) {
            // Tapped positions run two ahead of the data: position 2 opens 陈静, the first name in
            // rows(), and position 3 opens 黄蕾, the second.
            lv.performItemClick(null, i + 2, 0);
            TeacherItemActivity a = (TeacherItemActivity) follow(list);
            assertEquals(expect[i][0], text(a, R.id.tv_name));
            assertEquals("在职", text(a, R.id.tv_being));
            assertEquals(expect[i][1], text(a, R.id.tv_teacherNumber));
            // The hire-time text ends in -至今, matching the 在职 state checked above.
            assertTrue(text(a, R.id.tv_hireTime).endsWith("-至今"));
            assertEquals(expect[i][2], rows((ListView) a.findViewById(R.id.mlv_course), R.id.tv_course).get(0));
            GridView photos = (GridView) a.findViewById(R.id.mgv_view);
            int n = photos.getAdapter().getCount();
            assertTrue(n >= 3);
            a.findViewById(R.id.rl_photo).performClick();
            PhotoActivity album = (PhotoActivity) follow(a);
            // The album holds the same number of photos as the detail screen's grid.
            assertEquals(n, ((GridView) album.findViewById(R.id.gv_photo)).getAdapter().getCount());
            ((GridView) album.findViewById(R.id.gv_photo)).performItemClick(null, 1, 1);
            PhotoPagerActivity pager = (PhotoPagerActivity) follow(album);
            // Tapping the photo at position 1 opens the pager on that photo; its index label
            // counts from one, so it reads 2/n.
            assertEquals("2/" + n, text(pager, R.id.photo_pager_indexTv));

            a.findViewById(R.id.rb_teacher_remark).performClick();
            idle();
            ListView reviews = (ListView) a.findViewById(R.id.ptrl_remark_list);
            List<String> people = rows(reviews, R.id.tv_name);
            // The review tab lists 6 reviews for 陈静 and 3 for 黄蕾.
            assertEquals(i == 0 ? 6 : 3, people.size());
        }
        // expired meanwhile: the reviews answer 8 and the detail shows its prompt
        server.setExpireTime(System.currentTimeMillis() / 1000 - 3600);
        lv.performItemClick(null, 2, 0);
        TeacherItemActivity a = (TeacherItemActivity) follow(list);
        a.findViewById(R.id.rb_teacher_remark).performClick();
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_prompt).getVisibility());
    }

    @Test
    public void j19BlankRepliesEndTheSpinner() throws Exception {
        validSubscription();
        loggedIn();
        // the server fails: the detail, album and review routes answer 500, the app gets ""
        server.failRoute("AppSvr/BossOrgTeacherDetail/", "AppSvr/TeacherAlbum/", "AppSvr/BossOrgReviews/");
        // Opened only after the routes are set to fail, so every detail request in this test gets
        // the 500 answers.
        TeacherListActivity list = open(TeacherListActivity.class);
        // the detail and album replies both blank, in either order: the later one must not leave the spinner up
        TeacherItemActivity a = null;
        for (boolean albumFirst : new boolean[] {false, true}) {
            tapRow(list(list, R.id.ptrl_teacher_list), 0);
            List<Runnable> queued = new ArrayList<>();
            // Collects the AsyncTasks' runnables instead of running them. It must come before
            // follow, which creates the detail screen and so starts its detail and album requests,
            // leaving them in queued until the test runs them.
            ShadowPausedAsyncTask.overrideExecutor(queued::add);
            a = (TeacherItemActivity) follow(list);
            if (albumFirst) {
                // Reversing the queue swaps which blank reply is handled first, so the two passes
                // cover both orders.
                Collections.reverse(queued);
            }
            for (Runnable r : queued) {
                r.run();
            }
            idle();
            // Each pass opens a new detail screen; a keeps the last one for the review check
            // below.
            assertNoSpinner();
        }
        // Restores direct execution; otherwise the review request started below would only be
        // added to the last queued list and would never run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        a.findViewById(R.id.rb_teacher_remark).performClick();
        idle();
        assertNoSpinner();
    }

    private static void type(Activity a, String text) {
        ((EditText) a.findViewById(R.id.head_searchET)).setText(text);
        idle();
    }

    @Test
    public void j20SearchByNameKeepsHistory() throws Exception {
        validSubscription();
        TeacherListActivity list = teacherList();
        // The titleImage in the list's title bar opens the search screen.
        list.findViewById(R.id.titleImage).performClick();
        SearchActivity a = (SearchActivity) follow(list);
        ListView results = list(a, R.id.search_resultLV);
        type(a, "王");
        assertEquals(Arrays.asList("王丽"), rows(results, R.id.tv_name));
        type(a, "静");
        assertEquals(Arrays.asList("陈静"), rows(results, R.id.tv_name));
        List<String> history = rows(list(a, R.id.search_historyLV), R.id.search_itemStuNameTv);
        // Both typed terms are kept in the history list shown on the search screen.
        assertTrue(history.containsAll(Arrays.asList("王", "静")));
        results.performItemClick(null, 0, 0);
        // Tapping the result opens that teacher's detail screen, whose name field reads 陈静.
        assertEquals("陈静", text(follow(a), R.id.tv_name));

        type(a, "张三");
        // A term that matches no teacher shows the searchContent_isNot toast and hides the result
        // list.
        assertEquals(a.getString(R.string.searchContent_isNot), toast());
        assertEquals(View.GONE, results.getVisibility());
    }

    /** Two visits, one search each: the second term must reach the prefs file too. */
    private void assertHistorySaved(Class<? extends Activity> screen, String file) throws Exception {
        // Each open starts a new instance of the screen, so the second term is typed during a
        // later visit than the first.
        type(open(screen), "王");
        type(open(screen), "李");
        // SharedPreferences keeps each file as shared_prefs/<name>.xml under the app's data
        // directory; reading that file shows what reached disk, not only what is held in memory.
        File xml = new File(app().getDataDir(), "shared_prefs/" + file + ".xml");
        String saved = new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8);
        // If the check fails, the file's content becomes the assertion message.
        assertTrue(saved, saved.contains("王") && saved.contains("李"));
    }

    @Test
    public void j20HistoryOfLaterVisitsIsSaved() throws Exception {
        loggedIn();
        // The teacher search and the student search each keep their own prefs file.
        assertHistorySaved(SearchActivity.class, "searchData");
        assertHistorySaved(SearchStudentActivity.class, "searchStudentData");
    }
}
