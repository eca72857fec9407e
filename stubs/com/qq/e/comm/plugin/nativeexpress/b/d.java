// Stand-in for the ad SDK's native express ad view (the SDK engine, not part of this source): keeps what it is made with.
package com.qq.e.comm.plugin.nativeexpress.b;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.comm.pi.NEADI;
import com.qq.e.comm.pi.NEADVI;
import com.qq.e.tg.nativ.ADSize;

import org.json.JSONObject;

import java.util.HashMap;

public class d implements NEADVI {
    final NEADI delegate;
    final Context context;
    final ViewGroup container;
    final ADSize size;
    final String appId;
    final String posId;
    final JSONObject data;
    final HashMap<String, JSONObject> extras;

    public d(NEADI delegate, Context context, ViewGroup container, ADSize size, String appId, String posId,
            JSONObject data, HashMap<String, JSONObject> extras) {
        this.delegate = delegate;
        this.context = context;
        this.container = container;
        this.size = size;
        this.appId = appId;
        this.posId = posId;
        this.data = data;
        this.extras = extras;
    }
}
