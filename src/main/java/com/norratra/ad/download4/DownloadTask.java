/*
 * Tracks one download's state. The URL, file name and target file are fixed at creation, while the
 * cancel flag, byte counts, progress, content length, range support and network mode stay mutable
 * from their defaults.
 */
package com.norratra.ad.download4;

import java.io.File;

public final class DownloadTask {
  public final File file;
  
  public final String fileName;
  
  public boolean canceled;
  
  public long totalBytes;
  
  public int progress;
  
  public long contentLength;
  
  public boolean acceptRanges;
  
  public int multiNetworkMode;
  
  public final String url;
  
  public DownloadTask(String url, String fileName, File file) {
    this.url = url;
    this.fileName = fileName;
    this.file = file;
  }
  
  public final long getContentLength() { return this.contentLength; }
}
