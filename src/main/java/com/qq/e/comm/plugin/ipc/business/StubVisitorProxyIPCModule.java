package com.qq.e.comm.plugin.ipc.business;

public class StubVisitorProxyIPCModule extends com.qq.e.comm.plugin.ipc.IPCModule {
    public StubVisitorProxyIPCModule() { super((java.lang.String) null); }
    public StubVisitorProxyIPCModule(java.lang.String p0) { super(p0); }
}
