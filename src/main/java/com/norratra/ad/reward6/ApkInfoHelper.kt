/*
 * Fetches download info for a package from the Tangram ad manager and passes it to a WebView-style
 * callback.
 */
package com.norratra.ad.reward6

import android.webkit.ValueCallback
import com.qq.e.tg.download.data.MediaCustomDownloaderCallBackInfo
import com.qq.e.tg.tangram.TangramAdManager
import com.norratra.ad.concurrent.runIfNeeded

object ApkInfoHelper {

    fun requestApkInfo(
        callBack: ValueCallback<MediaCustomDownloaderCallBackInfo?>,
        pkgName: String
    ) {
        // The lookup runs on the caller's thread, only the callback delivery goes through
        // runIfNeeded, and a null result is passed on unchanged.
        val callBackInfo: MediaCustomDownloaderCallBackInfo? =
            TangramAdManager.getInstance().adActionTrigger.getApkInfo(pkgName)

        runIfNeeded {
            callBack.onReceiveValue(callBackInfo)
        }
    }
}
