package com.tencent.ams.pcad.landingpage.provider;

/**
 * The host's store of landing page data files fetched ahead of time.
 */
public interface DynamicAdPageDataLoader {
    /** True when page data for this ad page is already on the device. */
    boolean checkPageData(String adId, String pageId, String productId, String channelId);

    /** The path of the stored page data file. */
    String getPageData(String adId, String pageId, String productId, String channelId);
}
