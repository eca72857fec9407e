package com.tencent.ams.fusion.service.data;

/**
 * The answer of a data service.
 */
public interface DataResponse {
}
