/*
 * Extends the download callback contract with one extra readiness notification.
 */
package com.norratra.ad.download4;

public interface ExtendedDownloadListener extends DownloadListener2 {
  void onReady();
}
