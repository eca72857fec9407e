package com.qq.e.comm.plugin.base.ad.clickcomponent.download;

/**
 * A click target given by configuration: the layout (XML name) and package it comes from, and the
 * target object itself.
 */
public class TargetHolder<T> {
    private final String targetXML;
    private final String targetPackage;
    private final T target;

    public TargetHolder(String targetXML, String targetPackage, T target) {
        this.targetXML = targetXML;
        this.targetPackage = targetPackage;
        this.target = target;
    }

    public T getTarget() {
        return target;
    }

    public String getTargetXML() {
        return targetXML;
    }

    public String getTargetPackage() {
        return targetPackage;
    }
}
