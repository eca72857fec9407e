/*
 * Waits after liveness detection until device extra data is available or detection time passes its
 * limit, then fires the WEBSOCKET_END_LIVE event and queues the data on the session. enterFirst
 * starts the last_wait_time timer, sends the detection-time log and stamps the wait start. Each
 * exitState call either sleeps 50 ms, possibly cycles the colour filter, and calls checkResult to
 * come round again, or, once the data is present, not needed, or maxDetectTime is exceeded, ends
 * the wait.
 */
package com.tencent.youtu.sdkkitframework.liveness;

import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;

import com.tencent.youtu.sdkkitframework.liveness.common.DetectConfig;
import com.tencent.youtu.sdkkitframework.liveness.common.LivenessLog;
import com.tencent.youtu.sdkkitframework.liveness.common.StateUtils;
import com.tencent.youtu.sdkkitframework.liveness.framework.LivenessEngine;
import com.tencent.youtu.sdkkitframework.liveness.framework.SdkKitFramework;
import com.tencent.youtu.sdkkitframework.liveness.framework.StateKeys;
import com.tencent.youtu.sdkkitframework.liveness.module.LivenessContext;
import com.tencent.youtu.sdkkitframework.liveness.module.LivenessWsSession;

import java.util.HashMap;

public class WSNetWaitForResultState extends YtBaseLivenessState {
    public long waitStartTime;
    public long detectStartTime;
    public LivenessWsSession liveModule;
    public long lastTickTime;
    /**
     * Index into options.filters, cycling 0, 1, 2, 0; the array must hold at least three filters.
     */
    public int filterIndex = 0;

    @Override
    public void loadStateWith(String stateName, DetectConfig detectConfig, LivenessContext livenessContext) {
        super.loadStateWith(stateName, detectConfig, livenessContext);
        LivenessLog.info("WSNetWaitForResultState", "loadStateWith");
        liveModule = (LivenessWsSession) livenessContext;
    }

    @Override
    public void enterFirst() {
        super.enterFirst();
        LivenessLog.info("WSNetWaitForResultState", "enterFirst");
        // This timer is read as last_wait_time in the fetch state's onLiveDone.
        StateUtils.startTimer("last_wait_time");
        String wsLiveDetectStateLog = liveModule.buildTimeLog("ws_live_detect_state", StateUtils.getElapsed("ws_live_detect_state"));
        liveModule.sendLog(wsLiveDetectStateLog);

        waitStartTime = System.currentTimeMillis();
        // lastTickTime starts equal to waitStartTime, so the first filter change waits a full tick
        // interval.
        lastTickTime = waitStartTime;
    }

    @Override
    public void checkResult() {
        super.checkResult();
        // When pollState returns -1 for this state, the engine is asked to move to this same
        // state.
        if (LivenessEngine.getInstance().pollState(StateKeys.toStateId(StateKeys.StateType.WS_NET_WAIT_FOR_RESULT_STATE)) == -1) {
            moveToState(StateKeys.toStateId(StateKeys.StateType.WS_NET_WAIT_FOR_RESULT_STATE));
        }
    }

    @Override
    public void exitState() {
        super.exitState();
        // Holds the elapsed ms of the ws_live_detect_state timer, compared with maxDetectTime
        // below.
        detectStartTime = StateUtils.getElapsed("ws_live_detect_state");

        SdkKitFramework.Params params = LivenessEngine.getInstance().getParams();
        String deviceExtraData;
        // deviceExtraData is read while holding params.deviceExtraLock, the same monitor held by
        // any writer that synchronizes on it.
        synchronized (params.deviceExtraLock) {
            LivenessLog.debug(SdkKitFramework.getLogTag(), "【WS】GET deviceExtraData：" + params.deviceExtraData);
            deviceExtraData = params.deviceExtraData;
        }

        // Keep waiting only while device extra data is required, still empty, and detection time
        // is within maxDetectTime; otherwise take the end-live branch, even with empty data.
        if (liveModule.options.needDeviceExtra && TextUtils.isEmpty(deviceExtraData) && (detectStartTime <= this.detectConfig.maxDetectTime)) {
            if (liveModule.options.timeoutEnabled) {
                long timeSpace = System.currentTimeMillis() - waitStartTime;
                // Within maxWaitTime of enterFirst the filter animation runs; past it, or with
                // timeouts disabled, the code below keeps polling with the default filter.
                if (timeSpace < this.detectConfig.maxWaitTime) {
                    try {
                        // Sleeps the calling thread; an interrupt is only logged and the loop
                        // continues.
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        LivenessLog.error("WSNetWaitForResultState", "Thread.sleep error:", e);
                    }
                    //custom wait view
                    long tickSpace = System.currentTimeMillis() - lastTickTime;
                    // The filter changes only after more than RequestUtils.loadAdParams ms since
                    // the last change.
                    if (tickSpace > RequestUtils.loadAdParams) {
                        ColorMatrixColorFilter filter = liveModule.options.filters[filterIndex];
                        filterIndex = (filterIndex == 2) ? 0 : filterIndex + 1;
                        LivenessEngine.getInstance().getParams().loadAdParams.setColorFilter(filter);
                        lastTickTime = System.currentTimeMillis();
                    }
                    // report loop every 50ms
                    checkResult();
                    // Returning skips the default-filter path below for this pass.
                    return;
                }
            }
            LivenessEngine.getInstance().getParams().loadAdParams.setColorFilter(liveModule.options.defaultFilter);
            reportUi("pass", "net_reporting", null);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                LivenessLog.error("WSNetWaitForResultState", "Thread.sleep error:", e);
            }
            // report loop every 50ms
            checkResult();
        } else {
            HashMap<String, Object> mapResult1 = new HashMap<>();
            mapResult1.put("ui_action", "WEBSOCKET_END_LIVE");
            mapResult1.put("ui_tips", "net_reporting");
            // action_use_time is 0 when lastActivityTime was never set, else the ms since it.
            mapResult1.put("action_use_time", liveModule.lastActivityTime != 0 ? System.currentTimeMillis() - liveModule.lastActivityTime : 0);
            LivenessEngine.getInstance().fireUiEvent(mapResult1);
            liveModule.queueDeviceExtra(deviceExtraData);
        }
    }
}
