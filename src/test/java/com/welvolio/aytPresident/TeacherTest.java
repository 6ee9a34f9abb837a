package com.welvolio.aytPresident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvolio.aytPresident.activity.MainAct;
import com.welvolio.aytPresident.activity.PhotoActivity;
import com.welvolio.aytPresident.activity.PhotoPagerActivity;
import com.welvolio.aytPresident.activity.SearchActivity;
import com.welvolio.aytPresident.activity.SearchStudentActivity;
import com.welvolio.aytPresident.activity.TeacherAct;
import com.welvolio.aytPresident.activity.TeacherItemActivity;
import com.welvolio.aytPresident.activity.TeacherListActivity;
import com.welvolio.aytPresident.model.TeacherInfo;
import com.welvolio.stub.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.UnaryOperator;

/** G5 teachers: list (J17), the drawer's list (J18), detail (J19), search (J20) and their mends. */
public class TeacherTest extends AppTest {

    /**
     * Replaces one record kind of the stub's data with an edit of its JSON text (the stub runs
     * outside the sandbox with its own org.json classes, hence reflection).
     */
    static void stubList(StubServer server, String kind, UnaryOperator<String> edit) throws Exception {
        Object data = server.getClass().getMethod("data").invoke(server);
        Object list = server.getClass().getMethod("list", String.class).invoke(server, kind);
        Object changed = list.getClass().getConstructor(String.class).newInstance(edit.apply(list.toString()));
        data.getClass().getMethod("put", String.class, Object.class).invoke(data, kind, changed);
    }

    /** The main screen; without banners, whose pager thread would keep the looper busy under the test clock. */
    static MainAct main(AppTest test) throws Exception {
        stubList(test.server, "adverts", t -> "[]");
        test.loggedIn();
        return open(MainAct.class);
    }

    /** The main grid's teacher entry (cell 4) → TeacherListActivity. */
    private TeacherListActivity teacherList() throws Exception {
        MainAct main = main(this);
        GridView grid = (GridView) main.findViewById(R.id.mgv_View);
        grid.getAdapter().getView(4, null, grid).findViewById(R.id.iv_Icon).performClick();
        return (TeacherListActivity) follow(main);
    }

    static ListView list(Activity a, int id) {
        View v = a.findViewById(id);
        return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
    }

