package com.tencent.ams.dynamicwidget.http

/**
 * Told how an asynchronous HttpRequest ended: with the parsed response (retCode 0), or with the error.
 */
interface RequestHandler<Resp : HttpResponse> {
    fun onRequestFinish(request: HttpRequest<Resp>, response: Resp)

    fun onRequestFailed(request: HttpRequest<Resp>, error: RequestError)
}
