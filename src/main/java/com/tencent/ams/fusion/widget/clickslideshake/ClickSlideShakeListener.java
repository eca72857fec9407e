package com.tencent.ams.fusion.widget.clickslideshake;

import com.tencent.ams.fusion.widget.olympicshake.OnShakeListener;

/**
 * What the click-slide-shake widget tells its host about the shake: each measured shake (force in g
 * and shakes counted so far) and the completed shake. Clicks and slides reach the host through the
 * view's click listener and its slide gesture listener.
 */
public interface ClickSlideShakeListener extends OnShakeListener {
}
