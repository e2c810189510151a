/*
 * Static helpers that turn dp and sp into pixels and measure the status bar from a view's visible
 * window frame.
 */
package com.sohu.focus.live.uiframework.dot;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 50dp at density 2.75 is 137.5, giving
        // 138.
        return (int) (dp * scale + 0.5f);
    }

    public static float spToPx(Context context, float sp) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return sp * scale;
    }

    public static int getStatusBarHeight(View view) {
        int statusBarHeight = 0;
        if (view != null) {
            Rect rectangle = new Rect();
            view.getWindowVisibleDisplayFrame(rectangle);
            // Returns 0 for a null view; a view whose context is not an Activity makes this cast
            // fail.
            Activity activity = (Activity) view.getContext();
            statusBarHeight = rectangle.top + activity.getWindow().findViewById(android.R.id.content).getTop();
        }
        return statusBarHeight;
    }

}
