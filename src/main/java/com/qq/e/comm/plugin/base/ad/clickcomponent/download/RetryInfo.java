/*
 * Holds one pending click report resend: the trace id and URL, the click start time, how many
 * resends have failed, and report fields. It is Serializable so ClickCgiRetryUtil can write it to
 * and read it from a cache file named after its trace id and timestamp.
 */
package com.qq.e.comm.plugin.base.ad.clickcomponent.download;

import java.io.Serializable;

/**
 * 点击重试数据结构
 */
public class RetryInfo implements Serializable {
    private String traceId;
    private String url;
    /**
     * Click start time in milliseconds; together with the trace id it names the cache file, and
     * isExpired measures age from it.
     */
    private long timestamp; // 时间戳
    /**
     * Raised by ClickCgiRetryUtil after each failed resend; at 3 the entry counts as expired.
     */
    private int retryCount; // 重试次数
    private String aid;
    private long costTime;
    private int reportType; // 点击后果
    private int clickType; // 点击行为
    private int loadType; // 加载类型

    public RetryInfo() {
    }

    public String getTraceId() {
        return this.traceId;
    }

    public String getUrl() {
        return this.url;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public String getAid() {
        return aid;
    }

    public long getCostTime() {
        return costTime;
    }

    public int getReportType() {
        return reportType;
    }

    public int getClickType() {
        return clickType;
    }

    public int getLoadType() {
        return loadType;
    }

    /**
     * True once more than 345600000 ms (96 hours) have passed since the timestamp, or after three
     * failed resends; for example, a timestamp from 100 hours ago gives true even with retryCount
     * 0.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() - this.getTimestamp() > 345600000L || this.getRetryCount() >= 3;
    }

    public RetryInfo(String traceId, String url) {
        this.traceId = traceId;
        this.url = url;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
