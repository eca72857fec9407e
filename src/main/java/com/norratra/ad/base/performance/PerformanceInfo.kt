/*
 * Gathers one performance sample for an ad network or image request and turns it into a report
 * row. Callers build an instance with the action name, then chain setters that fill nullable
 * metric fields and return the same object. When createReportMap is called, it reads the current
 * field values at that moment and places them after shared device and app context. Setters must
 * therefore run before the map is built, and any field never set is reported as null. attaId ties
 * every instance to the single companion constant.
 */
package com.norratra.ad.base.performance

import com.norratra.ad.annotation.KeepAnnotation
import com.norratra.ad.core.AdSdk
import com.norratra.ad.report5.ReportModel

/**
 * 广告性能数据上报
 */
@KeepAnnotation
class PerformanceInfo(private val action: String): ReportModel() {

    /**
     * Reported under the url key and also readable through getUrl.
     */
    private var url: String? = null

    private var costTime: Long? = null //耗时
    private var uploadBytes: Long? = null //上传字节
    private var downBytes: Long? = null //下载字节
    private var httpCode: Int? = null //http返回code
    private var errorCode: Int? = null //异常码
    private var subAction: String? = null //进一步类型
    private var httpMethod: String? = null //请求类型
    private var errorMsg: String? = null //异常信息
    private var result: Int?  = null //请求结果
    private var imgLoadType: String? = null //图片加载类型
    private var posId: String? = null
    private var imgType: Long? = null //图片规格类型
    private var imgSource: Long? = null //图片来源
    private var imgUrl: String? = null //图片链接
    private var imgPos: Long? = null //图片位置
    private var imgCrop: Long? = null //图片裁剪类型
    private var resourceType: Long? = null //资源类型
    /**
     * Separate from costTime; it is set only through setICostTime and read by getICostTime.
     */
    private var iCostTime: Long? = null
    private var resLink: String? = null //资源链接
    private var dnsTime: Long? = null //dns解析耗时
    private var connTime: Long? = null //链接耗时
    private var completeTime: Long? = null //请求到数据返回完成耗时
    private var is0rtt: Long? = null //是否使用0rtt
    private var isConnResuse: Long? = null //是否复用链接
    private var remoteIp: String? = null //链接的远程ip
    /**
     * ticket has a setter but no getter, so it leaves this object only through the report map.
     */
    private var ticket: String? = null
    private var experimentIds: String? = null //实验id


    companion object {
        const val ATTA_ID = "YOUR_ATTA_ID"
    }

    /**
     * Joins action and subAction for logging; with action "img" and no subAction set, it yields
     * "action:img, subAction:null".
     */
    fun getActionInfo():String{
        return "action:$action, subAction:$subAction"
    }

    /**
     * Every instance returns the companion ATTA_ID, whatever its action.
     */
    override val attaId: String
        get() = ATTA_ID
    /**
     * Builds a fresh LinkedHashMap on each call, so the key order is the literal order below, not
     * the field order: resLink precedes costTime, and url follows imgUrl. os is fixed at 2, and
     * env is "1" only while AdSdk.isTestMode() is true. conn is looked up at call time, so two
     * calls can differ if the network changes. actionTime and device come from the base class.
     */
    override fun createReportMap(): LinkedHashMap<String, Any?> {
        return linkedMapOf(
            "_client_ip_" to "_client_ip_",
            "action" to action,
            "actionTime" to actionTime,
            "os" to 2,
            "appName" to device.appName,
            "appVer" to device.appVer,
            "sdkVer" to device.sdkVer,
            "device" to device.device,
            "conn" to com.norratra.ad.util.NetworkUtils2.getNetworkTypeValue(),
            "deviceId" to device.deviceId,
            "env" to if (AdSdk.isTestMode()) "1" else "0",
            "resLink" to resLink,
            "costTime" to costTime,
            "uploadBytes" to uploadBytes,
            "downBytes" to downBytes,
            "httpCode" to httpCode,
            "errorCode" to errorCode,
            "subAction" to subAction,
            "httpMethod" to httpMethod,
            "errorMsg" to errorMsg,
            "result" to result,
            "imgLoadType" to imgLoadType,
            "posId" to posId,
            "imgType" to imgType,
            "imgSource" to imgSource,
            "imgUrl" to imgUrl,
            "url" to url,
            "imgPos" to imgPos,
            "imgCrop" to imgCrop,
            "resourceType" to resourceType,
            "iCostTime" to iCostTime,
            "dnsTime" to dnsTime,
            "connTime" to connTime,
            "completeTime" to completeTime,
            "is0rtt" to is0rtt,
            "isConnResuse" to isConnResuse,
            "remoteIp" to remoteIp,
            "ticket" to ticket,
            "experimentIds" to experimentIds
        )
    }

