/*
 * Decides whether an ad view counts as exposed, and how much of it shows, by combining view-state
 * checks with an occlusion estimate. getOccludingRects climbs the parent chain and, through
 * getVisibleRects, collects the screen rects of views that come later in each parent's child
 * order. getUnionArea measures the union of those rects, and the growth of that union when the
 * view's own visible rect is added gives the unobscured area. isViewVisible then applies the
 * threshold, screen interactivity and keyguard rules; getWindowInfo packs window flags into a
 * string map that isKeyguardObstructing and isLockScreen read. getActivityWindow may block a
 * background thread until the main thread supplies the window.
 */
package com.norratra.ad.tracking;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.norratra.ad.concurrent.ExecutorUtils;
import com.norratra.ad.log2.CoreLog;
import com.norratra.ad.textutil.ExceptionLogger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import lombok.SneakyThrows;

/**
 * 暴露率检测的辅助类
 */
public final class ExposeRatioUtil {

    /**
     * Returns true only when every check below passes in order; the first failing one logs and
     * returns false, and any Throwable also yields false. areaPercentThreshold is on a 0–100
     * scale, and onlyWithBackground restricts occluders to views whose background is not
     * transparent.
     */
    public static boolean isViewVisible(View view, int areaPercentThreshold, boolean judgeLockScreen, boolean onlyWithBackground, boolean checkWindowFocus) {
        try {
            if (view == null) {
                CoreLog.d("ViewVisibleUtil", "adView is null.");
                return false;
            } else if (view.getParent() == null) {
                CoreLog.d("ViewVisibleUtil", "adView has no parent.");
                return false;
            } else if (!view.isShown()) {
                CoreLog.d("ViewVisibleUtil", "adView parent is not set to VISIBLE.");
                return false;
            } else if (view.getWindowVisibility() != 0) {
                CoreLog.d("ViewVisibleUtil", "adView window is not set to VISIBLE.");
                return false;
            } else if (checkWindowFocus && !view.hasWindowFocus()) {
                CoreLog.d("ViewVisibleUtil", "view has no window focus, return");
                return false;
            } else if (view.getMeasuredWidth() <= 0 || view.getMeasuredHeight() <= 0) {
                CoreLog.d("ViewVisibleUtil", "adView has invisible dimensions (w=" + view.getMeasuredWidth() + ", h=" + view.getMeasuredHeight());
                return false;
            } else if (view.getAlpha() < 0.999f) {
                CoreLog.d("ViewVisibleUtil", "adView is too transparent.");
                return false;
            } else {
                int[] location = new int[2];
                try {
                    // The location itself is not used; a NullPointerException here is treated as
                    // not visible.
                    view.getLocationOnScreen(location);
                } catch (NullPointerException e) {
                    CoreLog.d("ViewVisibleUtil", "Cannot get location on screen.");
                    return false;
                }
                Rect rect = new Rect();
                // Returns false when the view is clipped away entirely; otherwise rect holds the
                // visible part in screen coordinates, which is added to the union below.
                if (!view.getGlobalVisibleRect(rect)) {
                    CoreLog.d("ViewVisibleUtil", "getGlobalVisibleRect false.");
                    return false;
                }
                Context context = view.getContext();
                // Falls back to the parent's context so that getWindowInfo can reach an Activity
                // window; if the cast fails, the view's own context is kept.
                if (!(context instanceof Activity)) {
                    try {
                        context = ((ViewGroup) view.getParent()).getContext();
                    } catch (Throwable throwable) {
                        CoreLog.d("ViewVisibleUtil", throwable.getMessage());
                    }
                }
                Vector<Rect> occludingRects = getOccludingRects(view, onlyWithBackground);
                // Baseline: the area covered by occluders alone, before the view's own rect is
                // added.
                int unionArea = getUnionArea(occludingRects);
                occludingRects.add(rect);
                // 加入自身区域后并集面积的增量即为未被遮挡的可见面积
                float visibleRatio = ((float) (getUnionArea(occludingRects) - unionArea)) / ((float) (view.getMeasuredHeight() * view.getMeasuredWidth()));
                CoreLog.d("ViewVisibleUtil", "visibleAreaPercent:" + visibleRatio);
                CoreLog.d("ViewVisibleUtil", "judgeAreaPercent:" + areaPercentThreshold);
                // Example: a 100x100 view that is fully on screen, with a 60x50 occluder inside
                // it, grows the union from 3000 to 10000, so visibleRatio is 0.7 and
                // visiblePercent is 70. The denominator is the measured size, so any part clipped
                // off screen also lowers the ratio.
                float visiblePercent = visibleRatio * 100.0f;
                CoreLog.d("ViewVisibleUtil", "可见区域：" + visiblePercent + "%");
                if (visiblePercent < areaPercentThreshold) {
                    CoreLog.d("ViewVisibleUtil", String.format(Locale.US, "adView visible area is too small [%.2f%% visible, current threshold %d%%]", Float.valueOf(visiblePercent), Integer.valueOf(areaPercentThreshold)));
                    return false;
                }
                // The screen check runs only after the area test; a null context or a failure
                // counts as interactive.
                if (!isScreenInteractive(context)) {
                    CoreLog.d("ViewVisibleUtil", "Screen is not interactive.");
                    return false;
                }
                HashMap windowInfo = getWindowInfo(context);
                if (isKeyguardObstructing(windowInfo, judgeLockScreen)) {
                    CoreLog.d("ViewVisibleUtil", "Keyguard is obstructing view.");
                    return false;
                }
                CoreLog.d("ViewVisibleUtil", "judgeLockScreen:" + judgeLockScreen);
                // Without judgeLockScreen the view passes here; with it, the view fails only when
                // isLockScreen sees all three lock markers.
                if (!judgeLockScreen || !isLockScreen(windowInfo)) {
                    CoreLog.d("ViewVisibleUtil", "adView is visible.");
                    return true;
                }
                CoreLog.d("ViewVisibleUtil", "Ad is on top of the Lockscreen.");
                return false;
            }
        } catch (Throwable throwable) {
            CoreLog.e("ViewVisibleUtil", "adViewIsVisible error", throwable);
            return false;
        }
    }

