package com.tencent.ams.fusion.widget.easteregg;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Settings of the acrylic-elements easter egg: the elements (pictures with a position as a fraction of the
 * view, a width as a fraction of the view width, an angle, an entry time, clickable or not) and the physics
 * world they fall in (gravity, its factors and angle, friction, restitution, frame rate ...).
 */
public class AcrylicElementInfo {

    private List<AcrylicElementItem> mAnimationItems;
    private float mGravity = 2000f;
    private float mXGravityFactor = 1f;
    private float mYGravityFactor = 1f;
    private float mZGravityFactor = 1f;
    private float mEdgeHeightFactor = 2f;
    private float mGravityAngle = (float) (Math.PI / 2);
    private boolean mEnableGravityAngleControlBySensor;
    private float mFriction = 0.3f;
    private boolean mFixedRotation;
    private float mRestitution = 0.3f;
    private int mFPS = 60;

    public List<AcrylicElementItem> getAnimationItems() {
        return mAnimationItems;
    }

    public void setAnimationItems(List<AcrylicElementItem> animationItems) {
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

    public boolean isFixedRotation() {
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

    /** One element: a plain picture (type 1) or a broken picture (type 3). */
    public static class AcrylicElementItem {
        public static final int TYPE_IMAGE = 1;
        public static final int TYPE_BROKEN = 3;

        private final int mElementType;
        private final Bitmap mBitmap;
        private float mX;
        private float mY;
        private float mScale = 0.2f;
        private float mAngle;
        private boolean mBorder = true;
        private long mAnimationTime;
        private boolean mClickable;

        private AcrylicElementItem(int elementType, Bitmap bitmap) {
            mElementType = elementType;
            mBitmap = bitmap;
        }

        /** A picture element; null without a bitmap. */
        public static AcrylicElementItem createImageItem(Bitmap bitmap) {
            return bitmap == null ? null : new AcrylicElementItem(TYPE_IMAGE, bitmap);
        }

        public static AcrylicElementItem createBrokenItem(Bitmap brokenElement) {
            return brokenElement == null ? null : new AcrylicElementItem(TYPE_BROKEN, brokenElement);
        }

        public int getElementType() {
            return mElementType;
        }

        public Bitmap getBitmap() {
            return mElementType == TYPE_IMAGE ? mBitmap : null;
        }

        public Bitmap getBrokenElement() {
            return mElementType == TYPE_BROKEN ? mBitmap : null;
        }

        /** Centre x as a fraction of the view width. */
        public float getX() {
            return mX;
        }

        public void setX(float x) {
            mX = x;
        }

        /** Centre y as a fraction of the view height. */
        public float getY() {
            return mY;
        }

        public void setY(float y) {
            mY = y;
        }

        /** Width as a fraction of the view width. */
        public float getScale() {
            return mScale;
        }

        public void setScale(float scale) {
            mScale = scale;
        }

        public float getAngle() {
            return mAngle;
        }

        public void setAngle(float angle) {
            mAngle = angle;
        }

        public boolean isBorder() {
            return mBorder;
        }

        public void setBorder(boolean border) {
            mBorder = border;
        }

        public long getAnimationTime() {
            return mAnimationTime;
        }

        public void setAnimationTime(long animationTime) {
            mAnimationTime = animationTime;
        }

        public boolean isClickable() {
            return mClickable;
        }

        public void setClickable(boolean clickable) {
            mClickable = clickable;
        }
    }
}
