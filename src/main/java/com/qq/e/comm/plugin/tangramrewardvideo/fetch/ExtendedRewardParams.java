package com.qq.e.comm.plugin.tangramrewardvideo.fetch;

public class ExtendedRewardParams {
    public java.lang.Object adCount;
    public com.qq.e.comm.plugin.tangramrewardvideo.data.RewardAdData adData;
    public java.lang.ref.WeakReference<android.content.Context> contextRef;
    public java.lang.Object durationMs;
    public java.lang.Object experimentId;
    public java.lang.Object experimentType;
    public java.util.Map<java.lang.String,java.lang.String> extraParams;
    public java.lang.Object iaaInfo;
    public com.qq.e.comm.constants.LoadAdParams loadAdParams;
    public java.lang.Object mdpaEnabled;
    public java.lang.Object mediaSource;
    public java.lang.Object passThroughInfo;
    public java.lang.Object posContext;
    public com.qq.e.comm.plugin.report.param.StatParam posId;
    public java.lang.Object posType;
    public java.lang.Object reqSource;
    public java.lang.Object rootPassThrough;
    public java.lang.Object sourceFrom;
    public java.lang.Object strSourceFrom;
    public java.lang.String[] tags;
    public com.qq.e.comm.plugin.base.ad.AdType traceId;
    public java.lang.Object userStatusInfo;
    public java.lang.Object userType;
    public java.lang.Object userTypeList;
}
