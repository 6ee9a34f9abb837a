/*
 * Drives a HeatMapView inside a live Robolectric activity with native graphics, so the circles it
 * draws are real bitmaps whose pixels can be read. The test gives it heat data and three points,
 * then waits in refreshUntil. That wait lets the view's background init and its timed refresh on
 * the main looper add one child ImageView per point. circle then finds each child by its left
 * margin, and the test checks the shared bitmap cache, opacity and tint, that clear removes every
 * child, and that empty data raises a toast.
 */
package com.welvolio.aytPresident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.growingio.android.sdk.circle.heatmap.HeatMapView;
import com.growingio.android.sdk.circle.heatmap.HeatPoint;
import com.growingio.android.sdk.models.HeatMapData;
import com.growingio.android.sdk.models.HeatMapItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;

/** The heat map over a screen draws one tinted circle per point, clears, and tells of no data. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeatMapTest extends AppTest {

    @Test
    public void pointsShowAsTintedCirclesThenClear() throws Exception {
        // setup and visible attach the window, so the map added below is laid out full screen and
        // its refresh work can be posted to the main looper.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().visible().get();
        HeatMapView map = new HeatMapView(screen);
        screen.addContentView(map, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        map.setData(new HeatMapData[] {
                new HeatMapData(new HeatMapItem[] {new HeatMapItem(10), new HeatMapItem(40)}),
                new HeatMapData(new HeatMapItem[] {new HeatMapItem(80)})});
        ArrayList<HeatPoint> points = new ArrayList<>();
        points.add(new HeatPoint(100, 100, 80));
        points.add(new HeatPoint(300, 200, 80));
        // The first two points share heat 80 and the third has 0; the shared value is what lets
        // one cached bitmap serve both of the first two.
        points.add(new HeatPoint(200, 400, 0));
        map.setPoints(points);
        map.show();
        refreshUntil(map, 3);

        Bitmap hot = circle(map, 100), hot2 = circle(map, 300), cold = circle(map, 200);
        assertSame(hot, hot2);  // one cached bitmap per heat percent
        assertNotSame(hot, cold);
        // Each bitmap is 150 px wide, so pixel (75, 75) is its centre, the most opaque spot of the
        // circle.
        int h = hot.getPixel(75, 75), c = cold.getPixel(75, 75);
        assertEquals(200, Color.alpha(h));   // full heat: opacity capped at 200
        assertEquals(102, Color.alpha(c));   // no heat: 40% of the opaque centre
        assertTrue(Color.red(h) > Color.blue(h));
        assertTrue(Color.blue(c) > Color.red(c));

        // After clear, refreshUntil waits for the refresh to bring the child count down to 0.
        map.clear();
        refreshUntil(map, 0);
        assertEquals(0, map.getChildCount());

        // An empty array, not null, is the case that shows the no-data toast.
        map.setData(new HeatMapData[0]);
        assertEquals("当前页面尚无热图数据", toast());
    }

    /** Lets the init thread work and the refresh task run (every 15 ms) until n circles show. */
    private static void refreshUntil(HeatMapView map, int n) throws InterruptedException {
        // Each turn sleeps 50 ms of real time for the init thread, then advances the paused main
        // looper 20 ms, at least one 15 ms refresh tick. After 100 turns, about five seconds, the
        // assertion below reports the count reached.
        for (int i = 0; i < 100 && map.getChildCount() != n; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(n, map.getChildCount());
    }

    /** The bitmap of the circle centred at x (its view is 150 px wide). */
    private static Bitmap circle(HeatMapView map, int x) {
        for (int i = 0; i < map.getChildCount(); i++) {
            View v = map.getChildAt(i);
            // A circle's view is 150 px wide and centred on its point, so its left margin is x -
            // 75: 25 for x = 100, 225 for 300 and 125 for 200; the three differ, so the first
            // match is the only one.
            if (((FrameLayout.LayoutParams) v.getLayoutParams()).leftMargin == x - 75) {
                return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
            }
        }
        throw new AssertionError("no circle at " + x);
    }
}
