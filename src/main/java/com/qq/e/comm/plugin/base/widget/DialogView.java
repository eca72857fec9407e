package com.qq.e.comm.plugin.base.widget;

public class DialogView {
    public static class ActionListener {
    }
}
