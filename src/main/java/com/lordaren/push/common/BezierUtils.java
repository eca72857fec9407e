package com.lordaren.push.common;

import android.graphics.PointF;
import java.util.ArrayList;
import java.util.List;

/**
 * Points along a Bezier curve, for drawing guide trails.
 */
public class BezierUtils {
    /**
     * count points (at least two) evenly spaced in the curve parameter along the Bezier curve whose
     * control points are given, from the first control point to the last.
     */
    public static List<PointF> buildPoints(List<PointF> controlPoints, int count) {
        List<PointF> points = new ArrayList<>();
        if (controlPoints == null || controlPoints.isEmpty()) {
            return points;
        }
        int n = Math.max(2, count);
        float[] xs = new float[controlPoints.size()];
        float[] ys = new float[controlPoints.size()];
        for (int i = 0; i < n; i++) {
            float t = i / (float) (n - 1);
            for (int k = 0; k < xs.length; k++) {
                xs[k] = controlPoints.get(k).x;
                ys[k] = controlPoints.get(k).y;
            }
            // De Casteljau: repeatedly interpolate neighbouring points until one is left.
            for (int level = xs.length - 1; level > 0; level--) {
                for (int k = 0; k < level; k++) {
                    xs[k] = xs[k] + (xs[k + 1] - xs[k]) * t;
                    ys[k] = ys[k] + (ys[k + 1] - ys[k]) * t;
                }
            }
            points.add(new PointF(xs[0], ys[0]));
        }
        return points;
    }
}
