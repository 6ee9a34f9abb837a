package com.welvolio.aytPresident;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.welvolio.stub.StubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * What the job tests share: the stub server with fresh data, the subscription made valid (the
 * one place that does so, for tests only), the owner's saved login, and background work run to
 * its end.
 */
@RunWith(AppRunner.class)
public abstract class AppTest {

    public static final String OWNER_PHONE = "13800138000";
    public static final String OWNER_PASSWORD = "abc123456";
    public static final String OWNER_UUID = "boss-0001";

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        server.reset();
        // NetAsynTask's background half runs where execute() is called; its result waits in the
        // main looper until idle() runs it
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Subscription valid for another 30 days (tests only). */
    protected void validSubscription() {
        server.setExpireTime(System.currentTimeMillis() / 1000 + 30L * 24 * 3600);
    }

    /** The prefs a login leaves: the owner, with organisation 101 chosen. */
    protected void loggedIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("userUuid", OWNER_UUID).putString("userPhone", OWNER_PHONE)
                .putInt("orgId", 101).putString("orgName", "乐知艺术培训中心").commit();
    }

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

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
