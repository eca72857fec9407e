package com.lordaren.push.audio2

import android.content.Context
import com.lordaren.push.log.PushLog
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipInputStream

/**
 * Copies and unpacks files shipped in the app's assets (effect resources). Missing assets are
 * logged and give false.
 */
object AssetUtils {
    private const val TAG = "AssetUtils"

    @JvmStatic
    fun copyAsset(context: Context, assetPath: String, destPath: String): Boolean = try {
        val dest = File(destPath)
        dest.parentFile?.mkdirs()
        context.assets.open(assetPath).use { input ->
            FileOutputStream(dest).use { output -> input.copyTo(output) }
        }
        true
    } catch (e: Exception) {
        PushLog.warn(TAG, "copy $assetPath failed: $e")
        false
    }

    /** Unpacks a zip asset into destDir; entries that would leave destDir are skipped. */
    @JvmStatic
    fun unzipAsset(context: Context, assetPath: String, destDir: String): Boolean = try {
        val root = File(destDir).canonicalFile
        root.mkdirs()
        ZipInputStream(context.assets.open(assetPath)).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val out = File(root, entry.name).canonicalFile
                if (out.path.startsWith(root.path)) {
                    if (entry.isDirectory) {
                        out.mkdirs()
                    } else {
                        out.parentFile?.mkdirs()
                        FileOutputStream(out).use { zip.copyTo(it) }
                    }
                }
                entry = zip.nextEntry
            }
        }
        true
    } catch (e: Exception) {
        PushLog.warn(TAG, "unzip $assetPath failed: $e")
        false
    }
}
