package com.tencent.ams.mosaic.jsengine.common.download;

/**
 * The host's downloader for files a Mosaic page asks for, kept per JS engine by MosaicConfig.
 */
public interface IMosaicDownloadManager {
}
