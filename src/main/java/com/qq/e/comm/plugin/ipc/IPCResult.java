package com.qq.e.comm.plugin.ipc;

public class IPCResult {
    public java.lang.Object code;
    public java.lang.Object data;
}
