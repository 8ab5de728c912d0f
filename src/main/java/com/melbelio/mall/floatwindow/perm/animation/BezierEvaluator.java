package com.melbelio.mall.floatwindow.perm.animation;

import android.animation.TypeEvaluator;
import android.graphics.Point;

/**
 * Moves a point along the quadratic Bezier curve from the start to the end value, bent towards
 * the control point given at construction.
 */
public class BezierEvaluator implements TypeEvaluator<Point> {

    private final Point controlPoint;

    public BezierEvaluator(Point controlPoint) {
        this.controlPoint = controlPoint;
    }

    /**
     * B(t) = (1-t)^2 * start + 2t(1-t) * control + t^2 * end. For start (0,0), control (100,0),
     * end (100,100) and t 0.5 this gives (75,25).
     */
    @Override
    public Point evaluate(float t, Point startValue, Point endValue) {
        float u = 1 - t;
        int x = Math.round(u * u * startValue.x + 2 * t * u * controlPoint.x + t * t * endValue.x);
        int y = Math.round(u * u * startValue.y + 2 * t * u * controlPoint.y + t * t * endValue.y);
        return new Point(x, y);
    }
}
