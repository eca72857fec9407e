package com.qq.e.comm.plugin.ipc;

public class IPCModuleManager {
    public void callbackResult(int p0, com.qq.e.comm.plugin.ipc.IPCResult p1) {}
}
