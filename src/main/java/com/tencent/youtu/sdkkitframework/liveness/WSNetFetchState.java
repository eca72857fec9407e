/*
 * Runs the liveness step that opens the WebSocket link and waits, while camera frames keep
 * arriving, until the network callback reports the fetch done. loadStateWith records frame
 * dimensions in the shared CameraInfo fields and binds the session. enterFirst builds the
 * connection from the session settings and registers a NetManager.ResponseCallback2 under this
 * state. The callback's handlers send the init request, report timing logs and the final result,
 * and switch currentState to TRACKER_STATE once the fetch is done. onFrame sends any configured
 * test frames, then the frame-config request, and polls the engine with currentState, so that
 * switch decides when the flow moves to the tracker.
 */
package com.tencent.youtu.sdkkitframework.liveness;

import android.hardware.Camera;

import com.tencent.youtu.sdkkitframework.liveness.common.DetectConfig;
import com.tencent.youtu.sdkkitframework.liveness.common.LivenessLog;
import com.tencent.youtu.sdkkitframework.liveness.common.StateUtils;
import com.tencent.youtu.sdkkitframework.liveness.common.YTImageData;
import com.tencent.youtu.sdkkitframework.liveness.framework.LivenessEngine;
import com.tencent.youtu.sdkkitframework.liveness.framework.LivenessStage;
import com.tencent.youtu.sdkkitframework.liveness.framework.StateKeys;
import com.tencent.youtu.sdkkitframework.liveness.module.LivenessContext;
import com.tencent.youtu.sdkkitframework.liveness.module.LivenessWsSession;
import com.tencent.youtu.sdkkitframework.liveness.net.NetManager;
import com.tencent.youtu.sdkkitframework.liveness.net.WsLink;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class WSNetFetchState extends YtBaseLivenessState {
    public static String getStateName() {
        return "WSNetFetchState";
    }

    /**
     * Starts as WS_NET_FETCH_STATE in loadStateWith; onWSNetFetchDone switches it to
     * TRACKER_STATE, and onFrame passes it to updateState on every frame, so it links the network
     * callback to the frame loop.
     */
    public StateKeys.StateType currentState = null;
    public LivenessWsSession liveModule;

    /**
     * Counts test frames sent by onFrame; it is raised once more, past testFrameCount, when the
     * frame-config request goes out, which stops both branches in onFrame from running again.
     */
    public int sentTestFrames;
    /**
     * Wall-clock millis at enterFirst; onWebSocketOpened reports the time since then as
     * action_use_time.
     */
    public long startTime;


    @Override
    public void loadStateWith(String stateName, DetectConfig detectConfig, LivenessContext livenessContext) {
        super.loadStateWith(stateName, detectConfig, livenessContext);
        LivenessLog.info(getStateName(), "loadStateWith");
        Camera.Size previewSize = LivenessEngine.getInstance().getParams().camera.getParameters().getPreviewSize();
        CameraInfo.rotateTag = LivenessEngine.getInstance().getParams().cameraRotateTag;
        // For rotateTag 5 and above the preview width and height are swapped, e.g. a 1280x720
        // preview with tag 6 gives frameWidth 720 and frameHeight 1280; below 5 they are copied as
        // is. These are static CameraInfo fields, so other code reading CameraInfo sees the same
        // values.
        if (CameraInfo.rotateTag >= 5) {
            CameraInfo.frameWidth = previewSize.height;
            CameraInfo.frameHeight = previewSize.width;
        } else {
            CameraInfo.frameWidth = previewSize.width;
            CameraInfo.frameHeight = previewSize.height;
        }
        // The context must be a LivenessWsSession; any other type throws ClassCastException here.
        liveModule = (LivenessWsSession) livenessContext;
        currentState = StateKeys.StateType.WS_NET_FETCH_STATE;
    }

    @Override
    public void enterFirst() {
        super.enterFirst();
        LivenessLog.info(getStateName(), "enterFirst");
        reportUi("pass", "net_fetch_data", null);
        // The ws_net_fetch_state timer started here is read in onWSNetFetchDone to build the
        // elapsed-time log.
        StateUtils.startTimer("ws_net_fetch_state");
        startTime = System.currentTimeMillis();
        // start to init webSocket
        LivenessLog.info("f", "【WS】initWebSocket");
        WsLink wsLink = liveModule.wsLink;
        DetectConfig.Settings settings = liveModule.detectConfig.settings;
        int readTimeout = settings.readTimeout;
        int writeTimeout = settings.writeTimeout;
        int connectTimeout = settings.connectTimeout;
        int pingInterval = settings.pingInterval;
        // The timeout and ping values from the settings are all passed with TimeUnit.SECONDS, so
        // they are counts of seconds.
        com.lordaren.push.qc.g.a clientBuilder = new com.lordaren.push.qc.g.a();
        TimeUnit unit = TimeUnit.SECONDS;
        wsLink.client = clientBuilder.h(readTimeout, unit).i(writeTimeout, unit).c(connectTimeout, unit)
                .f(pingInterval, unit).a();
        LivenessLog.info("c", "【WS】setNetworkTimeout:readTimeout=" + readTimeout + "|writeTimeout=" + writeTimeout
                + "|connectTimeout=" + connectTimeout + "|pingInterval=" + pingInterval);
        String url = liveModule.detectConfig.settings.wsUrl;
        wsLink.request = new com.lordaren.push.qc.h.a().h(url).b();
        LivenessLog.debug("c", "【WS】setNetworkUrl:" + url);
        // client, request and callback are all stored on wsLink before the call below, which takes
        // the client, the request and wsLink.listener; its result is kept in wsLink.webSocket.
        wsLink.callback = liveModule.wsCallback;
        wsLink.webSocket = wsLink.client.s(wsLink.request, wsLink.listener);
        LivenessLog.info("c", "【WS】startWebSocket");
        // Marks the session as started and its stage as WS_NET_FETCH before the response callback
        // is registered.
        liveModule.wsStarted = true;
        liveModule.options.stage = LivenessFlow.Stage.WS_NET_FETCH;
        NetManager callbacks = liveModule.netManager;
        NetManager.ResponseCallback2 callback = new NetManager.ResponseCallback2() {
            @Override
            public void onWebSocketOpened() {
                LivenessLog.info(getStateName(), "onWebSocketOpened");
                // The init request goes out only after the open notification; the UI event then
                // reports the milliseconds since enterFirst.
                liveModule.sendInitRequest();
                HashMap<String, Object> mapResult1 = new HashMap<>();
                mapResult1.put("ui_action", "WEBSOCKET_OPENED");
                mapResult1.put("action_use_time", System.currentTimeMillis() - startTime);
                LivenessEngine.getInstance().fireUiEvent(mapResult1);
            }

            @Override
            public void onWSNetFetchDone() {
                HashMap<String, Object> results = new HashMap<>();
                results.put("ui_action", "req_net_fetch_done");
                LivenessEngine.getInstance().fireUiEvent(results);

                String wsNetFetchStateLog = liveModule.buildTimeLog("ws_net_fetch_state", StateUtils.getElapsed("ws_net_fetch_state"));

                liveModule.sendLog(wsNetFetchStateLog);

                // This switch is what moves the flow on: the next onFrame calls updateState with
                // TRACKER_STATE and, when that returns -1, moves to the tracker state.
                currentState = StateKeys.StateType.TRACKER_STATE;
                LivenessLog.info(getStateName(), "onWSNetFetchDone");
            }

            @Override
            public void onLiveDone(int code, String message) {
                // Restores the default colour filter, undoing the filter cycling done while
                // waiting for the result.
                LivenessEngine.getInstance().getParams().loadAdParams.setColorFilter(liveModule.options.defaultFilter);

                LivenessLog.info(getStateName(), "onLiveDone code=" + code + "|message=" + message);
                JSONObject detectResult = new JSONObject();
                // If put throws, the error is logged and whatever was already added stays in
                // detectResult.
                try {
                    detectResult.put("code", code);
                    detectResult.put("message", message);
                } catch (JSONException e) {
                    LivenessLog.error(getStateName(), "make json error:", e);
                }
                String wsNetEndStateLog = liveModule.buildTimeLog("ws_net_end_live_state", StateUtils.getElapsed("ws_net_end_live_state"));
                liveModule.sendLog(wsNetEndStateLog);
                // last_wait_time is the timer started in WSNetWaitForResultState.enterFirst, so
                // this is the time since the wait for the result began.
                long totalWaitTime = StateUtils.getElapsed("last_wait_time");
                LivenessLog.debug(getStateName(), "[SIZE]" + "The final waiting time is:" + totalWaitTime + "ms");
                // Code 0 fires a process_finished success event carrying the code/message JSON;
                // any other code goes to reportError with -1000026 and the JSON.
                if (code == 0) {
                    HashMap<String, Object> mapResult1 = new HashMap<>();
                    mapResult1.put("ui_action", "process_finished");
                    mapResult1.put("ui_tips", "rst_succeed");
                    mapResult1.put("process_action", "succeed");
                    mapResult1.put("error_code", 0);
                    mapResult1.put("message", StateUtils.makeResultMessage(0, "rst_succeed", detectResult.toString()));
                    LivenessEngine.getInstance().fireUiEvent(mapResult1);
                } else {
                    LivenessEngine.getInstance().reportError(-1000026, detectResult.toString(), "service detect error", "rst_failed");
                }
            }

            @Override
            public void onFailureEvent(int errorNo, Map<String, Object> errors) {
                LivenessLog.error(getStateName(), "FailureEvent:" + errors, null);
                JSONObject detectResult = new JSONObject();
                try {
                    for (Map.Entry<String, Object> entry : errors.entrySet()) {
                        detectResult.put("code", entry.getKey());
                        detectResult.put("message", entry.getValue());
                    }
                } catch (JSONException e) {
                    LivenessLog.error(getStateName(), "make json error:", e);
                }
                LivenessEngine.getInstance().reportError(errorNo, "msg_net_error", detectResult.toString(), "rst_failed");
                LivenessLog.info(getStateName(), "onFailureEvent message=" + detectResult);
            }
        };
        Map<LivenessStage, NetManager.ResponseCallback2> callbackMap = callbacks.callbackMap;
        if (callbackMap != null) {
            // The callback is keyed by this state; when callbackMap is null nothing is registered.
            callbackMap.put(this, callback);
        }
    }

    @Override
    public void exitState() {
        super.exitState();
    }

    @Override
    public void onFrame(YTImageData ytImageData, long frameIndex) {
        super.onFrame(ytImageData, frameIndex);
        // Trace with testFrameCount 2: frames one and two each send a JPEG test frame
        // (sentTestFrames 1, then 2), frame three sees sentTestFrames == 2 and sends the
        // frame-config request (sentTestFrames 3), and later frames match neither branch. With
        // testFrameCount 0 the first frame goes straight to the frame-config request.
        int testFrameCount = liveModule.options.testFrameCount;
        if (testFrameCount != 0 && sentTestFrames < testFrameCount) {
            sentTestFrames++;
            liveModule.requestTestFrame(ytImageData.bgr2JPEG());
            LivenessEngine.getInstance().updateState(StateKeys.toStateId(StateKeys.StateType.WS_NET_FETCH_STATE));
        } else if (sentTestFrames == testFrameCount) {
            LivenessLog.info(getStateName(), "【WS】STEP5 - testFrame done");
            sentTestFrames++;
            liveModule.requestFrameConf();
        }
        // After the test-frame step, every frame runs the base checkResult and then updateState
        // with currentState; a result of -1 triggers the move to TRACKER_STATE.
        super.checkResult();
        if (LivenessEngine.getInstance().updateState(StateKeys.toStateId(currentState)) == -1) {
            moveToState(StateKeys.toStateId(StateKeys.StateType.TRACKER_STATE));
        }
    }
}
