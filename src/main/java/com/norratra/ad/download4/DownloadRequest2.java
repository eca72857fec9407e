package com.norratra.ad.download4;

import java.io.File;

public final class DownloadRequest2 {
  public boolean started;
  
  public String md5;
  
  public boolean ignoreCache;
  
  public long fileSize;
  
  public final int maxRetries;
  
  public boolean wifiOnly;
  
  public long createdTime;
  
  public int priority;
  
  public long totalBytes;
  
  public File file;
  
  public long rangeEnd;
  
  public long rangeStart;
  
  public boolean showNotification;
  
  public String fileName;
  
  public long downloadedBytes;
  
  public double progress;
  
  public final int threadCount;
  
  public int timeoutSeconds;
  
  public String url;
  
  public boolean resumable;
  
  public DownloadRequest2() {
    this.maxRetries = 0;
    this.threadCount = 0;
  }
  
  public DownloadRequest2(File file, String fileName, String url, boolean resumable, long totalBytes, long downloadedBytes, long rangeStart, long rangeEnd, boolean ignoreCache, String md5, long fileSize, int maxRetries, int threadCount, boolean showNotification, boolean wifiOnly, int timeoutSeconds, long createdTime) {
    this.file = file;
    this.url = url;
    this.fileName = fileName;
    this.resumable = resumable;
    this.progress = 0.0D;
    this.totalBytes = totalBytes;
    this.started = true;
    this.downloadedBytes = downloadedBytes;
    this.rangeStart = rangeStart;
    this.rangeEnd = rangeEnd;
    this.ignoreCache = ignoreCache;
    this.md5 = md5;
    this.fileSize = fileSize;
    this.maxRetries = maxRetries;
    this.threadCount = threadCount;
    this.showNotification = showNotification;
    this.wifiOnly = wifiOnly;
    this.timeoutSeconds = timeoutSeconds;
    this.createdTime = createdTime;
  }
  
  public final long getDownloadedBytes() { return this.downloadedBytes; }
  
  public final String getUrl() { return this.url; }
}
