package com.qq.e.comm.plugin.base.ad.callback;

import com.qq.e.comm.plugin.base.ad.landingpage.JsCallback;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * The landing page callback of a click, holding the ad page weakly: the landing page can outlive
 * the page that opened it, and its calls are dropped once that page is gone.
 */
public class ClickCallbackWrapper implements JsCallback {

    private final WeakReference<ClickCallback> callbackRef;

    private ClickCallbackWrapper(ClickCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    /** The landing page callback for the page, null when there is no page. */
    public static JsCallback wrap(ClickCallback callback) {
        return callback == null ? null : new ClickCallbackWrapper(callback);
    }

    @Override
    public void onCall(JSONObject params) {
        ClickCallback callback = callbackRef.get();
        if (callback == null) {
            GDTLogger.i("ClickCallbackWrapper: page is gone, drop " + params);
            return;
        }
        callback.onCall(params);
    }
}
