package com.tencent.ams.dynamicwidget.xjpage

import com.tencent.ams.dsdk.core.DKBundleManager
import java.io.File

/**
 * The page templates of one bundle kept on disk (one file per template id in the bundle's template
 * folder): where a template lies, whether it is there, and dropping a broken one.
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

    /** @return true when the template file was there and is gone now */
    fun deleteTemplate(templateId: String?): Boolean {
        val path = getTemplatePath(templateId) ?: return false
        return File(path).delete()
    }
}
