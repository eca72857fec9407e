package com.tencent.ams.dsdk.data;

public class TemplateInfo {
    public java.lang.Object templateId;
    public java.lang.Object templateKey;
    public java.lang.Object templateType;
    public com.qq.e.comm.plugin.stat.report.StatParam getDownloadType() { return null; }
    public java.lang.CharSequence getTemplateId() { return null; }
    public java.lang.String getVersion() { return null; }
    public com.qq.e.comm.plugin.stat.report.StatParam isForceUpdate() { return null; }
}
