package com.tencent.ams.dynamicwidget.xjpage

import com.tencent.ams.dsdk.core.DKBundleManager
import com.tencent.ams.dsdk.data.TemplateInfo
import com.tencent.ams.dsdk.fodder.TemplateManager
import com.tencent.ams.dynamicwidget.data.AdInfo
import com.tencent.ams.dynamicwidget.http.HttpRequest
import com.tencent.ams.dynamicwidget.http.RequestError
import com.tencent.ams.dynamicwidget.http.RequestHandler
import com.tencent.ams.dynamicwidget.utils.HttpUtil
import com.tencent.ams.dynamicwidget.utils.Log
import java.io.File
import java.security.MessageDigest

/**
 * The page templates of one bundle kept on disk (one file per template id in the bundle's template
 * folder): where a template lies, whether it is there, dropping a broken one, and fetching the
 * templates of some ads from the template server (the host's request host, DWConfig).
 */
abstract class PicassoTemplateManager {

    /** The bundle whose templates this manager keeps. */
    abstract val bundleId: String

    fun getTemplatePath(templateId: String?): String? {
        val root = DKBundleManager.getInstance().templateRoot ?: return null
        if (templateId.isNullOrEmpty()) {
            return null
        }
        return File(File(root, bundleId), templateId).absolutePath
    }

    fun isTemplateExist(templateId: String?): Boolean {
        val path = getTemplatePath(templateId) ?: return false
        return File(path).isFile
    }

    /** The version of the saved template (kept beside it when saved), null when none is saved. */
    fun getTemplateVersion(templateId: String?): String? {
        val path = getTemplatePath(templateId) ?: return null
        val file = File("$path.version")
        return if (File(path).isFile && file.isFile) file.readText(Charsets.UTF_8) else null
    }

    /** @return true when the template file was there and is gone now */
    fun deleteTemplate(templateId: String?): Boolean {
        val path = getTemplatePath(templateId) ?: return false
        return File(path).delete()
    }

    /**
     * Asks the template server for the ads' templates and saves each one whose file matches its md5;
     * the listener hears the start, each template's outcome and the end (also when the server could
     * not be asked).
     */
    fun preloadTemplate(adInfos: List<AdInfo>, listener: TemplateManager.UpdateTemplateListener?) {
        listener?.onStart()
        TemplateConfigRequest(bundleId, adInfos).requestAsync(object : RequestHandler<TemplateConfigRequest.Response> {
            override fun onRequestFinish(request: HttpRequest<TemplateConfigRequest.Response>,
                                         response: TemplateConfigRequest.Response) {
                for (item in response.items) {
                    val info = TemplateInfo(item.templateId, item.templateVersion, item.url, item.md5)
                    listener?.onItemStart(info)
                    if (save(info, item.code ?: 0)) {
                        listener?.onItemSuccess(info)
                    } else {
                        listener?.onItemFailed(info)
                    }
                }
                listener?.onFinish()
            }

            override fun onRequestFailed(request: HttpRequest<TemplateConfigRequest.Response>, error: RequestError) {
                Log.w(TAG, "template config of $bundleId failed: $error")
                listener?.onFinish()
            }
        })
    }

    private fun save(info: TemplateInfo, code: Int): Boolean {
        val url = info.url
        val path = getTemplatePath(info.templateId)
        if (code != 0 || url.isNullOrEmpty() || path == null) {
            return false
        }
        val content = HttpUtil.getHttpJson(url) ?: return false
        val bytes = content.toByteArray(Charsets.UTF_8)
        if (!info.md5.isNullOrEmpty() && !info.md5.equals(md5(bytes), ignoreCase = true)) {
            Log.w(TAG, "template ${info.templateId} md5 mismatch")
            return false
        }
        return try {
            val file = File(path)
            file.parentFile?.mkdirs()
            file.writeBytes(bytes)
            info.version?.let { File("$path.version").writeText(it, Charsets.UTF_8) }
            true
        } catch (e: Exception) {
            Log.e(TAG, "save template ${info.templateId} failed", e)
            false
        }
    }

    private fun md5(bytes: ByteArray): String =
        MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

    private companion object {
        const val TAG = "PicassoTemplateManager"
    }
}
