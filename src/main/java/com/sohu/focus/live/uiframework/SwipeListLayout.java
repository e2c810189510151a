/*
 * A swipe-to-reveal row. Its first child is a menu pinned to the right edge; its second child is
 * the item, which slides left over the menu by up to the menu's width. dispatchTouchEvent resets
 * per-gesture flags on DOWN. onInterceptTouchEvent records the down point and, on MOVE, decides
 * whether the gesture is horizontal enough to take from the children. After that, onTouchEvent
 * feeds events to a ViewDragHelper, whose callback clamps the item and chooses open or close on
 * release. open and close either animate through smoothSlideViewTo, with computeScroll driving
 * each frame, or lay the children out directly. They report start and status-change events to an
 * optional listener.
 */
package com.sohu.focus.live.uiframework;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeListLayout extends FrameLayout {

    public final static String TAG = SwipeListLayout.class.getSimpleName();
    /**
     * A move counts as horizontal when deltaX * 3 >= deltaY. For example, deltaX 10 and deltaY 25
     * gives 30 >= 25, so it qualifies if the touch slop is at most 10.
     */
    private static float directionRatio = 3f;

    public enum Status {
        Open,
        Close
    }

    public interface SwipeStatusListener {
        void onCloseStart(SwipeListLayout swipeLayout);

        void onOpenStart(SwipeListLayout swipeLayout);

        void onStatusChanged(SwipeListLayout swipeLayout, Status status);
    }

    public interface PreDispatchListener {
        void onPreDispatchEvent(SwipeListLayout swipeLayout, MotionEvent ev);
    }

    /**
     * status is set as soon as open or close starts, before any animation ends, so it is the
     * target state rather than the current position.
     */
    private Status status = Status.Close;
    private View menuView;
    private View itemView;
    private int menuWidth;
    private int menuHeight;
    private int itemWidth;
    private int itemHeight;
    private boolean animationSmooth = true;
    private boolean enableScroll = true;
    /**
     * True once the drag helper has captured the item view. It is cleared on release and on every
     * DOWN.
     */
    private boolean dragging;
    /**
     * needIntercept stays true until a MOVE proves the gesture horizontal, so the direction check
     * runs only until it succeeds. needScroll records that success for the rest of the gesture.
     */
    private boolean needIntercept = false;
    private boolean needScroll = false;
    private int touchSlop;
    private Status previousStatus = Status.Close;
    private float downX;
    private float downY;
    private SwipeStatusListener statusListener;
    private PreDispatchListener preDispatchListener;
    /**
     * Reset on every DOWN. The PreDispatchListener runs after that reset, so it can set this flag
     * for the current gesture.
     */
    private boolean disableChildrenTouchEvent = false;

    private ViewDragHelper dragHelper;

    public SwipeListLayout(Context context) {
        this(context, null);
    }

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, dragCallback);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        Log.d(TAG, "SwipeListLayout: touch slop is " + touchSlop);
    }

    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    /**
     * Compares the current pointer with the DOWN point. With touchSlop 8, deltaX 12 and deltaY 30,
     * 12 >= 8 and 36 >= 30, so scrolling starts. The parent is then told not to intercept, so an
     * enclosing list stops taking the gesture as a vertical scroll. needScroll is only ever set
     * here, never cleared.
     */
    private boolean checkNeedScroll(MotionEvent ev) {
        boolean shouldScroll = false;
        float moveX = ev.getX();
        float moveY = ev.getY();
        float deltaX = Math.abs(moveX - downX);
        float deltaY = Math.abs(moveY - downY);
        if (deltaX >= touchSlop && deltaX * directionRatio >= deltaY) {
            shouldScroll = true;
            needScroll = true;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            Log.d(TAG, "needScroll: need scroll");
        } else {
            Log.d(TAG, "needScroll: don't need scroll");
        }
        return shouldScroll;
    }

    /**
     * status is assigned before open or close runs, so they see the same previous status and do
     * not call onStatusChanged.
     */
    public void setStatus(Status status, boolean animation) {
        this.status = status;
        if (status == Status.Open) {
            open(animation);
        } else {
            close(animation);
        }
    }

    public void setOnSwipeStatusListener(SwipeStatusListener swipeStatusListener) {
        this.statusListener = swipeStatusListener;
    }

    public void setPreDispatchEventListener(PreDispatchListener preDispatchEventListener) {
        this.preDispatchListener = preDispatchEventListener;
    }

    public void setAnimationSmooth(boolean smooth) {
        animationSmooth = smooth;
    }

    /**
     * smoothSlideViewTo returns false when the item is already at 0, and then neither onCloseStart
     * nor an invalidate happens. onStatusChanged fires only on a real Open-to-Close change, even
     * when the animation is still running.
     */
    private void close(boolean animation) {
        previousStatus = status;
        status = Status.Close;
        if (animation) {
            if (dragHelper.smoothSlideViewTo(itemView, 0, 0)) {
                if (statusListener != null) {
                    //just start animation
                    Log.i(TAG, "start close animation");
                    statusListener.onCloseStart(this);
                }
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            layoutChildren(status);
        }
        if (statusListener != null && previousStatus == Status.Open) {
            Log.i(TAG, "close");
            statusListener.onStatusChanged(this, status);
        }
    }

    /**
     * The menu always sits at the right edge. For example, with itemWidth 1080 and menuWidth 300,
     * the menu spans 780..1080; when closed the item spans 0..1080, and when open it spans
     * -300..780.
     */
    private void layoutChildren(Status status) {
        if (status == Status.Close) {
            menuView.layout(itemWidth - menuWidth, 0, itemWidth, itemHeight);
            itemView.layout(0, 0, itemWidth, itemHeight);
        } else {
            menuView.layout(itemWidth - menuWidth, 0, itemWidth, itemHeight);
            itemView.layout(-menuWidth, 0, itemWidth - menuWidth, itemHeight);
        }
    }

    /**
     * This mirrors close: the start callback fires only if an animation actually begins, and
     * onStatusChanged only on a real Close-to-Open change.
     */
    private void open(boolean animation) {
        previousStatus = status;
        status = Status.Open;
        if (animation) {
            if (dragHelper.smoothSlideViewTo(itemView, -menuWidth, 0)) {
                if (statusListener != null) {
                    //just start animation
                    Log.i(TAG, "start open animation");
                    statusListener.onOpenStart(this);
                }
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            layoutChildren(status);
        }
        if (statusListener != null && previousStatus == Status.Close) {
            Log.i(TAG, "open");
            statusListener.onStatusChanged(this, status);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // continueSettling moves the item one step. Another frame is posted until settling
        // finishes; without this the slide would stop after one frame.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void resetTouchState() {
        needIntercept = true;
        needScroll = false;
        dragging = false;
        disableChildrenTouchEvent = false;
    }

    public void setDisableChildrenTouchEvent(boolean disableChildrenTouchEvent) {
        this.disableChildrenTouchEvent = disableChildrenTouchEvent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Clears the flags left over from the previous gesture. This sets needIntercept to
            // true so the direction check runs again.
            resetTouchState();
        }
        if (preDispatchListener != null) {
            preDispatchListener.onPreDispatchEvent(this, ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enableScroll) {
            // With scrolling disabled, this layout never steals events, and the children get the
            // whole gesture.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The helper needs the DOWN event to track the pointer. Processing it here also
                // lets tryCaptureView run, which sets dragging when the touch lands on the item.
                // If the row is open and the item is touched, the layout intercepts at once so the
                // tap can close the row.
                dragHelper.shouldInterceptTouchEvent(event);
                needIntercept = true;
                needScroll = false;
                downX = event.getX();
                downY = event.getY();
                dragHelper.processTouchEvent(event);
                if (status == Status.Open && dragging && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (needIntercept) {
                    // Once the move proves horizontal, needScroll stays true and every later MOVE
                    // is intercepted, which sends cancel to the children.
                    needIntercept = !checkNeedScroll(event);
                }
                if (needScroll) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A row that is open, or partly slid, with the item captured closes on UP instead
                // of passing a click to the children.
                if ((status == Status.Open || this.itemView.getLeft() != 0) && dragging) {
                    close(animationSmooth);
                    return true;
                }
                break;
        }

        if (disableChildrenTouchEvent) {
            Log.d(TAG, "disable");
            // When children are disabled, any event not handled above is intercepted, so children
            // receive nothing more in this gesture.
            return true;
        }
        return false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d(TAG, "onTouchEvent: " + event.getAction());
        return executeMotionEvent(event);
    }

    @Nullable
    private Boolean executeMotionEvent(MotionEvent event) {
        Log.d(TAG, "executeMotionEvent: " + event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (needIntercept) {
                    needIntercept = !checkNeedScroll(event);
                }
                if (needScroll) {
                    dragHelper.processTouchEvent(event);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (needScroll) {
                    Log.d(TAG, "up: drag helper execute");
                    dragHelper.processTouchEvent(event);
                    return true;
                } else {
                    close(true);
                }
                break;
        }
        return true;
    }

    ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the item view can be dragged; the menu never moves.
            dragging = (child == itemView);
            Log.d(TAG, "tryCaptureView: " + dragging);
            return child == itemView;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // left is limited to the range -menuWidth..0. With menuWidth 300, left -350 becomes
            // -300 and left 20 becomes 0.
            if (child == itemView && left <= 0) {
                return Math.max(left, -menuWidth);
            } else {
                return 0;
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return menuWidth;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            //while dragging, we don't need extra logic after the new position
            if (SwipeListLayout.this.itemView == changedView) {
            }
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            //while dragging, we must execute close or open animation
            if (releasedChild == SwipeListLayout.this.itemView) {
                dragging = false;
                // If the item stops with no velocity past half the menu, it opens; any leftward
                // fling opens; otherwise it closes. With menuWidth 300: left -160 and xvel 0 gives
                // 160 > 150, so it opens; left -200 with xvel > 0 closes.
                if (xvel == 0 && Math.abs(SwipeListLayout.this.itemView.getLeft()) > menuWidth / 2.0f) {
                    open(animationSmooth);
                } else if (xvel < 0) {
                    open(animationSmooth);
                } else {
                    close(animationSmooth);
                }
            }
        }
    };

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child order defines the roles: index 0 is the menu and index 1 is the item. Both must
        // exist before measuring and laying out.
        menuView = getChildAt(0);
        itemView = getChildAt(1);
    }

    public View getItemView() {
        return itemView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These cached sizes drive layoutChildren, the drag clamp and the open target of
        // -menuWidth.
        itemWidth = itemView.getMeasuredWidth();
        itemHeight = itemView.getMeasuredHeight();
        menuWidth = menuView.getMeasuredWidth();
        menuHeight = menuView.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every layout pass places the children in the position of the current status.
        layoutChildren(status);
    }
}
