package com.qq.e.comm.plugin.control;

public class ControlServerManager {
    public static com.qq.e.comm.plugin.control.ControlServerManager getInstance() { return null; }
    public void setControlServer(java.lang.String p0) {}
}
