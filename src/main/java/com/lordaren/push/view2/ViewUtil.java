/*
 * Reads geometry and window facts from views for exposure measurement and listener lookup.
 * getActivityFromView maps an attached view's root to an Activity, going through a Dialog's
 * activity when the root resolves to a dialog. getExposureInfo and getVisibleRatio measure how
 * much of a view is on screen using one shared scratch rectangle. The listener getters read
 * framework fields by reflection, and getParentViews collects the ViewGroup ancestors.
 */
package com.lordaren.push.view2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.HashSet;
import java.util.Set;

import com.lordaren.push.exposure.ExposureInfo;
import com.lordaren.push.window.ActivityResolver;
import com.lordaren.push.window.DialogUtil;

public class ViewUtil {

    /**
     * Shared scratch rectangle that each call to getExposureInfo or getVisibleRatio overwrites.
     */
    public static final Rect visibleRect = new Rect();

    public static Activity getActivityFromView(View view) {
        // Views not attached to a window return null before any root lookup.
        if (!ViewGroupCompat.isAttachedToWindow(view)) {
            return null;
        }
        View rootView = view.getRootView();
        Object context = ActivityResolver.getInstance().resolve(rootView);
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof Dialog) {
            return DialogUtil.getActivity((Dialog) context);
        }
        return null;
    }

    public static ExposureInfo getExposureInfo(View view) {
        if (view == null) {
            return null;
        }
        final long area = view.getWidth() * view.getHeight();
        long visibleArea = 0;
        double visibleRatio = 0.0;
        // Hidden views, or views with no visible part, keep a visible area and ratio of 0.
        // Example: a 200x100 view showing a 200x50 rectangle gives area 20000, visibleArea 10000
        // and ratio 0.5.
        if (view.isShown()) {
            if (view.getGlobalVisibleRect(visibleRect)) {
                visibleArea = (long) visibleRect.width() * visibleRect.height();
                // A zero-size view keeps the ratio at 0 instead of dividing by zero.
                if (area != 0) {
                    visibleRatio = visibleArea * 1.0 / area;
                }
            }
        }
        return new ExposureInfo(area, visibleArea, visibleRatio);
    }

    public static double getVisibleRatio(View view) {
        if (view == null) {
            return 0;
        }
        if (view.isShown()) {
            if (view.getGlobalVisibleRect(visibleRect)) {
                final long visibleArea = (long) visibleRect.width() * visibleRect.height();
                return visibleArea * 1.0 / ((long) view.getWidth() * view.getHeight());
            }
        }
        return 0;
    }

    public static Object getOnScrollListener(AbsListView listView) {
        if (listView == null) {
            return null;
        }
        return ReflectUtil.getField(AbsListView.class, "mOnScrollListener", listView);
    }

    public static Object getOnHierarchyChangeListener(AbsListView listView) {
        if (listView == null) {
            return null;
        }
        // The hierarchy-change listener field is declared on ViewGroup, so the lookup names that
        // class even though the argument is an AbsListView.
        return ReflectUtil.getField(ViewGroup.class, "mOnHierarchyChangeListener", listView);
    }

    public static Set<View> getParentViews(View view) {
        final Set<View> views = new HashSet<>();
        if (view == null) {
            return views;
        }
        // Walks up while the parent is a ViewGroup, stopping at the top of the hierarchy, whose
        // parent is not a ViewGroup. The starting view itself is never added.
        while (view.getParent() instanceof ViewGroup) {
            view = (ViewGroup) view.getParent();
            views.add(view);
        }
        return views;
    }
}
