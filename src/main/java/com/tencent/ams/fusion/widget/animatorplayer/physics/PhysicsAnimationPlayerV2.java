/*
 * Turns rotation readings into gravity direction and strength for the inherited physics engine.
 * The first reading only stores a baseline, records the engine's starting gravity and sets the
 * gravity angle to π/2. Later readings are ignored until no drawn item has a negative Y, and at
 * that point the edges are reset once. After that, a reading whose change from the baseline is at
 * most 3 on every axis is ignored. Otherwise the axis with the largest change picks the gravity
 * angle, and that axis's factor scales the starting gravity.
 */
package com.tencent.ams.fusion.widget.animatorplayer.physics;

import android.view.ViewGroup;

import com.tencent.ams.fusion.widget.animatorplayer.AnimationItem;
import com.tencent.ams.fusion.widget.animatorplayer.AnimationPlayInfo;
import com.tencent.ams.fusion.widget.utils.Logger;

import java.util.Iterator;

/**
 * 物理动画播放器V2
 * 整体旋转变化量超过设定值时，执行重力角度变化，否则重力保持不变。
 */
public class PhysicsAnimationPlayerV2 extends PhysicsAnimationPlayer {
    private static final String TAG = "PhysicsAnimationPlayerV2";

    // 90度对应的弧度，用作初始重力角度
    private static final double HALF_PI = Math.PI / 2;

    // 判断保持状态的旋转变化阈值
    private static final float DEFAULT_ROTATION = 3;

    // 每次陀螺仪方向信息值缓存
    private float lastRotationX = Float.MIN_VALUE;
    private float lastRotationY = Float.MIN_VALUE;
    private float lastRotationZ = Float.MIN_VALUE;
    private static final float DEFAULT_FACTOR = 1.0f;
    private float xFactor = DEFAULT_FACTOR;
    private float yFactor = DEFAULT_FACTOR;
    private float zFactor = DEFAULT_FACTOR;

    // 物理效果初始重力值
    private float originGravity = Float.MIN_VALUE;

    // 全部元素是否都在container中，一旦为true，不再判断
    private volatile boolean mAllItemInScreen = false;

    public PhysicsAnimationPlayerV2(ViewGroup container) {
        super(container);
    }

    /**
     * Returns true only while the baseline is unset. It disables sleep so bodies start moving
     * under the π/2 gravity angle.
     */
    private boolean isFirstOnchange(float rotationX, float rotationY, float rotationZ) {
        if (lastRotationX == Float.MIN_VALUE && lastRotationY == Float.MIN_VALUE && lastRotationZ == Float.MIN_VALUE) {

            if (mPhysicsEngine != null) {
                originGravity = mPhysicsEngine.getGravity();
            }
            lastRotationX = rotationX;
            lastRotationY = rotationY;
            lastRotationZ = rotationZ;

            mPhysicsEngine.setAllowSleep(false);
            mPhysicsEngine.setGravityAngle((float) HALF_PI);

            return true;
        }

        return false;
    }

    /**
     * Takes absolute deltas, so deltas of 2, 3 and 1 keep the current gravity, while 3.5 on any
     * single axis triggers a change.
     */
    private boolean isKeepStatus(float xDelta, float yDelta, float zDelta) {
        // 所有维度上都不超过阈值时，进入保持状态。
        return xDelta <= DEFAULT_ROTATION
                && yDelta <= DEFAULT_ROTATION
                && zDelta <= DEFAULT_ROTATION;
    }

    /**
     * 有元素不在屏幕可见区域内时，不再判断其他的条件
     *
     * @return true，有元素不在屏幕可见区域内 false,不满足
     */
    private boolean isSomeItemOutOfScreen() {

        // A missing engine counts as out of screen, which makes onChanged stop early.
        if (mPhysicsEngine == null) {
            return true;
        }

        if (mAllItemInScreen) {
            return false;
        }

        final Iterator<AnimationItem> iterator = mPhysicsEngine.getDrawItemIterator();

        if (iterator != null) {
            while (iterator.hasNext()) {
                final AnimationItem item = iterator.next();
                // Items with a null body are skipped, so they never hold back the all-in-screen
                // latch.
                if (item != null && item.getBody() != null && item.getBody().getElementY() < 0) {
                    // 某个元素的坐标是负数，说明有某个元素还没在屏幕可见区域内
                    return true;
                }
            }
        }

        // The latch is set before resetEdge, so a throwing reset is logged once and never retried.
        mAllItemInScreen = true;

        // 全部元素已在屏幕中，重置边界
        try {

            mPhysicsEngine.resetEdge();

        } catch (Throwable e) {

            Logger.e(TAG, "resetEdge error :", e);
        }

        return false;
    }

