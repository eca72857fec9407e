// Stand-in for the ad SDK's native express ad delegate (the SDK engine, not part of this source): keeps what it is made with.
package com.qq.e.comm.plugin.nativeexpress.b;

import android.content.Context;

import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.pi.NEADI;
import com.qq.e.tg.nativ.ADSize;

public class c implements NEADI {
    final Context context;
    final ADSize size;
    final String appId;
    final String posId;
    final ADListener listener;

    public c(Context context, ADSize size, String appId, String posId, ADListener listener) {
        this.context = context;
        this.size = size;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }
}
