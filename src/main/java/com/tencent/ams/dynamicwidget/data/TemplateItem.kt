/*
 * Holds one template's id, version, download link, MD5 and a result code that defaults to 0.
 */
package com.tencent.ams.dynamicwidget.data

data class TemplateItem(
    // 模板id
    var templateId: String? = null,
    // 模板版本号
    var templateVersion: String? = null,
    // 模板下载链接
    var url: String? = null,
    // 模板MD5
    var md5: String? = null,
    // 返回码
    var code: Int? = 0
)
