/*
 * Decides which page a vertically paged view should settle on when a drag ends, from the drag
 * offset, its duration and the page height. computeScrollPage rejects unusable input and then
 * derives a speed in px/s from the time elapsed since startScrollTime. It gets a speed-scaled
 * threshold ratio from calculateDynamicThreshold and asks shouldFlipPage whether to move one page
 * up or down. startScrollTime must come from System.currentTimeMillis, because the end time is
 * read with that clock inside computeScrollPage.
 */
package com.tencent.ams.dsdk.view.scroll;

import com.tencent.ams.dsdk.utils.DLog;

public class ScrollViewHelper {

    private static final String TAG = "ScrollViewHelper";

    /**
     * Ratios are fractions of the page height, so with these defaults a slow drag must cover half
     * a page to flip.
     */
    public static final float BASE_THRESHOLD_RATIO = 0.5F;
    public static final float MIN_THRESHOLD_RATIO = 0.05F;
    public static final float MAX_THRESHOLD_RATIO = 0.5F;
    /**
     * Speed in px/s; a speed above this counts as a fast swipe, and a speed at or above it gets
     * the largest threshold cut.
     */
    public static final int FAST_SWIPE_THRESHOLD = 1000;

    /**
     * Per-gesture inputs: a positive offset moves toward the next page, and a negative one toward
     * the previous page.
     */
    public static class ComputeScrollPageParams {
        public int startScrollY;
        public long startScrollTime;
        public int height;
        public int curPage;
        public int maxPage;
        public int offset;
        public float baseThresholdRatio = BASE_THRESHOLD_RATIO;
        public float minThresholdRatio = MIN_THRESHOLD_RATIO;
        public float maxThresholdRatio = MAX_THRESHOLD_RATIO;
        public int fastSwipeThreshold = FAST_SWIPE_THRESHOLD;
    }

    private static float calculateDynamicThreshold(ComputeScrollPageParams params, float scrollSpeed,
            int scrollOffset) {
        // A non-positive value falls back to the default so the division below never divides by
        // zero.
        int fastSwipeThreshold =
                params.fastSwipeThreshold > 0 ? params.fastSwipeThreshold : FAST_SWIPE_THRESHOLD;

        // 滑动速度影响阈值调整：速度越快阈值越低
        // 将速度归一化到 0-1 范围，避免过高速度导致 threshold 为负
        // 使用平方函数让快速滑动时 threshold 下降更快
        float normalizedSpeed = Math.min(1.0f, scrollSpeed / fastSwipeThreshold);
        // Example with threshold 1000: 500 px/s gives 0.5, a factor of 0.25 and 0.5 * (1 - 0.2) =
        // 0.4; 1000 px/s or more gives 0.5 * 0.2 = 0.1, which is then kept within 0.05..0.5.
        float speedFactor = normalizedSpeed * normalizedSpeed;

        // 速度越快 threshold 越低，最多降低 80%（基于 baseThresholdRatio）
        float threshold = params.baseThresholdRatio * (1.0f - speedFactor * 0.8f);

        // 限制在 minThresholdRatio 与 maxThresholdRatio 之间
        return Math.max(params.minThresholdRatio, Math.min(params.maxThresholdRatio, threshold));
    }