    /** A text view of every row of the list's own adapter (no headers or footers). */
    static List<String> rows(ListView lv, int id) {
        ListAdapter a = lv.getAdapter();
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        List<String> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            out.add(text(a.getView(i, null, lv), id));
        }
        return out;
    }

    static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p.getContentView();
    }

    @SuppressWarnings("unchecked")
    private static void pullUp(PullToRefreshListView ptrl) throws Exception {
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) f.get(ptrl)).onPullUpToRefresh(ptrl);
        idle();
    }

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
        assertEquals(10, names.size());
        assertEquals(Arrays.asList("陈静", "黄蕾", "李强"), names.subList(0, 3));
        pullUp((PullToRefreshListView) a.findViewById(R.id.ptrl_teacher_list));
        assertEquals(12, rows(lv, R.id.tv_name).size());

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
        subjects.performItemClick(null, 3, 3);
        idle();
        assertEquals(Arrays.asList("黄蕾", "周杰"), rows(lv, R.id.tv_name));
        assertEquals("美术共计2人", header(a, R.id.tv_all_people));
        a.findViewById(R.id.ll_leave).performClick();
        idle();
        assertEquals(Arrays.asList("马琳"), rows(lv, R.id.tv_name));
        assertEquals("美术共计1人", header(a, R.id.tv_all_people));
    }

    @Test
    public void j17ExpiredShowsPrompt() throws Exception {
        TeacherListActivity a = teacherList();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_prompt).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ptrl_teacher_list).getVisibility());
    }

    @Test
    public void j17ResumeKeepsOneCopyOfEachSubject() {
        validSubscription();
        loggedIn();
        ActivityController<TeacherListActivity> c = Robolectric.buildActivity(TeacherListActivity.class).setup().visible();
        idle();
        c.pause().resume();
        idle();
        c.get().findViewById(R.id.ll_Filter).performClick();
        ListView subjects = (ListView) popup().findViewById(R.id.filter_lv);
        assertEquals(4, subjects.getAdapter().getCount());
    }

    @Test
    public void j18DrawerListShowsTeachersAndDials() throws Exception {
        validSubscription();
        MainAct main = main(this);
        main.onClick(main.findViewById(R.id.main_left_tv_teacher_class));
        TeacherAct a = (TeacherAct) follow(main);
        assertEquals("乐知艺术培训中心总计12名老师", text(a, R.id.tv_count));
        ListView lv = list(a, R.id.student_listView);
        List<String> names = rows(lv, R.id.tv_name);
        assertEquals(12, names.size());
        assertEquals("陈静", names.get(0));
        assertEquals("13900101005", rows(lv, R.id.tv_course).get(0));
        for (int i = 0; i < 2; i++) {
            lv.performItemClick(null, i, i);
            Intent dial = shadowOf(a).getNextStartedActivity();
            assertEquals("tel:" + rows(lv, R.id.tv_course).get(i), dial.getDataString());
        }
    }

    @Test
    public void j18ExpiredLeavesListEmpty() throws Exception {
        MainAct main = main(this);
        main.onClick(main.findViewById(R.id.main_left_tv_teacher_class));
        TeacherAct a = (TeacherAct) follow(main);
        assertEquals(0, rows(list(a, R.id.student_listView), R.id.tv_name).size());
    }

    @Test
    public void j19DetailShowsInfoCoursesPhotosAndReviews() throws Exception {
        validSubscription();
        TeacherListActivity list = teacherList();
        ListView lv = list(list, R.id.ptrl_teacher_list);
        String[][] expect = {{"陈静", "13900101005", "小提琴基础班"}, {"黄蕾", "13900101008", "少儿美术班"}};
        for (int i = 0; i < 2; i++) {
            lv.performItemClick(null, i + 2, 0);
            TeacherItemActivity a = (TeacherItemActivity) follow(list);
            assertEquals(expect[i][0], text(a, R.id.tv_name));
            assertEquals("在职", text(a, R.id.tv_being));
            assertEquals(expect[i][1], text(a, R.id.tv_teacherNumber));
            assertTrue(text(a, R.id.tv_hireTime).endsWith("-至今"));
            assertEquals(expect[i][2], rows((ListView) a.findViewById(R.id.mlv_course), R.id.tv_course).get(0));
            GridView photos = (GridView) a.findViewById(R.id.mgv_view);
            int n = photos.getAdapter().getCount();
            assertTrue(n >= 3);
            a.findViewById(R.id.rl_photo).performClick();
            PhotoActivity album = (PhotoActivity) follow(a);
            assertEquals(n, ((GridView) album.findViewById(R.id.gv_photo)).getAdapter().getCount());
            ((GridView) album.findViewById(R.id.gv_photo)).performItemClick(null, 1, 1);
            PhotoPagerActivity pager = (PhotoPagerActivity) follow(album);
            assertEquals("2/" + n, text(pager, R.id.photo_pager_indexTv));

            a.findViewById(R.id.rb_teacher_remark).performClick();
            idle();
            ListView reviews = (ListView) a.findViewById(R.id.ptrl_remark_list);
            List<String> people = rows(reviews, R.id.tv_name);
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
        // a record the stub can't read: the detail, album and review routes fail, the app gets ""
        stubList(server, "teachers", t -> "[\"broken\"," + t.substring(1));
        stubList(server, "reviews", t -> "[\"broken\"," + t.substring(1));
        TeacherInfo t = new TeacherInfo();
        t.setUuid("tea-101-01");
        t.setName("王丽");
        t.setScore("3.8");
        Bundle b = new Bundle();
        b.putSerializable("teacher", t);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TeacherItemActivity.class).putExtra("teacherbundle", b);
        // the detail and album replies both blank, in either order: the later one must not leave the spinner up
        TeacherItemActivity a = null;
        for (boolean albumFirst : new boolean[] {false, true}) {
            List<Runnable> queued = new ArrayList<>();
            ShadowPausedAsyncTask.overrideExecutor(queued::add);
            a = open(TeacherItemActivity.class, i);
            if (albumFirst) {
                Collections.reverse(queued);
            }
            for (Runnable r : queued) {
                r.run();
            }
            idle();
            assertNoSpinner();
        }
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        a.findViewById(R.id.rb_teacher_remark).performClick();
        idle();
        assertNoSpinner();
    }

    private static void assertNoSpinner() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }
    }

    private static void type(Activity a, String text) {
        ((EditText) a.findViewById(R.id.head_searchET)).setText(text);
        idle();
    }

    @Test
    public void j20SearchByNameKeepsHistory() throws Exception {
        validSubscription();
        TeacherListActivity list = teacherList();
        list.findViewById(R.id.titleImage).performClick();
        SearchActivity a = (SearchActivity) follow(list);
        ListView results = list(a, R.id.search_resultLV);
        type(a, "王");
        assertEquals(Arrays.asList("王丽"), rows(results, R.id.tv_name));
        type(a, "静");
        assertEquals(Arrays.asList("陈静"), rows(results, R.id.tv_name));
        List<String> history = rows(list(a, R.id.search_historyLV), R.id.search_itemStuNameTv);
        assertTrue(history.containsAll(Arrays.asList("王", "静")));
        results.performItemClick(null, 0, 0);
        assertEquals("陈静", text(follow(a), R.id.tv_name));

        type(a, "张三");
        assertEquals(a.getString(R.string.searchContent_isNot), toast());
        assertEquals(View.GONE, results.getVisibility());
    }

    /** Two visits, one search each: the second term must reach the prefs file too. */
    private void assertHistorySaved(Class<? extends Activity> screen, String file) throws Exception {
        type(open(screen), "王");
        type(open(screen), "李");
        File xml = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs/" + file + ".xml");
        String saved = new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8);
        assertTrue(saved, saved.contains("王") && saved.contains("李"));
    }

    @Test
    public void j20HistoryOfLaterVisitsIsSaved() throws Exception {
        loggedIn();
        assertHistorySaved(SearchActivity.class, "searchData");
        assertHistorySaved(SearchStudentActivity.class, "searchStudentData");
    }
}