    /**
     * Values are strings: "kgr" is "true" or "false", "wt" is the window type number, and "wfdkg"
     * and "wfswl" are "1" or "0". Without an Activity window only "kgr" is present, and if an
     * exception comes before it the map is empty; both readers then treat the missing keys as
     * unset.
     */
    public static HashMap getWindowInfo(Context context) {
        HashMap hashMap = new HashMap();
        try {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            // A null KeyguardManager is recorded as "false".
            hashMap.put("kgr", String.valueOf(keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode()));
            Window activityWindow = getActivityWindow(context);
            if (activityWindow == null) {
                CoreLog.d("ViewVisibleUtil", "Invalid window in window interactive check, assuming interactive.");
                return hashMap;
            }
            int flags = activityWindow.getAttributes().flags;

            hashMap.put("wt", Integer.toString(activityWindow.getAttributes().type));
            // FLAG_DISMISS_KEYGUARD
            hashMap.put("wfdkg", (flags & 4194304) > 0 ? "1" : "0");
            // FLAG_SHOW_WHEN_LOCKED
            hashMap.put("wfswl", (flags & 524288) <= 0 ? "0" : "1");
            return hashMap;
        } catch (Exception e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in window info check"), "ViewVisibleUtil");
            return hashMap;
        }
    }

    /**
     * A null context or any failure counts as interactive, so a missing service never blocks
     * visibility.
     */
    public static boolean isScreenInteractive(Context context) {
        if (context == null) {
            CoreLog.d("ViewVisibleUtil", "Invalid context in screen interactive check, assuming interactive.");
            return true;
        }
        try {
            return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive();
        } catch (Throwable throwable) {
            CoreLog.d("ViewVisibleUtil", "Exception in screen interactive check, assuming interactive." + throwable.getMessage());
            return true;
        }
    }

