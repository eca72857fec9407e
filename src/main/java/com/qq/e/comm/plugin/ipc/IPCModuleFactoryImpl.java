/*
 * Builds a fresh IPC module for a requested module name by exact, case-sensitive string matching,
 * with each recognized name mapping to one module class.
 */
package com.qq.e.comm.plugin.ipc;

import com.qq.e.comm.plugin.ipc.business.DeviceInfoPresenterIPCModule;
import com.qq.e.comm.plugin.ipc.business.StubVisitorProxyIPCModule;
import com.qq.e.comm.plugin.ipc.business.WuJiConfigIPCModule;

/**
 * <p>
 * 最终生产IPC服务端的工厂，在此处创建相关的IPC代理类
 * </p>
 */
public class IPCModuleFactoryImpl implements IPCModuleFactory {
    @Override
    public IPCModule createModule(String moduleName) {
        // The literal is the receiver of equals, so a null moduleName is simply unmatched.
        if ("ipcModuleForDeviceInfo"
            .equals(moduleName)) {
            // The requested name is passed on, so the module's moduleName equals the lookup key.
            return new DeviceInfoPresenterIPCModule(moduleName);
        } else if ("ipcModuleForWujiConfig".equals(moduleName)) {
            return new WuJiConfigIPCModule(moduleName);
        } else if ("ipcModuleForStubVistorProxy".equals(moduleName)) {
            return new StubVisitorProxyIPCModule(moduleName);
        } else {
            // Any unrecognized name, including null, yields null rather than an exception.
            return null;
        }
    }
}
