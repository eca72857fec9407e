package com.tencent.ams.fusion.widget.animatorplayer;

import java.util.List;

/** What an animation player plays: its items and, for the physics type, the world's settings. */
public class AnimationPlayInfo {

    public static final int ANIMATION_TYPE_PHYSICS = 2;

    private int mAnimationType;
    private List<AnimationItem> mAnimationItems;
    /** Gravity in px/s². */
    private float mGravity = 2000f;
    private float mXGravityFactor = 1f;
    private float mYGravityFactor = 1f;
    private float mZGravityFactor = 1f;
    /** How far above the container (in container heights) items may start before the top edge closes. */
    private float mEdgeHeightFactor = 2f;
    /** Direction of gravity in radians (PI/2 = down). */
    private float mGravityAngle = (float) (Math.PI / 2);
    private boolean mEnableGravityAngleControlBySensor;
    private float mFriction = 0.3f;
    private boolean mFixedRotation;
    private float mRestitution = 0.3f;
    private int mFPS = 60;
    private boolean mStackable;
    private int mPileUpAreaLeft;
    private int mPileUpAreaRight;
    private int mPileUpAreaY;

    public int getAnimationType() {
        return mAnimationType;
    }

    public void setAnimationType(int animationType) {
        mAnimationType = animationType;
    }

    public List<AnimationItem> getAnimationItems() {
        return mAnimationItems;
    }

    public void setAnimationItems(List<AnimationItem> animationItems) {
        mAnimationItems = animationItems;
    }

    public float getGravity() {
        return mGravity;
    }

    public void setGravity(float gravity) {
        mGravity = gravity;
    }

    public float getXGravityFactor() {
        return mXGravityFactor;
    }

    public void setXGravityFactor(float factor) {
        mXGravityFactor = factor;
    }

    public float getYGravityFactor() {
        return mYGravityFactor;
    }

    public void setYGravityFactor(float factor) {
        mYGravityFactor = factor;
    }

    public float getZGravityFactor() {
        return mZGravityFactor;
    }

    public void setZGravityFactor(float factor) {
        mZGravityFactor = factor;
    }

    public float getEdgeHeightFactor() {
        return mEdgeHeightFactor;
    }

    public void setEdgeHeightFactor(float edgeHeightFactor) {
        mEdgeHeightFactor = edgeHeightFactor;
    }

    public float getGravityAngle() {
        return mGravityAngle;
    }

    public void setGravityAngle(float gravityAngle) {
        mGravityAngle = gravityAngle;
    }

    public boolean isEnableGravityAngleControlBySensor() {
        return mEnableGravityAngleControlBySensor;
    }

    public void setEnableGravityAngleControlBySensor(boolean enable) {
        mEnableGravityAngleControlBySensor = enable;
    }

    public float getFriction() {
        return mFriction;
    }

    public void setFriction(float friction) {
        mFriction = friction;
    }

    public boolean getFixedRotation() {
        return mFixedRotation;
    }

    public void setFixedRotation(boolean fixedRotation) {
        mFixedRotation = fixedRotation;
    }

    public float getRestitution() {
        return mRestitution;
    }

    public void setRestitution(float restitution) {
        mRestitution = restitution;
    }

    public int getFPS() {
        return mFPS;
    }

    public void setFPS(int fps) {
        mFPS = fps;
    }

    public boolean isStackable() {
        return mStackable;
    }

    public void setStackable(boolean stackable) {
        mStackable = stackable;
    }

    public int getPileUpAreaLeft() {
        return mPileUpAreaLeft;
    }

    public void setPileUpAreaLeft(int left) {
        mPileUpAreaLeft = left;
    }

    public int getPileUpAreaRight() {
        return mPileUpAreaRight;
    }

    public void setPileUpAreaRight(int right) {
        mPileUpAreaRight = right;
    }

    public int getPileUpAreaY() {
        return mPileUpAreaY;
    }

    public void setPileUpAreaY(int y) {
        mPileUpAreaY = y;
    }
}
