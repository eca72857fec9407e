package com.tencent.ams.fusion.widget.utils;

import android.content.Context;
import android.hardware.SensorManager;

/**
 * A RotationSensor read at the fastest rate (or the game rate when fastest is off), for gestures that need
 * smooth angle updates.
 */
public class HighRateRotationSensor extends RotationSensor {
    public HighRateRotationSensor(Context context, boolean fastest) {
        super(context, fastest ? SensorManager.SENSOR_DELAY_FASTEST : SensorManager.SENSOR_DELAY_GAME);
    }
}
