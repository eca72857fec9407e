package com.norratra.ad.base.net

import com.norratra.ad.base.proxy.Proxiable
import com.norratra.ad.foundation.net.HttpRequest
import com.norratra.ad.foundation.net.HttpResponse
import com.norratra.ad.foundation.net.HttpSubmitCallback

/**
 * @Description: http请求分发模块
 */
public interface HttpClientServiceProxy : Proxiable{

    /**
     *  提交http请求
     */
    fun submitRequest(httpRequest: HttpRequest, httpCallback: HttpSubmitCallback)

    /**
     * 提交http请求，并立即返回结果
     */
    fun sendRequest(httpRequest: HttpRequest): HttpResponse
}
