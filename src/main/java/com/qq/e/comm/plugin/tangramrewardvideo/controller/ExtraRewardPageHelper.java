package com.qq.e.comm.plugin.tangramrewardvideo.controller;

import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

/**
 * Tells a dynamic reward page what happened on the extra reward landing page its click opened:
 * whether the ad there was clicked or ordered, how long the page was seen, whether the ad's app was
 * opened. Each result goes to the page as one reward instance event with the landing page's own
 * keys, plus "fromJs" (1 when the landing page's script reported it, 0 when the landing activity
 * returned it as its result).
 */
public class ExtraRewardPageHelper {

    public static void onPageResult(boolean clicked, boolean ordered, BaseDKRewardedController controller,
                                    boolean fromJs) {
        JSONObject event = JsonUtil.newObject();
        JsonUtil.put(event, "extraRewardPageClicked", clicked);
        JsonUtil.put(event, "extraRewardPageOrder", ordered);
        send(controller, event, fromJs);
    }

    /** expTime: ms the landing page was seen. */
    public static void onPageExpTime(long expTime, BaseDKRewardedController controller, boolean fromJs) {
        JSONObject event = JsonUtil.newObject();
        JsonUtil.put(event, "expTime", expTime);
        send(controller, event, fromJs);
    }

    /** The click opened the ad's app. */
    public static void onAppOpened(BaseDKRewardedController controller, boolean fromJs) {
        JSONObject event = JsonUtil.newObject();
        JsonUtil.put(event, "openAppSuccess", 1);
        send(controller, event, fromJs);
    }

    private static void send(BaseDKRewardedController controller, JSONObject event, boolean fromJs) {
        if (controller == null) {
            GDTLogger.i("ExtraRewardPageHelper: no page for " + event);
            return;
        }
        JsonUtil.put(event, "fromJs", fromJs ? 1 : 0);
        controller.sendRewardInstanceEvent(event);
    }
}
