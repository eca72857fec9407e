/*
 * Counts shakes from accelerometer readings. At most one sample per 16 ms is used: it is scaled
 * per axis, turned into a magnitude in multiples of 9.8, and counted when it reaches the
 * threshold. Each used sample goes to onShaking. Once the count reaches the valid count, the
 * sensor marks itself complete and calls onShakeComplete, unless a detect view fails the
 * visibility check, in which case reset() starts over. pause/resume gate processing without
 * unregistering.
 */
package com.norratra.ad.tmead.core.widget.interactive

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.view.View
import com.norratra.ad.annotation.KeepAnnotation
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.integration.IHandlerThread
import com.norratra.ad.integration.TMEAdTool
import com.norratra.ad.logging.LogHelper
import com.norratra.ad.log2.CoreLog

/**
 * 摇一摇传感器
 * <p>
 * 通过加速度传感器计算晃动幅度，幅度达到阀值时累计一次，累计次数达到有效计数后回调完成
 */
@KeepAnnotation
class ShakeSensor(
    context: Context,
    /**
     * 触发摇一摇的阀值，值越大越难触发
     */
    private var mShakeThreshold: Float,
    /**
     * 有效计数
     */
    private var mShakeValidCount: Int,
) : SensorEventListener {

    companion object {
        const val DEFAULT_SHAKE_THRESHOLD = 2f
        const val DEFAULT_SHAKE_VALID_COUNT = 3

        const val DEFAULT_SHAKE_FACTOR_X = 1f
        const val DEFAULT_SHAKE_FACTOR_Y = 1f
        /**
         * Z is weighted at half, so with default factors a phone lying still (about 9.8 on z)
         * gives 0.5 after dividing, well below the default threshold of 2.
         */
        const val DEFAULT_SHAKE_FACTOR_Z = 0.5f

        /**
         * 处理传感器事件的最小间隔（毫秒）
         */
        const val UPTATE_INTERVAL_TIME = 16
    }

    private val TAG: String = "ShakeSensor"
    private var mContext: Context? = context
    private var mShakeListener: OnShakeListener? = null
    /**
     * Counts used samples at or above the threshold; samples below it do not clear it, so hits
     * need not be consecutive.
     */
    private var mCurrentShakeCount: Int = 0
    /**
     * Wall-clock time of the last used sample; 0 lets the next sample through the throttle.
     */
    private var mLastUpdateTime: Long = 0
    private var mIsStart: Boolean = false
    private var mIsPause: Boolean = false
    private var mIsComplete: Boolean = false
    private var mSensorManager: SensorManager? = null
    private var mSensor: Sensor? = null
    private var detectView: View? = null
    private var posId: String? = null
    private var mShakeFactorX: Float = DEFAULT_SHAKE_FACTOR_X
    private var mShakeFactorY: Float = DEFAULT_SHAKE_FACTOR_Y
    private var mShakeFactorZ: Float = DEFAULT_SHAKE_FACTOR_Z

    /**
     * 默认在主线程中接收传感器事件
     */
    private var mSensorEventsDeliveredOnMainThread = true
    private var mSensorEventsDeliveredHandlerThread: IHandlerThread? = null

    constructor(context: Context) : this(context, DEFAULT_SHAKE_THRESHOLD, DEFAULT_SHAKE_VALID_COUNT)

    init {
        CoreLog.debug(TAG, " - threshold: $mShakeThreshold， validCount: $mShakeValidCount")
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        LogHelper.log(" - onAccuracyChanged,  accuracy = ", accuracy, TAG)
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (mIsComplete || mIsPause) return

        // Samples that arrive less than UPTATE_INTERVAL_TIME ms after the last used one are
        // dropped and do not move mLastUpdateTime.
        val currentUpdateTime = System.currentTimeMillis()
        val timeInterval = currentUpdateTime - mLastUpdateTime

        // 感应器时间间隔
        if (timeInterval < UPTATE_INTERVAL_TIME) {
            return
        }
        mLastUpdateTime = currentUpdateTime

        // 传感器信息
        val x = event.values[0] * mShakeFactorX
        val y = event.values[1] * mShakeFactorY
        val z = event.values[2] * mShakeFactorZ

        // 加速度合成后换算为重力加速度的倍数
        val medianValue = Math.sqrt(
            Math.pow(x.toDouble(), 2.0) + Math.pow(y.toDouble(), 2.0) + Math.pow(z.toDouble(), 2.0)
        ) / 9.8
        // Example with defaults: x=20, y=0, z=0 gives sqrt(400)/9.8 ≈ 2.04, which reaches 2 and
        // adds one; three such samples complete the shake.
        if (medianValue >= mShakeThreshold) {
            mCurrentShakeCount++
        }

        // The count still grows while no listener is set, so a listener set later can complete on
        // the first sample it sees.
        val listener = mShakeListener
        if (listener != null && !mIsComplete) {
            listener.onShaking(medianValue, mCurrentShakeCount)

            if (mCurrentShakeCount >= mShakeValidCount) {
                mIsComplete = true

                // With no detect view the shake completes at once. With one, the view must pass
                // TMEAdTool.isViewStrictVisible, or the counters are cleared and the full count
                // must be shaken again.
                detectView?.let {
                    if (TMEAdTool.isViewStrictVisible(it, 0.5f, posId)) {
                        listener.onShakeComplete(medianValue)
                    } else {
                        CoreLog.debug(TAG, "shake complete but view not visible")
                        reset()
                    }
                } ?: listener.onShakeComplete(medianValue)
            }
        }
    }

    /**
     * Only gates onSensorChanged; the listener stays registered with the SensorManager, so samples
     * keep arriving and are ignored.
     */
    fun pause() {
        CoreLog.info(TAG, "pause")

        mIsPause = true
    }

    /**
     * 注册
     */
    fun register(): Boolean {
        // 初始化传感器
        mSensorManager = mContext!!.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        mSensorManager?.let {
            mSensor = it.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        }
        val sensor = mSensor
        val sensorManager = mSensorManager

        if (sensor != null && sensorManager != null) {
            try {
                if (mSensorEventsDeliveredOnMainThread) {
                    mIsStart = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME)
                } else {
                    mSensorEventsDeliveredHandlerThread = ExecutorUtils.createHandlerThread(
                        "SensorEventsDeliveredHandlerThread", null
                    )
                    // A new handler thread is started on each such register(), and its looper
                    // receives the sensor events.
                    mSensorEventsDeliveredHandlerThread!!.start()

                    // 在子线程上注册监听
                    mIsStart =
                        mSensorManager!!.registerListener(
                            this,
                            mSensor,
                            SensorManager.SENSOR_DELAY_GAME,
                            Handler(mSensorEventsDeliveredHandlerThread!!.looper)
                        )
                }
            } catch (t: Throwable) {
                // On failure mIsStart keeps its earlier value, which is false on a first
                // registration.
                CoreLog.warn(TAG, "register listener failed")
            }
        } else {
            CoreLog.warn(TAG, " - 传感器初始化失败!")
        }
        return mIsStart
    }

    /**
     * Clears completion, throttle time and count but leaves pause state, listener and registration
     * as they are, so a registered sensor starts counting again at once.
     */
    fun reset() {
        mIsComplete = false
        mLastUpdateTime = 0
        mCurrentShakeCount = 0
    }

    fun resume() {
        CoreLog.info(TAG, "resume")

        mIsPause = false
    }

    /**
     * 设置需要检测可见性的布局，摇动完成时布局不可见则重置计数
     */
    fun setDetectView(view: View?, posId: String?) {
        this.detectView = view
        this.posId = posId
    }

    /**
     * 是否在主线程中获取传感器数据，需在 register 之前调用
     */
    fun setSensorEventsDeliveredOnMainThread(onMainThread: Boolean) {
        mSensorEventsDeliveredOnMainThread = onMainThread
    }

    fun setShakeFactor(x: Float, y: Float, z: Float) {
        mShakeFactorX = x
        mShakeFactorY = y
        this.mShakeFactorZ = z
    }

    fun setShakeListener(listener: OnShakeListener?) {
        this.mShakeListener = listener
    }

    fun setShakeValidCount(validCount: Int) {
        this.mShakeValidCount = validCount
    }

    /**
     * Besides releasing the sensor, clears the listener and sets the valid count to 0, so no
     * further callbacks reach the old listener.
     */
    fun unregister() {
        mSensorManager?.unregisterListener(this)

        mIsStart = false
        mShakeListener = null
        mShakeValidCount = 0

        mSensorEventsDeliveredHandlerThread?.quit()
    }
}
