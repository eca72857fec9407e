package com.qq.e.comm.plugin.tangramsplash.interactive;

public class InteractiveState {
    public static final int DOUBLE_ELEVEN_SHAKE = 0;
    public static final boolean FIRST_NO_EGG_PAGE_TYPE = false;
    public static final int GIFT_BOX_NO_EGG = 0;
    public static final int GIFT_BOX_NO_EGG_ALT = 0;
    public static final int GIFT_BOX_NO_EGG_EXTRA = 0;
    public static final int LONG_PRESS = 17979;
    public static final int NO_EASTER_EGG = 65056;
    public static final boolean NO_EGG_PAGE = false;
    public static final boolean SCROLL_NO_EGG_PAGE = false;
    public static final int SCROLL_WITH_EGG_PAGE = 0;
    public static final java.lang.Object SECOND_NO_EGG_PAGE_TYPE = null;
    public static final int SHAKE = 0;
    public static final int SHAKE_EASTER_EGG = 0;
    public static final int SHAKE_NO_EGG = 0;
    public static final boolean SHAKE_NO_EGG_BIDDING = false;
    public static final int STATUS_NO_EGG_PAGE = 0;
    public static final boolean TYPE_FLIP = false;
    public static final int TYPE_ICON_FOLLOW_SLIDE = 85994;
    public static final int TYPE_NO_EGG_PAGE = 55626;
    public static final java.lang.Object TYPE_SLIDE = null;
    public static final boolean TYPE_TWIST = false;
    public static final java.lang.Object TYPE_WEBVIEW = null;
    public static final int WEB_INTERACTIVE = 0;
    public com.qq.e.comm.plugin.base.ad.model.AdData adInfo;
    public com.qq.e.comm.plugin.base.ad.model.InteractiveInfo interactiveInfo;
    public boolean splashAreaInfo;
    public InteractiveState() {}
    public InteractiveState(com.qq.e.comm.plugin.base.ad.model.AdData p0, com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveAdCallback p1) {}
    public boolean canShow() { return false; }
    public void drawInteractiveView() {}
    public boolean isPreviewEnabled() { return false; }
    public void onClearFromOutside() {}
    public void onDestroy() {}
    public void onDetach(java.lang.String p0) {}
    public static class InteractiveStateHolder {
        public android.graphics.Bitmap[] iconBitmaps;
        public java.lang.Object imageView;
        public java.lang.Object[] viewsShowOnTop;
    }
}
