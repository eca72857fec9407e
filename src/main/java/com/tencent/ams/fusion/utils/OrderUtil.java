package com.tencent.ams.fusion.utils;

import com.tencent.ams.fusion.service.splash.model.SplashOrder;
import com.tencent.ams.fusion.service.splash.preload.resource.ResourceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Which resources of a splash order are needed to show it, and whether an order may be shown.
 */
public class OrderUtil {
    private static final String KEY_SHOW_TIMES = "ad_show_times_";

    /** The resources the order's creative is drawn from in a real-time selection (images, videos). */
    public static List<ResourceInfo> getAffectDisplayResourceListForRealtime(SplashOrder order) {
        List<ResourceInfo> list = new ArrayList<>();
        if (order != null) {
            addAll(list, order.getImgUrlsForRealtime());
            addAll(list, order.getVideoUrlsForRealtime());
        }
        return list;
    }

    /** The order's other resources, which the ad can be shown without (follow-up, egg, button art). */
    public static List<ResourceInfo> getNoAffectDisplayResourceListForRealtime(SplashOrder order) {
        List<ResourceInfo> list = new ArrayList<>();
        if (order != null) {
            addExtras(list, order);
        }
        return list;
    }

    /** The main image of the order, without which it cannot be exposed. */
    public static List<ResourceInfo> getNecessaryExposureResourceUrls(SplashOrder order) {
        List<ResourceInfo> list = new ArrayList<>();
        if (order != null) {
            addAll(list, order.getImgUrls());
        }
        return list;
    }

    /** Every resource of the order except its main image. */
    public static List<ResourceInfo> getUrlsExceptMainOrderImg(SplashOrder order) {
        List<ResourceInfo> list = new ArrayList<>();
        if (order != null) {
            addAll(list, order.getVideoUrls());
            addExtras(list, order);
        }
        return list;
    }

    /** True when the order must not be shown now (stopped offline), so selection moves on. */
    public static boolean isStopSelectOrderOrJumpNextOrder(SplashOrder order, Object customRequestParams) {
        return order != null && order.isOfflineStop();
    }

    /** How often the order was shown today (as the host stored it under the order's uoid). */
    public static int getAdShowTimes(SplashOrder order) {
        if (order == null) {
            return 0;
        }
        String value = FusionSharedPreferencesUtil.getString(
                KEY_SHOW_TIMES + DateUtil.getAfterTodayDate(0) + "_" + order.getUoid(), "0");
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void addExtras(List<ResourceInfo> list, SplashOrder order) {
        addAll(list, order.getFollowUIconUrls());
        addAll(list, order.getFollowUVideoUrls());
        addAll(list, order.getEggZipUrls());
        addAll(list, order.getEggVideoUrls());
        addAll(list, order.getClickButtonImgUrls());
    }

    private static void addAll(List<ResourceInfo> list, List<ResourceInfo> more) {
        if (more != null) {
            for (ResourceInfo info : more) {
                if (info != null) {
                    list.add(info);
                }
            }
        }
    }
}
