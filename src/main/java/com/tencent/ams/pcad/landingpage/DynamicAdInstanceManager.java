/*
 * Holds a process-wide map from engine id to DynamicAd so that code outside an ad can find the
 * instance behind a given engine.
 */
package com.tencent.ams.pcad.landingpage;

import com.tencent.ams.pcad.landingpage.utils.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DynamicAdInstanceManager {

    private static final String TAG = "DynamicAdInstanceManager";

    /**
     * Static and concurrent, so it can be read and changed from any thread.
     */
    private static Map<Integer, DynamicAd> mInstances = new ConcurrentHashMap<>();

    public static void addInstance(DynamicAd adInstance) {
        // Keyed by engine id, so adding a second ad with the same id replaces the first; one with
        // no engine is stored under -1.
        mInstances.put(adInstance.getEngineId(), adInstance);

        Log.d(TAG, "addInstance " + mInstances.size());
    }

    public static DynamicAd getInstance(int engineId) {
        return mInstances.get(engineId);
    }

    public static Map<Integer, DynamicAd> getInstances() {
        return mInstances;
    }

    public static void removeInstance(DynamicAd adInstance) {
        // Removes whatever ad is stored under this ad's current engine id.
        boolean removeResult = mInstances.remove(adInstance.getEngineId()) != null;
        Log.d(TAG, "removeInstance " + removeResult + mInstances.size());
    }
}
