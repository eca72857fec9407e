/*
 * Receives websocket callbacks for a liveness session and applies each server response to the
 * shared session state. Every callback hands its work to the session's asyncExecutor, so parsing
 * and state updates run there and not on the socket's calling thread. Responses are routed by
 * their type string: Init stores the server public key, creates the session and random keys and
 * then requests LiveConf; LiveConf fills the action sequence, reflect, distance and risk settings
 * and sends UI events; FrameConf sets score thresholds and shortening flags and notifies stage
 * listeners; EndLive forwards the server's code and message to listeners. A failure in any step is
 * reported through notifyError with code -1000015 and that step's error map.
 */
package com.tencent.youtu.sdkkitframework.liveness.module;

import android.graphics.Rect;

import com.tencent.youtu.sdkkitframework.liveness.MaskConfig;
import com.tencent.youtu.sdkkitframework.liveness.common.CommonUtil;
import com.tencent.youtu.sdkkitframework.liveness.common.DetectConfig;
import com.tencent.youtu.sdkkitframework.liveness.common.LivenessLog;
import com.tencent.youtu.sdkkitframework.liveness.framework.LivenessEngine;
import com.tencent.youtu.sdkkitframework.liveness.framework.LivenessStage;
import com.tencent.youtu.sdkkitframework.liveness.framework.SdkKitFramework;
import com.tencent.youtu.sdkkitframework.liveness.net.NetManager;
import com.tencent.youtu.sdkkitframework.liveness.net.WsLink;
import com.tencent.youtu.ytposedetect.jni.YTPoseDetectJNIInterface;
import com.lordaren.push.http.WsResponse;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import trpc.engine.yishan_websocket.YishanWebsocket;

public class SessionTask implements WsLink.WsListener {

    /**
     * The session whose config, detect settings and callbacks this task writes; it is final, so
     * one task serves one session.
     */
    public final LivenessWsSession session;

    public SessionTask(LivenessWsSession livenessWsSession){
        session = livenessWsSession;
    }

    /**
     * Transport exceptions become error code -1000017, with the full stack trace text stored under
     * net_framework_error.
     */
    private void reportNetError(Throwable t){
        session.callbacks.notifyError(
                -1000017,
                new HashMap<String, Object>() {
                    {
                        put("net_framework_error", android.util.Log.getStackTraceString(t));
                    }
                }
        );
    }

    @Override
    public void onClosed(int code, String reason) {
        // Every close is reported as an error, whatever its code, with the close code used as the
        // error code.
        session.asyncExecutor.execute(
            ()->{
                reportFailure(code, reason);
            }
        );
    }

    @Override
    public void onFailure(Throwable t, WsResponse response) {
        // Only the throwable is reported; the response object is not passed on.
        session.asyncExecutor.execute(
            ()->{
                reportNetError(t);
            }
        );
    }

    /**
     * The close code is used both as the notifyError code and as the net_framework_fail value,
     * with the reason under message.
     */
    private void reportFailure(int code, String reason){
        session.callbacks.notifyError(
                code,
                new HashMap<String, Object>() {
                    {
                        put("net_framework_fail", code);
                        put("message", reason);
                    }
                }
        );
    }

    @Override
    public void onMessage(byte[] bytes, String type, int operation) {
        LivenessLog.debug("f", "【WS】rsp:" + type);
        // The byte array is captured, not copied, and parsed later on the executor.
        session.asyncExecutor.execute(
            ()->{
                dispatchResponse(type, bytes);
            }
        );
    }

