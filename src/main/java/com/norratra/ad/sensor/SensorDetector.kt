/*
 * Reads the accelerometer, gyroscope and gravity sensors on a background HandlerThread and passes
 * a nine-value snapshot to a SensorCallback. sensorMask picks sensors by bit: 1 is the gyroscope,
 * 2 the accelerometer and 4 gravity. Each event updates its own slots of the shared data array:
 * 0–2 for gravity, 3–5 for the accelerometer and 6–8 for the gyroscope, all rounded to two
 * decimals. A time throttle and a start-up skip then decide whether the whole array is reported.
 * start registers the listeners, stop unregisters them and ends the thread, and destroy makes
 * later events and starts do nothing.
 */
package com.norratra.ad.sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock
import com.norratra.ad.log2.CoreLog
import org.json.JSONException
import java.util.Arrays

class SensorDetector(
    context: Context,
    var listener: SensorCallback?,
    private val sensorMask: Int,
    private var samplingPeriod: Int
) : SensorEventListener {
    private var sensorManager: SensorManager? = null
    private var accSensor: Sensor? = null
    private var gyroSensor: Sensor? = null
    private var rotationSensor: Sensor? = null
    private var gravitySensor: Sensor? = null

    /**
     * The previous rotation matrix for getAngleChange; it is null until the first rotation-vector
     * event.
     */
    private var lastRotation: FloatArray? = null
    private var sensorThread: HandlerThread? = null
    private var handler: Handler? = null
    /**
     * Nanosecond timestamp of the last gyroscope event; 0 means none has been seen since
     * construction.
     */
    private var lastGyroTime = 0L
    /**
     * elapsedRealtime in milliseconds of the last event that passed the throttle.
     */
    private var lastReportTime = 0L
    private val accelSmoothed = FloatArray(3)
    private val gyroSmoothed = FloatArray(3)
    /**
     * Passed by reference to onData; later events overwrite it in place, so a listener that keeps
     * the array sees its values change.
     */
    private val data = DoubleArray(9)
    private val rotationMatrix = FloatArray(9)
    /**
     * Accumulated rotation-vector angles in degrees; they are only logged and never placed in
     * data.
     */
    private val angleChange = FloatArray(3)
    private val angles = FloatArray(3)
    /**
     * Used to round to two decimals: 9.8066 × 100 rounds to 981, and dividing back gives 9.81.
     */
    private val SCALE = 100.0

    /**
     * Written by start and stop and read on the sensor thread; volatile makes those writes visible
     * there.
     */
    @Volatile
    private var running = false
    private var destroyed = false

    // 启动后先丢弃的上报次数
    private var skipCount = 3

    companion object {
        private const val TAG = "TMESensorDetector"
    }

    interface SensorCallback {
        fun onError(e: String)

        /**
         * A JSONException thrown here is caught in onSensorChanged and turned into onError.
         */
        @Throws(JSONException::class)
        fun onData(data: DoubleArray, timestamp: Long)
    }

    init {
        // registerListener takes microseconds, so this floor asks for at most about 50 events per
        // second per sensor and makes the report throttle at least 20 ms.
        if (this.samplingPeriod < 20000) {
            this.samplingPeriod = 20000
        }
        var validateError: String? = null
        this.sensorManager =
            context.applicationContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        this.accSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        this.gyroSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
        this.rotationSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
        this.gravitySensor = sensorManager?.getDefaultSensor(Sensor.TYPE_GRAVITY)
        // Only the first missing sensor is named, and it is only logged; start later refuses to
        // run without the accelerometer and gravity sensor.
        if (this.sensorManager == null) {
            validateError = "sensorManager is null."
        } else if (this.accSensor == null) {
            validateError = "accSensor is null."
        } else if (this.gyroSensor == null) {
            validateError = "gyroSensor is null."
        } else if (this.gravitySensor == null) {
            validateError = "gravity Sensor is null"
        }

        if (validateError != null) {
            CoreLog.w(
                TAG,
                "sensor error:$validateError"
            )
        }
    }

    /**
     * 销毁时调用
     */
    fun destroy() {
        try {
            CoreLog.i(TAG, "destroy")
            destroyed = true
            // 在主线程停止采集
            Handler(Looper.getMainLooper()).post {
                stop()
                sensorManager = null
            }
            listener = null
            accSensor = null
            gyroSensor = null
            gravitySensor = null
        } catch (e: Throwable) {
            CoreLog.e(TAG, "destroy error", e)
        }
    }

    // 返回传感器回调所用后台线程的Handler
    private fun obtainHandler(): Handler? {
        // A new thread is made when none exists or the old one has ended; identityHashCode tells
        // the threads of different detectors apart.
        if (sensorThread == null || sensorThread?.isAlive == false) {
            val id = System.identityHashCode(this)
            sensorThread = HandlerThread("TMEAds-sensor-$id")
            sensorThread!!.start()
        }
        // After start(), HandlerThread.getLooper waits for the looper, so a null here means the
        // thread has already died. The handler is rebuilt only when its looper changes, so all
        // sensors registered by one start share one thread.
        return if (sensorThread != null && sensorThread!!.looper != null) {
            if (handler == null || handler!!.looper != sensorThread!!.looper) {
                handler = Handler(sensorThread!!.looper)
            }
            handler
        } else {
            null
        }
    }

    fun start() {
        try {
            // Each start drops the first three throttled reports again.
            skipCount = 3
            CoreLog.i(TAG, "start")
            // Rotation vector is not required here since no branch below registers it, so the
            // angles block only runs if it is registered elsewhere.
            if (this.sensorManager == null || this.accSensor == null || this.gravitySensor == null) {
                CoreLog.w(
                    TAG,
                    "startError, sensor invalid."
                )
                return
            }

            // Bit 1 selects the gyroscope, which is skipped silently if the device has none.
            if (sensorMask and 1 == 1) {
                if (this.gyroSensor != null) {
                    sensorManager?.registerListener(
                        this,
                        gyroSensor,
                        samplingPeriod,
                        obtainHandler()
                    )
                }
            }
            if (sensorMask and 2 == 2) {
                if (this.sensorManager != null) {
                    sensorManager?.registerListener(
                        this,
                        accSensor,
                        samplingPeriod,
                        obtainHandler()
                    )
                }
            }
            if (sensorMask and 4 == 4) {
                if (gravitySensor != null && sensorManager != null) {
                    sensorManager?.registerListener(
                        this,
                        gravitySensor,
                        samplingPeriod,
                        obtainHandler()
                    )
                }
            }
            // Events that arrive before this flag is set still update data and the throttle time,
            // but none of them is reported.
            running = true
        } catch (e: Throwable) {
            CoreLog.e(TAG, "start error", e)
            if (listener != null) {
                listener?.onError("start error")
            }
        }
    }

    fun stop() {
        try {
            CoreLog.i(TAG, "stop")
            running = false
            sensorManager?.unregisterListener(this)
            if (sensorThread != null && sensorThread!!.isAlive) {
                // quitSafely lets messages already queued on the thread run first. Clearing thread
                // and handler below makes the next start create a fresh thread.
                sensorThread!!.quitSafely()
            }
            sensorThread = null
            handler = null
        } catch (e: Throwable) {
            CoreLog.e(TAG, "stop error", e)
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (destroyed) {
            return
        }
        try {
            // Works on a copy, so negating x below leaves the event's own values array unchanged.
            val copyEventValue = event.values.copyOf()
            when (event.sensor.type) {
                Sensor.TYPE_ACCELEROMETER -> {
                    copyEventValue[0] = -copyEventValue[0]
                    for (i in copyEventValue.indices) {
                        accelSmoothed[i] = (copyEventValue[i]
                                - accelSmoothed[i]) * 0.08f + copyEventValue[i] * 0.92f
                    }
                    // Smoothed accelerometer values are rounded to two decimals and stored in
                    // slots 3–5.
                    data[3] =
                        Math.round(accelSmoothed[0] * SCALE) / SCALE
                    data[4] =
                        Math.round(accelSmoothed[1] * SCALE) / SCALE
                    data[5] =
                        Math.round(accelSmoothed[2] * SCALE) / SCALE
                }

                Sensor.TYPE_GYROSCOPE -> {
                    // The first gyroscope event only records its timestamp, so slots 6–8 keep
                    // their old values until the second one.
                    if (lastGyroTime != 0L) {
                        for (i in copyEventValue.indices) {
                            gyroSmoothed[i] = (copyEventValue[i]
                                    - gyroSmoothed[i]) * 0.08f + copyEventValue[i] * 0.92f
                        }
                        data[6] =
                            Math.round(gyroSmoothed[0] * SCALE) / SCALE
                        data[7] =
                            Math.round(gyroSmoothed[1] * SCALE) / SCALE
                        data[8] =
                            Math.round(gyroSmoothed[2] * SCALE) / SCALE
                    }
                    lastGyroTime = event.timestamp
                }

                Sensor.TYPE_ROTATION_VECTOR -> {
                    SensorManager.getRotationMatrixFromVector(rotationMatrix, copyEventValue)
                    // On the first event only the buffer for the previous matrix is created;
                    // angles start to accumulate from the second event.
                    if (lastRotation == null) {
                        lastRotation = FloatArray(9)
                    } else {
                        SensorManager.getAngleChange(
                            angleChange,
                            rotationMatrix,
                            lastRotation
                        )
                        // getAngleChange gives radians; each one is converted to degrees and added
                        // to the running totals.
                        angles[0] += (angleChange[0] * 180 / Math.PI).toFloat()
                        angles[1] += (angleChange[1] * 180 / Math.PI).toFloat()
                        angles[2] += (angleChange[2] * 180 / Math.PI).toFloat()
                    }
                    lastRotation = rotationMatrix.copyOf()
                    CoreLog.d(
                        TAG,
                        Arrays.toString(angles)
                    )
                }

                Sensor.TYPE_GRAVITY -> {
                    // Gravity is negated and divided by 9.81, so a reading of 9.81 m/s² becomes
                    // −1.0.
                    data[0] =
                        Math.round(-event.values[0] * SCALE / 9.81) / SCALE
                    data[1] =
                        Math.round(-event.values[1] * SCALE / 9.81) / SCALE
                    data[2] =
                        Math.round(-event.values[2] * SCALE / 9.81) / SCALE
                }
            }

            val now = SystemClock.elapsedRealtime()
            // The throttle covers all sensor types together. With samplingPeriod 20000 µs, an
            // event less than 20 ms after the last accepted one updates data but is not reported.
            if (now - lastReportTime < (samplingPeriod / 1000).toLong()) return
            lastReportTime = now

            // lastReportTime is already advanced at this point, so events that are skipped, or
            // that arrive while the detector is not running, still restart the throttle window.
            if (running) {
                // The first three reports that pass the throttle after start are dropped.
                if (skipCount > 0) {
                    skipCount--
                    return
                }
                listener?.onData(data, event.timestamp)
            }
        } catch (e: Throwable) {
            CoreLog.e(TAG, "onSensorChanged error", e)
            // listener is null after destroy; in that case the error is only logged.
            listener?.onError("onSensorChanged error")
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
}
