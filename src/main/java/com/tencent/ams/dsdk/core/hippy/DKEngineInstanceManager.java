package com.tencent.ams.dsdk.core.hippy;

import android.util.SparseArray;
import com.tencent.ams.dsdk.core.DKEngine;

/**
 * The running dynamic engines by engine id, so native modules called from JS can reach their engine.
 */
public class DKEngineInstanceManager {
    private static final SparseArray<DKEngine> sEngines = new SparseArray<>();

    public static synchronized void register(int engineId, DKEngine engine) {
        sEngines.put(engineId, engine);
    }

    public static synchronized void unregister(int engineId) {
        sEngines.remove(engineId);
    }

    public static synchronized DKEngine getEngine(int engineId) {
        return sEngines.get(engineId);
    }
}
