/*
 * Sends each floating banner request to an in-app or an out-of-app host and tracks one current
 * item. showNotification wraps the caller's callback so that each terminal event marks the item
 * SHOWED and queues dismissAsync. notifySchedule then does one of three things: it refreshes a
 * showing item in place, rejects the request while another item is preparing, or picks a host by
 * app state, checks permissions and adds the view. Scheduling is meant to run on the main thread
 * through MainThreadHelper's handler. attachToActivity and detachFromActivity must track the
 * activity lifecycle so that the in-app host has a container to draw into.
 */
package com.lordaren.push.banner;

import android.app.Activity;
import android.media.Ringtone;

import androidx.annotation.UiThread;

import com.lordaren.push.base.log.LogUtil;
import com.lordaren.push.push.handler.notification.simulation.FloatingViewData;
import com.lordaren.push.util.AppStateUtils;
import com.lordaren.push.util.NotificationPermissionUtils;

public class FloatingViewScheduler {
    public static FloatingViewScheduler instance;
    /**
     * The item last accepted by notifySchedule, including one that then failed; dismissAsync sets
     * it back to null once that item reaches SHOWED.
     */
    public FloatingViewData currentData;
    public FloatingViewHost innerView;
    public FloatingViewHost outerView;
    public Ringtone ringtone;
    public Boolean soundEnabled;

    public FloatingViewScheduler() {
        this.ringtone = null;
        this.soundEnabled = null;
        this.currentData = null;
        this.innerView = new InnerFloatingView(MainThreadHelper.context);
        this.outerView = new OuterFloatingView(MainThreadHelper.context);
    }

    /**
     * Lazily creates the one scheduler under a class lock; both hosts keep whatever
     * MainThreadHelper.context holds at that first call.
     */
    public static FloatingViewScheduler getInstance() {
        if (instance == null) {
            synchronized (FloatingViewScheduler.class) {
                if (instance == null) {
                    instance = new FloatingViewScheduler();
                }
            }
        }
        return instance;
    }

    /**
     * isBlocked returns false for every activity, so both hosts are always attached.
     */
    public void attachToActivity(Activity activity) {
        if (isBlocked(activity)) {
            return;
        }
        this.innerView.attach(activity);
        this.outerView.attach(activity);
    }

    /**
     * Only logs; performAdd calls it when the banner is shown out of app with notifications
     * enabled.
     */
    public final void applySoundAndVibrate(FloatingViewData data) {
        LogUtil.i("FloatingViewScheduler", "applySoundAndVibrate");
    }

    /**
     * Posts to the main handler so callers on any thread reach showNotification on the UI thread.
     */
    public void showOnMainThread(final FloatingViewData data, final ShowCallback callback) {
        MainThreadHelper.getHandler().post(new Runnable() {
            @Override
            public void run() {
                FloatingViewScheduler.this.showNotification(data, callback);
            }
        });
    }

    public void detachFromActivity(Activity activity) {
        if (isBlocked(activity)) {
            return;
        }
        this.innerView.detach(activity);
        this.outerView.detach(activity);
    }

    @UiThread
    public final void showNotification(final FloatingViewData data, final ShowCallback callback) {
        LogUtil.i("FloatingViewScheduler", "showNotification $data");
        // The wrapper replaces any earlier callback on the item. Each terminal event clears
        // data.callback, marks the item SHOWED, forwards the event to the caller and then queues
        // dismissAsync; the SHOWED state is what lets dismissAsync release currentData.
        data.callback = new ShowCallback() {
            @Override
            public void onShow(int viewType) {
                // SHOWING is what notifySchedule checks to take the in-place update path for the
                // next request.
                data.state = FloatingViewData.State.SHOWING;
                callback.onShow(viewType);
            }

            @Override
            public void onClose() {
                data.callback = null;
                data.state = FloatingViewData.State.SHOWED;
                callback.onClose();
                FloatingViewScheduler.this.dismissAsync(data);
            }

            @Override
            public void onButtonClick() {
                data.callback = null;
                data.state = FloatingViewData.State.SHOWED;
                callback.onButtonClick();
                FloatingViewScheduler.this.dismissAsync(data);
            }

            @Override
            public void onPanelClick() {
                data.callback = null;
                data.state = FloatingViewData.State.SHOWED;
                callback.onPanelClick();
                FloatingViewScheduler.this.dismissAsync(data);
            }

            @Override
            public void onTimeout(int viewType) {
                data.callback = null;
                data.state = FloatingViewData.State.SHOWED;
                callback.onTimeout(viewType);
                FloatingViewScheduler.this.dismissAsync(data);
            }

            @Override
            public void onFail(String message) {
                data.callback = null;
                data.state = FloatingViewData.State.SHOWED;
                callback.onFail(message);
                FloatingViewScheduler.this.dismissAsync(data);
            }
        };
        notifySchedule(data);
    }

    // Scene bit 1 allows the in-app view, bit 2 allows the out-of-app view
    public final boolean isDisplayAllowed(FloatingViewData data) {
        // Example: scene 2 on the out-of-app host gives 2 & 2 = 2, so display is allowed; scene 1
        // on that host fails both tests and returns false, and so does a null host.
        int scene = data.scene;
        FloatingViewHost floatingViewHost = data.host;
        if ((floatingViewHost instanceof InnerFloatingView) && (scene & 1) != 0) {
            return true;
        }
        return (floatingViewHost instanceof OuterFloatingView) && (scene & 2) != 0;
    }

