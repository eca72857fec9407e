/*
 * Lets the page script record timing marks and measures on the Performance object owned by this
 * engine's DynamicAd, and read back the collected results. Every call first resolves the DynamicAd
 * for the engine id and reports a 400 if it or its performance data is missing. The mark and
 * measure calls resolve with an empty map.
 */
package com.tencent.ams.pcad.landingpage.module;

import com.tencent.ams.pcad.landingpage.DynamicAd;
import com.tencent.ams.pcad.landingpage.DynamicAdInstanceManager;
import com.tencent.ams.pcad.landingpage.performance.Performance;
import com.tencent.ams.pcad.landingpage.utils.DynamicAdUtils;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.annotation.HippyMethod;
import com.tencent.mtt.hippy.annotation.HippyNativeModule;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.Promise;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

@HippyNativeModule(name = XJPerformance.CLASSNAME)
public class XJPerformance extends HippyNativeModuleBase {

    public static final String CLASSNAME = "XJPerformance";

    public XJPerformance(HippyEngineContext context) {
        super(context);
    }

    /**
     * Records a mark under the given name; a missing name key is passed on as whatever getString
     * returns, with no check here.
     */
    @HippyMethod(name = "mark")
    public void mark(HippyMap options, Promise promise) {
        if (mContext == null || options == null || promise == null) {
            return;
        }
        DynamicAd dynamicAd = DynamicAdInstanceManager.getInstance(mContext.getEngineId());
        if (dynamicAd == null) {
            DynamicAdUtils.handlePromiseError(400, "Bad Request: Instance Error", promise);
            return;
        }
        Performance performance = dynamicAd.getPerformanceInstance();
        if (performance == null) {
            DynamicAdUtils.handlePromiseError(400, "Bad Request: Performance Error", promise);
            return;
        }
        performance.mark(options.getString("name"));
        promise.resolve(new HippyMap());
    }

    /**
     * Records a measure named by name, spanning the marks startMark and endMark; none of the three
     * names is checked here.
     */
    @HippyMethod(name = "measure")
    public void measure(HippyMap options, Promise promise) {
        if (mContext == null || options == null || promise == null) {
            return;
        }
        DynamicAd dynamicAd = DynamicAdInstanceManager.getInstance(mContext.getEngineId());
        if (dynamicAd == null) {
            DynamicAdUtils.handlePromiseError(400, "Bad Request: Instance Error", promise);
            return;
        }
        Performance performance = dynamicAd.getPerformanceInstance();
        if (performance == null) {
            DynamicAdUtils.handlePromiseError(400, "Bad Request: Performance Error", promise);
            return;
        }
        performance.measure(options.getString("name"),
                options.getString("startMark"), options.getString("endMark"));
        promise.resolve(new HippyMap());
    }

    /**
     * Reads the collected results through dynamicAd.getPerformance(), which returns a ready map,
     * rather than through the Performance instance used by mark and measure; a null map is
     * reported as a 400.
     */
    @HippyMethod(name = "getPerformance")
    public void getPerformance(HippyMap options, Promise promise) {
        if (mContext == null || options == null || promise == null) {
            return;
        }
        DynamicAd dynamicAd = DynamicAdInstanceManager.getInstance(mContext.getEngineId());
        if (dynamicAd == null) {
            DynamicAdUtils.handlePromiseError(400, "Bad Request: Instance Error", promise);
            return;
        }
        HippyMap performance = dynamicAd.getPerformance();
        if (performance == null) {
            DynamicAdUtils.handlePromiseError(400, "Bad Request: Performance Error", promise);
            return;
        }
        promise.resolve(performance);
    }
}
