/*
 * Static helpers that keep chosen views drawn above the semicircle widget and pass their
 * visibility changes on to it. addViewsShowOnTop wraps each non-null view in a
 * SemiArcViewShowOnTop, hands the wrappers to the widget and returns a view-to-wrapper map.
 * Callers keep that map and pass it to notifyViewShowOnTopVisibleChange, which finds the wrapper
 * by view and forwards the visibility. A null return means nothing was registered, and the notify
 * method tolerates a null map.
 */
package com.qq.e.comm.plugin.tangramsplash.interactive.semiarc;

import android.view.View;

import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.fusion.widget.animatorview.AnimatorView;
import com.tencent.ams.fusion.widget.semiarc.SemiArcSlopeView;
import com.tencent.ams.fusion.widget.semiarc.SemiArcViewShowOnTop;
import com.lordaren.push.mc.ArrayUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class SemiArcSlopeAdHelper {

    /**
     * 添加需要在交互组件之上的view
     */
    public static Map<View, AnimatorView.ViewShowOnTop> addViewsShowOnTop(View interactiveView, View[] needShowOnTopViews) {
        // 这个开关默认应该是false，控制住，加开关 通过wuji控制
        boolean disable = !SwitchConfig.isEnabled("enableSemiArcViewShowOnTop", 0, 1);
        // When the switch is off, null is returned and the widget is left untouched.
        if (disable) {
            GDTLogger.i("SemiArcSlopeAdHelper: addViewsShowOnTop, disable view show on top by wuji, just return null");
            return null;
        }

        // Any interactive view that is not a SemiArcSlopeView, including null, also yields null.
        if (!(interactiveView instanceof SemiArcSlopeView)) {
            GDTLogger.i("SemiArcSlopeAdHelper: addViewsShowOnTop, interactiveView isn't instanceof SemiArcSlopeView, just return null");
            return null;
        }

        if (ArrayUtils.isEmpty(needShowOnTopViews)) {
            GDTLogger.i("SemiArcSlopeAdHelper: addViewsShowOnTop, needShowOnTopViews is null or empty, just return null");
            return null;
        }

        SemiArcSlopeView semiArcSlopeView = (SemiArcSlopeView) interactiveView;

        // Keyed by view, so a view that appears twice in the array ends up with one entry, and the
        // later wrapper replaces the earlier one.
        Map<View, AnimatorView.ViewShowOnTop> viewShowOnTopMap = new HashMap<>();

        // The switch is read once, and the same value is applied to every wrapper.
        boolean calculateXYByScreenLocation = SwitchConfig.isEnabled("CalculateXYByScreenLocation", 1, 1);

        for (View view : needShowOnTopViews) {
            if (view != null) {
                AnimatorView.ViewShowOnTop viewShowOnTop = new SemiArcViewShowOnTop(semiArcSlopeView, view);
                viewShowOnTop.setCalculateXYByScreenLocation(calculateXYByScreenLocation);
                viewShowOnTopMap.put(view, viewShowOnTop);
            }
        }

        Collection<AnimatorView.ViewShowOnTop> viewShowOnTopCollection = viewShowOnTopMap.values();
        // Reached when every array element was null, for example [null, null]: the map is empty,
        // so null is returned and setViewsShowOnTop is never called.
        if (viewShowOnTopCollection == null || viewShowOnTopCollection.isEmpty()) {
            GDTLogger.i("SemiArcSlopeAdHelper: addViewsShowOnTop, values is null or empty, just return null");
            return null;
        }
        // The widget gets the wrappers in HashMap iteration order, not in the order of the input
        // array.
        AnimatorView.ViewShowOnTop[] viewsShowOnTop = viewShowOnTopCollection.toArray(new AnimatorView.ViewShowOnTop[0]);
        semiArcSlopeView.setViewsShowOnTop(viewsShowOnTop);
        return viewShowOnTopMap;
    }

    /**
     * 通知交互组件之上的View的visiable变化
     */
    public static void notifyViewShowOnTopVisibleChange(
            Map<View, AnimatorView.ViewShowOnTop> viewShowOnTopMap, View view, boolean visible) {
        if (viewShowOnTopMap == null) {
            GDTLogger.i("SemiArcSlopeAdHelper: : notifyViewShowOnTopVisibleChange, viewShowOnTopMap is null");
            return;
        }
        if (view == null) {
            GDTLogger.i("SemiArcSlopeAdHelper: : notifyViewShowOnTopVisibleChange, view is null");
            return;
        }
        // A view that was never registered (or was null in the array) has no wrapper, so its
        // change is logged and dropped.
        AnimatorView.ViewShowOnTop viewShowOnTop = viewShowOnTopMap.get(view);
        if (viewShowOnTop == null) {
            GDTLogger.i("SemiArcSlopeAdHelper: : notifyViewShowOnTopVisibleChange, viewShowOnTop is null");
            return;
        }
        viewShowOnTop.notifyViewVisibilityChanged(visible);
    }
}
