/*
 * Turns device sensor readings into gravity changes for a physics animation. The first reading
 * only records a baseline and the engine's current gravity magnitude, then points gravity straight
 * down. Each later reading is compared with the previous one. When any axis moves by more than 3,
 * the axis with the largest change picks the new gravity angle and a per-axis factor, and the
 * magnitude becomes that factor times the saved gravity. setAnimationPlayInfo supplies the factors
 * from the play info.
 */
package com.norratra.ad.integration.oneshot.seaball;

import android.view.ViewGroup;

import com.tencent.ams.fusion.widget.animatorplayer.AnimationPlayInfo;
import com.tencent.ams.fusion.widget.animatorplayer.physics.PhysicsAnimationPlayer;
import com.norratra.ad.log2.CoreLog;

/**
 * 海洋球OneShot业务的重力感应播放器
 */
public class TMEPhysicsAnimationPlayer extends PhysicsAnimationPlayer {

    /**
     * 记录上一次重力感应的值
     */
    public float lastX = Float.MIN_VALUE;
    public float lastY = Float.MIN_VALUE;
    public float lastZ = Float.MIN_VALUE;

    /**
     * 重力感应系数
     */
    public float gravityFactorX = 1f;
    public float gravityFactorY = 1f;
    public float gravityFactorZ = 1f;
    /**
     * Sentinel for "no value yet": the three last* fields and savedGravity start at
     * Float.MIN_VALUE, so onChanged treats the first call with all three unset as the baseline
     * call.
     */
    private static final float NOT_VALUE = Float.MIN_VALUE;

    // 记录初始重力大小
    public float savedGravity = NOT_VALUE;

    public TMEPhysicsAnimationPlayer(ViewGroup container) {
        super(container);
    }

    /**
     * 重力感应，坐标系位移大于3的时候,改变重力方向
     *
     * @param xAxisValue x轴的值
     * @param yAxisValue y轴的值
     * @param zAxisValue z轴的值
     */
    @Override
    public final void onChanged(float xAxisValue, float yAxisValue, float zAxisValue) {

        if (mPhysicsEngine != null && mSensor != null) {
            if (lastX == NOT_VALUE && lastY == NOT_VALUE && lastZ == NOT_VALUE) {
                // Captured once, on the baseline call, so later magnitude changes always scale
                // from this original value.
                savedGravity = mPhysicsEngine.getGravity(); // 记录gravity
                //第一次感应设置重力向下
                // 记录上一次的值
                lastX = xAxisValue;
                lastY = yAxisValue;
                lastZ = zAxisValue;
                mPhysicsEngine.setAllowSleep(false); // 关闭休眠
                mPhysicsEngine.setGravityAngle((float) (Math.PI / 2)); // 设置重力方向向下
                CoreLog.d("TMEPhysicsAnimationPlayer", "first onChanged just fall down");
                return;
            }
            // 计算加速度
            float deltaX = xAxisValue - lastX;
            float deltaY = yAxisValue - lastY;
            float deltaZ = zAxisValue - lastZ;
            // 计算三个坐标系的加速度。如果大于3，改变重力方向
            float absDeltaX = Math.abs(deltaX);
            float absDeltaY = Math.abs(deltaY);
            // A shake is a change above 3 on any single axis. Otherwise only the baseline moves
            // forward, so a slow tilt made of steps of 3 or less never turns gravity.
            float absDeltaZ = Math.abs(deltaZ);

            // 如果没有足够的晃动，重力方向不变
            if (absDeltaX <= 3 && absDeltaY <= 3 && absDeltaZ <= 3) {
                // 更新上一次的值
                lastX = xAxisValue;
                lastY = yAxisValue;
                lastZ = zAxisValue;
                return;
            }
            // 找到值变化的最大值
            float angle = NOT_VALUE;
            float gravityFactor = 0f;
            // 更新上一次的值
            lastX = xAxisValue;
            lastY = yAxisValue;
            lastZ = zAxisValue;
            // 计算各轴对应的重力方向
            float xRadians = (float) (deltaX < 0 ? -Math.PI / 2 : Math.PI / 2);
            xRadians = (float) (xRadians % (Math.PI * 2));
            float yAdd = (float) (deltaY < 0 ? Math.PI : 0);
            // The Y angle is the new Y reading taken as degrees, plus PI when Y decreased. Java's
            // % keeps the sign, so negative results stay negative.
            float yRadians = (float) (Math.toRadians(yAxisValue) + yAdd);
            yRadians = (float) (yRadians % (Math.PI * 2));
            float zRadians = (float) (Math.toRadians(zAxisValue) + Math.PI / 2);
            zRadians = (float) (zRadians % (Math.PI * 2));

            // The comparisons are strict, so when two axes tie for the largest change, control
            // falls to the Z branch.
            if (absDeltaX > absDeltaY && absDeltaX > absDeltaZ) {
                angle = xRadians;
                gravityFactor = gravityFactorX;
            } else if (absDeltaY > absDeltaX && absDeltaY > absDeltaZ) {
                angle = yRadians;
                gravityFactor = gravityFactorY;
            } else {
                angle = zRadians;
                gravityFactor = gravityFactorZ;
            }
            // 设置重力方向
            mPhysicsEngine.setAllowSleep(false); // 关闭休眠
            mPhysicsEngine.setGravityAngle(angle); // 设置重力方向

            // The new magnitude is factor times the saved gravity, not times the current gravity,
            // so repeated shakes don't compound.
            if (savedGravity != NOT_VALUE) {
                // 设置重力大小
                mPhysicsEngine.setGravity(gravityFactor * savedGravity);
            }
        }
    }

    @Override
    public void setAnimationPlayInfo(AnimationPlayInfo info) {
        super.setAnimationPlayInfo(info);
        // Only positive factors replace the current ones. A value of 0 or less keeps the previous
        // factor, which is 1 by default.
        float xGravityFactor = info.getXGravityFactor();
        float yGravityFactor = info.getYGravityFactor();
        float zGravityFactor = info.getZGravityFactor();
        if (xGravityFactor > 0) {
            gravityFactorX = xGravityFactor;
        }
        if (yGravityFactor > 0) {
            gravityFactorY = yGravityFactor;
        }
        if (zGravityFactor > 0) {
            gravityFactorZ = zGravityFactor;
        }
    }
}
