/*
 * Checks DotView, a count badge that can be dragged and bursts when pulled far enough. Native
 * graphics mode makes drawing into a Bitmap produce real pixels, so topOfTheDot can tell a drawn
 * dot from an empty view. setUp puts the dot in a FrameLayout as the activity's content and gives
 * it a count of 5. The listener counts bursts in booms, and the touch helpers send events straight
 * to the dot with zero times.
 */
package com.sohu.focus.live.uiframework.dot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DotViewTest {

    private DotView dot;
    private int booms;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout row = new FrameLayout(activity);
        dot = new DotView(activity, null);
        row.addView(dot);
        activity.setContentView(row);
        // reset comes before setCount here and in the tests, so each count starts from a clean,
        // visible dot.
        dot.reset();
        dot.setCount(5);
        dot.setListener(() -> booms++);
    }

    private void touch(int action, float x, float y) {
        dot.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void drag(float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        // Pressing a dot with a count hides it for the length of the drag.
        assertEquals(View.GONE, dot.getVisibility());
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    private int topOfTheDot() {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        dot.draw(new Canvas(bitmap));
        // Reads the pixel at x equal to the radius and y 2: near the top centre of a round dot,
        // outside the corners a square would fill. The result is DOT_COLOR if the dot is drawn and
        // 0, transparent, if not.
        return bitmap.getPixel((int) dot.getRadius(), 2);
    }

    @Test
    public void aCountDrawsARoundDotAndZeroDrawsNothingAndCannotBeDragged() {
        assertEquals(5, dot.getShowNum());
        assertEquals(DotView.DOT_COLOR, topOfTheDot());

        dot.reset();
        dot.setCount(0);
        assertEquals(0, topOfTheDot());
        // A zero count draws nothing and ignores the press, so the dot stays VISIBLE.
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(View.VISIBLE, dot.getVisibility());
    }

    @Test
    public void shortDragReturnsTheDot() {
        // A drag to (40, 40) stays within range, so the dot comes back without a burst.
        drag(40, 40);
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals(0, booms);
    }

    @Test
    public void aCancelledDragReturnsTheDot() {
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        touch(MotionEvent.ACTION_MOVE, 600, 900);
        // A cancelled gesture brings the dot back even after moving far away, and does not burst.
        touch(MotionEvent.ACTION_CANCEL, 600, 900);
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals(0, booms);
    }

    @Test
    public void dragPastTheRangeBurstsAndCallsTheListenerAndResetReusesTheDot() {
        drag(600, 900);
        // Past the range the dot stays GONE and the listener runs once.
        assertEquals(View.GONE, dot.getVisibility());
        assertEquals(1, booms);
        // Lets 800 ms of posted work run before reset, so a burst still in progress cannot act on
        // the reused dot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));

        dot.reset();
        dot.setCount(3);
        assertEquals(View.VISIBLE, dot.getVisibility());
        // The same dot bursts again after reset, and booms reaches 2.
        drag(700, 1000);
        assertEquals(2, booms);
    }
}
