/*
 * Builds a smooth cubic Bézier Path through a list of points. An interior point gets a tangent
 * equal to tension × half the vector from its successor to its predecessor. Each segment then uses
 * cubicTo with control points pushed from its two ends along those tangents.
 */
package com.sohu.focus.live.uiframework.linechart;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class PathSmoother {

    static Path smoothPath(List<PointF> points) {
        return smoothPathWithTension(points, 0.25f);
    }

    private static Path smoothPathWithTension(List<PointF> points, float tension) {
        if (points == null || points.isEmpty()) {
            return null;
        }
        List<PointF> tangents;
        tangents = new ArrayList<>();
        for (int i = 1; i < points.size() - 1; i++) {
            PointF pre = points.get(i - 1);
            PointF next = points.get(i + 1);
            // tangents.get(j) belongs to point j + 1. For (0,0), (100,50), (200,0) with tension
            // 0.25, the tangent of the middle point is (-25, 0).
            tangents.add(new PointF(((pre.x - next.x) / 2) * tension, ((pre.y - next.y) / 2) * tension));
        }
        // Two points have no interior point; their segment gets a zero tangent, a straight line.
        if (tangents.isEmpty()) tangents.add(new PointF());
        Path cubePath = new Path();  //绘制三阶贝塞尔Path
        PointF preP = points.get(0);
        cubePath.moveTo(preP.x, preP.y);
        for (int i = 1; i < points.size(); i++) {
            PointF pre = points.get(i - 1);
            PointF next = points.get(i);
            if (i == 1) {
                // The first point has no tangent of its own, so the first segment uses the second
                // point's tangent at both ends. In the example this gives control points (25,0)
                // and (75,50).
                cubePath.cubicTo(pre.x - tangents.get(i - 1).x, pre.y - tangents.get(i - 1).y,
                        next.x + tangents.get(i - 1).x, next.y + tangents.get(i - 1).y,
                        next.x, next.y);

            } else if (i == points.size() - 1) {
                // The last point likewise borrows the tangent of the point before it.
                cubePath.cubicTo(pre.x - tangents.get(i - 2).x, pre.y - tangents.get(i - 2).y,
                        next.x + tangents.get(i - 2).x, next.y + tangents.get(i - 2).y,
                        next.x, next.y);

            } else {

                cubePath.cubicTo(pre.x - tangents.get(i - 2).x, pre.y - tangents.get(i - 2).y,
                        next.x + tangents.get(i - 1).x, next.y + tangents.get(i - 1).y,
                        next.x, next.y);

            }
        }
        // A single point yields a Path with only a moveTo.
        return cubePath;
    }
}
