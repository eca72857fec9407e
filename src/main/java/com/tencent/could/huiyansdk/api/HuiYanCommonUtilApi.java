/*
 * Process-wide singleton that freezes and restarts the liveness flow's timing and switches the
 * camera flash. doPause stores how long the stage timer has run, then marks the timer and every
 * registered stage as paused and pauses the timeout helper. doResume shifts the timer's start back
 * by that stored duration, clears the same flags and restarts the timeout with its remaining time,
 * so it relies on an earlier doPause having stored the elapsed time. The two flash methods share
 * the flashOn field to skip switches that would change nothing.
 */
package com.tencent.could.huiyansdk.api;

import android.hardware.Camera;

import com.tencent.could.huiyansdk.common.SdkRuntime;
import com.tencent.could.huiyansdk.manager.SdkLogger;
import com.tencent.could.huiyansdk.utils.TimeOutHelper;
import com.tencent.youtu.sdkkitframework.liveness.common.StageTimer;
import com.tencent.youtu.sdkkitframework.liveness.framework.FrameworkController;
import com.tencent.youtu.sdkkitframework.liveness.framework.LivenessStage;
import com.tencent.youtu.sdkkitframework.liveness.framework.StageManager;

import java.util.List;

public class HuiYanCommonUtilApi {
    /**
     * Set only after setParameters returns, so a camera call that throws leaves the recorded flash
     * state unchanged.
     */
    public boolean flashOn = false;

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, once, without
     * explicit locking.
     */
    public static final class InstanceHolder {
        public static final HuiYanCommonUtilApi instance = new HuiYanCommonUtilApi();
    }

    public static HuiYanCommonUtilApi getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 暂停时需要执行的动作
     *
     */
    public void doPause() {
        SdkLogger.Holder.instance.log(2,"HuiYanCommonUtilApi", "do pause", true);
        // 通用暂停
        FrameworkController.getInstance();
        StageTimer stageTimer = StageTimer.instance;
        // Stores the elapsed running time so that doResume can rebuild startTime from it.
        stageTimer.elapsedTime = System.currentTimeMillis() - stageTimer.startTime;
        stageTimer.paused.getAndSet(true);
        for (LivenessStage stage : StageManager.getInstance().stages.values()) {
            stage.paused.getAndSet(true);
        }
        // 超时暂停
        TimeOutHelper.Holder.instance.paused = true;
        SdkLogger.Holder.instance.log(1, "TimeOutHelper", "timeout pause", true);
    }

    /**
     * 继续时需要执行的动作
     *
     */
    public void doResume() {
        SdkLogger.Holder.instance.log(2,"HuiYanCommonUtilApi", "do resume", true);
        // 通用继续
        FrameworkController.getInstance();
        StageTimer stageTimer = StageTimer.instance;
        // Moves startTime forward by the paused interval: started at 1000, paused at 4000 (elapsed
        // 3000), resumed at 10000 gives startTime 7000, so the timer again reads 3000 and the
        // pause is not counted.
        stageTimer.startTime = System.currentTimeMillis() - stageTimer.elapsedTime;
        stageTimer.paused.getAndSet(false);
        for (LivenessStage stage : StageManager.getInstance().stages.values()) {
            stage.paused.getAndSet(false);
        }
        // 超时继续
        TimeOutHelper timeOutHelper = TimeOutHelper.Holder.instance;
        SdkLogger.Holder.instance.log(1, "TimeOutHelper", "timeout resume: " + timeOutHelper.remainingTime, true);
        // Restarts the timeout with the time it had left, rather than with a full new period.
        timeOutHelper.startTimer(timeOutHelper.remainingTime);
    }

    /**
     * 关闭手电筒
     *
     */
    public void turnOffFlash() {
        SdkLogger sdkLogger = SdkLogger.Holder.instance;
        sdkLogger.log(2,"HuiYanCommonUtilApi", "turn off flash.", true);
        Camera camera = SdkRuntime.Holder.instance.getCamera();

        try {
            // Nothing to do when the flash is already recorded as off or no camera is open; the
            // state is logged instead.
            if (!flashOn || camera == null) {
                sdkLogger.log(2,"HuiYanCommonUtilApi", "turn off flash, flash on: " + flashOn
                        + ", camera is null" + (camera == null), true);
                return;
            }

            // Read-modify-write of the camera parameters; only the flash mode is changed, and the
            // other settings are written back as they were read.
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            flashOn = false;

        } catch (RuntimeException e){
            // Camera calls signal failure with RuntimeException; it is logged and flashOn keeps
            // its old value.
            SdkLogger.Holder.instance.log(2,"HuiYanCommonUtilApi", "close flash error!", true);
        }
    }

    /**
     * 开启手电筒
     *
     */
    public void turnOnFlash() {
        SdkLogger sdkLogger = SdkLogger.Holder.instance;
        sdkLogger.log(2,"HuiYanCommonUtilApi", "turn on flash.", true);
        Camera camera = SdkRuntime.Holder.instance.getCamera();

        try {
            // Skips when the flash is already recorded as on, so repeated calls do not rewrite the
            // parameters.
            if (flashOn || camera == null) {
                sdkLogger.log(2,"HuiYanCommonUtilApi", "turn on flash, flash on: " + flashOn
                        + ", camera is null" + (camera == null), true);
                return;
            }

            Camera.Parameters parameters = camera.getParameters();
            List<String> mFlashModeList = parameters.getSupportedFlashModes();
            // Torch keeps the light on continuously for preview and is preferred; the supported
            // list is null when the camera reports no flash modes, and then FLASH_MODE_ON is used
            // instead.
            if (mFlashModeList != null && mFlashModeList.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            } else {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
            }
            camera.setParameters(parameters);
            flashOn = true;

        } catch (RuntimeException e) {
            SdkLogger.Holder.instance.log(2,"HuiYanCommonUtilApi", "open flash error!", true);
        }
    }
}
