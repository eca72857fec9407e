package com.tencent.ams.fusion.service.splash.data;

import com.tencent.ams.fusion.service.data.DataResponse;

/**
 * An answer of the ad server to a splash request.
 */
public interface SplashNetDataResponse extends DataResponse {
}
