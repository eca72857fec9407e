package com.qq.e.comm.plugin.tangramrewardvideo.controller;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.core.mosaic.DKMosaicEngine;
import com.tencent.ams.dsdk.core.mosaic.OnCreateMosaicEngineListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The reward page drawn by the template (Mosaic light) engine with the module the ad names
 * (engine type 1). Views and the activity's lifecycle are handled as for the Hippy page.
 */
public class TemplateRewardedController extends DefaultRewardedController {

    /** The reward page's template module when the ad names none (the page router's default). */
    static final String MODULE_ID = "pcad-reward-lgt";

    private static final String TAG = "TemplateRewardedController: ";

    public TemplateRewardedController() {
        super("Template");
    }

    /** Called from the base constructor: reads only the bundle store. */
    @Override
    public boolean checkLocalBundle() {
        return !TextUtils.isEmpty(DKEngine.getBundlePath(MODULE_ID));
    }

    @Override
    public DKEngine createEngine(Context context, String moduleId) {
        initContext(context);
        final DKMosaicEngine engine = new DKMosaicEngine();
        attachEngine(moduleId, engine);
        final boolean[] initialized = new boolean[1];
        final CountDownLatch latch = new CountDownLatch(1);
        Map<String, String> props = new HashMap<>();
        props.put("PKAN", moduleId);
        props.put("PKAT", "3");
        try {
            engine.createEngine(context, props, new OnCreateMosaicEngineListener() {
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
        return 1;
    }

    @Override
    public String getModuleId() {
        return MODULE_ID;
    }

    /** The bundle is a Mosaic template ("PKAT" 3). */
    @Override
    public void fillParams(Map<String, String> params) {
        super.fillParams(params);
        params.put("PKAT", "3");
    }
}
