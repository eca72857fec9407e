/*
 * Creates WidgetFactory instances for the reward video UI and decides whether the host-supplied
 * RewardDialogContentViewHolder can be used. For a non-null context, create returns a factory and
 * attaches the holder only when the SDK version code is at least 320. createWithHolder skips the
 * version check and returns null when there is no holder. isAvailable answers the same version and
 * holder question without building anything.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.widget;

import android.content.Context;

import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.tangramrewardvideo.RewardVideoADDelegateImpl;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardAdData;
import com.qq.e.comm.plugin.util.AdReportHelper;
import com.qq.e.tg.rewardAD.RewardDialogContentViewHolder;

/**
 * 激励视频各个ui小部件的工厂类
 */
public class RewardWidgetFactory {
    /**
     * 创建RewardWidgetLayout
     * @param context context
     * @param adDelegate adDelegate
     * @return RewardWidgetLayout 小部件容器
     */
    public static WidgetFactory create(Context context, RewardVideoADDelegateImpl adDelegate) {
        if (context == null) {
            return null;
        }
        WidgetFactory layout = new WidgetFactory(context);
        // 配置Holder的小部件
        if (adDelegate != null && SDKStatus.getSDKVersionCode() >= 320) {
            final RewardDialogContentViewHolder holder = adDelegate
                .getRewardDialogContentViewHolder();
            if (holder != null) {
                // The event is reported only when a holder is actually attached, tagged with the
                // delegate's position id.
                AdReportHelper.reportEvent(1020332, adDelegate.getPosId(), null);
                layout.setContentViewHolder(holder);
            }
        }
        return layout;
    }

    /**
     * 创建带Holder的RewardWidgetLayout，Holder为空时返回null
     * @param context context
     * @param adDelegate adDelegate
     * @return RewardWidgetLayout 小部件容器
     */
    public static WidgetFactory createWithHolder(Context context, RewardVideoADDelegateImpl adDelegate) {
        // Unlike create and isAvailable, this makes no SDK version check, so only a missing
        // holder, context or delegate yields null.
        if (context == null || adDelegate == null) {
            return null;
        }
        // 配置Holder的小部件
        final RewardDialogContentViewHolder holder = adDelegate.getRewardDialogContentViewHolder();
        if (holder != null) {
            WidgetFactory layout = new WidgetFactory(context);
            layout.setContentViewHolder(holder);
            return layout;
        }
        return null;
    }

    /**
     * 是否支持holder特性
     * @param adDelegate adDelegate
     * @param ad 数据
     * @return bool
     */
    public static boolean isAvailable(RewardVideoADDelegateImpl adDelegate, RewardAdData ad) {
        // 数据无效、版本不够的情况下，不支持holder
        if (adDelegate == null || ad == null || SDKStatus.getSDKVersionCode() < 320) {
            // The ad data is only checked for null; nothing in it affects the answer.
            return false;
        }
        final RewardDialogContentViewHolder holder = adDelegate.getRewardDialogContentViewHolder();
        if (holder != null) {
            return true;
        }
        return false;
    }
}
