package com.tencent.ams.fusion.widget.animatorplayer.physics;

import com.tencent.ams.fusion.widget.animatorplayer.AnimationItem;
import com.tencent.ams.fusion.widget.animatorplayer.AnimationPlayInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A small rigid-body world for the physics animation: each item is a box (its size times its body's
 * scale) that gravity (strength in px/s², direction as an angle in radians, PI/2 = down) pulls; it bounces
 * off the edges of the pile-up area with the restitution and loses speed along an edge by the friction;
 * with "stackable" items push each other apart and pile up. The top edge first lies edgeHeightFactor
 * container heights above the container so items may start above it; resetEdge() closes it at 0.
 * Items enter at their body's animation time. A body that stays slow for a while sleeps until gravity
 * changes (unless sleeping is switched off).
 */
public class PhysicsEngine {

    private static final float SLEEP_SPEED = 20f;
    private static final int SLEEP_FRAMES = 30;

    private final List<AnimationItem> mDrawItems = new CopyOnWriteArrayList<>();
    private final List<AnimationItem> mWaitingItems = new ArrayList<>();
    private volatile float mGravity;
    private volatile float mGravityAngle;
    private volatile boolean mAllowSleep = true;
    private final float mFriction;
    private final float mRestitution;
    private final boolean mStackable;
    private final float mLeft;
    private final float mRight;
    private final float mBottom;
    private volatile float mTop;

    public PhysicsEngine(AnimationPlayInfo info, List<AnimationItem> items, int width, int height) {
        mGravity = info.getGravity();
        mGravityAngle = info.getGravityAngle();
        mFriction = Math.max(0f, Math.min(1f, info.getFriction()));
        mRestitution = Math.max(0f, Math.min(1f, info.getRestitution()));
        mStackable = info.isStackable();
        mLeft = info.getPileUpAreaLeft();
        mRight = info.getPileUpAreaRight() > mLeft ? info.getPileUpAreaRight() : width;
        mBottom = info.getPileUpAreaY() > 0 ? info.getPileUpAreaY() : height;
        mTop = -Math.max(0f, info.getEdgeHeightFactor()) * height;
        for (AnimationItem item : items) {
            if (item.getBody() == null) {
                item.setBody(new AnimationItem.AnimationBody());
            }
            mWaitingItems.add(item);
        }
    }

    public float getGravity() {
        return mGravity;
    }

    public void setGravity(float gravity) {
        mGravity = gravity;
        wakeAll();
    }

    public float getGravityAngle() {
        return mGravityAngle;
    }

    public void setGravityAngle(float gravityAngle) {
        mGravityAngle = gravityAngle;
        wakeAll();
    }

    public void setAllowSleep(boolean allowSleep) {
        mAllowSleep = allowSleep;
        if (!allowSleep) {
            wakeAll();
        }
    }

    /** Closes the top edge at the container's top (once every item is inside). */
    public void resetEdge() {
        mTop = 0;
    }

    public float getTop() {
        return mTop;
    }

    /** The items in the world, in drawing order. */
    public Iterator<AnimationItem> getDrawItemIterator() {
        return mDrawItems.iterator();
    }

    public synchronized boolean isAllAsleep() {
        if (!mWaitingItems.isEmpty()) {
            return false;
        }
        for (AnimationItem item : mDrawItems) {
            if (!item.getBody().mSleeping) {
                return false;
            }
        }
        return true;
    }

    private void wakeAll() {
        for (AnimationItem item : mDrawItems) {
            item.getBody().mSleeping = false;
            item.getBody().mStillFrames = 0;
        }
    }

    static float halfWidth(AnimationItem item) {
        return item.getWidth() * item.getBody().getScale() / 2f;
    }

    static float halfHeight(AnimationItem item) {
        return item.getHeight() * item.getBody().getScale() / 2f;
    }

