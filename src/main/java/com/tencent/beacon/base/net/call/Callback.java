package com.tencent.beacon.base.net.call;

import com.tencent.beacon.base.net.NetFailure;

/**
 * Result of one network call.
 */
public interface Callback<T> {
    void onResponse(T response);

    void onFailure(NetFailure failure);
}
