package com.qq.e.comm.plugin.base.widget;

public interface CountdownTimer {
    public interface Listener {
    }
}
