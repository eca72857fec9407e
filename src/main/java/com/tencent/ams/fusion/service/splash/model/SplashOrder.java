package com.tencent.ams.fusion.service.splash.model;

import android.util.Pair;
import com.tencent.ams.fusion.service.splash.data.InteractiveResourceInfo;
import com.tencent.ams.fusion.service.splash.data.JoinAdResourceInfo;
import com.tencent.ams.fusion.service.splash.preload.resource.ResourceInfo;
import java.util.List;

/** One splash ad order as the select service sees it: ids, resources to download, display rules. */
public interface SplashOrder {
    boolean isEmpty();

    String getTraceId();

    String getTemplateContent();

    String getServerData();

    String getCl();

    String getCid();

    String getUoid();

    int getOrderType();

    int getPvLimit();

    boolean isInteractiveAd();

    InteractiveResourceInfo getInteractiveResourceInfo();

    boolean isAlphaVideo();

    String getAdInfo();

    int getBrandType();

    String getModuleId();

    String getModuleVersion();

    String getExposureUrl();

    String getTemplateId();

    boolean isPreviewOrder();

    String getImgUrl();

    List<ResourceInfo> getFollowUIconUrls();

    List<ResourceInfo> getImgUrls();

    List<ResourceInfo> getImgUrlsForRealtime();

    List<ResourceInfo> getFollowUVideoUrls();

    List<ResourceInfo> getVideoUrls();

    List<ResourceInfo> getVideoUrlsForRealtime();

    String getVideoUrl();

    String getVideoMD5();

    List<ResourceInfo> getEggZipUrls();

    List<ResourceInfo> getEggVideoUrls();

    List<ResourceInfo> getClickButtonImgUrls();

    List<Pair<Integer, Integer>> getEffectTimes();

    long getResDownloadTimeOut();

    boolean isRealtimeFirstPlayOrder();

    int getResourceType();

    SplashOrder replaceUrlIfNeeded(SplashOrder order);

    boolean isResourceReady();

    boolean isLowPriority();

    int getPriceMode();

    boolean isDownloadNecessarySrcInRealtime();

    boolean needDownloadAllSrcInRealtime();

    long getRTDownloadTimeThreshold();

    JoinAdResourceInfo getJoinAdResourceInfoForPreload();

    JoinAdResourceInfo getJoinAdResourceInfoForRealtime();

    boolean isOfflineStop();

    boolean isNotSelectInteractiveAd(Object orderRequest);

    boolean isGlobalOptimalOrder();
}
