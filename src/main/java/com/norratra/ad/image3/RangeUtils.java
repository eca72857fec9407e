package com.norratra.ad.image3;

public final class RangeUtils {
    // 检测double值是否在某个区间内
    public static boolean isInRange(double value, Integer num, Integer num2) {
        // The range runs from num over num2 degrees and may wrap past 360; for example, 300 with
        // 100 accepts 300..360 and 0..40. A null in either bound means false.
        if (num != null && num2 != null) {
            int fullCircle = 360;
            if (num.intValue() + num2.intValue() > 360) {
                int intValue = (num.intValue() + num2.intValue()) % fullCircle;
                if (!(value >= num.intValue() && value <= 360.0d)) {
                    if (!(value >= 0.0d && value <= intValue)) {
                        return false;
                    }
                }
            } else if (!(value >= num.intValue() && value <= num.intValue() + num2.intValue())) {
                return false;
            }
            return true;
        }
        return false;
    }
}
