/*
 * Measures, per sensor type, how long after initialization the first sample with a nonzero axis
 * arrives, and collects these costs in one static map until report returns and empties it. A cost
 * is recorded only when onSensorInitialized runs before onFinished, with onSensorDataReceived in
 * between.
 */
package com.tencent.ams.fusion.widget.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SensorReporter {
    private static final String TAG = "SensorReporter";
    /**
     * Shared by every instance and keyed by sensor type, so a later onFinished for the same type
     * overwrites the earlier cost.
     */
    private static final Map<Integer, Long> sSensorGetCostsMap = new ConcurrentHashMap<>();
    
    private final int mSensorType;
    private long mSensorInitTime;
    private long mSensorDataTime;
    
    public SensorReporter(int sensorType) {
        this.mSensorType = sensorType;
    }
    
    /**
     * 上报，并清空
     *
     * @return 上报的耗时记录
     */
    public static Map<Integer, Long> report() {
        synchronized (sSensorGetCostsMap) {
            Map<Integer, Long> costMap = new HashMap<>(sSensorGetCostsMap);
            sSensorGetCostsMap.clear();
            return costMap;
        }
    }
    
    public void onSensorInitialized() {
        mSensorInitTime = System.currentTimeMillis();
    }
    
    public void onSensorDataReceived(float x, float y, float z) {
        // Only the first qualifying sample after initialization counts; samples arriving before
        // it, or after one was recorded, are ignored.
        if (mSensorInitTime == 0 || mSensorDataTime != 0) {
            return;
        }
        // 暂时只判断传感器的 x、y、z 轴是不是全为 0 作为判断传感器是否可用的依据
        if (x != 0f || y != 0f || z != 0f) {
            // 传感器可用，记录时间
            mSensorDataTime = System.currentTimeMillis();
        }
    }
    
    public void onFinished() {
        // 未初始化，不上报
        if (mSensorInitTime == 0) {
            return;
        }
        // Stays -1 when no nonzero sample arrived; otherwise, for example, init at 1000 and data
        // at 1250 gives 250.
        long getSensorCost = -1;
        // 已获取数据，计算耗时
        if (mSensorDataTime != 0) {
            getSensorCost = mSensorDataTime - mSensorInitTime;
        }
        sSensorGetCostsMap.put(mSensorType, getSensorCost);
        // 状态重置
        mSensorInitTime = 0;
        mSensorDataTime = 0;
        Logger.d(TAG, "sensor lifecycle finished, get sensor cost = " + getSensorCost + ", type = " + mSensorType);
    }
    
}
