/*
 * Guides the user to a usable face distance and position, then hands over to the reflection state.
 * While faceState is TRACKER_STATE, each processFrame call rejects frames with a blocking face or
 * pose status. It then reads the tracker state's accurate face rectangle and landmarks and scales
 * the rectangle into preview coordinates with ratioX and ratioY. The frame is graded by how many
 * landmarks fall outside the camera frame, how much of the face lies inside the target rectangle,
 * and the face width relative to the camera width. Fifty consecutive passing frames switch
 * faceState to REFLECT_STATE, and dispatchState then moves the state machine there; any failing
 * frame resets the count.
 */
package com.tencent.youtu.sdkkitframework.liveness;

import android.graphics.Rect;

import com.tencent.youtu.liveness.YTFaceTracker;
import com.tencent.youtu.sdkkitframework.liveness.common.YTImageData;
import com.tencent.youtu.sdkkitframework.liveness.common.LivenessLog;
import com.tencent.youtu.sdkkitframework.liveness.common.StateConfig;
import com.tencent.youtu.sdkkitframework.liveness.framework.CameraConfig;
import com.tencent.youtu.sdkkitframework.liveness.framework.FsmManager;
import com.tencent.youtu.sdkkitframework.liveness.framework.FsmStates;
import com.tencent.youtu.sdkkitframework.liveness.module.LivenessModule;

public class FaceDistanceAdjustState extends YtBaseLivenessState {
    public FsmStates.State faceState;
    public Rect faceAccurateRect;
    /**
     * Preview pixels per camera pixel, set in loadStateWith; for example, a 960-wide preview over
     * a 480-wide camera gives 2.0.
     */
    public float ratioX;
    public float ratioY;
    /**
     * Number of consecutive frames graded fl_pose_keep; reaching 50 triggers the switch to the
     * reflection state.
     */
    public int stableFrameCount;
    public YTFaceTracker.TrackedFace trackedFace;

    @Override
    public void exit() {
        super.exit();
    }

    @Override
    public void dispatchState() {
        // While the tracker state is the target, this only makes sure it is running, starting it
        // when the manager reports no index for it. Any other target is entered with transitTo,
        // which is how the 50-frame rule leaves this state.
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
        super.enterFirst();
        this.faceState = FsmStates.State.TRACKER_STATE;
        // Seeds the farer, closer and in-rect thresholds from the configured max face ratio, min
        // face ratio and min in-rect ratio each time the state is first entered.
        this.stopped.farerThreshold = this.stopped.maxFaceRatio;
        this.stopped.closerThreshold = this.stopped.minFaceRatio;
        this.stopped.inRectThreshold = this.stopped.minInRectRatio;
    }

    @Override
    public void loadStateWith(String name, StateConfig config, LivenessModule module) {
        super.loadStateWith(name, config, module);
        // Taken once per load from the preview rect and the camera size known at that moment;
        // processFrame reuses the stored ratios.
        this.ratioX = ((float) CameraConfig.getInstance().previewRect.width()) / ((float) this.pendingForeground.cameraWidth);
        this.ratioY = ((float) CameraConfig.getInstance().previewRect.height()) / ((float) this.pendingForeground.cameraHeight);
    }

