/*
 * Bridges Flutter method calls to the ad SDK's app-activation tasks, keeping one task per
 * "nativePoint|sourceId" key in a shared static map. openAppTask_onADLoad must come first, because
 * it is the only call that creates a task; it sends the available task list to Flutter as JSON.
 * The activate, report and reward calls take a taskInfo JSON string and parse it with Gson. They
 * answer false when that string is blank or no task exists for the key. Results say whether a
 * request was accepted, and later outcomes go out as events through FlutterEventSender.
 */
package com.lordaren.push.ad;

import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.norratra.ad.core.LoadAdParams;
import com.norratra.ad.integration.apptask.TMEAppActiveTaskAD;
import com.norratra.ad.integration.apptask.TMEAppTaskRewardListener;
import com.norratra.ad.tmead.core.madmodel.GetUserPullActiveTaskRsp;
import com.norratra.ad.tmead.core.madmodel.TaskInfo;
import com.lordaren.push.ad2.AdSdkBridge;
import com.lordaren.push.ad2.FlutterEventSender;
import com.google.gson.Gson;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class OpenAppTaskHandler {
    /**
     * Keyed the same way as the download handler, so point 3 and source 12 give "3|12". Entries
     * are added by getOrCreateActiveTask and dropped by removeActiveTask.
     */
    public static Map<String, TMEAppActiveTaskAD> activeTasks = new HashMap<>();

    /**
     * Answers true whether or not a task was stored. With a null id the key becomes, for example,
     * "null|12", which matches no stored entry because creation rejects null ids.
     */
    public static void removeActiveTask(Integer downLoadZoneNativePoint, Integer downLoadZoneSourceId, MethodChannel.Result result) {
        String key = downLoadZoneNativePoint + "|" + downLoadZoneSourceId;
        activeTasks.remove(key);
        result.success(true);
    }

    /**
     * Returns null when either id is null. Otherwise it reuses the stored task or makes a new one
     * named by the source id alone and stores it under the full key.
     */
    public static TMEAppActiveTaskAD getOrCreateActiveTask(Integer downLoadZoneNativePoint, Integer downLoadZoneSourceId, MethodChannel.Result result) {
        if (downLoadZoneSourceId == null || downLoadZoneNativePoint == null) {
            return null;
        }
        TMEAppActiveTaskAD task = getActiveTask(downLoadZoneNativePoint, downLoadZoneSourceId);
        if (task == null) {
            task = new TMEAppActiveTaskAD(downLoadZoneSourceId + "");
            String key = downLoadZoneNativePoint + "|" + downLoadZoneSourceId;
            activeTasks.put(key, task);
        }
        return task;
    }

    public static TMEAppActiveTaskAD getActiveTask(Integer downLoadZoneNativePoint, Integer downLoadZoneSourceId) {
        if (downLoadZoneSourceId == null || downLoadZoneNativePoint == null) {
            return null;
        }
        String key = downLoadZoneNativePoint + "|" + downLoadZoneSourceId;
        return activeTasks.get(key);
    }

    /**
     * Each case that needs a task reads its own taskInfo JSON string argument. Unknown method
     * names return false without answering result.
     */
    public static boolean handleMethodCall(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
        Integer downLoadZoneNativePoint = methodCall.argument("downLoadZoneNativePoint");
        Integer downLoadZoneSourceId = methodCall.argument("downLoadZoneSourceId");

        switch (methodCall.method) {
            case "openAppTask_activeTask": {
                String taskInfo = methodCall.argument("taskInfo");
                activeTask(downLoadZoneNativePoint, downLoadZoneSourceId, taskInfo, result);
                return true;
            }
            case "openAppTask_reportCustom": {
                String action = methodCall.argument("action");
                String taskInfo = methodCall.argument("taskInfo");
                reportCustom(downLoadZoneNativePoint, downLoadZoneSourceId, action, taskInfo, result);
                return true;
            }
            case "openAppTask_reportExpose": {
                String taskInfo = methodCall.argument("taskInfo");
                reportExpose(downLoadZoneNativePoint, downLoadZoneSourceId, taskInfo, result);
                return true;
            }
            case "openAppTask_onADLoad":
                loadActiveTask(downLoadZoneNativePoint, downLoadZoneSourceId, result);
                return true;
            case "openAppTask_reportRewardReceive":
                String taskInfo = methodCall.argument("taskInfo");
                reportRewardReceive(downLoadZoneNativePoint, downLoadZoneSourceId, taskInfo, result);
                return true;
            case "openAppTask_deleteCache":
                removeActiveTask(downLoadZoneNativePoint, downLoadZoneSourceId, result);
                return true;
            default:
                break;
        }
        return false;

    }

    /**
     * Whatever the SDK's activeTask call returns is passed straight to Flutter as the result, so
     * the answer is immediate while the reward arrives later as an event. Status events from the
     * listener are ignored.
     */
    public static void activeTask(Integer downLoadZoneNativePoint, Integer downLoadZoneSourceId, String taskInfoJson, MethodChannel.Result result) {
        if (taskInfoJson == null || taskInfoJson.trim().isEmpty()) {
            result.success(false);
            return;
        }
        TMEAppActiveTaskAD task = getActiveTask(downLoadZoneNativePoint, downLoadZoneSourceId);
        if (task == null) {
            result.success(false);
            return;
        }
        final TaskInfo taskInfo = new Gson().fromJson(taskInfoJson, TaskInfo.class);
        result.success(task.activeTask(taskInfo, null, new TMEAppTaskRewardListener() {
            @Override
            public void onAdEvent(int i, Map<String, ?> map) {

            }

            @Override
            public void onAdReward(boolean isSuccess, long interval, Integer errorCode, String errorMsg) {
                // On success the parsed TaskInfo is serialized back to JSON, so the event names
                // which task was rewarded. Failure events carry the error code and message but not
                // the task.
                if (isSuccess) {
                    Map<String, Object> arguments = new HashMap<>(3);
                    arguments.put("downLoadZoneNativePoint", downLoadZoneNativePoint);
                    arguments.put("downLoadZoneSourceId", downLoadZoneSourceId);
                    arguments.put("interval", interval);
                    arguments.put("taskInfo", new Gson().toJson(taskInfo));
                    FlutterEventSender.dispatchEvent("openAppTaskListen_onReward", arguments);
                } else {
                    Map<String, Object> arguments = new HashMap<>(5);
                    arguments.put("downLoadZoneNativePoint", downLoadZoneNativePoint);
                    arguments.put("downLoadZoneSourceId", downLoadZoneSourceId);
                    arguments.put("interval", interval);
                    arguments.put("errorCode", errorCode);
                    arguments.put("errorMsg", errorMsg);
                    FlutterEventSender.dispatchEvent("openAppTaskListen_onAdRewardFail", arguments);
                }
            }
        }, true));
    }

    /**
     * Sends a caller-named action for the task. The SDK call returns nothing, so true only means
     * the report was passed on.
     */
    public static void reportCustom(Integer downLoadZoneNativePoint, Integer downLoadZoneSourceId, String action, String taskInfoJson, MethodChannel.Result result) {
        if (taskInfoJson == null || taskInfoJson.trim().isEmpty()) {
            result.success(false);
            return;
        }
        TMEAppActiveTaskAD task = getActiveTask(downLoadZoneNativePoint, downLoadZoneSourceId);
        if (task == null) {
            result.success(false);
            return;
        }
        final TaskInfo taskInfo = new Gson().fromJson(taskInfoJson, TaskInfo.class);
        task.report(action, taskInfo);
        result.success(true);
    }

    /**
     * Uses the same checks as reportCustom; true means the exposure report was handed to the SDK.
     */
    public static void reportExpose(Integer downLoadZoneNativePoint, Integer downLoadZoneSourceId, String taskInfoJson, MethodChannel.Result result) {
        if (taskInfoJson == null || taskInfoJson.trim().isEmpty()) {
            result.success(false);
            return;
        }
        TMEAppActiveTaskAD task = getActiveTask(downLoadZoneNativePoint, downLoadZoneSourceId);
        if (task == null) {
            result.success(false);
            return;
        }
        final TaskInfo taskInfo = new Gson().fromJson(taskInfoJson, TaskInfo.class);
        task.reportExpose(taskInfo);
        result.success(true);
    }

    /**
     * Adds the extra "app_open_task_not_judge_time" set to 1 on top of the shared load parameters.
     * The immediate true means the request was issued; the task list or a failure arrives later as
     * an event.
     */
    public static void loadActiveTask(Integer downLoadZoneNativePoint, Integer downLoadZoneSourceId, MethodChannel.Result result) {
        TMEAppActiveTaskAD task = getOrCreateActiveTask(downLoadZoneNativePoint, downLoadZoneSourceId, result);
        if (task != null) {
            LoadAdParams.Builder builder = AdSdkBridge.getLoadParamsBuilder();
            builder.extra("app_open_task_not_judge_time", 1);
            task.loadAd(builder.build(), new ValueCallback<GetUserPullActiveTaskRsp>() {
                @Override
                public void onReceiveValue(GetUserPullActiveTaskRsp response) {
                    // A null response and an empty task list are both reported as a load failure
                    // with the fixed message "load failed".
                    if (response == null || response.getTaskList().isEmpty()) {
                        Map<String, Object> arguments = new HashMap<>(3);
                        arguments.put("downLoadZoneNativePoint", downLoadZoneNativePoint);
                        arguments.put("downLoadZoneSourceId", downLoadZoneSourceId);
                        arguments.put("errorMsg", "load failed");
                        FlutterEventSender.dispatchEvent("openAppTaskListen_onAdLoadFail", arguments);
                        return;
                    }
                    Map<String, Object> arguments = new HashMap<>(6);
                    arguments.put("downLoadZoneNativePoint", downLoadZoneNativePoint);
                    arguments.put("downLoadZoneSourceId", downLoadZoneSourceId);
                    // The whole task list is sent as one JSON string, in the same Gson form that
                    // the other calls parse back into TaskInfo.
                    arguments.put("list", new Gson().toJson(response.getTaskList()));
                    FlutterEventSender.dispatchEvent("openAppTaskListen_onADLoad", arguments);
                }
            });
            result.success(true);
        } else {
            result.success(false);
        }
    }

    /**
     * Blank JSON or a missing task answers false at once. Otherwise the reply waits for the SDK
     * callback, and a null value counts as false.
     */
    public static void reportRewardReceive(Integer downLoadZoneNativePoint, Integer downLoadZoneSourceId, String taskInfoJson, MethodChannel.Result result) {
        if (taskInfoJson == null || taskInfoJson.trim().isEmpty()) {
            result.success(false);
            return;
        }
        TMEAppActiveTaskAD task = getActiveTask(downLoadZoneNativePoint, downLoadZoneSourceId);
        if (task == null) {
            result.success(false);
            return;
        }
        final TaskInfo taskInfo = new Gson().fromJson(taskInfoJson, TaskInfo.class);
        task.reportRewardReceive(taskInfo, new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                boolean success = Boolean.TRUE.equals(value);
                result.success(success);
            }
        });
    }


}
