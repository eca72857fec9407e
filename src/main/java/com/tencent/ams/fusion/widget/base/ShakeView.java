package com.tencent.ams.fusion.widget.base;

import com.tencent.ams.fusion.widget.olympicshake.OnShakeListener;

/**
 * An interactive ad view that the phone's shake drives (see olympicshake.ShakeSensor): the shake
 * settings are stored by the setters and take effect on the next start(); the listener L hears the
 * shaking and the completed shake.
 */
public interface ShakeView<L extends OnShakeListener> extends AnimatableView {
    void setOnShakeListener(L listener);

    /** Whether sensor readings are handled on the main thread (else on a thread of their own). */
    void setSensorEventsDeliveredOnMainThread(boolean onMainThread);

    /** Weights of the x, y and z axes in the measured force. */
    void setShakeFactor(float factorX, float factorY, float factorZ);

    /** Axes that count (0 = x, 1 = y, 2 = z); null or empty = all three. */
    void setShakeDirectCombine(int[] directCombine);

    /** Force in g a reading must reach to count as a shake, and the shakes the gesture needs. */
    void setShakeValue(float shakeThreshold, int shakeValidCount);

    /** Time in ms the shakes must fall in; 0 = no limit. */
    void setShakeTimeDuration(int duration);

    /** Readings taken per second at most. */
    void setShakeSampleRate(int sampleRate);
}
