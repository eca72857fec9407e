// Stand-in for the ad SDK's native unified ad manager (the SDK engine, not part of this source): it has no ad source, so every load answers "no ad" (5004).
package com.qq.e.comm.plugin.hippy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.constants.LoadAdParams;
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

    @Override
    public void loadData(int count, LoadAdParams params) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onADEvent(new ADEvent(1, new Object[] {5004}));
            }
        });
    }
}
