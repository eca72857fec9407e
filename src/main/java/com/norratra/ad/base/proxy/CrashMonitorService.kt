/*
 * Proxy contract to start crash monitoring with a Context and trigger uploads.
 */
package com.norratra.ad.base.proxy

import android.content.Context

public interface CrashMonitorService : Proxiable {

    fun initMonitor(context: Context)

    fun triggerUploadCrash()

}
