package com.tencent.ams.dsdk.fodder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Hears the JS bundle updates of the dynamic SDK: the request of the bundle config and each module's
 * download.
 */
public interface BundleEventListener {

    /** Outcome of one module download. */
    @Retention(RetentionPolicy.SOURCE)
    @interface ErrorCode {
        int SUCCESS = 0;
        /** The bundle could not be fetched (network or server). */
        int DOWNLOAD_FAILED = 1;
        /** The fetched bundle does not match the md5 of the config. */
        int MD5_MISMATCH = 2;
        /** The bundle could not be stored (no bundle folder or a write failed). */
        int STORAGE_FAILED = 3;
    }

    void onRequestBundleConfigStart();

    /** statusCode: 200 when the config came back, -1 when the request failed, -2 when it was unreadable. */
    void onRequestBundleConfigFinish(int statusCode, long costTime);

    void onDownloadStart(String moduleId);

    void onDownloadFinish(String moduleId, @ErrorCode int errorCode, long costTime);
}
