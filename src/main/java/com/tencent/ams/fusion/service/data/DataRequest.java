package com.tencent.ams.fusion.service.data;

/**
 * A request to one of the SDK's data services.
 */
public interface DataRequest {
}
