package com.qq.e.comm.plugin.ipc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the results modules send back for pending calls, by call id, until the caller takes them.
 */
public class IPCModuleManager {
    private final Map<Integer, IPCResult> results = new ConcurrentHashMap<>();

    public void callbackResult(int ipcId, IPCResult result) {
        if (result != null) {
            results.put(ipcId, result);
        }
    }

    /** The result of the call, or null while none came; it is handed out once. */
    public IPCResult takeResult(int ipcId) {
        return results.remove(ipcId);
    }
}
