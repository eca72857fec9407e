/*
 * Receives batches of records about how private user information is used, for reporting.
 */
package com.norratra.ad.privacyreport

import com.norratra.ad.annotation.KeepAnnotation

@KeepAnnotation
public interface PrivacyCallback {

    /**
     * 详细说明[privacyInfo]可见[PrivacyInfo]
     */
    fun onPrivacyReport(privacyInfo: MutableList<PrivacyInfo>)
}
