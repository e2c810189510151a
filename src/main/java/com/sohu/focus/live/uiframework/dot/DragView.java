/*
 * Runs the drag-to-dismiss gesture for a count dot: a transparent full-screen overlay, added to
 * the activity's content when constructed, draws the dot while the user drags it. attachDot
 * installs a touch listener on a DotView. A press hides the real dot and records its state and
 * center as the anchor, and each move recomputes the stretch geometry and redraws. A release
 * either restores the dot or, past the distance limit, plays a burst animation, notifies the
 * BoomListener and hides the overlay 700 ms later through the handler. The listener and onDraw
 * share the points, flags and maxDistance kept as fields.
 */
package com.sohu.focus.live.uiframework.dot;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sohu.focus.live.kernal.util.ScreenUtils;
import com.sohu.focus.live.uiframework.R;

public class DragView extends FrameLayout {
    /**
     * True from press until release or cancel; onDraw draws nothing otherwise.
     */
    private boolean dragging;
    /**
     * Set by getZoomedStillRadius when the finger is beyond maxDistance; on release it chooses
     * burst over return.
     */
    private boolean overLimit;
    /**
     * The count is shown on the anchor circle only between the press and the first move.
     */
    private boolean anchorLabelVisible;
    /**
     * True once the finger has moved; switches drawing from the resting dot to the stretched
     * shape.
     */
    private boolean stretching;
    private PointF dragPoint;
    private PointF anchorPoint;
    private Paint paint;
    private float stillRadius;
    /**
     * Slope of the line from anchor to finger, used to place the bridge's edge points.
     */
    private double slope;
    private PointF controlPoint;
    private PointF[] anchorPoints;
    private PointF[] dragPoints;
    private int showNum = 0;
    private float radius;
    private int numWidth;
    private int numHeight;
    /**
     * Drag limit in raw pixels: 200 until first crossed, then 100 for the rest of the gesture,
     * reset to 200 on each press.
     */
    private float maxDistance = 200;
    private ImageView boomView;
    private Context context;
    // Tears the view down once the burst animation has played.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismiss();
        }
    };
    private DotView dotView;
    private BoomListener listener;
    private long timestamp = 0;
    /**
     * Offset that onDraw subtracts; set in onSizeChanged and 0 until then.
     */
    private int statusBarHeight;

    public DragView(Context context) {
        this(context, null);
    }

    public DragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // The context must be an Activity; the overlay covers the whole content area from
        // construction on.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((Activity) context).addContentView(this, params);
        setBackgroundColor(Color.TRANSPARENT);
        dragPoint = new PointF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(DotView.DOT_COLOR);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(DisplayUtils.spToPx(context, 12));
        anchorPoint = new PointF();
        boomView = new ImageView(context);
        // The burst view is a 50dp square holding the animation drawable, hidden until a release
        // past the limit.
        ViewGroup.LayoutParams boomViewLp = new ViewGroup.LayoutParams(DisplayUtils.dpToPx(context, 50),
                DisplayUtils.dpToPx(context, 50));
        boomView.setLayoutParams(boomViewLp);
        boomView.setImageResource(R.drawable.ui_framework_drag_boom_anim);
        boomView.setVisibility(View.INVISIBLE);
        addView(boomView);
    }

    public void removeTouchListener() {
        dotView.setOnTouchListener(null);
    }

    public void attachDot(final DotView dot) {
        dotView = dot;
        // Dots with dragging disabled get no listener, so this overlay never reacts to them.
        if (!dot.isDragDisabled()) {
            dot.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Restores the limit that getZoomedStillRadius may have lowered during
                            // an earlier gesture.
                            maxDistance = 200;
                            readDotState((DotView) v);
                            // The anchor is the dot's center; the status bar height is added
                            // because onDraw shifts everything up by statusBarHeight.
                            setPoint(anchorPoint, ((DotView) v).getTopLeftOnRaw()[0] + radius, ((DotView) v).getTopLeftOnRaw()[1] + radius + ScreenUtils.getStatusBarHeight(getContext()));
                            dragging = true;
                            // The real dot is hidden so only the overlay's copy is seen while
                            // dragging.
                            v.setVisibility(View.GONE);
                            anchorLabelVisible = true;
                            refresh();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            anchorLabelVisible = false;
                            stretching = true;
                            dragPoint.set(event.getRawX(), event.getRawY());
                            // Float division: a finger straight above or below the anchor gives an
                            // infinite slope, which atan turns into a right angle.
                            slope = (event.getRawY() - anchorPoint.y) / (event.getRawX() - anchorPoint.x);
                            // Geometry must be updated before the redraw because it also sets
                            // overLimit and the bridge points.
                            updateGeometry();
                            refresh();
                            break;
                        case MotionEvent.ACTION_UP:
                            // Past the limit the dot stays gone and clearing dragging makes the
                            // overlay draw nothing while the burst plays.
                            if (overLimit) {
                                dragging = false;
                                stretching = false;
                                refresh();
                                v.setVisibility(View.GONE);
                                playBoomAnimation();
                            } else {
                                cancelDrag(v);
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            // A parent took the gesture: the dot returns, as on a short release.
                            cancelDrag(v);
                            break;
                    }
                    // Consuming every event keeps the rest of the gesture coming to this listener.
                    return true;
                }
            });
        }
    }

    /**
     * Clears all drag flags so onDraw draws nothing, and shows the real dot again.
     */
    public void cancelDrag(View v) {
        dragging = false;
        stretching = false;
        overLimit = false;
        v.setVisibility(View.VISIBLE);
        refresh();
    }

    private void playBoomAnimation() {
        // Centers the burst on the release point, shifted up by statusBarHeight like the drawing.
        boomView.setX(dragPoint.x - boomView.getWidth() / 2);
        boomView.setY(dragPoint.y - boomView.getHeight() / 2 - statusBarHeight);
        boomView.setVisibility(View.VISIBLE);
        // The drawable resource must be an animation list or this cast fails.
        AnimationDrawable drawable = (AnimationDrawable) boomView.getDrawable();
        drawable.start();
        // The listener is told at once, while dismiss runs 700 ms later through the handler.
        handler.sendEmptyMessageDelayed(1, 700);
        if (listener != null) {
            listener.onBoom();
        }
    }

    private void readDotState(DotView dot) {
        showNum = dot.getShowNum();
        radius = dot.getRadius();
        numWidth = dot.getNumWidth();
        numHeight = dot.getNumHeight();
    }

    public void refresh() {
        // invalidate is only called on the main thread; other threads post the invalidation
        // instead.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing uses raw screen coordinates shifted up by the status bar height.
        if (dragging) {
            canvas.save();
            canvas.translate(0, -statusBarHeight);
            // Beyond the limit only the finger circle is drawn, so the dot looks torn off.
            if (!overLimit) {
                if (stretching) {
                    // maxDistance still at 200 means the limit has not been crossed in this
                    // gesture; after a crossing, returning within 100 clears overLimit, but the
                    // anchor and bridge stay hidden and only the finger circle is drawn.
                    if(maxDistance == 200) {
                        resetPaint();
                        canvas.drawCircle(anchorPoint.x, anchorPoint.y, stillRadius, paint);
                        drawBridge(canvas);
                        drawDragCircle(canvas);
                    }
                } else {
                    // Pressed but not yet moved: the dot is drawn at full radius in its own place.
                    resetPaint();
                    canvas.drawCircle(anchorPoint.x, anchorPoint.y, radius, paint);
                }
                if (anchorLabelVisible) {
                    drawCountBadge(canvas, anchorPoint);
                }
            }
            if (stretching) {
                drawDragCircle(canvas);
            }
            canvas.restore();
        }
    }

    private void drawDragCircle(Canvas canvas) {
        resetPaint();
        canvas.drawCircle(dragPoint.x, dragPoint.y, radius, paint);
        drawCountBadge(canvas, dragPoint);
    }

    /**
     * Starts at one anchor edge point, curves through the midpoint to the matching finger edge
     * point, crosses to the other finger edge point and curves back, filling the neck between the
     * two circles. It relies on updateGeometry, which each move runs before stretching is drawn.
     */
    private void drawBridge(Canvas canvas) {
        Path path = new Path();
        path.moveTo(anchorPoints[0].x, anchorPoints[0].y);
        path.quadTo(controlPoint.x, controlPoint.y, dragPoints[0].x, dragPoints[0].y);
        path.lineTo(dragPoints[1].x, dragPoints[1].y);
        path.quadTo(controlPoint.x, controlPoint.y, anchorPoints[1].x, anchorPoints[1].y);
        path.close();
        canvas.drawPath(path, paint);
    }

    private void updateGeometry() {
        if (controlPoint == null) {
            controlPoint = new PointF();
        }
        if (anchorPoints == null) {
            anchorPoints = new PointF[2];
        }
        if (dragPoints == null) {
            dragPoints = new PointF[2];
        }
        // The shrunken anchor radius is computed first because it also updates overLimit and
        // maxDistance.
        stillRadius = getZoomedStillRadius();
        anchorPoints = PointUtils.perpendicularPoints(anchorPoint, stillRadius, slope);
        dragPoints = PointUtils.perpendicularPoints(dragPoint, radius, slope);
        controlPoint = PointUtils.midpoint(anchorPoint, dragPoint);
    }

    /**
     * Draws only right after a circle, while the paint still has the dot color, and leaves the
     * paint in the text color; resetPaint switches it back before the next circle.
     */
    private void drawCountBadge(Canvas canvas, PointF point) {
        if (paint.getColor() == DotView.DOT_COLOR) {
            RectF bounds = new RectF(point.x - radius, point.y - radius, point.x + radius, point.y + radius);
            paint.setColor(DotView.TEXT_COLOR);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float top = fontMetrics.top;
            float bottom = fontMetrics.bottom;
            // Centers the text vertically: top is negative, so with top -12 and bottom 3 the
            // baseline is centerY + 4.5.
            int baseLineY = (int) (bounds.centerY() - top / 2 - bottom / 2);
            // Counts above 99 show as 99+.
            String text = showNum > 99 ? "99+" : showNum + "";
            canvas.drawText(text, bounds.centerX(), baseLineY, paint);
        }
    }

    private void resetPaint() {
        if (paint.getColor() == DotView.TEXT_COLOR) {
            paint.setColor(DotView.DOT_COLOR);
            paint.setStyle(Paint.Style.FILL);
        }
    }

    /**
     * Shrinks the anchor circle linearly with drag distance, from full radius at the anchor to 30%
     * at the limit. Crossing the limit sets overLimit and drops maxDistance to 100, so the finger
     * must come back within 100 to clear it. With radius 20 and distance 100 under limit 200,
     * fraction 0.5 gives 13.
     */
    private float getZoomedStillRadius() {
        float distance = PointUtils.distance(anchorPoint,
                dragPoint);
        if(distance > maxDistance) {
            distance = maxDistance;
            overLimit = true;
            maxDistance = 100;
        } else {
            overLimit =false;
        }
        float maxStretch = maxDistance;
        float fraction = Math.min(distance, maxStretch) / maxStretch;
        return lerp(fraction, radius, radius * 0.3f);
    }

    /**
     * Linear blend: fract 0 gives start and 1 gives stop.
     */
    public float lerp(float fract, float start, float stop) {
        return start + (stop - start) * fract;
    }

    /**
     * Drops pending messages and the burst view, hides the overlay and takes the touch listener
     * off the dot; the overlay stays in the hierarchy as GONE.
     */
    private void dismiss() {
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        removeView(boomView);
        boomView = null;
        setVisibility(GONE);
        removeTouchListener();
        context = null;
    }

    public void setListener(BoomListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        statusBarHeight = DisplayUtils.getStatusBarHeight(this);
    }

    private void setPoint(PointF point, float x, float y) {
        point.set(x, y);
    }
}
