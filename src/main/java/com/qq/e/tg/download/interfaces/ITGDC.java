package com.qq.e.tg.download.interfaces;

/**
 * Tangram downloader configuration (POFactory.getTangramDownloaderConfigure).
 */
public interface ITGDC {
}
