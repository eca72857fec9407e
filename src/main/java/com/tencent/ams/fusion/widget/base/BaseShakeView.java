package com.tencent.ams.fusion.widget.base;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.ams.fusion.widget.olympicshake.OnShakeListener;
import com.tencent.ams.fusion.widget.olympicshake.ShakeSensor;
import com.tencent.ams.fusion.widget.utils.Logger;

/**
 * The shake part of a shake widget: the setters store the shake settings, startShakeSensor() hands
 * them to a ShakeSensor and registers it, stopShakeSensor() drops it. Each reading is reported to
 * the listener as shaking; the completed shake stops the widget and is reported once.
 */
public abstract class BaseShakeView<L extends OnShakeListener> extends FrameLayout
        implements ShakeView<L>, OnShakeListener {
    protected final String tag;

    private float shakeThreshold = ShakeSensor.DEFAULT_SHAKE_THRESHOLD;
    private int shakeValidCount = ShakeSensor.DEFAULT_SHAKE_VALID_COUNT;
    private float factorX = 1f;
    private float factorY = 1f;
    private float factorZ = 0.5f;
    private int[] directCombine;
    private int timeDuration;
    private int sampleRate = 60;
    private boolean sensorEventsOnMainThread = true;

    private ShakeSensor shakeSensor;
    private L listener;

    protected BaseShakeView(Context context, String tag) {
        super(context);
        this.tag = tag;
    }

    @Override
    public void setOnShakeListener(L listener) {
        this.listener = listener;
    }

    protected L getShakeListener() {
        return listener;
    }

    @Override
    public void setSensorEventsDeliveredOnMainThread(boolean onMainThread) {
        sensorEventsOnMainThread = onMainThread;
    }

    @Override
    public void setShakeFactor(float factorX, float factorY, float factorZ) {
        this.factorX = factorX;
        this.factorY = factorY;
        this.factorZ = factorZ;
    }

    @Override
    public void setShakeDirectCombine(int[] directCombine) {
        this.directCombine = directCombine;
    }

    /** A threshold or count of 0 or less keeps the default (2 g, 3 shakes). */
    @Override
    public void setShakeValue(float shakeThreshold, int shakeValidCount) {
        if (shakeThreshold > 0) {
            this.shakeThreshold = shakeThreshold;
        }
        if (shakeValidCount > 0) {
            this.shakeValidCount = shakeValidCount;
        }
    }

    @Override
    public void setShakeTimeDuration(int duration) {
        timeDuration = Math.max(0, duration);
    }

    /** 0 or less keeps 60 readings a second. */
    @Override
    public void setShakeSampleRate(int sampleRate) {
        if (sampleRate > 0) {
            this.sampleRate = sampleRate;
        }
    }

    protected boolean hasShakeSensor() {
        return shakeSensor != null;
    }

    /** Makes the sensor (or clears the count of the one there), hands it the settings and registers it. */
    protected void startShakeSensor() {
        if (shakeSensor == null) {
            shakeSensor = new ShakeSensor(getContext());
            shakeSensor.setShakeListener(this);
        }
        shakeSensor.reset();
        shakeSensor.setSensorEventsDeliveredOnMainThread(sensorEventsOnMainThread);
        shakeSensor.setShakeValue(shakeThreshold, shakeValidCount);
        shakeSensor.setShakeFactor(factorX, factorY, factorZ);
        shakeSensor.setShakeDirectCombine(directCombine);
        shakeSensor.setShakeTimeDuration(timeDuration);
        shakeSensor.setShakeSampleRate(sampleRate);
        if (!shakeSensor.register()) {
            Logger.w(tag, "start, no accelerometer");
        }
    }

    protected void stopShakeSensor() {
        if (shakeSensor != null) {
            shakeSensor.unregister();
            shakeSensor = null;
        }
    }

    @Override
    public void pause() {
        if (shakeSensor != null) {
            shakeSensor.pause();
        }
    }

    @Override
    public void resume() {
        if (shakeSensor != null) {
            shakeSensor.resume();
        }
    }

    @Override
    public void onShaking(double shakeValue, int shakenCount) {
        L l = listener;
        if (l != null) {
            l.onShaking(shakeValue, shakenCount);
        }
    }

    @Override
    public void onShakeComplete(double shakeValue) {
        Logger.i(tag, "onShakeComplete, shakeValue = " + shakeValue);
        // Stopped before the host hears it, so the completion is reported once until the next start.
        stop();
        L l = listener;
        if (l != null) {
            l.onShakeComplete(shakeValue);
        }
    }
}