    public final boolean isBlocked(Activity activity) {
        return false;
    }

    public final boolean isPreparing(FloatingViewData data) {
        return data != null && data.state == FloatingViewData.State.PREPARING;
    }

    public final boolean isShowing(FloatingViewData data) {
        return data != null && data.state == FloatingViewData.State.SHOWING;
    }

    /**
     * The outcome is always reported through data.callback (onShow or onFail), so showNotification
     * must have set the wrapper before this runs.
     */
    public final void notifySchedule(FloatingViewData data) {
        LogUtil.i("FloatingViewScheduler", "notifySchedule: ${currentData}");
        FloatingViewData floatingViewData = this.currentData;
        // Update path: the banner already on screen is reused and its content is rebound to the
        // new item instead of opening a second view.
        if (floatingViewData != null && isShowing(floatingViewData)) {
            LogUtil.i("FloatingViewScheduler", "notifySchedule: update");
            FloatingViewHost floatingViewHost = floatingViewData.host;
            if (floatingViewHost != null) {
                floatingViewHost.updateData(data);
            }
            // The view type comes from the old item, which still owns the host at this point; the
            // wrapper marks the new item SHOWING.
            ShowCallback showCallback = data.callback;
            if (showCallback != null) {
                showCallback.onShow(FloatingViewTypes.getViewType(floatingViewData));
            }
            // The host passes to the new item so that a later dismissAsync for the old item finds
            // it owned by currentData and leaves the view up.
            data.host = this.currentData.host;
            this.currentData = data;
            return;
        }
        if (isPreparing(this.currentData)) {
            data.callback.onFail("Preparing to display the previous notification");
            return;
        }
        // The item becomes current before any check, so a failed item is also current; its onFail
        // wrapper marks it SHOWED and dismissAsync then clears it.
        this.currentData = data;
        if (data != null) {
            try {
                if (isShowing(data)) {
                    LogUtil.d("FloatingViewScheduler", "notifySchedule: it is showing, ignore");
                    return;
                }
                // App state 1 selects the in-app host; any other value selects the out-of-app
                // host.
                if (AppStateUtils.getState(MainThreadHelper.context) == 1) {
                    data.host = this.innerView;
                } else {
                    data.host = this.outerView;
                }
                // The failure message evaluates both checks again to report which one failed, for
                // example "floatingView : false, bannerConfig: true".
                if (!data.host.isAvailable() || !isDisplayAllowed(data)) {
                    data.callback.onFail("need floating view permission, floatingView : " + data.host.isAvailable() + ", bannerConfig: " + isDisplayAllowed(data));
                    return;
                } else if (!NotificationPermissionUtils.isNotificationEnabled(MainThreadHelper.context)) {
                    data.callback.onFail("need notification permission");
                    return;
                } else {
                    LogUtil.i("FloatingViewScheduler", "notifySchedule: add");
                    performAdd(data);
                    return;
                }
            } catch (Exception e) {
                LogUtil.e("FloatingViewScheduler", "notifySchedule error", e);
                data.callback.onFail(e.getMessage());
                return;
            }
        }
    }

    /**
     * A successful add reports onShow with the host's view type, 1 or 2. A refused add reports
     * onFail("add view fail") instead.
     */
    public final void performAdd(FloatingViewData data) {
        LogUtil.i("FloatingViewScheduler", "performAdd: ");
        if (data != null) {
            if (data.host.addView(data)) {
                data.callback.onShow(FloatingViewTypes.getViewType(data));
                // Sound and vibration are applied only when out of app and with notifications
                // enabled; a throwable there is logged and does not undo the show.
                if (AppStateUtils.getState(MainThreadHelper.context) != 1 && NotificationPermissionUtils.isNotificationEnabled(MainThreadHelper.context)) {
                    try {
                        applySoundAndVibrate(data);
                        return;
                    } catch (Throwable th) {
                        LogUtil.e("FloatingViewScheduler", "performAdd: ", th);
                        return;
                    }
                }
                return;
            }
            data.callback.onFail("add view fail");
        }
    }

    /**
     * Posted to the main handler, so it runs after the callback that queued it has returned.
     */
    public final void dismissAsync(final FloatingViewData data) {
        MainThreadHelper.getHandler().post(new Runnable() {
            @Override
            public void run() {
                FloatingViewHost floatingViewHost = data.host;
                FloatingViewData floatingViewData = FloatingViewScheduler.this.currentData;
                // A newer item that now owns the same host keeps its view.
                if (floatingViewHost != null && (floatingViewData == null || floatingViewData == data || floatingViewData.host != floatingViewHost)) {
                    floatingViewHost.dismiss();
                }
                // currentData is released only when the item holding it has finished; a newer
                // SHOWING item that replaced data stays current.
                if (floatingViewData != null && floatingViewData.state == FloatingViewData.State.SHOWED) {
                    FloatingViewScheduler.this.currentData = null;
                }
            }
        });
    }
}
