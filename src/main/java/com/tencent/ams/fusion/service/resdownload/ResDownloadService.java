package com.tencent.ams.fusion.service.resdownload;

import com.tencent.ams.fusion.service.Service;

/**
 * The host's downloader of splash resources (images, videos, zips): fetches the request's URL into its
 * storage folder and reports to the callback.
 */
public interface ResDownloadService extends Service {
    void download(ResRequest request, ResDownloadCallback callback);
}
