/*
 * Holds the options read by the swipe widget, with getters that validate and repair values in
 * place. getHotArea and getClickArea create a default area when none is set and replace any
 * out-of-range field with its default, so neither returns null. getAngleRange resets an invalid
 * primary pair to 90 and 0, drops an incomplete or invalid secondary pair and maps 360 to 0.
 * Because the fields are rewritten, repeated calls return the same values.
 */
package com.norratra.ad.widget.swipe;

import com.norratra.ad.gif.GifView;
import com.norratra.ad.gif.Logger;
import com.norratra.ad.gif.ScrollListener;
import com.norratra.ad.image3.DisplayUtils;

public final class SwipeConfig {


    public boolean gestureVisible;
    public boolean clickEnabled = true;
    public boolean guideVisible = false;
    public boolean reportEnabled = true;
    public String imageUrl;
    public String gifUrl;
    public String bannerUrl;
    public String gestureColor; // 动效颜色
    public String webpUrl;
    public GifView imageLoader; // 外部图片加载lib依赖
    public Logger logger; // 外部日志lib依赖

    public ScrollListener listener;

    public double gestureStrokeWidthDp = 10;  // 手势的宽度
    public double slideValidHeightDp = DisplayUtils.pxToDp(110.0F); // 滑动结果有效距离
    public int minSlideAngle = 45; // 滑动方向允许偏离角度范围的最大角度
    public volatile AngleRange angleRange = new AngleRange(); // 统一用这个配置手势范围
    public HotArea hotArea;
    public HotArea clickArea;

    /**
     * Valid angles span 0 to 360 inclusive; getAngleRange later folds 360 to 0.
     */
    public static boolean isInvalidAngle(int angle) {
        return angle < 0 || angle > 360;
    }

    public final ScrollListener getListener() {
        return listener;
    }

    public final AngleRange getAngleRange() {
        if (angleRange != null) {
            AngleRange angleRange = this.angleRange;
            if (isInvalidAngle(angleRange.startAngle) || isInvalidAngle(angleRange.sweepAngle)) {
                angleRange.startAngle = 90;
                angleRange.sweepAngle = 0;
            }
            // The secondary pair must be both set or both null. A half-set pair is cleared, as is
            // a pair holding an invalid angle.
            boolean secondaryAngleIllegal = (angleRange.secondaryStartAngle == null && angleRange.secondaryEndAngle != null)
                    || (angleRange.secondaryStartAngle != null && angleRange.secondaryEndAngle == null);
            if (secondaryAngleIllegal
                    || (angleRange.secondaryStartAngle != null && (isInvalidAngle(angleRange.secondaryStartAngle) || isInvalidAngle(angleRange.secondaryEndAngle)))) {
                angleRange.secondaryStartAngle = null;
                angleRange.secondaryEndAngle = null;
            }

            // 360 度按 0 度处理
            if (angleRange.startAngle == 360) {
                angleRange.startAngle = 0;
            }
            if (angleRange.sweepAngle == 360) {
                angleRange.sweepAngle = 0;
            }
            if (angleRange.secondaryStartAngle != null && angleRange.secondaryStartAngle == 360) {
                angleRange.secondaryStartAngle = 0;

            }
            if (angleRange.secondaryEndAngle != null && angleRange.secondaryEndAngle == 360) {
                angleRange.secondaryEndAngle = 0;
            }
        }
        return angleRange;
    }

    /**
     * Margins and bottomRatio outside 0..100000 fall back field by field, while heightRatio only
     * has to be positive. The -1 starting values of a new HotArea all fail these checks, so an
     * untouched field always gets its default.
     */
    public final HotArea getHotArea() {
        if (hotArea == null) {
            hotArea = new HotArea();
            hotArea.leftMargin = 0;
            hotArea.rightMargin = 0;
            hotArea.bottomRatio = 0;
            hotArea.heightRatio = 46182;
        } else {
            if (hotArea.leftMargin < 0 || hotArea.leftMargin > 100000) {
                hotArea.leftMargin = 0;
            }
            if (hotArea.rightMargin < 0 || hotArea.rightMargin > 100000) {
                hotArea.rightMargin = 0;
            }
            if (hotArea.bottomRatio < 0 || hotArea.bottomRatio > 100000) {
                hotArea.bottomRatio = 0;
            }
            if (hotArea.heightRatio <= 0) {
                hotArea.heightRatio = 46182;
            }
        }
        return hotArea;
    }

    /**
     * Same repair rules as getHotArea with different defaults. The area is rewritten in place, so
     * every caller shares the repaired object.
     */
    public final HotArea getClickArea() {
        if (clickArea == null) {
            clickArea = new HotArea();
            clickArea.leftMargin = 9333;
            clickArea.rightMargin = 9333;
            clickArea.bottomRatio = 17241;
            clickArea.heightRatio = 508333;
        } else {
            if (clickArea.leftMargin < 0 || clickArea.leftMargin > 100000) {
                clickArea.leftMargin = 9333;
            }
            if (clickArea.rightMargin < 0 || clickArea.rightMargin > 100000) {
                clickArea.rightMargin = 9333;
            }
            if (clickArea.bottomRatio < 0 || clickArea.bottomRatio > 100000) {
                clickArea.bottomRatio = 17241;
            }
            if (clickArea.heightRatio <= 0) {
                clickArea.heightRatio = 508333;
            }
        }
        return clickArea;
    }

    /**
     * Every field starts at -1, which the getters treat as unset; bottomRatio is read by the
     * widget as a fraction of 100000 of the screen height.
     */
    public static final class HotArea {
        public double leftMargin = -1;
        public double rightMargin = -1;
        public double bottomRatio = -1;
        public double heightRatio = -1;
    }

    /**
     * The defaults equal the values getAngleRange restores for an invalid primary pair. The
     * secondary pair is optional and boxed, so null means unset.
     */
    public static final class AngleRange {
        public int startAngle = 90;
        public int sweepAngle = 0;
        public Integer secondaryStartAngle = null;
        public Integer secondaryEndAngle = null;
    }
}