    /**
     * Each setter overwrites one field and returns this so calls can chain, for example
     * PerformanceInfo(a).setUrl(u).setCostTime(120L); passing null clears the field.
     */
    fun setUrl(url: String?): PerformanceInfo {
        this.url = url
        return this
    }

    fun getUrl(): String? {
        return url
    }

    fun setDnsTime(dnsTime: Long?): PerformanceInfo {
        this.dnsTime = dnsTime
        return this
    }

    fun setConnTime(connTime: Long?): PerformanceInfo {
        this.connTime = connTime
        return this
    }

    fun setSubAction(subAction: String?): PerformanceInfo {
        this.subAction = subAction
        return this
    }

    fun setCostTime(costTime: Long?): PerformanceInfo {
        this.costTime = costTime
        return this
    }

    fun getCostTime(): Long? {
        return costTime
    }

    fun setCompleteTime(completeTime: Long?): PerformanceInfo {
        this.completeTime = completeTime
        return this
    }

    fun setUploadBytes(uploadBytes: Long?): PerformanceInfo {
        this.uploadBytes = uploadBytes
        return this
    }

    fun setDownBytes(downBytes: Long?): PerformanceInfo {
        this.downBytes = downBytes
        return this
    }

    fun setResult(result: Int?): PerformanceInfo {
        this.result = result
        return this
    }

    fun setHttpCode(httpCode: Int?): PerformanceInfo {
        this.httpCode = httpCode
        return this
    }

    fun setErrorCode(errorCode: Int?): PerformanceInfo {
        this.errorCode = errorCode
        return this
    }

    fun setErrorMsg(errorMsg: String?): PerformanceInfo {
        this.errorMsg = errorMsg
        return this
    }

    fun setResLink(resLink: String?): PerformanceInfo {
        this.resLink = resLink
        return this
    }

    fun setImgUrl(imgUrl: String?): PerformanceInfo {
        this.imgUrl = imgUrl
        return this
    }

    fun setImgType(imgType: Long?): PerformanceInfo {
        this.imgType = imgType
        return this
    }

    fun setImgLoadType(imgLoadType: String?): PerformanceInfo {
        this.imgLoadType = imgLoadType
        return this
    }

    fun setHttpMethod(httpMethod: String?): PerformanceInfo {
        this.httpMethod = httpMethod
        return this
    }

    fun setPosId(posId: String?): PerformanceInfo {
        this.posId = posId
        return this
    }

    fun setImgSource(imgSource: Long?): PerformanceInfo {
        this.imgSource = imgSource
        return this
    }

    /**
     * Despite its costTime parameter, this writes iCostTime and leaves costTime untouched; the
     * value is reported under the iCostTime key.
     */
    fun setICostTime(costTime: Long?): PerformanceInfo {
        this.iCostTime = costTime
        return this
    }

    fun setImgPos(imgPos: Long?): PerformanceInfo {
        this.imgPos = imgPos
        return this
    }

    fun setImgCrop(imgCrop: Long?): PerformanceInfo {
        this.imgCrop = imgCrop
        return this
    }

    fun setResourceType(resourceType: Long?): PerformanceInfo {
        this.resourceType = resourceType
        return this
    }

    fun getICostTime(): Long? {
        return iCostTime
    }

    /**
     * Stores experimentIds, which getExperimentIds returns and the report sends under the
     * experimentIds key.
     */
    fun setExperimentIdss(experimentIds: String?): PerformanceInfo {
        this.experimentIds = experimentIds
        return this
    }

    fun getExperimentIds(): String? {
        return experimentIds
    }

    /**
     * Writes is0rtt, reported under the is0rtt key; its Long type leaves the encoding of the flag
     * to the caller.
     */
    fun setZeroRtt(is0rtt: Long?):PerformanceInfo{
        this.is0rtt = is0rtt
        return this
    }

    /**
     * Writes isConnResuse, which the report sends under the key isConnResuse.
     */
    fun  setConnReuse(connReuse: Long?): PerformanceInfo{
        this.isConnResuse = connReuse
        return this
    }

    fun setRemoteIp(remoteIp: String?): PerformanceInfo{
        this.remoteIp = remoteIp
        return this
    }

    fun setTicket(ticket: String?): PerformanceInfo{
        this.ticket = ticket
        return this
    }
}