    /** Moves the world on by dt seconds; elapsedMs is the time since the start (items enter by it). */
    public synchronized void step(long elapsedMs, float dt) {
        Iterator<AnimationItem> waiting = mWaitingItems.iterator();
        while (waiting.hasNext()) {
            AnimationItem item = waiting.next();
            if (item.getBody().getAnimationTime() <= elapsedMs) {
                waiting.remove();
                mDrawItems.add(item);
            }
        }
        float gx = (float) (mGravity * Math.cos(mGravityAngle));
        float gy = (float) (mGravity * Math.sin(mGravityAngle));
        for (AnimationItem item : mDrawItems) {
            AnimationItem.AnimationBody body = item.getBody();
            if (body.mSleeping) {
                continue;
            }
            body.mVelocityX += gx * dt;
            body.mVelocityY += gy * dt;
            body.setElementX(body.getElementX() + body.mVelocityX * dt);
            body.setElementY(body.getElementY() + body.mVelocityY * dt);
            if (body.isBorder()) {
                keepInside(item, body);
            }
        }
        if (mStackable) {
            for (int i = 0; i < mDrawItems.size(); i++) {
                for (int j = i + 1; j < mDrawItems.size(); j++) {
                    separate(mDrawItems.get(i), mDrawItems.get(j));
                }
            }
        }
        for (AnimationItem item : mDrawItems) {
            AnimationItem.AnimationBody body = item.getBody();
            if (body.mSleeping || !mAllowSleep) {
                continue;
            }
            float speed = (float) Math.hypot(body.mVelocityX, body.mVelocityY);
            body.mStillFrames = speed < SLEEP_SPEED ? body.mStillFrames + 1 : 0;
            if (body.mStillFrames >= SLEEP_FRAMES) {
                body.mSleeping = true;
                body.mVelocityX = 0;
                body.mVelocityY = 0;
            }
        }
    }

    private void keepInside(AnimationItem item, AnimationItem.AnimationBody body) {
        float hw = halfWidth(item);
        float hh = halfHeight(item);
        if (body.getElementX() - hw < mLeft) {
            body.setElementX(mLeft + hw);
            body.mVelocityX = Math.abs(body.mVelocityX) * mRestitution;
            body.mVelocityY *= 1f - mFriction;
        } else if (body.getElementX() + hw > mRight) {
            body.setElementX(mRight - hw);
            body.mVelocityX = -Math.abs(body.mVelocityX) * mRestitution;
            body.mVelocityY *= 1f - mFriction;
        }
        if (body.getElementY() + hh > mBottom) {
            body.setElementY(mBottom - hh);
            body.mVelocityY = -Math.abs(body.mVelocityY) * mRestitution;
            body.mVelocityX *= 1f - mFriction;
        } else if (body.getElementY() - hh < mTop) {
            body.setElementY(mTop + hh);
            body.mVelocityY = Math.abs(body.mVelocityY) * mRestitution;
            body.mVelocityX *= 1f - mFriction;
        }
    }

    /** Pushes two overlapping boxes apart along the axis of least overlap and bounces them. */
    private void separate(AnimationItem a, AnimationItem b) {
        AnimationItem.AnimationBody ba = a.getBody();
        AnimationItem.AnimationBody bb = b.getBody();
        float dx = bb.getElementX() - ba.getElementX();
        float dy = bb.getElementY() - ba.getElementY();
        float overlapX = halfWidth(a) + halfWidth(b) - Math.abs(dx);
        float overlapY = halfHeight(a) + halfHeight(b) - Math.abs(dy);
        if (overlapX <= 0 || overlapY <= 0) {
            return;
        }
        if (overlapX < overlapY) {
            float push = overlapX / 2f * Math.signum(dx == 0 ? 1 : dx);
            ba.setElementX(ba.getElementX() - push);
            bb.setElementX(bb.getElementX() + push);
            float va = ba.mVelocityX;
            ba.mVelocityX = bb.mVelocityX * mRestitution;
            bb.mVelocityX = va * mRestitution;
        } else {
            float push = overlapY / 2f * Math.signum(dy == 0 ? 1 : dy);
            ba.setElementY(ba.getElementY() - push);
            bb.setElementY(bb.getElementY() + push);
            float va = ba.mVelocityY;
            ba.mVelocityY = bb.mVelocityY * mRestitution;
            bb.mVelocityY = va * mRestitution;
        }
        if (ba.mSleeping != bb.mSleeping) {
            ba.mSleeping = false;
            bb.mSleeping = false;
        }
    }

    /** The last drawn (top) item whose box holds (x, y), or null. */
    public AnimationItem findItemAt(float x, float y) {
        for (int i = mDrawItems.size() - 1; i >= 0; i--) {
            AnimationItem item = mDrawItems.get(i);
            AnimationItem.AnimationBody body = item.getBody();
            if (Math.abs(x - body.getElementX()) <= halfWidth(item)
                    && Math.abs(y - body.getElementY()) <= halfHeight(item)) {
                return item;
            }
        }
        return null;
    }
}
