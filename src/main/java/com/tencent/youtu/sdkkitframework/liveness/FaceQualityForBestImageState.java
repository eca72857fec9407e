/*
 * Picks a best face image once the face holds still and passes a chain of quality gates. Each
 * processFrame call first honours a pause flag, then runs the gates in a fixed order: face status,
 * occlusion, head angle, face size relative to the frame, mouth, eyes and frame-to-frame shaking.
 * Each failure resets stableFrameCount and sends not_pass with its own tip. A crop rectangle is
 * then derived so that a small face fills a fixed share of the output. After requiredStableFrames
 * consecutive passing frames, the frame is encoded as JPEG (cropped and rescaled when a crop
 * applies) and sent as face_best_image, and faceState switches to QUALITY_LIVENESS_FLOW_STATE.
 */
package com.tencent.youtu.sdkkitframework.liveness;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.tencent.youtu.liveness.YTFaceTracker;
import com.tencent.youtu.sdkkitframework.liveness.common.YTImageData;
import com.tencent.youtu.sdkkitframework.liveness.common.LivenessLog;
import com.tencent.youtu.sdkkitframework.liveness.common.StateConfig;
import com.tencent.youtu.sdkkitframework.liveness.common.StateTracker;
import com.tencent.youtu.sdkkitframework.liveness.framework.FsmManager;
import com.tencent.youtu.sdkkitframework.liveness.framework.FsmStates;
import com.tencent.youtu.sdkkitframework.liveness.module.LivenessModule;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class FaceQualityForBestImageState extends YtBaseLivenessState {
    public FsmStates.State faceState;
    /**
     * Face rectangle of the previous graded frame, compared with the current one to detect
     * shaking; reset below does not clear it.
     */
    public Rect lastFaceRect = null;
    /**
     * Number of consecutive frames that passed every gate; it is restarted by any failing gate and
     * after an image is produced.
     */
    public int stableFrameCount;

    @Override
    public void exit() {
        super.exit();
    }

    @Override
    public void dispatchState() {
        // Same rule as the other face states: keep the tracker running while it is the target,
        // otherwise transitTo the target state.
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
        // Only logs and records a tracking event; faceState is set in loadStateWith and reset
        // instead.
        LivenessLog.info("FaceQualityForBestImageState", "enterFirst");
        StateTracker.track("ws_quality_best_image_state");
    }

    @Override
    public void loadStateWith(String name, StateConfig config, LivenessModule module) {
        super.loadStateWith(name, config, module);
        LivenessLog.info("FaceQualityForBestImageState", "loadStateWith");
        this.faceState = FsmStates.State.TRACKER_STATE;
    }

    @Override
    public void processFrame(YTImageData imageData, long timestamp) {
        super.processFrame(imageData, timestamp);
        // While a request is in flight, each frame only reports a pause for this state and blocks
        // the calling thread for 30 ms. No gate runs and the stable count is kept.
        if (this.requesting.get()) {
            FsmManager.getInstance().sendEvent(new HashMap<String, Object>() {
                {
                    put("fsm_state_pause", FsmStates.State.QUALITY_BEST_IMAGE_STATE);
                    put("ui_tips", "msg_fsm_pause");
                }
            });
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                LivenessLog.error("FaceQualityForBestImageState", "Thread sleep error", e);
            }
            return;
        }
        // With both best-image and bot checks disabled, or once faceState has left the tracker,
        // frames are not graded and only dispatchState runs.
        if ((!this.settings.bestImageEnabled && !this.settings.botCheckEnabled) || this.faceState != FsmStates.State.TRACKER_STATE) {
            dispatchState();
            return;
        }
        YTFaceTracker.TrackedFace face = getTrackedFace();
        // No tracked face, or any nonzero face status, fails the frame with that status's tip.
        if (face == null || this.pendingForeground.faceStatus != 0) {
            this.stableFrameCount = 0;
            sendAction("not_pass", this.pendingForeground.faceStatusTip(this.pendingForeground.faceStatus), null);
            dispatchState();
            return;
        }
        int occlusion = this.pendingForeground.checkOcclusion(face.faceVisible, this.settings);
        if (occlusion != 0) {
            this.stableFrameCount = 0;
            sendAction("not_pass", this.pendingForeground.poseStatusTip(occlusion), null);
            dispatchState();
            return;
        }
        boolean angleFlag = this.pendingForeground.checkAngle(face, this.settings.yawThreshold, this.settings.pitchThreshold, this.settings.rollThreshold);
        LivenessLog.debug("FaceQualityForBestImageState", "correctionFace  angleFlag=" + angleFlag + "|y=" + this.settings.yawThreshold + "|p=" + this.settings.pitchThreshold + "|r=" + this.settings.rollThreshold);
        if (!angleFlag) {
            this.stableFrameCount = 0;
            sendAction("not_pass", "fl_pose_keep", null);
            dispatchState();
            return;
        }
        // Size is judged on the longer side of both the image and the face, so orientation does
        // not matter. For example, a 480x640 frame with ratios 0.3 and 0.8 accepts faces from 192
        // to 512 pixels.
        int imageHeight = Math.max(imageData.height, imageData.width);
        int faceHeight = Math.max(face.faceRect.height(), face.faceRect.width());
        float minThreshold = this.settings.minFaceHeightRatio * (float) imageHeight;
        float maxThreshold = (float) imageHeight * this.settings.maxFaceHeightRatio;
        if (faceHeight < minThreshold) {
            LivenessLog.info("FaceQualityForBestImageState", "FaceHeightStandard  faceHeight=" + faceHeight + "|MinThreshold=" + minThreshold + "|MaxThreshold=" + maxThreshold + "|imageHeight=" + imageHeight);
            this.stableFrameCount = 0;
            sendAction("not_pass", "fl_pose_closer", null);
            dispatchState();
            return;
        }
        if (faceHeight > maxThreshold) {
            LivenessLog.info("FaceQualityForBestImageState", "isFaceHeightStandard  faceHeight=" + faceHeight + "|MinThreshold=" + minThreshold + "|MaxThreshold=" + maxThreshold + "|imageHeight=" + imageHeight);
            this.stableFrameCount = 0;
            sendAction("not_pass", "fl_pose_farer", null);
            dispatchState();
            return;
        }
        if (!this.pendingForeground.checkMouthClosed(face, this.settings.mouthThreshold)) {
            this.stableFrameCount = 0;
            sendAction("not_pass", "fl_close_mouth", null);
            dispatchState();
            return;
        }
        if (!this.pendingForeground.checkEyeOpen(face, this.settings.leftEyeThreshold, this.settings.rightEyeThreshold)) {
            this.stableFrameCount = 0;
            sendAction("not_pass", "fl_pose_open_eye", null);
            dispatchState();
            return;
        }
        Rect faceRect = this.pendingForeground.getFaceRect(face);
        // On the first graded frame the previous rectangle is seeded with the current one, so that
        // frame is compared with itself.
        if (this.lastFaceRect == null) {
            this.lastFaceRect = faceRect;
            this.stableFrameCount = 0;
        }
        Rect overlap = this.pendingForeground.intersect(faceRect, this.lastFaceRect);
        // Share of the current face area that overlaps the previous rectangle, where 1.0 means no
        // movement. The negated comparison below also treats a NaN ratio as shaking.
        float overlapRatio = Math.abs((float) overlap.width() * overlap.height() / faceRect.height() / faceRect.width());
        this.lastFaceRect = faceRect;
        if (!(overlapRatio > this.stopped.shakeThreshold)) {
            LivenessLog.info("FaceQualityForBestImageState", "face shaking:" + overlapRatio);
            this.stableFrameCount = 0;
            sendAction("not_pass", "fl_act_screen_shaking", null);
            dispatchState();
            return;
        }
        int faceRectHeight = face.faceRect.height();
        int frameHeight = imageData.height;
        float targetRatio = this.settings.targetFaceHeightRatio;
        Rect cropRect;
        // Only faces shorter than targetFaceHeightRatio of the frame get a crop. Example: a
        // 480x640 frame, a face 200 high, target 0.5 and minimum 0.2 give heightRatio 0.3125 and
        // offset 0.0375. That makes targetHeight 200/0.6475 ≈ 308.9 and targetWidth 0.75 × 308.9 ≈
        // 231.7.
        if ((float) faceRectHeight < (float) frameHeight * targetRatio) {
            // Estimate a frame-shaped crop around the face; null when it leaves the image
            float heightRatio = (float) faceRectHeight / (float) frameHeight;
            float offset;
            if (heightRatio < targetRatio) {
                float minRatio = this.settings.minFaceHeightRatio;
                // The offset grows linearly from 0 at the minimum ratio to 0.1 at the target, so
                // the face fills between 0.61 and 0.71 of the crop height.
                offset = (float) ((heightRatio - minRatio) / (targetRatio - minRatio) * 0.1);
            } else {
                offset = 0.01F;
            }
            float targetHeight = (float) faceRectHeight / (offset + 0.61F);
            // The cast applies before the division, so the width follows the frame's aspect ratio
            // in floating point; it is then widened to the face width if needed.
            float targetWidth = (float) imageData.width / frameHeight * targetHeight;
            if (face.faceRect.width() > targetWidth) {
                targetWidth = face.faceRect.width();
            }
            Rect trackedRect = face.faceRect;
            // Centres the crop on the tracked face. The crop is kept only if it lies strictly
            // inside the image; otherwise cropRect becomes null.
            float y = (trackedRect.bottom - trackedRect.top) / 2.0F + trackedRect.top - targetHeight / 2.0F;
            float x = (trackedRect.right - trackedRect.left) / 2.0F + trackedRect.left - targetWidth / 2.0F;
            float right = targetWidth + x;
            if (right < imageData.width && targetHeight + y < imageData.height && x > 0.0F && y > 0.0F) {
                cropRect = new Rect((int) x, (int) y, (int) right, (int) (y + targetHeight));
            } else {
                LivenessLog.info("FaceQualityForBestImageState", "BOT faceHeightStandard not pass targetWidth:" + targetWidth + ",targetHeight:" + targetHeight + ",x:" + x + ",y:" + y + ",imageWidth:" + imageData.width + ",imageHeight:" + imageData.height);
                cropRect = null;
            }
        } else {
            // A face already at or above the target needs no crop; the empty rectangle selects the
            // full frame below.
            cropRect = new Rect(0, 0, 0, 0);
        }
        // A crop that leaves the image blocks the frame only when bot checking is on; otherwise
        // the null crop falls back to the full frame.
        if (this.settings.botCheckEnabled && cropRect == null) {
            this.stableFrameCount = 0;
            sendAction("not_pass", "fl_pose_closer", null);
            dispatchState();
            return;
        }
        // Pre-increment: with requiredStableFrames 5, frames one to four send pass with
        // fl_pose_keep, and the fifth consecutive passing frame produces the image.
        if (++this.stableFrameCount < this.settings.requiredStableFrames) {
            sendAction("pass", "fl_pose_keep", null);
            dispatchState();
            return;
        }
        byte[] jpeg = imageData.bgr2JPEG(this.settings.jpegQuality);
        HashMap<String, Object> result = new HashMap<>();
        // The computed crop rectangle decides the output: a missing or empty one keeps the whole
        // frame, otherwise that region is cut out and stretched back to full frame size.
        if (cropRect == null || cropRect.width() == 0) {
            result.put("face_best_image", new YTImageData(jpeg, imageData.width, imageData.height));
        } else {
            // Encodes the frame again and decodes it into a Bitmap so the crop region can be cut
            // out with Android bitmap calls.
            byte[] fullJpeg = imageData.bgr2JPEG(this.settings.jpegQuality);
            Bitmap bmpImage = BitmapFactory.decodeByteArray(fullJpeg, 0, fullJpeg.length);
            Bitmap faceImage = Bitmap.createBitmap(bmpImage, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
            // Stretches the crop back to the full frame size without filtering, so the output has
            // the frame's dimensions whether cropped or not.
            Bitmap bmpZoom = Bitmap.createScaledBitmap(faceImage, imageData.width, imageData.height, false);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bmpZoom.compress(Bitmap.CompressFormat.JPEG, this.settings.jpegQuality, stream);
            byte[] zoomJpeg = stream.toByteArray();
            try {
                stream.close();
            } catch (IOException e) {
                LivenessLog.error("FaceQualityForBestImageState", "LocalFaceBestImage close IO error", e);
            }
            // The bitmaps are recycled only after their pixels have been compressed into zoomJpeg.
            bmpImage.recycle();
            faceImage.recycle();
            bmpZoom.recycle();
            result.put("face_best_image", new YTImageData(zoomJpeg, imageData.width, imageData.height));
        }
        result.put("ui_action", "pass");
        // The result event goes out before faceState changes. Resetting the count means a later
        // return to this state starts counting from zero.
        FsmManager.getInstance().sendEvent(result);
        this.faceState = FsmStates.State.QUALITY_LIVENESS_FLOW_STATE;
        this.stableFrameCount = 0;
        dispatchState();
    }

    @Override
    public void reset() {
        // Returns the state to grading mode and restarts the count; lastFaceRect is kept.
        super.reset();
        LivenessLog.info("FaceQualityForBestImageState", "reset");
        this.stableFrameCount = 0;
        this.faceState = FsmStates.State.TRACKER_STATE;
    }

    @Override
    public void unload() {
        super.unload();
        LivenessLog.info("FaceQualityForBestImageState", "unload");
    }
}
