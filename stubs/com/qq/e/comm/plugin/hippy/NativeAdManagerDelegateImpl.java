// Stand-in for the ad SDK's native unified ad manager (the SDK engine, not part of this source): keeps what it is made with.
package com.qq.e.comm.plugin.hippy;

import android.content.Context;

import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.pi.NUADI;

public class NativeAdManagerDelegateImpl implements NUADI {
    final Context context;
    final String appId;
    final String posId;
    final ADListener listener;

    public NativeAdManagerDelegateImpl(Context context, String appId, String posId, ADListener listener) {
        this.context = context;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }
}