    private void dispatchResponse(String type, byte[] data){
        // Unknown types fall through to default and are dropped; a null type makes the switch
        // throw NullPointerException inside the executor task.
        switch (type){
            case "Init": {
                try {
                    // Set before parsing, so it stays true even when the parse below fails.
                    session.initReceived.set(true);
                    YishanWebsocket.InitRsp rsp = YishanWebsocket.InitRsp.parseFrom(data);
                    LivenessLog.debug("f", "【WS】STEP2 - makeInitRsp:" + rsp);
                    session.sessionConfig.serverPublicKey = rsp.getPublicKey().toByteArray();
                    SessionConfig sessionConfig = session.sessionConfig;
                    // The session key and random key are both in place, and requestBuilder points
                    // at this config, before requestLiveConf runs.
                    sessionConfig.sessionKey = sessionConfig.keyHelper.createKey();
                    // 16 random bytes used as the client key
                    SecureRandom random = new SecureRandom();
                    byte[] randomKey = new byte[16];
                    random.nextBytes(randomKey);
                    sessionConfig.randomKey = randomKey;
                    session.requestBuilder.sessionConfig = session.sessionConfig;
                    session.requestLiveConf();
                } catch (Exception e) {
                    // Any exception here, from parsing, key creation or requestLiveConf, is
                    // reported with code -1000015.
                    session.callbacks.notifyError(-1000015, new InitErrorData(session));
                    LivenessLog.error("f", "【WS】ERROR makeInitRsp:", e);
                }
                break;
            }
            case "LiveConf": {
                try {
                    YishanWebsocket.LiveConfRsp rsp = YishanWebsocket.LiveConfRsp.parseFrom(data);
                    LivenessLog.debug("f", "【WS】STEP4 - makeLiveConfRsp:" + rsp);
                    // Only set once the response has parsed.
                    session.sessionConfig.liveConfReceived = true;
                    // The raw sequence is kept on the session and each comma-separated item must
                    // be an integer: "1,9,3" gives [1,9,3], while an empty string gives [""],
                    // which makes parseInt throw and sends control to the catch, skipping all
                    // later LiveConf setup.
                    String[] actions = (session.actionSeq = rsp.getActionResConfig().getActionSeq()).split(",");
                    session.sessionConfig.actionSequence = new int[actions.length];
                    for (int i = 0; i < actions.length; i++) {
                        session.sessionConfig.actionSequence[i] = Integer.parseInt(actions[i]);
                    }
                    session.detectConfig.poseConfig.needFrontFace = rsp.getActionResConfig().getNeedFrontFace();
                    int[] sequence = session.sessionConfig.actionSequence;
                    // Counts occurrences of action code 9; for [9,1,9] the count is 2, which
                    // reports an error through the engine, but handling still continues.
                    int farToNearCount = 0;
                    for (int i = 0; i < sequence.length; i++) {
                        if (sequence[i] == 9) {
                            farToNearCount++;
                        }
                    }
                    if (farToNearCount > 1) {
                        LivenessEngine.getInstance().reportError(CommonUtil.getErrorCode(), "msg_param_error",
                                "far to near action hash more", "rst_failed");
                    }
                    session.sessionConfig.reflectOpen = rsp.getReflectResConfig().getIsOpen();
                    session.sessionConfig.colorData = rsp.getReflectResConfig().getColorData();
                    session.sessionConfig.frameAmount = rsp.getFrameAmount();
                    YishanWebsocket.LiveConfRsp.FarCloseConfig farCloseConfig = rsp.getFarCloseConfig();
                    // A mode of 0 is replaced by 1; any other value is kept, so 2 stays 2.
                    session.detectConfig.distanceConfig.iouMode = farCloseConfig.getIouMode() == 0 ? 1 : farCloseConfig.getIouMode();
                    session.detectConfig.distanceConfig.iouMatchThres = farCloseConfig.getIouMatchThres();
                    session.detectConfig.distanceConfig.stableFrames = farCloseConfig.getStableFrames();
                    // Ratios are copied element by element; a value below 0.5, such as 0.45, is
                    // only logged and is still stored.
                    session.detectConfig.distanceConfig.farestViewBoxRatios = new float[farCloseConfig.getFarestViewBoxRatioList().size()];
                    for (int i = 0; i < farCloseConfig.getFarestViewBoxRatioList().size(); i++) {
                        float ratio = farCloseConfig.getFarestViewBoxRatioList().get(i);
                        if (ratio < 0.5F) {
                            LivenessLog.error("f", "far2near min detect area too small:" + ratio, null);
                        }
                        session.detectConfig.distanceConfig.farestViewBoxRatios[i] = ratio;
                    }
                    // Closest ratios are copied without any range check.
                    session.detectConfig.distanceConfig.closestViewBoxRatios = new float[farCloseConfig.getClosestViewBoxRatioList().size()];
                    for (int i = 0; i < farCloseConfig.getClosestViewBoxRatioList().size(); i++) {
                        session.detectConfig.distanceConfig.closestViewBoxRatios[i] = farCloseConfig.getClosestViewBoxRatioList().get(i);
                    }
                    session.detectConfig.distanceConfig.areaMatchThres = farCloseConfig.getAreaMatchThres();
                    session.detectConfig.distanceConfig.widthRatio = farCloseConfig.getWidthRatio();
                    Rect previewRect = SdkKitFramework.getInstance().previewRect;
                    int[] actionSequence = session.sessionConfig.actionSequence;
                    // Distance detection is set up only when the sequence contains 8 or 9, and
                    // previewRect must then be non-null. Only the first ratio of each list is
                    // used, with 0.52 and 0.86 as fallbacks when a list is empty.
                    if (actionSequence != null && (LivenessWsSession.containsAction(actionSequence, 8)
                            || LivenessWsSession.containsAction(session.sessionConfig.actionSequence, 9))) {
                        DetectConfig.DistanceConfig distanceConfig = session.detectConfig.distanceConfig;
                        float[] farest = distanceConfig.farestViewBoxRatios;
                        float farRatio = farest != null && farest.length != 0 ? farest[0] : 0.52F;
                        float[] closest = distanceConfig.closestViewBoxRatios;
                        float closeRatio = closest != null && closest.length != 0 ? closest[0] : 0.86F;
                        YTPoseDetectJNIInterface.initFaceDistanceDetect(previewRect.width(), previewRect.height(),
                                session.detectConfig.distanceConfig.faceDistanceParam, farRatio, closeRatio);
                        // The returned text is split on single spaces and items 5 and 6
                        // (zero-based) are read as mask width and height, so it must hold at least
                        // seven space-separated integers; otherwise the exception ends in the
                        // catch.
                        String[] rectParams = YTPoseDetectJNIInterface.getFaceDetectDistanceRectParam().split(" ");
                        int maskWidth = Integer.parseInt(rectParams[5]);
                        int maskHeight = Integer.parseInt(rectParams[6]);
                        MaskConfig.maskWidth = maskWidth;
                        MaskConfig.maskHeight = maskHeight;
                        // Float division scales the mask to preview units, for example 720 / 2 =
                        // 360.0; a previewScale of 0 gives Infinity instead of throwing.
                        int previewScale = MaskConfig.previewScale;
                        HashMap<String, Object> maskEvent = new HashMap<>();
                        maskEvent.put("dis_mask_width", (float) maskWidth / previewScale);
                        maskEvent.put("dis_mask_height", (float) maskHeight / previewScale);
                        maskEvent.put("ui_action", "change_mask");
                        LivenessEngine.getInstance().sendEvent(maskEvent);
                    }
                    // JSONObject.put throws JSONException for NaN or infinite numbers, which lands
                    // in the catch after the mask event may already have been sent.
                    JSONObject riskConfig = new JSONObject();
                    YishanWebsocket.LiveConfRsp.RiskResConfig riskResConfig = rsp.getRiskResConfig();
                    session.sessionConfig.riskOpen = riskResConfig.getIsOpen();
                    riskConfig.put("isOpen", riskResConfig.getIsOpen());
                    riskConfig.put("videoRiskParam", riskResConfig.getVideoRiskParam());
                    JSONObject centerRatio = new JSONObject();
                    centerRatio.put("centerX", farCloseConfig.getCentorXRatio());
                    centerRatio.put("centerY", farCloseConfig.getCentorYRatio());
                    HashMap<String, Object> configEvent = new HashMap<>();
                    configEvent.put("RiskResConfig", riskConfig);
                    configEvent.put("dis_center_ratio", centerRatio);
                    LivenessEngine.getInstance().sendEvent(configEvent);
                } catch (Exception e) {
                    session.callbacks.notifyError(-1000015, new LiveConfErrorData(session));
                    LivenessLog.error("f", "【WS】ERROR makeLiveConfRsp:", e);
                }
                // Recorded after the try/catch, so the time is set even when LiveConf handling
                // fails; FrameConf measures its elapsed time from here.
                session.liveConfTime = System.currentTimeMillis();
                break;
            }
            case "FrameConf": {
                try {
                    // Milliseconds from the LiveConf response to this one, reported both as a
                    // session event and as a UI event before parsing, so both are sent even if the
                    // parse fails.
                    long elapsed = System.currentTimeMillis() - session.liveConfTime;
                    session.reportEvent(session.buildTimingEvent("ws_net_fetch_test_frame_to_frame_config_rsp_value", elapsed));
                    HashMap<String, Object> timeEvent = new HashMap<>();
                    timeEvent.put("ui_action", "TEST_FRAME_TO_FRAME_CONFIG_RSP");
                    timeEvent.put("action_use_time", elapsed);
                    LivenessEngine.getInstance().sendEvent(timeEvent);
                    YishanWebsocket.FrameConfRsp rsp = YishanWebsocket.FrameConfRsp.parseFrom(data);
                    LivenessLog.debug("f", "【WS】STEP7 makeFrameConfigRsp:" + rsp);
                    // Quality is scaled to a percentage, truncated and given a floor of 60: 0.55
                    // gives 55, stored as 60, while 0.72 is stored as 72. Reflect uses a floor of
                    // 80 the same way.
                    int actionScore = (int) (rsp.getActionQuality() * 100.0F);
                    session.sessionConfig.actionScore = Math.max(actionScore, 60);
                    int reflectScore = (int) (rsp.getReflectionQuality() * 100.0F);
                    session.sessionConfig.reflectScore = Math.max(reflectScore, 80);
                    // The logged scores are the values before the floor is applied.
                    LivenessLog.debug("f", "【WS】action_score:" + actionScore + ",ref_score:" + reflectScore);
                    // The booleans are stored as 1 for true and 0 for false.
                    int actionShorten = rsp.getActionShorten() ? 1 : 0;
                    int reflectShorten = rsp.getReflectShorten() ? 1 : 0;
                    SessionConfig sessionConfig = session.sessionConfig;
                    sessionConfig.actionVideoShortenStrategy = actionShorten;
                    sessionConfig.reflectImagesShortenStrategy = reflectShorten;
                    LivenessLog.info("f", "[SIZE]actionVideoShortenStrategy:" + session.sessionConfig.actionVideoShortenStrategy
                            + ",reflectImagesShortenStrategy:" + session.sessionConfig.reflectImagesShortenStrategy);
                    // Each registered stage listener gets onFrameConfig; a null map or null
                    // entries are skipped, and a listener that throws stops the loop and sends
                    // control to the catch.
                    NetManager callbacks = session.callbacks;
                    if (callbacks != null) {
                        Map<LivenessStage, NetManager.ResponseListener> listeners = callbacks.listeners;
                        if (listeners != null) {
                            for (LivenessStage stage : listeners.keySet()) {
                                NetManager.ResponseListener listener = callbacks.listeners.get(stage);
                                if (listener != null) {
                                    listener.onFrameConfig();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    session.callbacks.notifyError(-1000015, new FrameConfErrorData(session));
                    LivenessLog.error("f", "【WS】ERROR makeFrameConfigRsp:", e);
                }
                break;
            }
            case "EndLive": {
                try {
                    // The server's code and message are passed unchanged to every registered
                    // listener.
                    YishanWebsocket.EndLiveRsp rsp = YishanWebsocket.EndLiveRsp.parseFrom(data);
                    LivenessLog.debug("f", "【WS】STEP14 - makeEndLiveRsp" + rsp);
                    NetManager callbacks = session.callbacks;
                    if (callbacks != null) {
                        int code = rsp.getCode();
                        String msg = rsp.getMsg();
                        Map<LivenessStage, NetManager.ResponseListener> listeners = callbacks.listeners;
                        if (listeners != null) {
                            for (LivenessStage stage : listeners.keySet()) {
                                NetManager.ResponseListener listener = callbacks.listeners.get(stage);
                                if (listener != null) {
                                    listener.onEndLive(code, msg);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    session.callbacks.notifyError(-1000015, new EndLiveErrorData(session));
                    LivenessLog.error("f", "【WS】ERROR makeEndLiveRsp:", e);
                }
                break;
            }
            // Other response types need no handling and are ignored.
            default:
                break;
        }
    }
}
