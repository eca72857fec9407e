/*
 * Connects a SensorDetector to a RewardJsBridge. It receives the detector's nine-value snapshots,
 * integrates the gyroscope rates into cumulative angles, and sends angles, acceleration and
 * gravity to the bridge as a JSON array. The entry type codes 1, 2 and 4 match the sensorMask bits
 * for gyroscope, accelerometer and gravity. Errors from the detector are forwarded together with
 * the sensorMask.
 */
package com.norratra.ad.sensor

import com.norratra.ad.appcontext.AppUtils
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.rewardbridge.RewardJsBridge
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SensorWrapper(
    private val sink: RewardJsBridge?,
    private val sensorMask: Int,
    private val samplingPeriod: Int
) : SensorDetector.SensorCallback {

    private var detector: SensorDetector?

    // 角速度校准法
    private var mOrientation: DoubleArray
    /**
     * Nanosecond timestamp of the previous onData call; the sentinel 0 means the next call only
     * records its timestamp.
     */
    private var lastTimestamp = SensorValue.LAST_TIMESTAMP

    private var state = SensorValue.STATE_IDLE

    private object SensorValue {
        internal const val STATE_IDLE = 0
        internal const val STATE_RUNNING = 1
        internal const val LAST_TIMESTAMP = 0L
    }

    companion object {
        private const val TAG = "SensorWrapper"

        /**
         * Both dispatch helpers do nothing when sink is null.
         */
        fun dispatchArray(wrapper: SensorWrapper, jsonArray: JSONArray) {
            wrapper.sink?.notifySensorChange(jsonArray)
        }

        fun dispatchError(wrapper: SensorWrapper, msg: String) {
            wrapper.sink?.notifySensorError(wrapper.sensorMask, msg)
        }
    }

    init {
        mOrientation = DoubleArray(3) {
            0.0
        }
        CoreLog.i(TAG, "init, type = $sensorMask")
        // The detector calls back into this object through onData and onError.
        this.detector =
            SensorDetector(AppUtils.getContext(), this, sensorMask, samplingPeriod)
    }

    @Throws(JSONException::class)
    override fun onData(data: DoubleArray, timestamp: Long) {
        if (lastTimestamp == SensorValue.LAST_TIMESTAMP) {
            lastTimestamp = timestamp
        } else {
            // The nanosecond difference times 1e-9 gives seconds. Timestamps 20,000,000 ns apart
            // give dT 0.02, and a rate of 0.5 rad/s then adds 0.01 rad, about 0.57 degrees.
            val dT = (timestamp - lastTimestamp) * 1e-9f
            lastTimestamp = timestamp
            // Slots 6–8 hold the detector's smoothed gyroscope rates.
            val wY = data[6]
            val wZ = data[7]
            val wV = data[8]

            val gyroscopeRotationX = wY * dT
            val gyroscopeRotationY = wZ * dT
            val gyroscopeRotationZ = wV * dT

            mOrientation[0] += gyroscopeRotationX
            mOrientation[1] += gyroscopeRotationY
            mOrientation[2] += gyroscopeRotationZ

            // Each angle is the total since the last start, converted from radians to degrees.
            val angleY =
                Math.toDegrees((mOrientation[0])).toFloat()
            val angleZ =
                Math.toDegrees((mOrientation[1])).toFloat()
            val angleV =
                Math.toDegrees((mOrientation[2])).toFloat()

            val jsonArray = JSONArray()
            // 角度
            val angle = JSONObject()
            angle.put("type", 1)
            angle.put("x", angleY)
            angle.put("y", angleZ)
            angle.put("z", angleV)
            jsonArray.put(angle)

            // 加速度数据
            val accelerometer = JSONObject()
            accelerometer.put("type", 2)
            accelerometer.put("x", data[3])
            accelerometer.put("y", data[4])
            accelerometer.put("z", data[5])
            jsonArray.put(accelerometer)

            // 重力数据
            val gyroscope = JSONObject()
            // Type 4 carries gravity from slots 0–2, in the detector's units of 9.81 m/s².
            gyroscope.put("type", 4)
            gyroscope.put("x", data[0])
            gyroscope.put("y", data[1])
            gyroscope.put("z", data[2])
            jsonArray.put(gyroscope)

            ExecutorUtils.runNow {
                dispatchArray(
                    this,
                    jsonArray
                )
            }
        }
    }

    override fun onError(msg: String) {
        ExecutorUtils.runNow {
            dispatchError(
                this,
                msg
            )
        }
    }

    fun start() {
        // Only acts while state is STATE_IDLE, and it moves the state to STATE_RUNNING; angles
        // restart from zero before the detector starts.
        if (state == SensorValue.STATE_IDLE) {
            mOrientation = DoubleArray(3) {
                0.0
            }
            detector?.start()
            state = SensorValue.STATE_RUNNING
        }
    }
}
