package com.qq.e.tg.tangram;

import android.content.Context;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.TangramExposureCallback;
import com.qq.e.tg.TangramExposureChecker;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Host-facing front of the ad SDK: starts it (GDTADManager.initWith) and hands out the action
 * trigger and exposure checkers.
 */
public class TangramAdManager {
    /** init failed: no context or empty app id, or the manager could not start. */
    public static final int ERROR_INIT_FAILED = 200101;

    private static final TangramAdManager INSTANCE = new TangramAdManager();

    private volatile TangramAdActionTrigger actionTrigger;

    private TangramAdManager() {
    }

    public static TangramAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, TangramManagerListener listener) {
        boolean ok = GDTADManager.getInstance().initWith(context, appId);
        if (ok) {
            actionTrigger = new TangramAdActionTrigger(GDTADManager.getInstance().getAppContext());
        }
        if (listener != null) {
            if (ok) {
                listener.onSuccess();
            } else {
                listener.onError(ERROR_INIT_FAILED);
            }
        }
    }

    /** The trigger, made on first use when the SDK has started in another way. */
    public synchronized TangramAdActionTrigger getAdActionTrigger() {
        if (actionTrigger == null) {
            actionTrigger = new TangramAdActionTrigger(GDTADManager.getInstance().getAppContext());
        }
        return actionTrigger;
    }

    public TangramExposureChecker getExposureChecker(JSONObject adInfo, WeakReference<TangramExposureCallback> callback) {
        return new TangramExposureChecker(adInfo, callback);
    }
}
