/*
 * Plain holders with public mutable fields for a reward ad load. BaseLoadParams carries the
 * position, trace and host load settings that both subclasses share. CustomLoadParams adds the
 * request-shaping and filtering values that RewardAdFetcher reads, and ExtendedRewardParams adds
 * display texts, timing and ad data.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.fetch;

import android.content.Context;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.pi.ICustomAdDataGenerator;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardAdData;

import java.lang.ref.WeakReference;
import java.util.Map;

public class RewardLoadParams {

    public static class BaseLoadParams {
        public String posId = "";

        public String traceId = "";

        /**
         * Defaults to 1, and createReportParams puts it into every stat as ad_type.
         */
        public int adType = 1;

        public LoadAdParams loadAdParams;

        /**
         * Held weakly so that these params do not keep the Context from being collected.
         */
        public WeakReference<Context> contextRef;
        public int posType;

    }

    public static class CustomLoadParams extends BaseLoadParams {
        /**
         * RewardAdFetcher.fetchAd overwrites requestCount and preload before each fetch, so values
         * set here beforehand are never sent.
         */
        public int requestCount;
        public int maxAdCount;
        public int preloadCount;
        public boolean preload;
        public int pageIndex;
        public int adStyle;
        /**
         * When set, RewardAdFetcher hands its request to this generator before, or instead of,
         * sending it with its own loader.
         */
        public ICustomAdDataGenerator customDataGenerator;
        /** 是否强制过滤动态广告 */
        public boolean forceFilterDynamic;
        /** 动态广告过滤策略 */
        public int dynamicFilterType;
        /** Reward-again and one-more loads made on the open page so far, and gradient rewards given. */
        public int rewardAgainCount;
        public int oneMoreCount;
        public int gradientRewardCount;
        /** Ads a reward wall loads at once. */
        public int wallLoadCount;
    }

    public static class ExtendedRewardParams extends BaseLoadParams {

        public String[] adJsonArray;
        public String rootPassThrough;
        public String videoUnmetTipsText;
        public String videoDialogText;
        public String pageCancelButtonText;
        public String oneMoreAdTips;
        public String pageConfirmButtonText;
        public String videoConfirmButtonText;
        public String pageUnmetTipsText;
        public String pageHasDoneTipsText;
        public String pageDialogText;
        public Map<String, String> exposurePassThroughInfo;
        public String videoCancelButtonText;

        public String videoHasDoneTipsText;

        public String leftTopText;
        public int gainRewardTime;

        public long durationMs;
        public RewardAdData adData;
        public boolean videoVolumeOn;
        /** Object id of the reward ad delegate that opens the page. */
        public int objectId;

    }
}