    @Override
    public void processFrame(YTImageData imageData, long timestamp) {
        super.processFrame(imageData, timestamp);
        // Once faceState has moved on, frames are no longer graded; they only drive dispatchState
        // toward the new target.
        if (this.faceState != FsmStates.State.TRACKER_STATE) {
            dispatchState();
            return;
        }
        String action = "not_pass";
        String tip = "fl_incomplete_face";
        // Face status 1 or 7, and any pose status other than 0 or 9, end the frame early. Each
        // sends its own tip and resets the stable count before the tracker rectangle is read.
        if (this.pendingForeground.faceStatus == 1 || this.pendingForeground.faceStatus == 7) {
            this.stableFrameCount = 0;
            sendAction(action, this.pendingForeground.faceStatusTip(this.pendingForeground.faceStatus), null);
            dispatchState();
            return;
        } else if (this.pendingForeground.poseStatus != 0 && this.pendingForeground.poseStatus != 9) {
            this.stableFrameCount = 0;
            sendAction(action, this.pendingForeground.poseStatusTip(this.pendingForeground.poseStatus), null);
            dispatchState();
            return;
        } else {
            // Read from the tracker state's stateData under face_accurate_rect, in camera pixel
            // coordinates, as the later scaling by ratioX and division by cameraWidth assume.
            this.faceAccurateRect = (Rect) FsmManager.getInstance().getState(FsmStates.nameOf(FsmStates.State.TRACKER_STATE)).stateData.get("face_accurate_rect");
            this.trackedFace = getTrackedFace();
            Rect detectRect = CameraConfig.getInstance().detectRect;
            Rect accurateRect = this.faceAccurateRect;
            YTFaceTracker.TrackedFace face = this.trackedFace;
            Rect scaledFaceRect = new Rect(0, 0, 0, 0);
            LivenessLog.debug("FaceDistanceAdjustState", "camera" + this.pendingForeground.cameraWidth + "x" + this.pendingForeground.cameraHeight + " ratio " + this.ratioX + "x" + this.ratioY);
            LivenessLog.debug("FaceDistanceAdjustState", "detectrect :" + detectRect.left + " " + detectRect.top + " " + detectRect.right + " " + detectRect.bottom);
            // Otherwise the configured mask, centred in a 480x640 frame, is the target area
            if (!(this.pendingForeground.usesDetectRect() || this.pendingForeground.maskWidth == 0 || this.pendingForeground.maskHeight == 0)) {
                // For a 400x500 mask this gives left 40, top 70, right 440, bottom 570.
                detectRect = new Rect((480 - this.pendingForeground.maskWidth) / 2, (640 - this.pendingForeground.maskHeight) / 2, ((480 - this.pendingForeground.maskWidth) / 2) + this.pendingForeground.maskWidth, ((640 - this.pendingForeground.maskHeight) / 2) + this.pendingForeground.maskHeight);
            }
            // Maps the camera-space rectangle into preview space so it can be intersected with
            // detectRect. With ratioX 2.0, a left edge of 100 becomes 200; the int cast truncates
            // toward zero.
            scaledFaceRect.left = (int) (((float) accurateRect.left) * this.ratioX);
            scaledFaceRect.right = (int) (((float) accurateRect.right) * this.ratioX);
            scaledFaceRect.top = (int) (((float) accurateRect.top) * this.ratioY);
            scaledFaceRect.bottom = (int) (((float) accurateRect.bottom) * this.ratioY);
            // Count the landmarks that lie outside the camera frame
            int invalidPointCount = 0;
            for (int i = 0; i < face.faceShape.length / 2; i++) {
                // faceShape holds x,y pairs. A point counts as outside when x is outside
                // 0..cameraWidth or y is outside 0..cameraHeight; points exactly on an edge count
                // as inside.
                if (face.faceShape[i * 2] > ((float) this.pendingForeground.cameraWidth) || face.faceShape[i * 2] < 0.0f || face.faceShape[(i * 2) + 1] < 0.0f || face.faceShape[(i * 2) + 1] > ((float) this.pendingForeground.cameraHeight)) {
                    invalidPointCount++;
                }
            }
            Rect overlap = this.pendingForeground.intersect(detectRect, scaledFaceRect);
            // Share of the scaled face inside the target rectangle; a 200x250 face overlapping it
            // by 180x250 gives 0.9.
            float inRectRatio = Math.abs((float) overlap.width() * overlap.height() / scaledFaceRect.width() / scaledFaceRect.height());
            LivenessLog.debug("FaceDistanceAdjustState", "faceInMask : " + scaledFaceRect.left + " " + scaledFaceRect.top + " " + scaledFaceRect.right + " " + scaledFaceRect.bottom + " in rect ratio" + inRectRatio);
            // Face width over camera width, so 240 of 480 gives 0.5. Only the width is used, and
            // the result is compared with the min and max face ratios.
            float areaRatio = Math.abs(((float) (accurateRect.right - accurateRect.left)) / (((float) this.pendingForeground.cameraWidth) * 1.0f));
            LivenessLog.debug("FaceDistanceAdjustState", "face area ratio:" + areaRatio);
            // Checks run in order and the first failure decides the tip. Three or more outside
            // landmarks, or too little overlap, keep fl_incomplete_face. A too-wide face asks the
            // user to move farther, and a too-narrow one to move closer.
            if (invalidPointCount >= 3) {
                LivenessLog.debug("FaceDistanceAdjustState", "face incomplete invalid point count:" + invalidPointCount);
            } else if (inRectRatio < this.stopped.minInRectRatio) {
                LivenessLog.warn("FaceDistanceAdjustState", "face not in rect ratio:" + inRectRatio, null);
            } else if (areaRatio > this.stopped.maxFaceRatio) {
                LivenessLog.warn("FaceDistanceAdjustState", "face too big:" + areaRatio, null);
                tip = "fl_pose_farer";
            } else if (areaRatio < this.stopped.minFaceRatio) {
                LivenessLog.warn("FaceDistanceAdjustState", "face too small:" + areaRatio, null);
                tip = "fl_pose_closer";
            } else {
                tip = "fl_pose_keep";
            }
            // Only a fully passing frame advances the count, and its tip is replaced so the user
            // is told to hold still for the reflection step.
            if (tip.equals("fl_pose_keep")) {
                action = "pass";
                this.stableFrameCount++;
                tip = "fl_pose_keep_reflection";
            } else {
                this.stableFrameCount = 0;
            }
            // The switch happens on the frame where the count reaches 50, but that frame still
            // sends the normal pass action; dispatchState below performs the transition.
            if (this.stableFrameCount >= 50) {
                this.faceState = FsmStates.State.REFLECT_STATE;
            }
            sendAction(action, tip, null);
            dispatchState();
            return;
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Clears only the stable count; faceState is set back to TRACKER_STATE by enterFirst
        // instead.
        this.stableFrameCount = 0;
    }

    @Override
    public void unload() {
        super.unload();
    }
}
