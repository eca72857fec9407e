/*
 * Opens a URL given by the page script by firing an ACTION_VIEW intent from the host ad's current
 * activity. Missing pieces are reported as 400 errors, and any exception from building or starting
 * the intent becomes an OpenUrl error. On success the promise resolves with true.
 */
package com.tencent.ams.pcad.landingpage.module;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.ams.pcad.landingpage.DynamicAd;
import com.tencent.ams.pcad.landingpage.DynamicAdInstanceManager;
import com.tencent.ams.pcad.landingpage.utils.DynamicAdUtils;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.annotation.HippyMethod;
import com.tencent.mtt.hippy.annotation.HippyNativeModule;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.Promise;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

@HippyNativeModule(name = XJRouter.CLASSNAME)
public class XJRouter extends HippyNativeModuleBase {

    public static final String CLASSNAME = "XJRouter";

    public XJRouter(HippyEngineContext context) {
        super(context);
    }

    @HippyMethod(name = "openUrl")
    public void openUrl(HippyMap options, Promise promise) {
        if (mContext == null || options == null || promise == null) {
            return;
        }
        DynamicAd dynamicAd = DynamicAdInstanceManager.getInstance(mContext.getEngineId());
        if (dynamicAd == null) {
            DynamicAdUtils.handlePromiseError(400, "Bad Request: Instance Error", promise);
            return;
        }
        try {
            Activity activity = dynamicAd.getCurrentActivity();
            if (activity == null) {
                DynamicAdUtils.handlePromiseError(400, "Bad Request: Activity Error", promise);
                return;
            }
            String url = options.getString("url");
            if (TextUtils.isEmpty(url)) {
                DynamicAdUtils.handlePromiseError(400, "Bad Request: Url Error", promise);
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url).normalizeScheme());
            String activityPackageName = activity.getPackageName();
            // resolveActivity returns null when no activity handles the intent; the empty string
            // then never matches the app's package, so the new-task flag is added.
            ComponentName componentName = intent.resolveActivity(activity.getPackageManager());
            String resolveActivityPackageName = componentName != null ? componentName
                    .getPackageName() : "";
            // targets outside this app are started in a new task
            if (!activityPackageName.equals(resolveActivityPackageName)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Failures here, such as no activity able to handle the intent, are caught below and
            // sent back as a 400.
            activity.startActivity(intent);
            promise.resolve(true);
        } catch (Exception e) {
            DynamicAdUtils.handlePromiseError(400, "Bad Request: OpenUrl Error", promise);
        }
    }
}
