package com.tencent.ams.dynamicwidget.xjpage

import com.tencent.ams.dynamicwidget.data.AdInfo
import com.tencent.ams.dynamicwidget.data.TemplateItem
import com.tencent.ams.dynamicwidget.http.HttpRequest
import com.tencent.ams.dynamicwidget.http.HttpResponse
import com.tencent.ams.dynamicwidget.http.Method
import org.json.JSONArray
import org.json.JSONObject

/**
 * Asks the template server where the templates of the given ads are (one TemplateItem each: id,
 * version, url, md5).
 */
class TemplateConfigRequest(private val bundleId: String, private val adInfos: List<AdInfo>) :
    HttpRequest<TemplateConfigRequest.Response>() {

    override val path: String = "/template/config"

    override val method: String = Method.POST

    override val tag: String = "TemplateConfigRequest"

    override fun body(): String {
        val templates = JSONArray()
        for (ad in adInfos) {
            templates.put(JSONObject().put("aid", ad.aid).put("template_id", ad.templateId))
        }
        return JSONObject().put("bundle_id", bundleId).put("templates", templates).toString()
    }

    override fun parseResponse(data: String?): Response? = data?.let { Response(it) }

    /** The server's answer; its templates are read from the raw data when asked for. */
    class Response(data: String?) : HttpResponse(data) {
        override val tag: String
            get() = "TemplateConfigResponse"

        val items: List<TemplateItem>
            get() {
                val array = try {
                    data?.let { JSONObject(it) }?.optJSONObject("data")?.optJSONArray("templates")
                } catch (e: Exception) {
                    null
                } ?: return emptyList()
                val list = ArrayList<TemplateItem>()
                for (i in 0 until array.length()) {
                    val item = array.optJSONObject(i) ?: continue
                    list.add(TemplateItem(item.optString("template_id"), item.optString("template_version"),
                        item.optString("url"), item.optString("md5"), item.optInt("code")))
                }
                return list
            }
    }
}
