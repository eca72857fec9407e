package com.qq.e.tg.playable;

/**
 * What a playable ad needs to be shown, read from the ad's report data: page id, pass-through
 * info, merged app info and whether the page is rendered dynamically.
 */
public class TADPlayableInfo {
    public boolean isDynamicRenderType;
    public String playablePageId;
    public String playablePassThrough;
    public String appInfoString;
}
