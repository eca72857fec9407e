package com.qq.e.tg.banner2;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Container view of a unified banner ad; its content comes from the banner delegate.
 */
public class UnifiedBannerView extends FrameLayout {
    public UnifiedBannerView(Context context) {
        super(context);
    }
}
