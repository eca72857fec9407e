package com.qq.e.comm.pi;

import com.qq.e.comm.constants.LoadAdParams;

/**
 * Native unified ad manager delegate (POFactory.getNativeAdManagerDelegate): loads ads of its
 * placement and answers through its ADListener with ADEvent 2 [List of NativeUnifiedADData] or
 * ADEvent 1 [error code].
 */
public interface NUADI {
    void loadData(int count, LoadAdParams params);
}
