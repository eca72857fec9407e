package com.qq.e.comm.plugin.base.ad.clickcomponent.download;

public class TargetHolder<T> {
    public java.lang.Object getTarget() { return null; }
}
