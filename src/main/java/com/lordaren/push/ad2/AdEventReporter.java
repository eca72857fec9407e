/*
 * Turns a caller-supplied argument map into ad SDK reports. reportEvent stops early when openLog
 * is false and sends app starts to reportAppStart. Otherwise it works out a position id from point
 * or posId, maps the entity code and reads the action and its cause. A reward_receive action goes
 * either to HybridAdManager or to a RewardVideoControl instance; any other action becomes a
 * custom-action report. Each key is read with a fixed cast, so a key that is present must hold the
 * expected boxed type.
 */
package com.lordaren.push.ad2;

import cn.valnodex.control.TmeAdUtils;

import com.norratra.ad.integration.stat.TMEAdEasyReporter;
import com.lordaren.push.util.IdConverter;

import java.util.HashMap;
import java.util.Map;

public class AdEventReporter {

    public static void reportAppStart(Map<String, Object> argument){
        Map<String, Object> extMap = new HashMap<>();
        int v = 0;
        // A missing isHotStart reports hotLaunch 0. A present one must be a Boolean, and true
        // gives 1.
        if(argument.containsKey("isHotStart")){
            v = ((boolean) argument.get("isHotStart")) ? 1 : 0;
        }
        extMap.put("hotLaunch",  v);
        TMEAdEasyReporter.INSTANCE.reportAdCustomAction(IdConverter.decodeId("1716714785527042132"), "app_start", null, null, extMap);
    }

    public static void reportEvent(Map<String, Object> argument) {
        // Only an explicit openLog of false suppresses reporting; an absent key lets the event
        // through.
        if(argument.containsKey("openLog") && !((boolean)argument.get("openLog"))) return;
        if(argument.containsKey("appStart") && ((boolean) argument.get("appStart"))){
            reportAppStart(argument);
            return;
        }
        int reportPoint = 1;
        long defPosId = IdConverter.decodeId("1782966960782185851");
        if(argument.containsKey("point")) {
            reportPoint = (int) argument.get("point");
            // Points below 10 take their position id from TmeAdUtils keyed by the point, and
            // points of 10 and above share one fixed id. Without a point key, reportPoint stays 1
            // and the default id is kept.
            if(reportPoint < 10){
                defPosId = IdConverter.decodeId(TmeAdUtils.getAppIdForKey(reportPoint));
            }else {
                defPosId = IdConverter.decodeId("3484069778592501947");
            }
        }
        long posId = defPosId;
        if (argument.containsKey("posId")) {
            Object o = argument.get("posId");
            // A non-null posId overrides the point-derived id. It is parsed from its string form,
            // so an Integer or a String both work.
            if(o != null) posId = IdConverter.parseId(o.toString());
        }
        String eventType = "";
        if (argument.containsKey("action")) {
            eventType = (String) argument.get("action");
        }
        int eventEntity = 0;
        if (argument.containsKey("entity")) {
            int entity = (int) argument.get("entity");
            // Only entities 1 to 4 map to report codes; any other value leaves eventEntity at 0.
            switch (entity) {
                case 1:
                    eventEntity = 500001;
                    break;
                case 2:
                    eventEntity = 500002;
                    break;
                case 3:
                    eventEntity = 500004;
                    break;
                case 4:
                    eventEntity = 500005;
                    break;
            }
        }
        String eventCause = "";
        if(argument.containsKey("actionCause")){
            eventCause = (String) argument.get("actionCause");
        }
        if("reward_receive".equals(eventType)){
            int actionEntity = 0;
            if(argument.containsKey("action_entity")){
                actionEntity = (int) argument.get("action_entity");
            }
            int clickPos = 0;
            if(argument.containsKey("click_pos")){
                clickPos = (int) argument.get("click_pos");
            }
            // Rewards on the hybrid position go to HybridAdManager, which holds its own reward
            // asset. All other positions go to the RewardVideoControl instance for this point and
            // position.
            if(posId == 50091401L){
                HybridAdManager.reportReward(actionEntity, clickPos);
            }else {
                RewardVideoControl.getInstance(reportPoint, posId).reportRewardCallback(actionEntity, clickPos);
            }
        }else {
            TMEAdEasyReporter.INSTANCE.reportAdCustomAction(posId, eventType, eventCause, eventEntity, null);
        }
    }
}
