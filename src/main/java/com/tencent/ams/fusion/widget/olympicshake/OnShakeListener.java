package com.tencent.ams.fusion.widget.olympicshake;

/**
 * Progress of a shake gesture: each measured shake (force in g and shakes counted so far) and the
 * completed gesture.
 */
public interface OnShakeListener {
    void onShakeComplete(double shakeValue);

    void onShaking(double shakeValue, int shakenCount);
}
