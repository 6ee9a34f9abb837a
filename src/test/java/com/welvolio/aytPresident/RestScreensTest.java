/*
 * Checks that two screens built on LoadingPager reach their loaded page: TestAct opened as an
 * activity, and NamesFra, a Backup_BaseFra subclass hosted in a plain FragmentActivity. Both tests
 * wait with idleUntil() because the load runs on a worker thread and the pager's views change only
 * after it returns. The pager's children are read by index: 0 is the loading view, 2 the empty
 * view and 3 the loaded page. The loaded page is added after the others, which is why the tests
 * wait for a child count of four.
 */
package com.welvolio.aytPresident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvolio.aytPresident.activity.TestAct;
import com.welvolio.aytPresident.fragment.Backup_BaseFra;
import com.welvolio.aytPresident.widget.LoadingPager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The remaining classes open: TestAct and a Backup_BaseFra fragment load through LoadingPager on ThreadManager's pool. */
public class RestScreensTest extends AppTest {

    /** A fragment on the old base, written as the app's are: load() fetches its list, the page shows it. */
    public static class NamesFra extends Backup_BaseFra {
        /**
         * Source of what load() returns; the test fills it between show() calls to change the next
         * result.
         */
        final List<String> server = new ArrayList<>();
        /**
         * Set by load() and read by createLoadedView() once loading ends; null before the first
         * load.
         */
        List<String> names;

        @Override
        protected LoadingPager.LoadState load() {
            // A copy, so names added to server later do not change a list already shown.
            names = new ArrayList<>(server);
            // check() turns the list into a LoadState: the second test shows that an empty list
            // leads to the empty page and a filled one to the loaded page.
            return check(names);
        }

        @Override
        protected View createLoadedView() {
            TextView view = new TextView(getActivity());
            // Names are joined with the enumeration comma, so two names read as one string that
            // the test compares exactly.
            view.setText(TextUtils.join("、", names));
            return view;
        }
    }

    @Test
    public void testActLoadsItsPage() throws Exception {
        TestAct act = open(TestAct.class);
        ViewGroup pager = (ViewGroup) act.findViewById(android.R.id.content);
        final LoadingPager lp = (LoadingPager) pager.getChildAt(0);
        // The loaded page exists only as the fourth child, so its presence marks the end of the
        // background load.
        idleUntil(() -> lp.getChildCount() == 4);
        assertEquals(View.INVISIBLE, lp.getChildAt(0).getVisibility()); // loading
        assertEquals(View.VISIBLE, lp.getChildAt(3).getVisibility());   // the loaded page
        assertTrue(act.findViewById(R.id.main_left_rl_setting) != null);
    }

    @Test
    public void oldBaseFragmentShowsEmptyThenItsList() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        NamesFra fra = new NamesFra();
        // commitNow() attaches the fragment at once, so getView() on the next line already returns
        // the LoadingPager.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fra).commitNow();
        final LoadingPager lp = (LoadingPager) fra.getView();

        // server is still empty here, so this load ends on the empty page at index 2.
        fra.show();
        idleUntil(() -> lp.getChildAt(0).getVisibility() == View.INVISIBLE); // loading over
        assertEquals(View.VISIBLE, lp.getChildAt(2).getVisibility());
        assertEquals("暂无数据", ((TextView) ((ViewGroup) lp.getChildAt(2)).getChildAt(0)).getText().toString());

        // after an empty result, showing again loads afresh
        fra.server.add("张老师");
        fra.server.add("李老师");
        // This second show() must load again rather than keep the empty result; the wait covers
        // child 3 being added and made visible.
        fra.show();
        idleUntil(() -> lp.getChildCount() == 4 && lp.getChildAt(3).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, lp.getChildAt(2).getVisibility());
        assertEquals("张老师、李老师", ((TextView) lp.getChildAt(3)).getText().toString());
    }
}
