package com.norratra.ad.config2

import com.norratra.ad.appcontext.AppUtils2
import com.norratra.ad.log2.CoreLog
import java.io.File

/**
 * Named file areas of the SDK's cached data ("SDK", "Strategy", "SplashAd" ...), each a folder
 * under files/TMEAds/spaces/. A key is one file in its space.
 */
class CacheSpaces private constructor() {

    private fun spaceDir(space: String): File =
        File(AppUtils2.getContext().filesDir, "TMEAds" + File.separator + "spaces" + File.separator + space.ifEmpty { "default" })

    fun put(space: String, key: String, value: String) {
        val dir = spaceDir(space)
        dir.mkdirs()
        File(dir, key).writeText(value)
    }

    fun get(space: String, key: String): String? {
        val file = File(spaceDir(space), key)
        return if (file.isFile) file.readText() else null
    }

    /** Deletes [key] of [space], or the whole space when [key] is empty. */
    fun clear(space: String, key: String) {
        try {
            val dir = spaceDir(space)
            if (key.isEmpty()) dir.deleteRecursively() else File(dir, key).delete()
        } catch (t: Throwable) {
            CoreLog.e(TAG, "clear $space/$key error", t)
        }
    }

    companion object {
        private const val TAG = "CacheSpaces"

        @JvmStatic
        val shared: CacheSpaces by lazy { CacheSpaces() }
    }
}
