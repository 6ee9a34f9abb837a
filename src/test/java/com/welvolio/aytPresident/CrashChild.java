package com.welvolio.aytPresident;

import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import com.welvolio.aytPresident.activity.WelcomeAct;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Instant;

/**
 * The crashing app for CrashTest, run in a JVM of its own because CrashHandler ends the process
 * (not named *Test, so the normal test run leaves it out). Properties: crash.phone (the saved
 * login), crash.launch (true: the app is launched through WelcomeAct before it crashes). The
 * isSend flag starts set, as an earlier crash leaves it. Exit code 1 comes from CrashHandler;
 * 2 means the process was not ended.
 */
@RunWith(AppRunner.class)
public class CrashChild {

    public static void main(String[] args) {
        boolean ok = new JUnitCore().run(Request.method(CrashChild.class, "crashInBackground")).wasSuccessful();
        System.exit(ok ? 0 : 2);
    }

    @Test
    public void crashInBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("user_sendEmail", Context.MODE_PRIVATE).edit().putBoolean("isSend", true).commit();
        app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("userPhone", System.getProperty("crash.phone")).commit();
        if (Boolean.getBoolean("crash.launch")) {
            Robolectric.buildActivity(WelcomeAct.class).setup();
        }
        // Robolectric's clock starts near 0; a device's shows the date
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        // Robolectric's SystemClock.sleep only moves its own clock, so the 3 s CrashHandler waits
        // on a device before System.exit, while its mail goes out, pass at once here: give them back
        Runtime.getRuntime().addShutdownHook(new Thread(CrashChild::awaitMail));
        new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("crash for " + System.getProperty("crash.phone"));
            }
        }, "worker").start();
        Thread.sleep(60000);
        fail("CrashHandler did not end the process");
    }

    /** Waits (at most 20 s) while CrashHandler's mail thread runs (its toast thread loops forever). */
    private static void awaitMail() {
        String handler = "com.welvolio.aytPresident.utils.CrashHandler$";
        for (int i = 0; i < 200; i++) {
            boolean mailing = false;
            for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
                boolean crashThread = false, looper = false;
                for (StackTraceElement f : stack) {
                    crashThread |= f.getClassName().startsWith(handler) && f.getMethodName().equals("run");
                    looper |= f.getClassName().equals("android.os.Looper");
                }
                mailing |= crashThread && !looper;
            }
            if (!mailing) {
                return;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
