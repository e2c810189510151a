/*
 * Checks that SwipeListLayout keeps an opened row at its open offset when it is laid out again,
 * and returns to 0 when closed. The row is given a 100-pixel first child and a 400-pixel item
 * view, so opening shifts the item left by 100 pixels. layout gives fixed exact sizes, so the
 * asserted lefts do not depend on the device.
 */
package com.sohu.focus.live.uiframework;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeListLayoutTest {

    /**
     * Measures and lays out at exactly 400 by 50, the width of the item view.
     */
    private static void layout(SwipeListLayout row) {
        row.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 400, 50);
    }

    @Test
    public void anOpenItemStaysOpenThroughARelayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeListLayout row = new SwipeListLayout(activity);
        row.addView(new View(activity), new FrameLayout.LayoutParams(100, 50));
        row.addView(new View(activity), new FrameLayout.LayoutParams(400, 50));
        // Called by hand because the children are added in code rather than inflated, and the
        // layout is expected to pick them up here.
        row.onFinishInflate();
        layout(row);
        // With false the item is expected to move at once, without animation frames having to run.
        row.setStatus(SwipeListLayout.Status.Open, false);
        assertEquals(-100, row.getItemView().getLeft());

        row.requestLayout();
        // A fresh layout pass must keep the open offset instead of putting the item back at 0.
        layout(row);
        assertEquals(-100, row.getItemView().getLeft());
        row.setStatus(SwipeListLayout.Status.Close, false);
        layout(row);
        assertEquals(0, row.getItemView().getLeft());
    }
}
