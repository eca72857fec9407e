/*
 * Grades each frame without failing it, recording the outcome on pendingForeground instead. After
 * the pause check it reads the tracked face and derives a pose status code from angle, occlusion,
 * eyes and mouth. It also stores in faceStable whether the face barely moved since the last frame,
 * and counts consecutive steady frames with face status 0. Once the count has reached
 * stopped.requiredStableFrames, the next frame switches faceState to ACTION_STATE and
 * dispatchState moves the state machine there.
 */
package com.tencent.youtu.sdkkitframework.liveness;

import android.graphics.Rect;

import com.tencent.youtu.liveness.YTFaceTracker;
import com.tencent.youtu.sdkkitframework.liveness.common.YTImageData;
import com.tencent.youtu.sdkkitframework.liveness.common.LivenessLog;
import com.tencent.youtu.sdkkitframework.liveness.common.StateConfig;
import com.tencent.youtu.sdkkitframework.liveness.framework.FsmManager;
import com.tencent.youtu.sdkkitframework.liveness.framework.FsmStates;
import com.tencent.youtu.sdkkitframework.liveness.module.LivenessModule;

import java.util.HashMap;

public class FaceQualityForLivenessFlowState extends YtBaseLivenessState {
    /**
     * Starts at TRACKER_STATE and is set back there by loadStateWith and reset.
     */
    public FsmStates.State faceState = FsmStates.State.TRACKER_STATE;
    public Rect lastFaceRect = null;
    public int stableFrameCount = 0;

    @Override
    public void exit() {
        super.exit();
    }

    @Override
    public void dispatchState() {
        super.dispatchState();
        if (this.faceState == FsmStates.State.TRACKER_STATE) {
            if (FsmManager.getInstance().getStateIndex(FsmStates.nameOf(this.faceState)) == -1) {
                startState(FsmStates.nameOf(this.faceState));
            }
            return;
        }
        FsmManager.getInstance().transitTo(FsmStates.nameOf(this.faceState));
    }

    @Override
    public void enterFirst() {
        LivenessLog.info("FaceQualityForLivenessFlowState", "enterFirst");
    }

    @Override
    public void loadStateWith(String name, StateConfig config, LivenessModule module) {
        super.loadStateWith(name, config, module);
        LivenessLog.info("FaceQualityForLivenessFlowState", "loadStateWith");
        this.faceState = FsmStates.State.TRACKER_STATE;
    }

    @Override
    public void processFrame(YTImageData imageData, long timestamp) {
        super.processFrame(imageData, timestamp);
        // Same pause handling as the best-image state: report a pause for this state, sleep 30 ms
        // and skip the frame.
        if (this.requesting.get()) {
            FsmManager.getInstance().sendEvent(new HashMap<String, Object>() {
                {
                    put("fsm_state_pause", FsmStates.State.QUALITY_LIVENESS_FLOW_STATE);
                    put("ui_tips", "msg_fsm_pause");
                }
            });
            try {
                Thread.sleep(30);
                return;
            } catch (InterruptedException e) {
                LivenessLog.error("FaceQualityForLivenessFlowState", "Thread sleep error", e);
                return;
            }
        }
        YTFaceTracker.TrackedFace face = getTrackedFace();
        // While tracking, a nonzero face status is still sent, as a pass action carrying that
        // status's tip; grading continues below.
        if (this.faceState == FsmStates.State.TRACKER_STATE && this.pendingForeground.faceStatus != 0) {
            sendAction("pass", this.pendingForeground.faceStatusTip(this.pendingForeground.faceStatus), null);
        }
        // Without a face the count restarts and nothing is written to pendingForeground.
        if (face == null) {
            this.stableFrameCount = 0;
            dispatchState();
            return;
        }
        Rect faceRect = this.pendingForeground.getFaceRect(face);
        if (this.lastFaceRect == null) {
            this.lastFaceRect = faceRect;
        }
        // Angle, eye and shake limits come from stopped, while occlusion and mouth limits come
        // from settings; both eyes share eyeOpenThreshold.
        boolean angleOk = this.pendingForeground.checkAngle(face, this.stopped.yawThreshold, this.stopped.pitchThreshold, this.stopped.rollThreshold);
        int occlusion = this.pendingForeground.checkOcclusion(face.faceVisible, this.settings);
        boolean eyeOpen = this.pendingForeground.checkEyeOpen(face, this.stopped.eyeOpenThreshold, this.stopped.eyeOpenThreshold);
        boolean mouthClosed = this.pendingForeground.checkMouthClosed(face, this.settings.mouthThreshold);
        Rect overlap = this.pendingForeground.intersect(faceRect, this.lastFaceRect);
        float overlapRatio = Math.abs((float) overlap.width() * overlap.height() / faceRect.height() / faceRect.width());
        this.lastFaceRect = faceRect;
        if (!(overlapRatio > this.stopped.shakeThreshold)) {
            LivenessLog.info("FaceQualityForLivenessFlowState", "face shaking:" + overlapRatio);
        }
        StateConfig.ThresholdConfig thresholds = this.stopped;
        boolean notShaking = overlapRatio > thresholds.shakeThreshold;
        this.pendingForeground.faceStable = notShaking;
        // Priority decides the code: a bad angle gives 8, then any occlusion code, then closed
        // eyes 9, then an open mouth 10. The code is 0 only when all checks pass.
        if (!angleOk) {
            this.pendingForeground.poseStatus = 8;
        } else if (occlusion != 0) {
            this.pendingForeground.poseStatus = occlusion;
        } else if (!eyeOpen) {
            this.pendingForeground.poseStatus = 9;
        } else if (mouthClosed) {
            this.pendingForeground.poseStatus = 0;
        } else {
            this.pendingForeground.poseStatus = 10;
        }
        // The check comes before the increment. With requiredStableFrames 3, frames one to three
        // raise the count to 3 and the fourth switches to ACTION_STATE. A shaking frame or a
        // nonzero face status restarts the count; pose status does not affect it.
        if (this.stableFrameCount < thresholds.requiredStableFrames) {
            if (notShaking && this.pendingForeground.faceStatus == 0) {
                this.stableFrameCount++;
            } else {
                this.stableFrameCount = 0;
            }
        } else {
            this.faceState = FsmStates.State.ACTION_STATE;
        }
        dispatchState();
    }

    @Override
    public void reset() {
        super.reset();
        this.faceState = FsmStates.State.TRACKER_STATE;
        this.stableFrameCount = 0;
        // Clearing lastFaceRect makes the next face compare with itself.
        this.lastFaceRect = null;
    }

    @Override
    public void unload() {
        super.unload();
        LivenessLog.info("FaceQualityForLivenessFlowState", "unload");
    }
}