    @Override
    public void onChanged(float rotationX, float rotationY, float rotationZ) {
        if (mPhysicsEngine == null || mSensor == null) {
            return;
        }

        Logger.d(TAG, "onChanged, rotationX:" + rotationX + " rotationY :" + rotationY + " rotationZ :" + rotationZ);

        // The first reading returns before the screen check, so it never resets edges.
        if (isFirstOnchange(rotationX, rotationY, rotationZ)) {
            Logger.d(TAG, "first onChanged just fall down");
            return;
        }

        if (isSomeItemOutOfScreen()) {
            Logger.d(TAG, "some item not in the screen area");
            return;
        }

        //计算变化量
        float xDelta = rotationX - lastRotationX;
        float yDelta = rotationY - lastRotationY;
        float zDelta = rotationZ - lastRotationZ;

        // The signed deltas choose the direction on the x and y axes, and the absolute values
        // choose which axis dominates.
        float xDeltaAbs = Math.abs(xDelta);
        float yDeltaAbs = Math.abs(yDelta);
        float zDeltaAbs = Math.abs(zDelta);
        if (isKeepStatus(xDeltaAbs, yDeltaAbs, zDeltaAbs)) {

            //仅保持状态，不执行重力角度改变逻辑
            Logger.d(TAG, "isKeepStatus return");

            // The baseline stays while gravity is kept, so a slow turn adds up until it passes the
            // threshold.
            return;
        }

        // The baseline moves only after the threshold is passed.
        lastRotationX = rotationX;
        lastRotationY = rotationY;
        lastRotationZ = rotationZ;

        float factor;
        float yAngleRadians;
        float zAngleRadians;
        // Depends only on the sign of the delta, e.g. xDelta -5 gives -π/2. The modulo leaves ±π/2
        // unchanged.
        float xAngleRadians = (float) (xDelta < 0 ? -HALF_PI : HALF_PI);
        xAngleRadians = (float) (xAngleRadians % (2 * Math.PI));

        // With rotationY 30 and yDelta -4, the result is π + π/6 ≈ 3.67. Java's % keeps the
        // dividend's sign, so negative sums stay negative.
        yAngleRadians = (float) (((float) (yDelta < 0 ? Math.PI : 0) + Math.toRadians(rotationY)) % (2 * Math.PI));

        // With rotationZ 90, the result is π/2 + π/2 = π.
        zAngleRadians = (float) ((Math.toRadians(rotationZ) + HALF_PI) % (2 * Math.PI));

        //绕X，绕Y,绕Z
        float gravityAngle = xAngleRadians;

        // The comparisons are strict, so ties go to z: deltas of 5, 5 and 1 select the z angle and
        // zFactor.
        if (xDeltaAbs > yDeltaAbs && xDeltaAbs > zDeltaAbs) {
            factor = xFactor;
            gravityAngle = xAngleRadians;
        } else if (yDeltaAbs > xDeltaAbs && yDeltaAbs > zDeltaAbs) {
            factor = yFactor;
            gravityAngle = yAngleRadians;
        } else {
            factor = zFactor;
            gravityAngle = zAngleRadians;
        }

        Logger.d(TAG, "onChanged, gravityAngle:" + gravityAngle);
        mPhysicsEngine.setAllowSleep(false);
        mPhysicsEngine.setGravityAngle(gravityAngle);

        if (originGravity != Float.MIN_VALUE) {
            // Scales the captured starting gravity rather than the current gravity, so repeated
            // changes don't compound.
            float setGravity = originGravity * factor;
            Logger.d(TAG, "onChanged, setGravity:" + setGravity);
            mPhysicsEngine.setGravity(setGravity);
        }

    }

    @Override
    public void setAnimationPlayInfo(AnimationPlayInfo playInfo) {
        super.setAnimationPlayInfo(playInfo);
        // Runs after the superclass setup; playInfo is dereferenced here, so it must be non-null.
        setXYZGravityFactor(playInfo.getXGravityFactor(), playInfo.getYGravityFactor(), playInfo.getZGravityFactor());
    }

    /**
     * 配置物理效果中灵敏度系数，仅大于0时生效
     *
     * @param xFactor 灵敏度系数
     * @param yFactor 灵敏度系数
     * @param zFactor 灵敏度系数
     */
    public void setXYZGravityFactor(float xFactor, float yFactor, float zFactor) {

        Logger.d(TAG, "setXYZFactor, x:" + xFactor + " y :" + yFactor + " z :" + zFactor);

        // A zero or negative factor leaves the previous value in place, which starts at the
        // default of 1.
        if (xFactor > 0) {
            this.xFactor = xFactor;
        }

        if (yFactor > 0) {
            this.yFactor = yFactor;
        }

        if (zFactor > 0) {
            this.zFactor = zFactor;
        }
    }

}
