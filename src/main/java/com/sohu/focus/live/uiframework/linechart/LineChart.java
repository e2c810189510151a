/*
 * Draws a horizontally scrollable line chart from a ChartData. setChartData turns labels and
 * markers into pixel points and a smoothed curve from PathSmoother, then requests layout so
 * onMeasure fixes the height and scroll range. onDraw paints the grid and x labels, the curve and
 * dots, and the tooltip for selectedIndex, clipped to the area right of leftPadding, while y
 * labels stay fixed during scrolling. A gesture listener scrolls, flings through the OverScroller
 * (advanced in computeScroll) and selects the tapped point. The first draw with data scrolls to
 * the right end and selects the last point.
 */
package com.sohu.focus.live.uiframework.linechart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.sohu.focus.live.kernal.util.StringUtils;
import com.sohu.focus.live.uiframework.R;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends View {

    private Paint axisPaint, labelPaint, gridPaint, linePaint, dotPaint, dotBorderPaint, dotHaloPaint,
            indicatorDotCorePaint, indicatorDotPaint, indicatorHaloPaint, indicatorLinePaint,
            indicatorLabelPaint, indicatorSubLabelPaint, indicatorBackgroundPaint;

    // 本数据集的横坐标点集合
    private List<PointF> xPoints = new ArrayList<>();
    // 本数据集的项点（从原点算起）集合
    private List<PointF> valuePoints = new ArrayList<>();
    // 本控件的数据包
    private ChartData chartData;
    // 内容外框区域高度
    private float axisHeight = 0;
    // 内容区域总宽度
    private float contentWidth = 0;
    // 首个数据坐标原点间的距离
    private float axisXPadding;
    // 各联动方向数据项之间的x轴方向间距
    private float xSpace;
    // 各联动方向数据项之间的y轴方向间距
    private float ySpace;
    // 控件内容到左边界的距离
    private float leftPadding;
    // 控件内容到右边界的距离
    private float rightPadding;
    // 控件内容到上边界的距离
    private float topPadding;
    // 控件内容到下边界的距离
    private float bottomPadding;
    // 图表主曲线颜色
    private int lineColor;
    // 图表主曲线粗细
    private float lineWidth;
    // 数据点颜色
    private int dotColor;
    // 数据点大小
    private float dotSize;
    // 指示器索引点颜色
    private int indicatorDotColor;
    // 指示器索引点大小
    private float indicatorDotSize;
    // 指示器索引线颜色
    private int indicatorLineColor;
    // 指示器索引线粗细
    private float indicatorLineWidth;
    // 指示器索引线上面板背景颜色颜色
    private int indicatorBackgroundColor;
    // 指示器索引线展板文本字号
    private float indicatorTextSize;
    // 指示器索引线上面板背主标签颜色
    private int indicatorLabelColor;
    // 指示器索引线上面板背副标签颜色
    private int indicatorSubLabelColor;
    // 标签字号
    private float labelTextSize;
    // 标签文本颜色
    private int labelColor;
    // 轴线/网格线粗细
    private float axisWidth;
    // 轴线/网格线颜色
    private int axisColor;

    // 本控件曲线的路径对象
    private Path curvePath;

    // 展开方向（左、右）
    private static class Direction {
        /**
         * Multiplied by the tooltip offset in drawIndicator, so LEFT puts the panel left of the
         * point and RIGHT puts it to the right.
         */
        static int LEFT = -1, RIGHT = +1;
    }

    // 本次手势累计的x轴滑动距离
    private float totalScrollX;
    // 本次手势累计的y轴滑动距离
    private float totalScrollY;
    /**
     * Set once a gesture has moved 20 px or more along that axis and cleared in onDown; onScroll
     * uses the pair to choose between scrolling the chart and leaving the parent alone.
     */
    private boolean horizontalLocked;
    private boolean verticalLocked;
    /**
     * Set in onMeasure: 0 up to the point where the right end of the content reaches the view's
     * right edge, or 0 when the content is narrower than the view.
     */
    private float minScrollX;
    /**
     * Largest scrollX, set in onMeasure; scrolling, flinging and scrollToEnd all clamp or aim at
     * this value.
     */
    private float maxScrollX;
    // 上次选中的数据点索引
    private int selectedIndex = -1;
    private OverScroller scroller;
    private GestureDetectorCompat gestureDetector;
    private final GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            // Stops any running fling so that a touch holds the chart where it is.
            scroller.forceFinished(true);

            totalScrollX = totalScrollY = 0;
            verticalLocked = horizontalLocked = false;
            // Returning true from onDown is what lets the detector report the later scroll, fling
            // and tap events.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            // May be -1 for a tap over the y labels or between points; drawIndicator then draws
            // nothing.
            selectedIndex = indexAtX((int) e.getX());
            // 根据横坐标设置展开方向
            if (e.getX() < getMeasuredWidth() / 2) {
                tooltipDirection = Direction.RIGHT;
            }
            if (e.getX() > getMeasuredWidth() / 2) {
                tooltipDirection = Direction.LEFT;
            }

            invalidate();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX is positive when the finger moves left, which increases scrollX and moves
            // the content left.
            totalScrollX += distanceX;
            totalScrollY += distanceY;

            if (Math.abs(totalScrollX) >= 20) {
                horizontalLocked = true;
            }
            if (Math.abs(totalScrollY) >= 20) {
                verticalLocked = true;
            }

            // A horizontal drag past the threshold keeps scrolling the chart and stops the parent
            // from taking over the gesture.
            if (horizontalLocked) {
                scrollByDistance(distanceX);
                //disable controlling of the parent
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }

            // Before either threshold is reached the chart follows the finger; once only the
            // vertical one is reached, horizontal scrolling stops.
            if (!verticalLocked) {
                scrollByDistance(distanceX);
            }
            return true;
        }

        private void scrollByDistance(float distanceX) {
            // Clamps the new offset to minScrollX..maxScrollX. For example, with maxScrollX 100,
            // scrollX 90 and distanceX 30, the offset stops at 100.
            if (distanceX >= 0) {
                scrollTo((int) Math.min(getScrollX() + distanceX, maxScrollX), 0);
            } else {
                scrollTo((int) Math.max(getScrollX() + distanceX, minScrollX), 0);
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            scroller.forceFinished(true);
            // Velocity is negated because scrollX moves opposite to the finger. Both y limits are
            // 0, so the fling stays horizontal; computeScroll then applies each step.
            scroller.fling(getScrollX(), getScrollY(), (int) -velocityX, (int) velocityX,
                    (int) minScrollX, (int) maxScrollX,
                    0, 0, 0, 0);
            ViewCompat.postInvalidateOnAnimation(LineChart.this);
            return true;
        }
    };
    // 指示器的文本的边缘距离（即内部元素到展板边缘的距离）
    private float tooltipPadding = 30;
    // 指示器展板的展开方向
    private int tooltipDirection = 0;
    // 初始状态下需要将图表滚动到终点
    private boolean pendingScrollToEnd = true;

    /**
     * Must run after the constructor has read the attributes, because every paint takes its colour
     * and size from those fields. Each paint is a copy of one anti-aliased base paint.
     */
    private void initPaints() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        axisPaint = new Paint(paint);
        gridPaint = new Paint(paint);
        labelPaint = new Paint(paint);

        // 外框绘制画笔
        axisPaint.setColor(axisColor);
        axisPaint.setStrokeWidth(axisWidth);
        // 网格线绘制画笔
        gridPaint.setColor(0x33000000 | (axisColor & 0x00FFFFFF));
        gridPaint.setStrokeWidth(axisWidth);
        // Stroke style with a 1-on, 1-off dash gives the grid lines a dotted look; the alpha 0x33
        // on the axis colour makes them fainter than the axis.
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setPathEffect(new DashPathEffect(new float[]{1, 1}, 0));
        // 标签字体绘制画笔
        labelPaint = new Paint(paint);
        labelPaint.setColor(labelColor);
        labelPaint.setTextSize(labelTextSize);
        // 绘制曲线主图本身
        linePaint = new Paint(paint);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);

        // 绘制点绘制画笔
        dotBorderPaint = new Paint(paint);
        dotBorderPaint.setColor(Color.WHITE);
        // With round caps, drawPoint draws a circle as wide as the stroke. This white circle is
        // twice the dot size, so the coloured dot drawn on top of it gets a white ring.
        dotBorderPaint.setStrokeWidth(dotSize * 2);
        dotBorderPaint.setStrokeCap(Paint.Cap.ROUND);
        // 绘制点绘制画笔
        dotPaint = new Paint(paint);
        dotPaint.setColor(dotColor);
        dotPaint.setStrokeWidth(dotSize);
        dotPaint.setStrokeCap(Paint.Cap.ROUND);
        dotHaloPaint = new Paint(dotPaint);
        dotHaloPaint.setStyle(Paint.Style.FILL);
        dotHaloPaint.setAlpha(0x33);

        // 实例化指示器的绘制画笔
        indicatorDotCorePaint = new Paint(paint);
        indicatorDotPaint = new Paint(paint);
        indicatorHaloPaint = new Paint(paint);
        indicatorLinePaint = new Paint(paint);
        indicatorLabelPaint = new Paint(paint);
        indicatorSubLabelPaint = new Paint(paint);
        indicatorBackgroundPaint = new Paint(paint);

        // 展板指示器的绘制画笔初始化
        indicatorDotCorePaint.setColor(Color.WHITE);
        indicatorDotCorePaint.setStrokeWidth(indicatorDotSize);
        indicatorDotCorePaint.setStrokeCap(Paint.Cap.ROUND);

        indicatorDotPaint.setColor(indicatorDotColor);
        indicatorDotPaint.setStrokeWidth(indicatorDotSize * 2);
        indicatorDotPaint.setStrokeCap(Paint.Cap.ROUND);

        // Same 0x33 alpha trick as the grid paint: the halo is the dot colour at about 20%
        // opacity.
        indicatorHaloPaint.setColor(0x33000000 | (indicatorDotColor & 0x00FFFFFF));
        indicatorHaloPaint.setStrokeWidth(indicatorDotSize * 4);
        indicatorHaloPaint.setStrokeCap(Paint.Cap.ROUND);

        indicatorLinePaint.setStrokeWidth(indicatorLineWidth);
        indicatorLinePaint.setColor(indicatorLineColor);
        indicatorLinePaint.setAntiAlias(true);

        indicatorLabelPaint.setTextSize(indicatorTextSize);
        indicatorLabelPaint.setColor(indicatorLabelColor);
        indicatorSubLabelPaint.setTextSize(indicatorTextSize);
        indicatorSubLabelPaint.setColor(indicatorSubLabelColor);
        indicatorBackgroundPaint.setColor(indicatorBackgroundColor);
        indicatorBackgroundPaint.setStyle(Paint.Style.FILL);
    }

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Default values passed to getDimension are raw pixels, so for example the fallback label size
     * is 12 px, not 12 sp.
     */
    public LineChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LineChart);

        axisWidth = array.getDimension(R.styleable.LineChart_axis_width, 1);
        axisColor = array.getColor(R.styleable.LineChart_axis_color, Color.GRAY);

        xSpace = array.getDimension(R.styleable.LineChart_x_space, 0);
        ySpace = array.getDimension(R.styleable.LineChart_y_space, 0);

        labelColor = array.getColor(R.styleable.LineChart_label_textColor, Color.GRAY);
        labelTextSize = array.getDimension(R.styleable.LineChart_label_textSize, 12);

        leftPadding = array.getDimension(R.styleable.LineChart_lable_leftSize, 0);
        rightPadding = array.getDimension(R.styleable.LineChart_lable_rightSize, 0);
        topPadding = array.getDimension(R.styleable.LineChart_lable_topSize, 0);
        bottomPadding = array.getDimension(R.styleable.LineChart_lable_bottomSize, 0);

        axisXPadding = array.getDimension(R.styleable.LineChart_axis_x_padding, 0);

        dotColor = array.getColor(R.styleable.LineChart_dotColor, Color.RED);
        dotSize = array.getDimension(R.styleable.LineChart_dotSize, 8);

        lineColor = array.getColor(R.styleable.LineChart_line_color, Color.RED);
        lineWidth = array.getDimension(R.styleable.LineChart_line_size, 2);

        // The indicator defaults fall back to the dot, axis and label values read above, so those
        // attributes must be read first.
        indicatorDotColor = array.getColor(R.styleable.LineChart_indicator_dotColor, dotColor);
        indicatorDotSize = array.getDimension(R.styleable.LineChart_indicator_dotSize, dotSize);
        indicatorLineColor = array.getColor(R.styleable.LineChart_indicator_LineColor, axisColor);
        indicatorLineWidth = array.getDimension(R.styleable.LineChart_indicator_LineSize, axisWidth);
        indicatorTextSize = array.getDimension(R.styleable.LineChart_indicator_textSize, labelTextSize);
        indicatorLabelColor = array.getColor(R.styleable.LineChart_indicator_labelColor, Color.GRAY);
        indicatorSubLabelColor = array.getColor(R.styleable.LineChart_indicator_labelColor, Color.DKGRAY);
        indicatorBackgroundColor = array.getColor(R.styleable.LineChart_indicator_backgroundColor, 0xAACCCCCC);

        array.recycle();

        // Field initialisers have already run at this point, so gestureListener exists; the
        // scroller is created later but is only used once events arrive.
        gestureDetector = new GestureDetectorCompat(context, gestureListener);
        scroller = new OverScroller(context);
        initPaints();

    }

    // 初始化lineChart的数据包
    public void setChartData(ChartData data) {
        // data and its xLabels, yLabels and markers must be non-null, since their sizes are read
        // without checks. The steps must run in this order: valuePoints read xPoints, and the
        // curve is built from valuePoints.
        chartData = data;
        // 计算横坐标各点位置
        computeXPoints();
        // 计算所有主数据点与之对应的y轴坐标，生成了一个线性描述数组
        computeValuePoints();
        buildCurve();
        // Distance from the top grid line to the bottom axis; for example, 5 y labels with ySpace
        // 50 give 200.
        axisHeight = (data.yLabels.size() - 1) * ySpace;
        // Triggers onMeasure again, because the height and maxScrollX depend on the new data.
        requestLayout();
    }

    // 根据数据包中横坐标的个数计算各点的具体位置
    private void computeXPoints() {
        xPoints.clear();

        float count = chartData.xLabels.size();
        float startX = leftPadding + axisXPadding;
        // Every x point sits on the bottom axis: topPadding plus one ySpace per gap between y
        // labels.
        float startY = topPadding + (chartData.yLabels.size() - 1) * ySpace;

        for (int i = 0; i < count; i++, startX += xSpace) {
            xPoints.add(new PointF(startX, startY));
        }
        // After the loop, startX is one xSpace past the last point. So the width is 2 ×
        // axisXPadding + (count − 1) × xSpace; for example, padding 20, space 100 and 5 labels
        // give 440.
        contentWidth = startX - xSpace - leftPadding + axisXPadding;
    }

    // 根据数据包，处理加载各主标记点的y轴坐标
    private void computeValuePoints() {
        valuePoints.clear();
        int i = 0;
        for (ChartData.ChartMarker m : chartData.markers) {
            // Markers are matched to x points by position, so there must be no more markers than x
            // labels, or get throws. The lift is truncated to int; for example, ratio 0.5 with a
            // 200 px range puts the point 100 px above the axis.
            valuePoints.add(new PointF(xPoints.get(i).x, xPoints.get(i++).y - (int) (m.ratio * ySpace * (chartData.yLabels.size() - 1))));
        }
    }

    /**
     * 将触摸事件交给手势识别处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The non-short-circuit | makes the default View handling see every event, even when the
        // detector consumed it.
        return gestureDetector.onTouchEvent(event) | super.onTouchEvent(event);
    }

    /**
     * 若无数据包则按默认方式测量，否则高度由纵坐标数量决定
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (chartData == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // The height ignores heightMeasureSpec: plot height plus top and bottom padding. The
            // width follows the usual default sizing.
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(),
                    widthMeasureSpec), (int) ((chartData.yLabels.size() - 1) * ySpace + topPadding + bottomPadding));
            // 实际内容区域展开后，可以横向滚动的距离
            minScrollX = 0;
            // For example, leftPadding 60, contentWidth 440 and a 400 px wide view give maxScrollX
            // 100; content narrower than the view gives 0.
            maxScrollX = Math.max(minScrollX, leftPadding + contentWidth - getMeasuredWidth());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 重绘时，只有数据包存在才去向画布发送绘制信号
        if (chartData != null) {
            // 设置画布底色为白色
            canvas.drawColor(Color.WHITE);
            // 画主图外框
            drawAxes(canvas);
            // 画主图曲线（包括点）
            drawCurve(canvas);
            // 画主图展板指示器
            drawIndicator(canvas, selectedIndex);
        }
    }

    // 绘制图表的外框终点标签
    private void drawAxes(Canvas canvas) {

        // 绘制X,Y轴
        canvas.save();
        // The clip starts at leftPadding in view space, so content scrolled to the left disappears
        // before it reaches the y-label column.
        canvas.clipRect(leftPadding + getScrollX(), 0, getScrollX() + canvas.getWidth(), canvas.getHeight());
        canvas.drawLine(leftPadding, topPadding + axisHeight, leftPadding + contentWidth + rightPadding, topPadding + axisHeight, axisPaint);

        int count = chartData.xLabels.size();
        float startY = topPadding;
        float stopY = topPadding + (chartData.yLabels.size() - 1) * ySpace;
        // 绘制虚线和标签
        for (int i = 0; i < count; i++) {
            canvas.drawLine(xPoints.get(i).x, startY, xPoints.get(i).x, stopY, gridPaint);
            // x labels are centred half of bottomPadding below the axis.
            drawLabel(canvas, chartData.xLabels.get(i), labelPaint, xPoints.get(i).x, stopY + bottomPadding / 2);
        }

        canvas.restore();

        drawYLabels(canvas);

        if (pendingScrollToEnd) {
            // Runs on the first draw with data, after onMeasure has set maxScrollX, so the
            // animation has a real target.
            scrollToEnd();
        }

    }

    /**
     * Centres text on (x, y). bounds.width() / 2 moves it left by half its width. Subtracting (top
     * + bottom) / 2 of the font metrics moves the baseline so that the line box straddles y; both
     * divisions are integer. text must be non-null.
     */
    private void drawLabel(Canvas canvas, String text, Paint paint, float x, float y) {
        Rect bounds = new Rect();

        paint.getTextBounds(text, 0, text.length(), bounds);

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int baseline = (fm.top - fm.bottom) / 2;
        y = y - (baseline + fm.bottom);
        x = x - bounds.width() / 2;

        canvas.drawText(text, x, y, paint);
    }

    private void drawYLabels(Canvas canvas) {

        canvas.save();
        // Translating by scrollX undoes the view's scroll, so the unit label and y labels stay in
        // place while the content moves.
        canvas.translate(getScrollX(), 0);
        // 绘制指标单位标签
        drawLabel(canvas, chartData.unitLabel, labelPaint, leftPadding / 2, topPadding / 2);
        // 绘制Y标签
        float x = leftPadding / 2, y = topPadding;

        for (int i = 0; i < chartData.yLabels.size(); i++) {
            // Labels are read from last to first, top to bottom, so yLabels is ordered from the
            // bottom axis upward; they are spaced ySpace apart to match the grid.
            drawLabel(canvas, chartData.yLabels.get(chartData.yLabels.size() - (i + 1)), labelPaint, x, y);
            y += ySpace;
        }

        canvas.restore();
    }

    private void drawCurve(Canvas canvas) {
        canvas.save();
        canvas.clipRect(leftPadding + getScrollX(), 0, getScrollX() + canvas.getWidth(), canvas.getHeight());

        // curvePath is null when there are no points.
        if (curvePath != null) {
            canvas.drawPath(curvePath, linePaint);
        }

        for (PointF p : valuePoints) {
            // The white border is drawn first and the coloured dot over it.
            canvas.drawPoint(p.x, p.y, dotBorderPaint);
            canvas.drawPoint(p.x, p.y, dotPaint);
        }

        canvas.restore();
    }

    @NonNull
    private void buildCurve() {
        curvePath = PathSmoother.smoothPath(valuePoints);
    }

    // 根据事件横坐标获取索引
    private int indexAtX(int x) {
        // x is in view coordinates; taps over the y-label column never select a point.
        if (x < leftPadding) {
            return -1;
        }

        // Converts the tap to content coordinates, the space xPoints are stored in.
        x += getScrollX();

        int index = 0;
        for (PointF p : xPoints) {
            // Each point owns the open band xSpace wide around it. With points at 80 and 180 and
            // xSpace 100, x = 130 lies in neither band and returns -1.
            if (x < p.x + xSpace / 2 && x > p.x - xSpace / 2) {
                return index;
            }
            index++;
        }
        return -1;
    }

    // 展示点击的展板数据
    private void drawIndicator(Canvas canvas, int index) {
        canvas.save();
        canvas.clipRect(leftPadding + getScrollX(), 0, getScrollX() + canvas.getWidth(), canvas.getHeight());

        // Also rejects indexes that have an x label but no marker. The restore keeps save and
        // restore balanced on this early exit.
        if (index < 0 || index >= valuePoints.size()) {
            canvas.restore();
            return;
        }
        // 画索引线和三层索引点
        PointF p = valuePoints.get(index);
        canvas.drawLine(p.x, topPadding, p.x, topPadding + (chartData.yLabels.size() - 1) * ySpace, indicatorLinePaint);
        canvas.drawPoint(p.x, p.y, indicatorHaloPaint);
        canvas.drawPoint(p.x, p.y, indicatorDotPaint);
        canvas.drawPoint(p.x, p.y, indicatorDotCorePaint);
        // 绘制索引浮层
        Paint.FontMetricsInt fm = indicatorLabelPaint.getFontMetricsInt();
        // 展板背景的高度
        float h = 0;
        // Panel height is the padding (0.5 × 2 × tooltipPadding) plus two text line heights. For
        // example, padding 30 and a 40 px line give 110.
        h += 0.5f * tooltipPadding * 2 + (fm.top - fm.bottom) * (-2);
        // 展板的总宽度取决于主副标签中最长的那个
        float w = 0;
        w = Math.max(indicatorLabelPaint.measureText(chartData.markers.get(index).topText),
                indicatorSubLabelPaint.measureText(chartData.markers.get(index).bottomText));
        // For example, a widest text of 120 px gives a 180 px panel.
        w += tooltipPadding * 2;
        // 面板中心到点索引点的水平距离
        float tW = w / 2 + tooltipPadding;
        // 面板中心位于主图纵向的中点
        float tH = xPoints.get(0).y - (int) (0.5 * ySpace * (chartData.yLabels.size() - 1));
        //设置展板的中心点
        PointF tP = new PointF();
        tP.x = valuePoints.get(index).x + (tW) * tooltipDirection;
        tP.y = tH;


        canvas.drawRoundRect(new RectF(tP.x - w / 2, tP.y - h / 2, tP.x + w / 2, tP.y + h / 2), 10, 10, indicatorBackgroundPaint);

        // 展板中画主副两段文案
        drawLabel(canvas, chartData.markers.get(index).topText, indicatorLabelPaint, tP.x, tP.y - h / 4 + tooltipPadding * 0.5f / 2);
        drawLabel(canvas, chartData.markers.get(index).bottomText, indicatorSubLabelPaint, tP.x, h / 4 + tP.y - tooltipPadding * 0.5f / 2);

        canvas.restore();

    }

    /**
     * 惯性滑动时，按scroller的当前位置更新画布的位移，直到滑动结束
     */
    @Override
    public void computeScroll() {

        // Returns true while the fling or startScroll animation is still running; each step
        // schedules another frame until it ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * 初始化时，将图表的位置滚动到终点处
     */
    private void scrollToEnd() {
        if (StringUtils.isEmpty(valuePoints)) {
            return;
        }
        // Selects the last point with its panel opening leftward, so the panel stays inside the
        // view at the right end.
        selectedIndex = valuePoints.size() - 1;
        tooltipDirection = Direction.LEFT;
        // Animates from the current offset to maxScrollX. The flag is cleared afterwards, so later
        // draws do not restart it.
        scroller.startScroll(getScrollX(), 0, (int) (maxScrollX - getScrollX()), 0);
        ViewCompat.postInvalidateOnAnimation(LineChart.this);
        pendingScrollToEnd = false;
    }
}
