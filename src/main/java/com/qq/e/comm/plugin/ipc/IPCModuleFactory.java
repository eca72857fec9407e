package com.qq.e.comm.plugin.ipc;

public interface IPCModuleFactory {
    com.qq.e.comm.plugin.ipc.IPCModule createModule(java.lang.String p0);
}
