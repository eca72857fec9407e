package com.qq.e.tg.download.interfaces;

/**
 * Host callback set through APKDownloadUtilStub.setTGDownloadCompleteCallback, for APK downloads
 * that complete.
 */
public interface ITGDownloadComplete {
}
