/*
 * Launches the app as a device would, inside a Robolectric test. It starts the stub server, builds
 * the splash activity, and advances the main looper two seconds so the splash starts its next
 * activity. That activity is then built from the recorded intent. The screen's visible texts are
 * printed by a recursive walk of its decor view, and a PNG is drawn from the same view. Order
 * matters here: the server is up before the splash runs, and the looper is idled before the
 * started intent is read.
 */
package com.welvolio.aytPresident;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvolio.aytPresident.activity.WelcomeAct;
import com.welvolio.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as its host does: the stub server, then the manifest's launcher activity; lets
 * the splash end, prints the texts of the screen it opens and writes a PNG of it to
 * target/start.png. Run it with `mvn -q test -Dtest=StartApp` (left out of the normal test run).
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        ActivityController<WelcomeAct> welcome = Robolectric.buildActivity(WelcomeAct.class).setup().visible();
        // Two seconds of looper time let the splash reach the point where it starts the next
        // screen; if nothing has started, next is null and the following line throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(welcome.get()).getNextStartedActivity();
        // The target class is resolved from the intent by name, so this works whatever screen the
        // splash chooses.
        Class<?> cls = Class.forName(next.getComponent().getClassName());
        // Built with the same intent, so the screen sees any extras the splash put on it.
        android.app.Activity screen = Robolectric.buildActivity(cls.asSubclass(android.app.Activity.class), next)
                .setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + cls.getSimpleName());
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        // The bitmap takes the decor view's laid-out size, which setup().visible() produced.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The system property start.png can redirect the picture; otherwise it goes to
        // target/start.png.
        File png = new File(System.getProperty("start.png", "target/start.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    private static void printTexts(View v) {
        // An invisible or gone view is skipped together with all its descendants.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // An empty text falls back to the hint in brackets, so empty fields still show what
            // they ask for; a missing hint prints as [null].
            String s = t.getText().length() > 0 ? t.getText().toString() : "[" + t.getHint() + "]";
            System.out.println("  " + v.getClass().getSimpleName() + ": " + s);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                printTexts(g.getChildAt(i));
            }
        }
    }
}
