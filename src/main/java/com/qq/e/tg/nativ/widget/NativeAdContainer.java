package com.qq.e.tg.nativ.widget;

public class NativeAdContainer extends android.view.ViewGroup {
    public void addView(android.view.View p0) {}
}
