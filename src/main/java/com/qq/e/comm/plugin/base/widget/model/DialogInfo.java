package com.qq.e.comm.plugin.base.widget.model;

public class DialogInfo {
    public java.lang.Object description;
    public boolean showContent;
}
