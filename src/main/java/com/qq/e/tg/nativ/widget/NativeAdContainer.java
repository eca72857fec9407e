package com.qq.e.tg.nativ.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The container a native ad's views are put in, so the SDK can see exposure and clicks.
 */
public class NativeAdContainer extends FrameLayout {
    public NativeAdContainer(Context context) {
        super(context);
    }
}
