package com.norratra.ad.geometry;

/**
 * An axis-aligned rectangle from (x1, y1) to (x2, y2), as the overlap-area sweep reads it.
 */
public final class AreaRect {
    public double x1;
    public double y1;
    public double x2;
    public double y2;

    public AreaRect(double x1, double y1, double x2, double y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }
}
