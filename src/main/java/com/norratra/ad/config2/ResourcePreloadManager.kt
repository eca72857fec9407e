package com.norratra.ad.config2

import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.download4.DownloadManager
import com.norratra.ad.download4.DownloadRequest
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.util.HashUtils
import java.io.File

/**
 * Where the H5 materials listed in the medium config ("materialsPreload") are kept for the SDK's
 * local web server: one directory per environment under files/TMEAds/, a file per URL named by the
 * URL's md5.
 */
object ResourcePreloadManager {

    /** Whether the SDK runs against the test servers. */
    @JvmStatic
    val useTestEnv: Boolean
        get() = TmeAdSdk.isTestMode()

    /** URLs of the materials to preload, from the medium config; null before a config is known. */
    @JvmStatic
    val resourceList: List<String>?
        get() = PosConfigManager.getMediumConfig()?.materialsPreload

    /** Directory of the preloaded materials, ending with '/'. */
    @JvmStatic
    fun resourceDirectory(useTestEnv: Boolean): String {
        val dir = File(TmeAdSdk.getContext().filesDir, "TMEAds" + File.separator + if (useTestEnv) "preload_test" else "preload")
        return dir.absolutePath + File.separator
    }

    /** The local file of [url] in the current environment's directory. */
    @JvmStatic
    fun localPath(url: String): String = resourceDirectory(useTestEnv) + HashUtils.md5(url)

    /** Downloads the listed materials not yet kept (the download manager skips a kept file). */
    @JvmStatic
    fun preload() {
        val urls = resourceList?.filter { it.isNotEmpty() } ?: return
        if (urls.isEmpty()) return
        val dir = File(resourceDirectory(useTestEnv))
        val requests = ArrayList<DownloadRequest>()
        for (url in urls) {
            requests.add(DownloadRequest(dir, HashUtils.md5(url), url, false, 0L, 102400L, 0L, 0L, false, null, 0L, 0, 0, false, false, 0, 0L))
        }
        DownloadManager.getInstance(TmeAdSdk.getContext()).startBatch(requests) {
            CoreLog.i("ResourcePreloadManager", "preload ${urls.size} materials: $it")
        }
    }
}