    public static int computeScrollPage(ComputeScrollPageParams params) {
        int startScrollY = params.startScrollY;
        long startScrollTime = params.startScrollTime;
        int height = params.height;
        int currentPage = params.curPage;
        int maxPage = params.maxPage;
        int scrollOffset = params.offset;

        DLog.i(TAG, "computeScrollPage startScrollY=" + startScrollY + " startScrollTime=" +
                startScrollTime + " curPage=" + currentPage + " pageHeight=" + height +
                " maxPage=" + maxPage);

        // 数据校验
        if (height <= 0) {
            DLog.e(TAG, "computeScrollPage error: height=0");
            // Each rejected input returns curPage unchanged, so the view stays on its page.
            return currentPage;
        }

        if (startScrollTime <= 0) {
            DLog.e(TAG, "computeScrollPage error: height=" + height + " startScrollTime=" +
                    startScrollTime);
            return currentPage;
        }

        if (scrollOffset == 0) {
            DLog.e(TAG, "computeScrollPage error: offset=" + scrollOffset);
            return currentPage;
        }

        try {
            // 计算滑动速度 (px/s)
            long endTime = System.currentTimeMillis();
            long scrollDuration = endTime - startScrollTime;
            DLog.i(TAG, "computeScrollPage scrollDuration=" + scrollDuration);

            if (scrollDuration <= 0) {
                DLog.i(TAG, "computeScrollPage scrollDuration <= 0 保持当前页面: " +
                        currentPage);
                return currentPage;
            }
            // Example: a drag of -300 px over 200 ms gives 300 / 0.2 = 1500 px/s, a fast swipe
            // with the default threshold.
            float scrollSpeed = Math.abs(scrollOffset) / (scrollDuration / 1000f);
            boolean isFastSwipe = scrollSpeed > params.fastSwipeThreshold;

            // 计算动态阈值
            float dynamicThreshold = calculateDynamicThreshold(params, scrollSpeed, scrollOffset);

            // 最后一页又继续往下滑动一点点距离也要往上滑动到最后一页
            if (currentPage == maxPage - 1 && scrollOffset > 0) {
                // From page maxPage - 1, any downward drag moves to page maxPage, with no distance
                // or speed check.
                currentPage += 1;
                DLog.i(TAG, "computeScrollPage last page down: " + currentPage);
            } else if (shouldFlipPage(params, scrollOffset, height, dynamicThreshold,
                    scrollSpeed, isFastSwipe)) {
                // 根据滑动距离和速度决策是否翻页，执行翻页逻辑
                if (scrollOffset <= 0) {
                    // 向上滑动
                    currentPage -= 1;
                } else {
                    // 向下滑动
                    currentPage += 1;
                }
                // The flip changes the page by exactly one, whatever the distance dragged.
                DLog.i(TAG, "computeScrollPage flip page: " + currentPage);
            }

            // 边界检查
            if (currentPage < 0) {
                currentPage = 0;
                DLog.i(TAG, "computeScrollPage clamp to 0: " + currentPage);
                return 0;
            }
        } catch (Exception e) {
            // On an exception, the method returns currentPage as it stood when the exception was
            // thrown.
            DLog.w(TAG, "computeScrollPage error", e);
        }

        return currentPage;
    }

    /**
     * Three checks run in order, and the first one that passes flips the page. With a 1000 px page
     * and default ratios, a drag of 500 px or more always flips. A fast swipe flips past 50 px.
     * Otherwise the drag must exceed 1000 times the dynamic ratio.
     */
    private static boolean shouldFlipPage(ComputeScrollPageParams params, int scrollOffset, int pageHeight,
                                          float threshold, float scrollSpeed, boolean isFastSwipe) {
        int absoluteOffset = Math.abs(scrollOffset);
        // 1.判断最大阈值(超过最大阈值肯定翻页)
        float maxThresholdHeight = pageHeight * params.maxThresholdRatio;
        DLog.i(TAG, "shouldFlipPage 1.判断最大阈值(超过最大阈值肯定翻页)"
                + " absOffset=" + absoluteOffset + " maxThresholdHeight=" +
                maxThresholdHeight);
        if (absoluteOffset >= maxThresholdHeight) {
            DLog.i(TAG, "shouldFlipPage true 1");
            return true;
        }

        // 2.判断快滑(即使距离小也翻页)
        float minThresholdHeight = pageHeight * params.minThresholdRatio;
        DLog.i(TAG, "shouldFlipPage 2.判断快滑(即使距离小也翻页)" + " isFastSwipe=" + isFastSwipe +
                " absOffset=" + absoluteOffset + " minThresholdHeight=" + minThresholdHeight);
        // The comparison is strict, so on a 1000 px page a fast flick of exactly 50 px is left to
        // check 3.
        if (isFastSwipe && absoluteOffset > minThresholdHeight) {
            DLog.i(TAG, "shouldFlipPage true 2");
            return true;
        }

        // 3.计算动态阈值
        float thresholdHeight = pageHeight * threshold;
        DLog.i(TAG, "shouldFlipPage 3.计算动态阈值(超过动态阈值肯定翻页)" + " absOffset=" + absoluteOffset +
                " thresholdHeight=" + thresholdHeight);
        if (absoluteOffset > thresholdHeight) {
            DLog.i(TAG, "shouldFlipPage true 3");
            return true;
        }

        DLog.w(TAG, "shouldFlipPage false");
        return false;
    }
}
