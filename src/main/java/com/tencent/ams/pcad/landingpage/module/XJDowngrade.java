/*
 * Lets the script side ask the host ad to fall back to its H5 page, passing a numeric error code.
 * The code is taken from the options map and handed to the DynamicAd registered for this engine's
 * id.
 */
package com.tencent.ams.pcad.landingpage.module;

import com.tencent.ams.pcad.landingpage.DynamicAd;
import com.tencent.ams.pcad.landingpage.DynamicAdInstanceManager;
import com.tencent.ams.pcad.landingpage.utils.DynamicAdUtils;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.annotation.HippyMethod;
import com.tencent.mtt.hippy.annotation.HippyNativeModule;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.Promise;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

@HippyNativeModule(name = XJDowngrade.CLASSNAME)
public class XJDowngrade extends HippyNativeModuleBase {

    public static final String CLASSNAME = "XJDowngrade";

    public XJDowngrade(HippyEngineContext context) {
        super(context);
    }

    @HippyMethod(name = "downgradeToH5")
    public void downgradeToH5(HippyMap options, Promise promise) {
        // If the context, options or promise is missing, the call ends without any reply.
        if (mContext == null || options == null || promise == null) {
            return;
        }
        DynamicAd dynamicAd = DynamicAdInstanceManager.getInstance(mContext.getEngineId());
        if (dynamicAd == null) {
            DynamicAdUtils.handlePromiseError(400, "Bad Request: Instance Error", promise);
            return;
        }
        // For example, 404 is passed through unchanged, while 0 becomes 501 below.
        int errorCode = options.getInt("errorCode");
        // no error code given: fall back to a default one
        if (errorCode == 0) {
            errorCode = 501;
        }
        // Nothing resolves the promise on this path; the only reply this method ever sends is the
        // instance error above.
        dynamicAd.downgrade(errorCode);
    }
}
