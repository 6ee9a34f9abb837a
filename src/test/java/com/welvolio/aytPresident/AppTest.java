package com.welvolio.aytPresident;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvolio.aytPresident.activity.MainAct;
import com.welvolio.stub.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

/**
 * What the job tests share: the stub server with fresh data, the subscription made valid (the
 * one place that does so, for tests only), the owner's saved login, background work run to its
 * end, the main screen's banner thread kept to its real pace, and the ways the tests reach and
 * read the screens. A subclass's own @Config(shadows = ...) adds to the shadow given here.
 */
@RunWith(AppRunner.class)
@Config(shadows = AppTest.BackgroundSleep.class)
public abstract class AppTest {

    public static final String OWNER_PHONE = "13800138000";
    public static final String OWNER_PASSWORD = "abc123456";
    public static final String OWNER_UUID = "boss-0001";

    protected StubServer server;

    /**
     * SystemClock.sleep off the main thread really waits, as on a device (Robolectric's clock would
     * only jump ahead, so MainAct's banner thread, which steps the pager every 5 s, would post
     * pages without pause and idle() would never end); a test may shorten the wait by a divisor.
     */
    @Implements(value = SystemClock.class, isInAndroidSdk = false)
    public static class BackgroundSleep extends ShadowPausedSystemClock {
        static volatile int divisor = 1;

        @Implementation
        protected static void sleep(long millis) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ShadowPausedSystemClock.sleep(millis);
                return;
            }
            try {
                Thread.sleep(millis / divisor);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        server.reset();
        // NetAsynTask's background half runs where execute() is called; its result waits in the
        // main looper until idle() runs it
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopBanner() {
        pauseMain();
        MainAct.instance = null;
        BackgroundSleep.divisor = 1;
    }

    /** Pauses every main screen still resumed, which ends its banner thread. */
    protected static void pauseMain() {
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (a instanceof MainAct) {
                InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
            }
        }
    }

    /** Subscription valid for another 30 days (tests only). */
    protected void validSubscription() {
        server.setExpireTime(StubServer.now() + 30L * 24 * 3600);
    }

    /** The prefs a login leaves: the owner, with organisation 101 chosen. */
    protected void loggedIn() {
        prefs().edit().putString("userUuid", OWNER_UUID).putString("userPhone", OWNER_PHONE)
                .putInt("orgId", 101).putString("orgName", "乐知艺术培训中心").commit();
    }

    /** The owner's main screen, as the saved login opens it. */
    protected MainAct main() {
        loggedIn();
        return open(MainAct.class);
    }

    /** The screen the main screen's grid entry at position opens (0 statistics, 1 teaching, 2 inventory, 3 customers, 4 teachers, 5 students). */
    protected static Activity grid(MainAct main, int position) {
        GridView grid = (GridView) main.findViewById(R.id.mgv_View);
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.iv_Icon).performClick();
        return follow(main);
    }

    // ---- the stub's data, read and changed through its plain-type hooks ----

    /** The stub's records of one kind: a copy in the test's own org.json (the stub's live in another class loader). */
    protected JSONArray records(String kind) throws Exception {
        return new JSONArray(server.json(kind));
    }

    /** The stub's records of a kind that belong to an organisation, in data order. */
    protected List<JSONObject> byOrg(String kind, int orgId) throws Exception {
        JSONArray all = records(kind);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optInt("orgId") == orgId) {
                out.add(all.getJSONObject(i));
            }
        }
        return out;
    }

    /** An organisation's records of a kind, newest first by timeKey (the order the routes page through). */
    protected List<JSONObject> newest(String kind, String timeKey, int orgId) throws Exception {
        List<JSONObject> out = byOrg(kind, orgId);
        out.sort((a, b) -> Long.compare(b.optLong(timeKey), a.optLong(timeKey)));
        return out;
    }

    /**
     * The time (epoch seconds) the given seconds ago, but not before today's 00:00: a record made
     * "a few minutes ago" lies in today, this week, month and year at any hour of the run.
     */
    protected static long ago(long seconds) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return Math.max(today.getTimeInMillis() / 1000, StubServer.now() - seconds);
    }

    // ---- running and following the screens ----

    /** Runs what waits in the main looper, and the background tasks that posts to it. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (bounded) for plain threads that post to the main looper, running their posts. */
    protected static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    protected static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().visible().get();
        idle();
        return a;
    }

    /** The activity the given one started last, opened in turn. */
    protected static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks a view and runs what the click posts. */
    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Opens one of the category screens from a statistics screen's title menu. */
    protected static Activity menu(Activity a, int id) {
        click(a, R.id.titleImage);
        click(a, id);
        return follow(a);
    }

    /** Steps a period screen back with its left arrow (bounded) until its period label starts with label. */
    protected static void back(Activity a, String label) {
        for (int i = 0; i < 600 && !text(a, R.id.date_show_tv).startsWith(label); i++) {
            click(a, R.id.date_select_left);
        }
        assertTrue(text(a, R.id.date_show_tv), text(a, R.id.date_show_tv).startsWith(label));
    }

    /** A pull on a pull-to-refresh list, as its refresh listener gets it from a finished drag (up: the next page). */
    @SuppressWarnings("unchecked")
    protected static void pull(PullToRefreshListView ptr, boolean up) throws Exception {
        // the library keeps the listener private and a drag can't be made here
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2<ListView> l = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(ptr);
        if (up) {
            l.onPullUpToRefresh(ptr);
        } else {
            l.onPullDownToRefresh(ptr);
        }
        idle();
    }

    // ---- reading the screens ----

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences prefs() {
        return app().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    /** A string resource, formatted with args when there are any. */
    protected static String str(int id, Object... args) {
        return args.length == 0 ? app().getString(id) : String.format(app().getString(id), args);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The content of the popup window shown last. */
    protected static View popup() {
        return shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    /** A list of the screen: a pull-to-refresh list's inner list, or the ListView itself. */
    protected static ListView list(Activity a, int id) {
        View v = a.findViewById(id);
        return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
    }

    /** The list's own adapter (a pull-to-refresh list wraps it with header and footer rows). */
    private static Adapter own(AdapterView<?> list) {
        Adapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** How many rows the list's own adapter has (0 without one). */
    protected static int rows(AdapterView<?> list) {
        return own(list) == null ? 0 : own(list).getCount();
    }

    /** Row i of the list's own rows, as its adapter draws it (laid-out children wait for a frame). */
    protected static View row(AdapterView<?> list, int i) {
        return own(list).getView(i, null, list);
    }

    /** The text of view id in row i of the list's own rows. */
    protected static String row(AdapterView<?> list, int i, int id) {
        return text(row(list, i), id);
    }

    /** The text of view id in every row of the list's own adapter. */
    protected static List<String> rows(AdapterView<?> list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows(list); i++) {
            out.add(row(list, i, id));
        }
        return out;
    }

    /** Taps row i of the list's own rows, as a finger would (header rows come before it). */
    protected static void tapRow(AdapterView<?> list, int i) {
        int position = i + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
        list.performItemClick(row(list, i), position, list.getAdapter().getItemId(position));
        idle();
    }

    /** The data sets a line chart of the screen draws. */
    protected static List<LineDataSet> chart(Activity a, int id) {
        return ((LineChart) a.findViewById(id)).getData().getDataSets();
    }

    /** No progress spinner shown in this test is still up. */
    protected static void assertNoSpinner() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof ProgressDialog && d.isShowing());
        }
    }
}
