package com.qq.e.comm.plugin.ipc;

import android.os.Bundle;

/**
 * <p>
 * 在IPC通信中作为逻辑处理实现端在进行函数调用时作为功能的实现体
 * </p>
 */
public abstract class IPCModule {
    /**
     * 模块名称
     */
    public String moduleName;
    /**
     * Left null by this class; it must be assigned before callbackResult runs, or that call throws
     * a NullPointerException.
     */
    IPCModuleManager mIPCModuleManager;

    public IPCModule(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * 在跨进程调用时远端进行调用时会调用实现方最终函数的实现
     *
     * @param selector 具体需要实现逻辑的函数选项
     * @param bundle   数据
     * @return 希望返回给客户端的数据
     */
    public abstract IPCResult onCall(String selector, Bundle bundle);

    /**
     * 服务器端回调接口，在服务端处理完成数据后可以通过此类向客户端发起响应
     *
     * @param ipcId     ipcId
     * @param ipcResult 返回值
     */
    public void callbackResult(int ipcId, IPCResult ipcResult) {
        // Forwards the ipcId unchanged so the manager can route the result to the matching pending
        // client call.
        mIPCModuleManager.callbackResult(ipcId, ipcResult);
    }
}
