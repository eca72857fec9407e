// Stand-in for the ad SDK's canvas landing page (the SDK engine's page, not part of this source): without it the page closes.
package com.qq.e.comm.plugin.canvas;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.qq.e.comm.pi.ACTD;
import com.qq.e.comm.util.GDTLogger;

public class CanvasActivityDelegate implements ACTD {
    private final Activity activity;

    public CanvasActivityDelegate(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onBeforeCreate(Bundle bundle) {}

    @Override
    public void onAfterCreate(Bundle bundle) {
        GDTLogger.w("CanvasActivityDelegate: canvas landing page is not available");
        activity.finish();
    }

    @Override
    public void onResume() {}

    @Override
    public void onPause() {}

    @Override
    public void onStop() {}

    @Override
    public void onDestroy() {}

    @Override
    public void onBackPressed() {
        activity.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
