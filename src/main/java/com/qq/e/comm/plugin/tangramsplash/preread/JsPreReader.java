/*
 * Warms caches used by dynamic splash rendering. One method reads the splash JS bundle into the
 * module content cache, and the other loads an ad's template file into its AdData on a background
 * executor. Both are gated by remote switches, first the shared render-time switch and then their
 * own, and both report outcome and elapsed time as metrics.
 */
package com.qq.e.comm.plugin.tangramsplash.preread;

import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.tangramsplash.helper.SplashHelper;
import com.qq.ads.comm.plugin.tangramsplash.report.SplashMetricReporter;
import com.qq.e.comm.plugin.util.ExecutorHolder;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.cache.ModuleContentCache;
import com.tencent.ams.dsdk.fodder.TemplateManager;
import com.tencent.ams.mosaic.utils.MosaicUtils;

public class JsPreReader {

    public static boolean isRenderTimeCostOptEnabled() {
        return SwitchConfig.isSwitchOn("dynamicRenderTimeCostOpt", 0,1);
    }


    public static void preReadJsBundles() {
        if (!isRenderTimeCostOptEnabled()) {
            GDTLogger.e("preReadJsContentList isDynamicRenderTimeCostOpt not open");
            return;
        }
        if (!SwitchConfig.isSwitchOn("preReadJsContentList", 1,1)) {
            GDTLogger.e("preReadJsContentList switch not open");
            return;
        }
        // Reading the bundle does file I/O on the calling thread, so a call from the main thread
        // is refused rather than moved elsewhere.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            GDTLogger.e("preReadJsContentList can not run on main thread");
            return;
        }
        long start = SystemClock.uptimeMillis();
        try {
            int code = ModuleContentCache.getInstance().preReadJsBundle("GDTTangramSplash-mosaic");
            // A code of 0 counts as success; getPreReadErrorMsg turns other codes into a readable
            // reason.
            SplashMetricReporter.reportSplashCheck(code == 0, SystemClock.uptimeMillis() - start, JsPreReader.getPreReadErrorMsg(code));
        } catch (Throwable e) {
            GDTLogger.e("preReadJsContentList error :", e);
        }

    }

    public static void preReadJsTemplate(final AdData adData) {
        if (!SplashHelper.isDynamicAd(adData)) {
            GDTLogger.e("preReadJsTemplateContent return not dynamic ad");
            return;
        }
        if (!isRenderTimeCostOptEnabled()) {
            GDTLogger.e("preReadJsTemplateContent isDynamicRenderTimeCostOpt not open");
            return;
        }
        if (!SwitchConfig.isSwitchOn("preReadJsTemplateContent",1,1)) {
            GDTLogger.e("preReadJsTemplateContent switch not open");
            return;
        }

        // The work runs on the shared executor, so adData's template string is set from that
        // thread and may appear only after this method has returned.
        ExecutorHolder.getExecutor().execute(new Runnable() {
            // Held as a field of the task so that the path found inside the try stays visible
            // after it.
            String templatePath = null;
            @Override
            public void run() {
                long start = SystemClock.uptimeMillis();
                try {
                    String templateId = adData.getTemplateId();
                    // If looking up the path throws, the failure is reported as catchError and the
                    // task ends without touching adData.
                    templatePath =  TemplateManager.getInstance().getTemplatePath(templateId, false, 0L,"");
                    GDTLogger.i("preReadJsTemplateContent template :" + templateId + " templateFilePath :" + templatePath);
                } catch (Throwable e) {
                    GDTLogger.e("preReadJsTemplateContent error :", e);
                    SplashMetricReporter.reportSplashShowResult(adData, false, SystemClock.uptimeMillis() - start, "catchError");
                    return;
                }
                if (!TextUtils.isEmpty(templatePath)) {
                    String templateString = MosaicUtils.stringFromFile(templatePath);
                    adData.setTemplateString(templateString);
                    long cost = SystemClock.uptimeMillis() - start;
                    GDTLogger.i("stringFromFile(templateFilePath) cost :" + cost);
                    SplashMetricReporter.reportSplashShowResult(adData, true, cost, "none");
                } else {
                    // With no template file, an existing template string is kept and nothing is
                    // reported; only when both are missing is templateFilePathNull reported.
                    if (!TextUtils.isEmpty(adData.getTemplateString())) {
                        adData.setTemplateString(adData.getTemplateString());
                    } else {
                        SplashMetricReporter.reportSplashShowResult(adData, false, SystemClock.uptimeMillis() - start, "templateFilePathNull");
                    }
                }
            }
        });
    }

    /**
     * Maps bundle pre-read codes to reason names: 0 gives none, -2 to -5 give named reasons, and
     * any other code, such as -1, gives an empty string.
     */
    private static String getPreReadErrorMsg(int error) {
        if (error == 0) {
            return "none";
        }
        if (error == -4) {
            return "readJsContentsFromFileFail";
        } else if (error == -3) {
            return "bundlePathNull";
        } else if (error == -2) {
            return "getModuleInfoFail";
        } else if (error == -5) {
            return "moduleIdNull";
        }
        return "";
    }

}
