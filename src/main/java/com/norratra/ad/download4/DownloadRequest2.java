/*
 * Mutable description of one download request. It holds the source URL, target file and name,
 * resume offset, partial and preload thresholds, video timing, checksum and delivery preferences.
 * Only the two video timing fields are final, and getters expose the URL and minimum partial size.
 */
package com.norratra.ad.download4;

import java.io.File;

public final class DownloadRequest2 {
  public boolean started;
  
  public String md5;
  
  public boolean ignoreCache;
  
  public long preloadSize;
  
  /**
   * Final, so it is fixed at construction; the no-argument constructor sets it to 0.
   */
  public final int videoSectionTime;
  
  public boolean wifiOnly;
  
  public long contentLength;
  
  public int priority;
  
  public long offset;
  
  public File file;
  
  public long preloadDuration;
  
  public long videoDuration;
  
  public boolean showNotification;
  
  public String fileName;
  
  public long minPartialSize;
  
  public double downloadRate;
  
  public final int videoPreloadTime;
  
  public int multiNetworkMode;
  
  public String url;
  
  public boolean resumable;
  
  /**
   * Leaves started false and every other field at its type default.
   */
  public DownloadRequest2() {
    this.videoSectionTime = 0;
    this.videoPreloadTime = 0;
  }
  
  public DownloadRequest2(File file, String fileName, String url, boolean resumable, long offset, long minPartialSize, long videoDuration, long preloadDuration, boolean ignoreCache, String md5, long preloadSize, int videoSectionTime, int videoPreloadTime, boolean showNotification, boolean wifiOnly, int multiNetworkMode, long contentLength) {
    this.file = file;
    this.url = url;
    this.fileName = fileName;
    this.resumable = resumable;
    // downloadRate is not a parameter, so every full construction starts it at 0.0.
    this.downloadRate = 0.0D;
    this.offset = offset;
    // A fully constructed request starts out marked as started, unlike the no-argument form.
    this.started = true;
    this.minPartialSize = minPartialSize;
    this.videoDuration = videoDuration;
    this.preloadDuration = preloadDuration;
    this.ignoreCache = ignoreCache;
    this.md5 = md5;
    this.preloadSize = preloadSize;
    this.videoSectionTime = videoSectionTime;
    this.videoPreloadTime = videoPreloadTime;
    this.showNotification = showNotification;
    this.wifiOnly = wifiOnly;
    this.multiNetworkMode = multiNetworkMode;
    this.contentLength = contentLength;
  }
  
  public final long getMinPartialSize() { return this.minPartialSize; }
  
  public final String getUrl() { return this.url; }
}
