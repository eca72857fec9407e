// Stand-in for the ad SDK's IPC module WuJiConfigIPCModule (the SDK engine, not part of this source): it serves no selector.
package com.qq.e.comm.plugin.ipc.business;

import android.os.Bundle;

import com.qq.e.comm.plugin.ipc.IPCModule;
import com.qq.e.comm.plugin.ipc.IPCResult;

public class WuJiConfigIPCModule extends IPCModule {
    public WuJiConfigIPCModule(String moduleName) {
        super(moduleName);
    }

    @Override
    public IPCResult onCall(String selector, Bundle bundle) {
        IPCResult result = new IPCResult();
        result.code = -1;
        return result;
    }
}
