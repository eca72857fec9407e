package com.qq.e.comm.plugin.tangramrewardvideo.controller;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.core.hippy.DKHippyEngine;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The reward page drawn by the Hippy engine (engine types 0 and 2) with the module the ad names.
 * The engine follows the activity: it resumes and stops with it.
 */
public class DefaultRewardedController extends BaseDKRewardedController {

    /** The reward page's Hippy module when the ad names none (the first of the page router's default list). */
    static final String MODULE_ID = "pcad-reward";

    private static final String TAG = "DefaultRewardedController: ";

    public DefaultRewardedController() {
        this("Default");
    }

    protected DefaultRewardedController(String tag) {
        super(tag);
    }

    /** Resumes and stops the engine with the activity of the context. */
    @Override
    public void initContext(Context context) {
        if (!(context instanceof Activity) || lifecycleCallbacks != null) {
            return;
        }
        final Activity host = (Activity) context;
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                DKEngine engine = dkEngine;
                if (activity == host && engine != null) {
                    engine.onResume();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                DKEngine engine = dkEngine;
                if (activity == host && engine != null) {
                    engine.onStop();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
        host.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /** Called from the base constructor: reads only the bundle store. */
    @Override
    public boolean checkLocalBundle() {
        return !TextUtils.isEmpty(DKEngine.getBundlePath(MODULE_ID));
    }

    @Override
    public long getTimeoutMillis() {
        return SwitchConfig.getInt("rewardDynamicInitTimeout", 5000);
    }

    /**
     * Creates the Hippy engine with the page's method handlers already registered, and waits (on
     * the caller's background thread) until it is up; null when it failed or did not come up in
     * time.
     */
    @Override
    public DKEngine createEngine(Context context, String moduleId) {
        initContext(context);
        final DKHippyEngine engine = new DKHippyEngine();
        attachEngine(moduleId, engine);
        final boolean[] initialized = new boolean[1];
        final CountDownLatch latch = new CountDownLatch(1);
        Map<String, String> props = new HashMap<>();
        props.put("PKAN", moduleId);
        props.put("PKIDM", DKEngine.isDebug() ? "1" : "0");
        try {
            engine.createEngine(context, props, new DKEngine.OnCreateEngineListener() {
                @Override
                public void onEngineInitialized() {
                    initialized[0] = true;
                    latch.countDown();
                }

                @Override
                public void onEngineInitializeError(int code) {
                    GDTLogger.e(TAG + "engine initialize error " + code);
                    latch.countDown();
                }
            });
            latch.await(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (Throwable t) {
            GDTLogger.e(TAG + "create engine error", t);
        }
        return initialized[0] ? engine : null;
    }

    @Override
    public int getEngineType() {
        return 2;
    }

    /** The engine makes a new view; onViewCreated puts it on the activity. */
    @Override
    public View createContainer() {
        return null;
    }

    @Override
    public void onViewCreated(View view, int errorCode) {
        Activity activity = getActivity();
        if (activity != null && view != null && view.getParent() == null) {
            activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public String getModuleId() {
        return MODULE_ID;
    }

    @Override
    public void fillParams(Map<String, String> params) {
        params.put("PKIDM", DKEngine.isDebug() ? "1" : "0");
    }
}
