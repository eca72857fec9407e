/*
 * Turns an easter egg jump into a jump on a splash ad view held through a weak reference, so the
 * listener doesn't keep the view alive; all other callbacks do nothing.
 */
package com.qq.e.comm.plugin.tangramsplash.interactive.easteregg;

import android.view.View;

import com.qq.e.comm.plugin.tangramsplash.util.SplashAdUtil;
import com.qq.e.comm.plugin.tangramsplash.BaseSplashAdView;

import java.lang.ref.WeakReference;

public class WeakJumpListener implements EasterEggListener{

    private final WeakReference<BaseSplashAdView> target;

    public WeakJumpListener(WeakReference<BaseSplashAdView> weakReference) {
        target = weakReference;
    }

    @Override
    public void onAnimatorStart() {

    }

    @Override
    public void onAnimatorFinish(boolean success) {

    }

    @Override
    public void onJump(int jumpType) {
        // A null reference or a collected view ends the call without a jump.
        final BaseSplashAdView splashAdView;
        if (target != null) {
            splashAdView = target.get();
        }else {
            splashAdView = null;
        }

        if (splashAdView == null) {
            return;
        }

        //需要时先延迟再跳转
        if (splashAdView.getAdData() != null && splashAdView.getAdData().getInteractiveInfo() != null
                && splashAdView.getAdData().getInteractiveInfo().needDelayJump()) {

            // The 500 ms sleep blocks the calling thread before handleJump, and only when the ad's
            // interactive info asks for a delayed jump.
            SplashAdUtil.sleep(500L);
        }
        splashAdView.handleJump((View) splashAdView);
    }

    @Override
    public void onClick(int clickType,float x, float y) {

    }

    @Override
    public void onTimeTick(long leftTime) {

    }
}
