/*
 * Opens a web URL in a half-screen plugin activity with no ad attached. It starts from the
 * application context and picks the translucent portrait activity when the SDK version code is 200
 * or higher, or the reward-video portrait activity below that. It passes delegate name
 * "halfScreen" and the URL, and returns result code 0 once the activity is started.
 */
package com.qq.e.comm.plugin.adapter;

import android.content.Intent;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.util.ADActivityNames;
import com.tencent.ad.tangram.halfScreen.AdHalfScreen;
import com.tencent.ad.tangram.halfScreen.AdHalfScreenAdapter;

public class GdtHalfScreenAdapter implements AdHalfScreenAdapter {

    @Override
    public com.tencent.ad.tangram.b showWithoutAd(AdHalfScreen.Params params) {
        Intent intent = new Intent();
        if (SDKStatus.getSDKVersionCode() >= 200) {
            intent.setClassName(GDTADManager.getInstance().getAppContext(), ADActivityNames.getTransPortraitADActivityName());
        } else {
            intent.setClassName(GDTADManager.getInstance().getAppContext(), ADActivityNames.getRewardvideoPortraitADActivityName());
        }

        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("appid", GDTADManager.getInstance().getAppStatus().getAPPID());
        intent.putExtra("PARAM_PLUGIN_INTERNAL_ACTIVITIES_ONLY", false);
        intent.putExtra("gdt_activity_delegate_name", "halfScreen");
        intent.putExtra("url", params.webUrl);
        GDTADManager.getInstance().getAppContext().startActivity(intent);
        return new com.tencent.ad.tangram.b(0);
    }
}