    /**
     * Collects the screen rects a view paints over. A hidden or fully transparent view gives an
     * empty list. A ViewGroup with no background, or a transparent one, is not counted itself;
     * only its children, found by recursion, can occlude.
     */
    public static Vector<Rect> getVisibleRects(View view, boolean onlyWithBackground) {

        Vector<Rect> vector = new Vector<>();
        if (view == null || !view.isShown() || view.getAlpha() <= 0.0f) {
            return vector;
        }
        if ((view instanceof ViewGroup) && (view.getBackground() == null || view.getBackground().getAlpha() <= 0)) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                vector.addAll(getVisibleRects(viewGroup.getChildAt(i), onlyWithBackground));
            }
            return vector;
        }

        Rect rect = new Rect();

        // A view that is fully clipped contributes nothing.
        if (!view.getGlobalVisibleRect(rect)) {
            return vector;
        }

        // This branch is reached by leaf views and by ViewGroups that have an opaque background.
        // With onlyWithBackground, a leaf with no background or a transparent one is dropped.
        if (onlyWithBackground) {
            if (!(view.getBackground() == null || view.getBackground().getAlpha() <= 0)) {
                vector.add(rect);
            }
            return vector;
        }
        vector.add(rect);
        return vector;
    }

    /**
     * Uses the same guards as isViewVisible except window focus, always counts every occluder
     * (onlyWithBackground false), and truncates the result, so 69.9 becomes 69. Any failed guard
     * or Throwable returns 0.
     */
    public static int getVisiblePercent(View view) {
        try {
            if (view == null) {
                CoreLog.d("ViewVisibleUtil", "adView is null.");
                return 0;
            } else if (view.getParent() == null) {
                CoreLog.d("ViewVisibleUtil", "adView has no parent.");
                return 0;
            } else if (!view.isShown()) {
                CoreLog.d("ViewVisibleUtil", "adView parent is not set to VISIBLE.");
                return 0;
            } else if (view.getWindowVisibility() != 0) {
                CoreLog.d("ViewVisibleUtil", "adView window is not set to VISIBLE.");
                return 0;
            } else if (view.getMeasuredWidth() <= 0 || view.getMeasuredHeight() <= 0) {
                return 0;
            } else if (view.getAlpha() < 0.999f) {
                CoreLog.d("ViewVisibleUtil", "adView is too transparent.");
                return 0;
            } else {
                int[] location = new int[2];
                try {
                    view.getLocationOnScreen(location);
                } catch (NullPointerException e) {
                    CoreLog.d("ViewVisibleUtil", "Cannot get location on screen.");
                    return 0;
                }
                Rect rect = new Rect();
                if (!view.getGlobalVisibleRect(rect)) {
                    CoreLog.d("ViewVisibleUtil", "getGlobalVisibleRect false.");
                    return 0;
                }
                if (!(view.getContext() instanceof Activity)) {
                    try {
                        ((ViewGroup) view.getParent()).getContext();
                    } catch (Throwable throwable) {
                        CoreLog.d("ViewVisibleUtil", throwable.getMessage());
                    }
                }
                Vector<Rect> occludingRects = getOccludingRects(view, false);
                int unionArea = getUnionArea(occludingRects);
                occludingRects.add(rect);
                float visibleRatio = ((float) (getUnionArea(occludingRects) - unionArea)) / ((float) (view.getMeasuredHeight() * view.getMeasuredWidth()));
                CoreLog.d("ViewVisibleUtil", "visibleAreaPercent:" + visibleRatio);
                float visiblePercent = visibleRatio * 100.0f;
                CoreLog.d("ViewVisibleUtil", "可见区域：" + visiblePercent + "%");
                return (int) visiblePercent;
            }
        } catch (Throwable throwable) {
            CoreLog.e("ViewVisibleUtil", "adViewIsVisible error", throwable);
            return 0;
        }
    }

    /**
     * Returns true only when "wfdkg" and "wfswl" are both "1" and "kgr" is "true"; an empty map or
     * any missing key gives false.
     */
    public static boolean isLockScreen(HashMap hashMap) {
        if (hashMap.isEmpty()) {
            CoreLog.d("ViewVisibleUtil", "Invalid Window info in window interactive check, assuming is not a Lockscreen.");
            return false;
        }
        String dismissKeyguard = (String) hashMap.get("wfdkg");
        String showWhenLocked = (String) hashMap.get("wfswl");
        String keyguardRestricted = (String) hashMap.get("kgr");
        return dismissKeyguard != null && dismissKeyguard.equals("1") && showWhenLocked != null && showWhenLocked.equals("1") && keyguardRestricted != null && keyguardRestricted.equals("true");
    }

    /**
     * Returns false if either window flag is "1". Otherwise the view counts as obstructed only
     * when checkKeyguard is set and "kgr" is "true". An empty map gives false.
     */
    public static boolean isKeyguardObstructing(HashMap hashMap, boolean checkKeyguard) {
        if (hashMap.isEmpty()) {
            CoreLog.d("ViewVisibleUtil", "Invalid Window info in window interactive check, assuming not obstructed by Keyguard.");
            return false;
        }
        String dismissKeyguard = (String) hashMap.get("wfdkg");
        String showWhenLocked = (String) hashMap.get("wfswl");
        if ((dismissKeyguard != null && dismissKeyguard.equals("1")) || (showWhenLocked != null && showWhenLocked.equals("1"))) {
            return false;
        }
        if (!checkKeyguard) {
            return false;
        }
        String keyguardRestricted = (String) hashMap.get("kgr");
        return keyguardRestricted != null && keyguardRestricted.equals("true");
    }

    @SneakyThrows
    public static Window getActivityWindow(final Context context) {
        // The one-element array lets the anonymous Runnable store its result, since captured
        // locals must be effectively final.
        final Window[] windowHolder = new Window[1];
        if (context instanceof Activity) {
            if (ExecutorUtils.isMainThread()) {
                windowHolder[0] = ((Activity) context).getWindow();
            } else {
                // 非主线程时切到主线程获取 Window 并等待结果
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                ExecutorUtils.postInternal(new Runnable() {
                    @Override
                    public final void run() {
                        windowHolder[0] = ((Activity) context).getWindow();
                        countDownLatch.countDown();
                    }
                }, true);
                // Blocks until the posted task runs; countDown comes after the assignment, so the
                // window is visible to this thread once await returns.
                countDownLatch.await();
            }
        }
        return windowHolder[0];
    }

    /**
     * Occluders are the siblings after the view at each level, then the parent's later siblings,
     * and so on up the tree. The walk stops when a parent is not a ViewGroup, such as the root
     * above the view hierarchy.
     */
    public static Vector<Rect> getOccludingRects(View view, boolean onlyWithBackground) {
        Vector<Rect> vector = new Vector<>();
        if (!(view.getParent() instanceof ViewGroup)) {
            return vector;
        }
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        // The + 1 skips the view itself and every earlier sibling, which draw beneath it.
        int indexOfChild = viewGroup.indexOfChild(view) + 1;
        while (indexOfChild < viewGroup.getChildCount()) {
            vector.addAll(getVisibleRects(viewGroup.getChildAt(indexOfChild), onlyWithBackground));
            indexOfChild++;
        }
        // Recursing with the parent gathers the later siblings one level up.
        vector.addAll(getOccludingRects(viewGroup, onlyWithBackground));
        return vector;
    }

    /**
     * 通过坐标离散化计算矩形并集的面积
     */
    public static int getUnionArea(Vector<Rect> vector) {
        // Coordinates are compressed: the sorted rect edges split the plane into cells, and the
        // covered cells' areas are summed. Example: (0,0,10,10) and (5,0,15,10) give xs
        // [0,5,10,15] and ys [0,0,10,10]; x cells 1–3, each 5 wide, are covered in y cell 2, which
        // is 10 tall, giving 150.
        int size = vector.size();
        int[] xs = new int[(size * 2)];
        int[] ys = new int[(size * 2)];
        // covered[i][j] marks the cell between xs[i-1]..xs[i] and ys[j-1]..ys[j].
        boolean[][] covered = new boolean[(size * 2)][(size * 2)];
        int xCount = 0;
        int yCount = 0;
        for (int i = 0; i < size; i++) {
            Rect rect = vector.elementAt(i);
            xs[xCount] = rect.left;
            // The order of bottom and top does not matter, because both arrays are sorted before
            // use.
            ys[yCount] = rect.bottom;
            xs[xCount + 1] = rect.right;
            ys[yCount + 1] = rect.top;
            xCount += 2;
            yCount += 2;
        }
        Arrays.sort(xs);
        Arrays.sort(ys);
        for (int i = 0; i < size; i++) {
            Rect rect = vector.elementAt(i);
            // Every edge is present in the arrays, so findIndex never returns -1 here. With
            // duplicates it may return any equal slot; cells between equal coordinates have zero
            // size, so the area does not change.
            int leftIndex = findIndex(xs, rect.left);
            int rightIndex = findIndex(xs, rect.right);
            int topIndex = findIndex(ys, rect.top);
            int bottomIndex = findIndex(ys, rect.bottom);
            // Starting at index + 1 keeps x and y at 1 or more, so the [x - 1] and [y - 1] reads
            // below are never reached for index 0. An empty vector gives empty arrays and an area
            // of 0.
            for (int x = leftIndex + 1; x <= rightIndex; x++) {
                for (int y = topIndex + 1; y <= bottomIndex; y++) {
                    covered[x][y] = true;
                }
            }
        }
        int area = 0;
        for (int x = 0; x < size * 2; x++) {
            for (int y = 0; y < size * 2; y++) {
                if (covered[x][y]) {
                    area += (ys[y] - ys[y - 1]) * (xs[x] - xs[x - 1]);
                }
            }
        }
        return area;
    }

    /**
     * Binary search over the half-open range [low, high) of a sorted array; returns the index of a
     * matching value or -1 if none matches.
     */
    public static int findIndex(int[] values, int target) {
        int high = values.length;
        int low = 0;
        while (low < high) {
            // Computed as low plus half the gap, which avoids overflowing the sum low + high.
            int mid = ((high - low) / 2) + low;
            if (values[mid] == target) {
                return mid;
            }
            if (values[mid] > target) {
                high = mid;
            } else {
                low = mid + 1;
            }
        }
        return -1;
    }
}
