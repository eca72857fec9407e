package com.qq.e.comm.plugin.ipc.business;

public class WuJiConfigIPCModule extends com.qq.e.comm.plugin.ipc.IPCModule {
    public WuJiConfigIPCModule() { super((java.lang.String) null); }
    public WuJiConfigIPCModule(java.lang.String p0) { super(p0); }
}
