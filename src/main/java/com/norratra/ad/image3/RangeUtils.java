package com.norratra.ad.image3;

public final class RangeUtils {
    // 检测double值是否在某个区间内
    public static boolean isInRange(double value, Integer startAngle, Integer sweepAngle) {
        // The range runs from startAngle over sweepAngle degrees and may wrap past 360; for
        // example, 300 with 100 accepts 300..360 and 0..40. A null in either bound means false.
        if (startAngle != null && sweepAngle != null) {
            int fullCircle = 360;
            if (startAngle.intValue() + sweepAngle.intValue() > 360) {
                int wrappedEnd = (startAngle.intValue() + sweepAngle.intValue()) % fullCircle;
                if (!(value >= startAngle.intValue() && value <= 360.0d)) {
                    if (!(value >= 0.0d && value <= wrappedEnd)) {
                        return false;
                    }
                }
            } else if (!(value >= startAngle.intValue() && value <= startAngle.intValue() + sweepAngle.intValue())) {
                return false;
            }
            return true;
        }
        return false;
    }
}
