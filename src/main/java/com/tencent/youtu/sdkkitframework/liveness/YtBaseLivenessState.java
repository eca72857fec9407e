/*
 * Provides the shared base for liveness states: tip bookkeeping that is reset on entry, restart
 * and reset, a helper that fetches the face held by the tracker state, and two ways to send UI
 * events. reportUi fires on every call, while reportTipOnce fires only once repeatCount has
 * reached repeatThreshold for repeated tips.
 */
package com.tencent.youtu.sdkkitframework.liveness;

import android.text.TextUtils;

import com.tencent.youtu.liveness.YTFaceTracker;
import com.tencent.youtu.sdkkitframework.liveness.common.YTImageData;
import com.tencent.youtu.sdkkitframework.liveness.framework.LivenessEngine;
import com.tencent.youtu.sdkkitframework.liveness.framework.LivenessStage;
import com.tencent.youtu.sdkkitframework.liveness.framework.StateKeys;

import java.util.HashMap;

public class YtBaseLivenessState extends LivenessStage {
    public String lastTip;
    public int repeatCount;
    /**
     * Starts at 2, but enterFirst, onRestart and onReset each set it to 5 while clearing lastTip
     * and repeatCount.
     */
    public int repeatThreshold = 2;

    @Override
    public void exitState() {
        super.exitState();
    }

    @Override
    public void enterFirst() {
        lastTip = "";
        repeatThreshold = 5;
        repeatCount = 0;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        lastTip = "";
        repeatThreshold = 5;
        repeatCount = 0;
    }

    @Override
    public void onReset() {
        super.onReset();
        lastTip = "";
        repeatThreshold = 5;
        repeatCount = 0;
    }

    public YTFaceTracker.TrackedFace getTrackedFace() {
        LivenessEngine engine = LivenessEngine.getInstance();
        int key = StateKeys.toStateId(StateKeys.StateType.TRACKER_STATE);
        // Reads the face_status entry that the tracker state keeps in its stateData and casts it
        // to TrackedFace.
        YTFaceTracker.TrackedFace trackedFace = (YTFaceTracker.TrackedFace) engine.getState(key).stateData.get("face_status");
        return trackedFace;
    }

    public void reportUi(String action, String tips, String extraTip) {
        HashMap<String, Object> mapResult1 = new HashMap<>();
        mapResult1.put("ui_action", action);
        mapResult1.put("ui_tips", tips);
        // ui_extra_tips is added only for a non-null, non-empty extraTip.
        if (!TextUtils.isEmpty(extraTip)) {
            mapResult1.put("ui_extra_tips", extraTip);
        }
        LivenessEngine.getInstance().fireUiEvent(mapResult1);
    }

    @Override
    public void onFrame(YTImageData ytImageData, long frameIndex) {
        super.onFrame(ytImageData, frameIndex);
    }

    public void reportTipOnce(String action, String tips, String extraTip) {
        // Trace with threshold 5: the first call with tip a stores it, calls two to six raise
        // repeatCount to 5, and the sixth call fires; later calls keep firing. repeatCount is
        // cleared only by enterFirst, onRestart and onReset, not when the tip changes.
        if (!TextUtils.isEmpty(lastTip) && lastTip.equals(tips)) {
            repeatCount++;
        } else {
            lastTip = tips;
        }
        if (repeatCount >= repeatThreshold) {
            HashMap<String, Object> mapResult1 = new HashMap<>();
            mapResult1.put("ui_action", action);
            mapResult1.put("ui_tips", tips);
            if (!TextUtils.isEmpty(extraTip)) {
                mapResult1.put("ui_extra_tips", extraTip);
            }
            LivenessEngine.getInstance().fireUiEvent(mapResult1);
        }
    }

}
