package com.qq.e.comm.plugin.ipc;

/**
 * Makes the server-side IPC module of a name (null for an unknown name).
 */
public interface IPCModuleFactory {
    IPCModule createModule(String moduleName);
}
