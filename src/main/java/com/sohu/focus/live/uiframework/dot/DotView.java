package com.sohu.focus.live.uiframework.dot;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.focus.live.kernal.util.ScreenUtils;

/**
 * Unread badge: a round dot with the count ("99+" above 99), nothing for 0. A dot with a count can
 * be dragged away through a DragView; a drag past the limit bursts it and tells the listener.
 */
public class DotView extends View {

    public static int DOT_COLOR = 0xFFFF3B30;
    public static int TEXT_COLOR = 0xFFFFFFFF;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int showNum;
    private float radius;
    private int numWidth;
    private int numHeight;
    private DragView dragView;
    private BoomListener listener;

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(DisplayUtils.spToPx(context, 12));
        paint.setTextAlign(Paint.Align.CENTER);
        setCount(0);
    }

    /**
     * Shows the dot again and drops a DragView that has burst it, so the dot can be reused. The
     * DragView leaves its parent on a later pass of the main thread, since a row may be rebound
     * while that parent lays out its children.
     */
    public void reset() {
        setVisibility(VISIBLE);
        setOnTouchListener(null);
        if (dragView != null && dragView.getVisibility() == GONE) {
            final ViewGroup parent = (ViewGroup) dragView.getParent();
            final DragView burst = dragView;
            parent.post(new Runnable() {
                @Override
                public void run() {
                    parent.removeView(burst);
                }
            });
            dragView = null;
        }
    }

    public void setCount(int count) {
        showNum = count;
        String text = getText();
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        numWidth = bounds.width();
        numHeight = bounds.height();
        radius = Math.max(DisplayUtils.dpToPx(getContext(), 8), numWidth / 2f + DisplayUtils.dpToPx(getContext(), 4));
        if (!isDragDisabled() && dragView == null && getContext() instanceof Activity) {
            dragView = new DragView(getContext());
            dragView.setListener(listener);
        }
        if (dragView != null) {
            dragView.attachDot(this);
        }
        requestLayout();
        invalidate();
    }

    public void setListener(BoomListener listener) {
        this.listener = listener;
        if (dragView != null) {
            dragView.setListener(listener);
        }
    }

    public boolean isDragDisabled() {
        return showNum <= 0;
    }

    /**
     * Top-left of the dot on screen, less the status bar, which DragView adds back.
     */
    public int[] getTopLeftOnRaw() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        location[1] -= ScreenUtils.getStatusBarHeight(getContext());
        return location;
    }

    public int getShowNum() {
        return showNum;
    }

    public float getRadius() {
        return radius;
    }

    public int getNumWidth() {
        return numWidth;
    }

    public int getNumHeight() {
        return numHeight;
    }

    private String getText() {
        return showNum > 99 ? "99+" : showNum + "";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension((int) (radius * 2), (int) (radius * 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showNum > 0) {
            paint.setColor(DOT_COLOR);
            canvas.drawCircle(radius, radius, radius, paint);
            paint.setColor(TEXT_COLOR);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            canvas.drawText(getText(), radius, radius - fontMetrics.top / 2 - fontMetrics.bottom / 2, paint);
        }
    }
}
