package com.qq.e.tg.playable;

public class TADPlayableInfo {
    public java.lang.Object appInfoString;
    public boolean isDynamicRenderType;
    public java.lang.Object playablePageId;
    public java.lang.Object playablePassThrough;
}
