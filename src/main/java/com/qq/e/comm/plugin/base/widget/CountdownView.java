package com.qq.e.comm.plugin.base.widget;

public interface CountdownView {
    public interface Listener {
    }
}
