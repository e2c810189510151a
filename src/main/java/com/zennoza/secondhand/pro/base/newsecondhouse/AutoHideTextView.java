/*
 * A TextView that collapses to zero size when, under an AT_MOST width limit, its measured width
 * reaches exactly that limit. The first three instances ever created also log their width spec and
 * measured width.
 */
package com.zennoza.secondhand.pro.base.newsecondhouse;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

public class AutoHideTextView extends TextView {
    private static int instanceCount = 0;
    /**
     * Each instance takes the next value of a static counter, so only the first three created ever
     * log.
     */
    private int instanceIndex = instanceCount++;

    public AutoHideTextView(Context context) {
        super(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wsize = MeasureSpec.getSize(widthMeasureSpec);
        int wmode = MeasureSpec.getMode(widthMeasureSpec);
        if (instanceIndex < 3) {
            Log.d("AutoHideTextView", "" + instanceIndex);
            Log.d("AutoHideTextView", "ws: " + wsize + " wm: " + Integer.toHexString(wmode));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (instanceIndex < 3) {
            Log.d("AutoHideTextView", "measuredWidth: " + getMeasuredWidth());
        }
        // Hide the view when its text fills the whole AT_MOST width
        if (getMeasuredWidth() == wsize && wmode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(0, 0);
        }
    }
}
