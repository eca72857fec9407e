package com.tencent.ams.mosaic.jsengine;

import android.content.Context;

/**
 * What a JS engine runs with: the Android context its components are made in.
 */
public class JSEngineContext {
    private final Context mContext;

    public JSEngineContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
