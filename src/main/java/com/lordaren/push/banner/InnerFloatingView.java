/*
 * Shows the banner inside the current activity by adding a FloatingView to that activity's decor
 * view. attach records the activity and makes its decor view the container. addView builds the
 * view and adds it there, and fails while no container is set. detach reports a still-open item as
 * timed out and takes the view off the departing decor view. updateData rebinds the existing view,
 * and dismiss delegates to the view, which receives this host when it is built.
 */
package com.lordaren.push.banner;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.lordaren.push.base.log.LogUtil;
import com.lordaren.push.push.handler.notification.simulation.FloatingViewData;
import com.lordaren.push.widget.FloatingView;

import java.lang.ref.WeakReference;

public class InnerFloatingView implements FloatingViewHost {
    /**
     * Held weakly, so the host does not keep a destroyed activity reachable.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Decor view of the attached activity, or null when none is attached; addViewToWindow needs it
     * to be set.
     */
    public FrameLayout container;
    public Context context;
    /**
     * Item whose view was last added or rebound; detachContainer uses it to send a timeout and
     * then clears it.
     */
    public FloatingViewData currentData;
    public FloatingView view;
    public boolean statusBarRecorded = false;

    /**
     * Mode 0 marks the in-app layout for FloatingView; the out-of-app host passes 1.
     */
    public int getViewMode() {
        return 0;
    }

    public void recordStatusBarLightMode() {
        LogUtil.i("InnerFloatingView", "recordStatusBarLightMode: ");
    }

    public void resetStatusBarLightMode() {
        LogUtil.i("InnerFloatingView", "resetStatusBarLightMode: ");
    }

    public InnerFloatingView(Context context) {
        this.context = context;
    }

    @Override
    public boolean addView(FloatingViewData floatingViewData) {
        this.currentData = floatingViewData;
        this.view = new FloatingView(this.context, getViewMode(), this, floatingViewData);
        this.view.setLayoutParams(createLayoutParams());
        this.view.setPadding(0, 0, 0, 0);
        return addViewToWindow();
    }

    /**
     * Returns false before any attach, or after detach from the current decor view. An exception
     * from ViewGroup.addView, such as a view that already has a parent, is logged and also returns
     * false.
     */
    public final boolean addViewToWindow() {
        if (this.container == null) {
            return false;
        }
        try {
            LogUtil.i("InnerFloatingView", "addViewToWindow: setHolderVisible = View.GONE");
            this.container.addView(this.view);
            recordStatusBarLightMode();
            return true;
        } catch (Exception e) {
            LogUtil.e("InnerFloatingView", "addViewToWindow error", e);
            return false;
        }
    }

    /**
     * Returns true when no view exists. The view is removed only while it is attached and a
     * container is known. If removeView throws, the result is false and the view reference is
     * kept.
     */
    @Override
    public boolean remove() {
        this.currentData = null;
        FloatingView floatingView = this.view;
        if (floatingView == null) {
            return true;
        }
        if (ViewCompat.isAttachedToWindow(floatingView) && this.container != null) {
            try {
                this.container.removeView(this.view);
            } catch (Throwable th) {
                LogUtil.e("InnerFloatingView", "remove error", th);
                return false;
            }
        }
        this.view = null;
        return true;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void updateData(FloatingViewData floatingViewData) {
        FloatingView floatingView = this.view;
        if (floatingView != null) {
            this.currentData = floatingViewData;
            floatingView.bindData(this.currentData);
        }
    }

    @Override
    public void dismiss() {
        // The status-bar mode is reset before the view dismisses itself; both steps run even when
        // no view exists.
        resetStatusBarLightMode();
        FloatingView floatingView = this.view;
        if (floatingView != null) {
            floatingView.dismiss();
        }
    }

    /**
     * Three cases. If the view is already inside this frame, nothing changes. If the view sits in
     * the old container, it is taken out and the new frame is recorded but the view is not
     * re-added. Otherwise the frame is simply recorded, and null clears the container.
     */
    public final InnerFloatingView attachContainer(FrameLayout frameLayout) {
        LogUtil.i("InnerFloatingView", "attach: ");
        if (frameLayout != null && this.view != null) {
            if (this.view.getParent() == frameLayout) {
                return this;
            }
            if (this.container != null && this.view.getParent() == this.container) {
                this.container.removeView(this.view);
            }
            this.container = frameLayout;
            return this;
        }
        this.container = frameLayout;
        return this;
    }

    /**
     * A callback still present means the item never reached a terminal event, so it gets onTimeout
     * with view type 1. Through the scheduler's wrapper this marks it SHOWED and queues its
     * dismissal.
     */
    public InnerFloatingView detachContainer(FrameLayout frameLayout) {
        LogUtil.i("InnerFloatingView", "detach: ");
        FloatingViewData floatingViewData = this.currentData;
        if (!(floatingViewData == null || floatingViewData.callback == null)) {
            this.currentData.callback.onTimeout(FloatingViewTypes.getViewType(this.currentData));
            this.currentData = null;
        }
        if (!(this.view == null || frameLayout == null || !ViewCompat.isAttachedToWindow(this.view))) {
            frameLayout.removeView(this.view);
        }
        // The container is cleared only when it is this frame, so detaching an older activity
        // after a newer one has attached keeps the newer container.
        if (this.container == frameLayout) {
            this.container = null;
        }
        return this;
    }

    @Override
    public void attach(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        attachContainer(getDecorView(activity));
    }

    @Override
    public void detach(Activity activity) {
        detachContainer(getDecorView(activity));
    }

    /**
     * Returns null for a null activity, or when reading the window or casting its decor view
     * fails.
     */
    public final FrameLayout getDecorView(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            return (FrameLayout) activity.getWindow().getDecorView();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and 8388659 is Gravity.START | TOP: full width,
     * content height, pinned to the top-start corner.
     */
    public final FrameLayout.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        layoutParams.gravity = 8388659;
        return layoutParams;
    }
}
