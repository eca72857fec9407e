/*
 * Routes file uploads to an implementation located by reflection on the first upload call, falling
 * back to a no-op that reports failure. The lookup runs once and its result is kept in impl for
 * every later call. Config is held separately: it starts disabled with no region, credentials or
 * bucket, and only a non-null updateConfig argument replaces it.
 */
package com.lordaren.fireeye.lib.base.cosupload

import com.lordaren.fireeye.lib.base.FireEyeLog
import java.io.File

object CosUpload {
    const val TAG = "CosUpload"
    private const val BRIDGE_CLASS_NAME = "com.lordaren.fireeye.cosupload.ImplBridge"
    private const val BRIDGE_METHOD_NAME = "getImpl"

    private var init = false

    /**
     * Stays NoOpImpl whenever the reflective lookup fails.
     */
    private var impl: Impl = NoOpImpl()

    private val defaultConfig = Config(
        false, null, null, null, null
    )

    var config = defaultConfig
        private set

    fun updateConfig(config: Config?) {
        FireEyeLog.i(
            "CosUpload", "[updateConfig] config=${config}"
        )
        // A null config is logged but ignored, keeping the previous or default config.
        if (config != null) {
            this.config = config
        }

    }

    fun upload(file: File, bizDomain: BizDomain, expuid: String, listener: UploadListener?) {
        if (!init) {
            try {
                // The real implementation lives in an optional module, resolved by reflection
                val clazz = Class.forName(BRIDGE_CLASS_NAME)
                val method = clazz.getDeclaredMethod(BRIDGE_METHOD_NAME)
                method.isAccessible = true
                // invoke(null) needs getImpl to be static; a result that is not an Impl throws
                // ClassCastException, which the catch below absorbs.
                impl = method.invoke(null) as Impl
            } catch (throwable: Throwable) {
                FireEyeLog.i(
                    TAG, "[init] find impl by reflect fail", throwable
                )
            }
            // Set even after a failed lookup, so reflection is attempted only once and later
            // uploads keep using NoOpImpl.
            init = true
        }
        impl.upload(file, bizDomain, expuid, listener)
    }

    /**
     * Answers every upload synchronously with an unsuccessful response, and does nothing if the
     * listener is null.
     */
    class NoOpImpl : Impl {
        override fun upload(file: File, bizDomain: BizDomain, expuid: String, listener: UploadListener?) {
            listener?.onResponse(object : UploadResponse {
                override fun isSuccess(): Boolean {
                    return false
                }
            })
        }
    }

    interface Impl {

        fun upload(file: File, bizDomain: BizDomain, expuid: String, listener: UploadListener?)

    }

    interface UploadListener {
        fun onResponse(response: UploadResponse)
    }

    interface UploadResponse {
        fun isSuccess(): Boolean
    }

    /**
     * Only the first five values are required; divisionThreshold defaults to 1024 * 1024 =
     * 1,048,576.
     */
    class Config(
        val enable: Boolean,
        val region: String?,
        val secretId: String?,
        val secretKey: String?,
        val bucket: String?,
        val debuggable: Boolean = false,
        val useHttps: Boolean = false,
        val divisionThreshold: Long = 1024 * 1024
    )
}
