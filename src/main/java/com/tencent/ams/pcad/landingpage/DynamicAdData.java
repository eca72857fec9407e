package com.tencent.ams.pcad.landingpage;

/**
 * What a dynamic landing page shows: the ad and page ids, the click that opened it, the JS module that
 * draws it and when the navigation started (for the page's performance timing).
 */
public class DynamicAdData {
    public String adId;
    public String pageId;
    public String productId;
    public String channelId;
    public String clickId;
    public String destLink;
    public String moduleId;
    public long navigationStart;
}
