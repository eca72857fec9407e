// Stand-in for the X5 (TBS) web SDK's DownloadListener (outside code, not part of this source): told when a page starts a download.
package com.tencent.smtt.sdk;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength);
}
