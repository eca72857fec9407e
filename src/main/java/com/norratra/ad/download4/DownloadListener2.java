/*
 * Callback contract for one download's lifecycle. It reports connection details, byte progress
 * with a percentage and the ending state, and failures arrive as a DownloadException.
 */
package com.norratra.ad.download4;

public interface DownloadListener2 {
  void onCanceled();
  
  void onCompleted();
  
  void onConnected(long totalLength, boolean acceptRanges, boolean resumed);
  
  void onConnecting();
  
  void onFailed(DownloadException exception);
  
  void onPartialDownloadCompleted(long completedBytes, int percent, long totalBytes);
  
  void onPaused();
  
  void onProgress(long currentBytes, long totalBytes, int percent);
  
  void onStarted();
}
