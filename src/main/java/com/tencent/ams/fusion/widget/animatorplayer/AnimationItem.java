package com.tencent.ams.fusion.widget.animatorplayer;

import android.graphics.Bitmap;

/**
 * One element an animation player moves: a picture of a given size, its body (where it starts, its angle,
 * whether it collides with the container's border, when it enters) and data of the host that a click on it
 * hands back.
 */
public class AnimationItem {

    public static final int TYPE_IMAGE = 1;
    /** A piece of a broken picture, drawn at the picture's own size. */
    public static final int TYPE_BROKEN = 3;

    private final int mType;
    private final Bitmap mBitmap;
    private final int mWidth;
    private final int mHeight;
    private AnimationBody mBody;
    private Object mElementUserData;

    private AnimationItem(int type, Bitmap bitmap, int width, int height) {
        mType = type;
        mBitmap = bitmap;
        mWidth = width;
        mHeight = height;
    }

    /** An item drawing bitmap at width x height px; null without a bitmap or with a size of 0. */
    public static AnimationItem createImageItem(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return null;
        }
        return new AnimationItem(TYPE_IMAGE, bitmap, width, height);
    }

    public static AnimationItem createBrokenItem(Bitmap brokenElement) {
        if (brokenElement == null) {
            return null;
        }
        return new AnimationItem(TYPE_BROKEN, brokenElement, brokenElement.getWidth(), brokenElement.getHeight());
    }

    public int getType() {
        return mType;
    }

    public Bitmap getBitmapElement() {
        return mBitmap;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public AnimationBody getBody() {
        return mBody;
    }

    public void setBody(AnimationBody body) {
        mBody = body;
    }

    public Object getElementUserData() {
        return mElementUserData;
    }

    public void setElementUserData(Object elementUserData) {
        mElementUserData = elementUserData;
    }

    /** Where the item is and how it moves: centre (px), angle (radians), speed (px/s). */
    public static class AnimationBody {
        private volatile float mElementX;
        private volatile float mElementY;
        private float mAngle;
        private boolean mBorder = true;
        private long mAnimationTime;
        private float mScale = 1f;
        // state the physics engine keeps per body: speed (px/s), asleep, frames spent slow
        public volatile float mVelocityX;
        public volatile float mVelocityY;
        public volatile boolean mSleeping;
        public int mStillFrames;

        public float getElementX() {
            return mElementX;
        }

        public void setElementX(float elementX) {
            mElementX = elementX;
        }

        public float getElementY() {
            return mElementY;
        }

        public void setElementY(float elementY) {
            mElementY = elementY;
        }

        public float getAngle() {
            return mAngle;
        }

        public void setAngle(float angle) {
            mAngle = angle;
        }

        /** Whether the item stays inside the container's border (else it may leave it). */
        public boolean isBorder() {
            return mBorder;
        }

        public void setBorder(boolean border) {
            mBorder = border;
        }

        /** Ms after the start at which the item enters the animation. */
        public long getAnimationTime() {
            return mAnimationTime;
        }

        public void setAnimationTime(long animationTime) {
            mAnimationTime = animationTime;
        }

        public float getScale() {
            return mScale;
        }

        public void setScale(float scale) {
            mScale = scale;
        }

        public float getVelocityX() {
            return mVelocityX;
        }

        public float getVelocityY() {
            return mVelocityY;
        }

        public boolean isSleeping() {
            return mSleeping;
        }
    }
}
