package com.tencent.ams.fusion.service.event.impl;

/**
 * One report of the fusion splash SDK: an event id, an error code, the ad it concerns and custom values;
 * needMapping tells the host whether the id must be mapped to its own event ids.
 */
public class ReportEvent {
    public int eventId;
    public int errorCode;
    public boolean needMapping = true;
    public final AdInfo adInfo = new AdInfo();
    public final CustomizedInfo customizedInfo = new CustomizedInfo();
    public final SdkInfo sdkInfo = new SdkInfo();

    /** The placement and launch the event happened in. */
    public static class SdkInfo {
        public String placementId;
        public boolean isHotLaunch;
    }

    /** The ad the event is about. */
    public static class AdInfo {
        public String cl;
        public String traceId;
    }

    /** Values some events carry. */
    public static class CustomizedInfo {
        public long costTime;
        public int subCode = Integer.MIN_VALUE;
    }

    @Override
    public String toString() {
        return "ReportEvent{eventId=" + eventId + ", errorCode=" + errorCode + ", cl=" + adInfo.cl + "}";
    }
}
