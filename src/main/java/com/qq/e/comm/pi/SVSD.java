package com.qq.e.comm.pi;

/**
 * Delegate behind the APK download service: the service hands its lifecycle to it (POFactory.getAPKDownloadServiceDelegate).
 */
public interface SVSD {
}
