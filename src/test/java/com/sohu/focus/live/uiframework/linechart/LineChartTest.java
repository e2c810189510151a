/*
 * Builds LineChart views in Robolectric with fixed pixel spacing and generated data, then checks
 * three things: their measured height, that drawing with one, two and ten points does not throw,
 * and that horizontal dragging is clamped to the content width. The chart helper does every step a
 * test relies on. It sets the data, attaches the view to the activity, and measures and lays it
 * out at a width of 300 px, because drawing and touch handling need a laid-out view.
 */
package com.sohu.focus.live.uiframework.linechart;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.sohu.focus.live.uiframework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LineChartTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private LineChart chart(int points) {
        LineChart chart = new LineChart(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.x_space, "100px").addAttribute(R.attr.y_space, "40px")
                .addAttribute(R.attr.lable_leftSize, "50px").addAttribute(R.attr.lable_bottomSize, "30px").build());
        ChartData data = new ChartData();
        data.xLabels = new ArrayList<>();
        data.markers = new ArrayList<>();
        data.yLabels = List.of("0", "50", "100");
        data.unitLabel = "万";
        for (int i = 0; i < points; i++) {
            data.xLabels.add("m" + i);
            ChartData.ChartMarker marker = new ChartData.ChartMarker();
            // i % 3 / 2f cycles the ratio through 0, 0.5 and 1. For example, i = 4 gives 1 / 2f =
            // 0.5, so ten points hit every level several times.
            marker.ratio = (i % 3) / 2f;
            marker.topText = "top" + i;
            marker.bottomText = "bottom" + i;
            data.markers.add(marker);
        }
        chart.setChartData(data);
        activity.setContentView(chart);
        // The width is forced to exactly 300 and the height is left UNSPECIFIED, so the chart
        // chooses its own height, which the first test checks.
        chart.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        chart.layout(0, 0, 300, chart.getMeasuredHeight());
        return chart;
    }

    @Test
    public void chartsOfOneTwoAndManyPointsDraw() {
        for (int points : new int[]{1, 2, 10}) {
            LineChart chart = chart(points);
            // The expected 110 is 2 × 40 of y space plus the 30 px bottom label size, and it must
            // be the same for every point count.
            assertEquals(2 * 40 + 30, chart.getMeasuredHeight());
            chart.draw(new Canvas(Bitmap.createBitmap(300, chart.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /**
     * Simulates a drag along y = 50: a down at fromX, ten evenly spaced moves 10 ms apart ending
     * at toX, then an up at 2000 ms.
     */
    private void drag(LineChart chart, float fromX, float toX) {
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        for (int i = 1; i <= 10; i++) {
            chart.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, 50, 0));
        }
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, toX, 50, 0));
    }

    @Test
    public void scrollingStaysWithinTheContent() {
        LineChart chart = chart(10);
        // content: 50 label + 9 x 100 between the first and last point, in a 300 wide view
        drag(chart, 280, -3000);
        // Dragging far to the left stops at the maximum scroll: 50 + 900 of content minus the 300
        // view width gives 650.
        assertEquals(50 + 900 - 300, chart.getScrollX());
        drag(chart, 10, 3000);
        // Dragging far back to the right clamps at 0 and never goes negative.
        assertEquals(0, chart.getScrollX());

        // 50 label + 100 between two points: narrower than the view, so nothing to scroll
        LineChart narrow = chart(2);
        drag(narrow, 280, -3000);
        assertEquals(0, narrow.getScrollX());
    }
}
