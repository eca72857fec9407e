package com.tencent.ams.fusion.service.data;

/**
 * Told the answer of an asynchronous data request.
 */
public interface DataRequestHandler<Req extends DataRequest, Resp extends DataResponse> {
    void onResponse(Req request, Resp response);

    void onFailed(Req request, int errorCode);
}
