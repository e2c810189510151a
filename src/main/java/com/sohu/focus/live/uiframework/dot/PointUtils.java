/*
 * Plane geometry for the drag bubble: distance, midpoint, and edge points on either side of a
 * center.
 */
package com.sohu.focus.live.uiframework.dot;

import android.graphics.PointF;

public class PointUtils {

    public static float distance(PointF a, PointF b) {
        return (float) Math.sqrt(Math.pow(a.y - b.y, 2) + Math.pow(a.x - b.x, 2));
    }

    public static PointF midpoint(PointF a, PointF b) {
        return new PointF((a.x + b.x) / 2.0f, (a.y + b.y) / 2.0f);
    }

    /**
     * With alpha = atan(slope), the offset (sin, -cos) times length is perpendicular to the line
     * direction (cos, sin); slope 0 puts the points straight above and below, a null slope left
     * and right.
     */
    public static PointF[] perpendicularPoints(PointF point, float length, Double slope) {
        PointF[] points = new PointF[2];
        float dx = length;
        float dy = 0;

        if(slope != null) {
            float alpha = (float) Math.atan(slope);
            dx = (float) (length * Math.sin(alpha));
            dy = (float) (length * Math.cos(alpha));
        }

        points[0] = new PointF(point.x + dx, point.y - dy);
        points[1] = new PointF(point.x - dx, point.y + dy);
        return points;
    }
}
