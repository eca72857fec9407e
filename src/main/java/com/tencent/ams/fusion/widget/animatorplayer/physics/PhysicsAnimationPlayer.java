package com.tencent.ams.fusion.widget.animatorplayer.physics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.tencent.ams.fusion.widget.animatorplayer.AnimationItem;
import com.tencent.ams.fusion.widget.animatorplayer.AnimationPlayInfo;
import com.tencent.ams.fusion.widget.animatorplayer.AnimationPlayer;
import com.tencent.ams.fusion.widget.utils.Logger;
import com.tencent.ams.fusion.widget.utils.RotationSensor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Plays the items of a physics play info in a PhysicsEngine sized like the container, FPS steps a second
 * on the main thread, redrawing the container each step. When the info lets the sensor steer gravity, the
 * phone's tilt sets gravity's direction (onChanged). onComplete is told once every item has come to rest.
 */
public class PhysicsAnimationPlayer extends AnimationPlayer implements RotationSensor.OnRotationChangeListener {

    private static final String TAG = "PhysicsAnimationPlayer";
    private static final double HALF_PI = Math.PI / 2;

    protected volatile PhysicsEngine mPhysicsEngine;
    protected RotationSensor mSensor;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private volatile boolean mRunning;
    private volatile boolean mPaused;
    private boolean mCompleteReported;
    private long mStartTime;
    private long mLastStepTime;
    private long mPausedAt;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            step();
        }
    };

    public PhysicsAnimationPlayer(ViewGroup container) {
        super(container);
        mSensor = new RotationSensor(container.getContext());
    }

    private long frameIntervalMs() {
        AnimationPlayInfo info = mPlayInfo;
        int fps = info == null || info.getFPS() <= 0 ? 60 : info.getFPS();
        return Math.max(1, 1000 / fps);
    }

    @Override
    public void start() {
        AnimationPlayInfo info = mPlayInfo;
        if (info == null || info.getAnimationItems() == null || info.getAnimationItems().isEmpty()) {
            notifyError(null, ERROR_INVALID_PLAY_INFO);
            return;
        }
        stopLoop();
        List<AnimationItem> items = new ArrayList<>();
        for (AnimationItem item : info.getAnimationItems()) {
            if (item == null || item.getBitmapElement() == null || item.getWidth() <= 0 || item.getHeight() <= 0) {
                notifyError(item, ERROR_INVALID_ITEM);
                continue;
            }
            items.add(item);
        }
        mPhysicsEngine = new PhysicsEngine(info, items, mContainer.getWidth(), mContainer.getHeight());
        mRunning = true;
        mPaused = false;
        mCompleteReported = false;
        mStartTime = SystemClock.uptimeMillis();
        mLastStepTime = mStartTime;
        if (info.isEnableGravityAngleControlBySensor() && mSensor != null) {
            mSensor.setOnRotationChangeListener(this);
            mSensor.start();
        }
        AnimationPlayListener listener = mPlayListener;
        if (listener != null) {
            listener.onStart();
        }
        Logger.i(TAG, "start, items: " + items.size());
        mMainHandler.post(mStep);
    }

    private void step() {
        PhysicsEngine engine = mPhysicsEngine;
        if (!mRunning || mPaused || engine == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        float dt = Math.min(0.05f, (now - mLastStepTime) / 1000f);
        mLastStepTime = now;
        engine.step(now - mStartTime, dt);
        mContainer.invalidate();
        if (!mCompleteReported && engine.isAllAsleep()) {
            mCompleteReported = true;
            AnimationPlayListener listener = mPlayListener;
            if (listener != null) {
                listener.onComplete();
            }
        }
        mMainHandler.postDelayed(mStep, frameIntervalMs());
    }

    private void stopLoop() {
        mMainHandler.removeCallbacks(mStep);
    }

    @Override
    public void stop() {
        boolean wasRunning = mRunning;
        mRunning = false;
        mPaused = false;
        stopLoop();
        if (mSensor != null) {
            mSensor.stop();
            mSensor.setOnRotationChangeListener(null);
        }
        AnimationPlayListener listener = mPlayListener;
        if (wasRunning && listener != null) {
            listener.onStop();
        }
    }

    @Override
    public void pause() {
        if (!mRunning || mPaused) {
            return;
        }
        mPaused = true;
        mPausedAt = SystemClock.uptimeMillis();
        stopLoop();
        if (mSensor != null) {
            mSensor.pause();
        }
        AnimationPlayListener listener = mPlayListener;
        if (listener != null) {
            listener.onPause();
        }
    }

    @Override
    public void resume() {
        if (!mRunning || !mPaused) {
            return;
        }
        long pausedFor = SystemClock.uptimeMillis() - mPausedAt;
        mStartTime += pausedFor;
        mLastStepTime += pausedFor;
        mPaused = false;
        if (mSensor != null) {
            mSensor.resume();
        }
        mMainHandler.post(mStep);
    }

    public boolean isRunning() {
        return mRunning && !mPaused;
    }

    public PhysicsEngine getPhysicsEngine() {
        return mPhysicsEngine;
    }

    @Override
    public AnimationItem findItemAt(float x, float y) {
        PhysicsEngine engine = mPhysicsEngine;
        return engine == null ? null : engine.findItemAt(x, y);
    }

    @Override
    public void draw(Canvas canvas) {
        PhysicsEngine engine = mPhysicsEngine;
        if (engine == null) {
            return;
        }
        boolean fixedRotation = mPlayInfo == null || mPlayInfo.getFixedRotation();
        Iterator<AnimationItem> iterator = engine.getDrawItemIterator();
        while (iterator.hasNext()) {
            AnimationItem item = iterator.next();
            Bitmap bitmap = item.getBitmapElement();
            if (bitmap == null || bitmap.isRecycled()) {
                continue;
            }
            AnimationItem.AnimationBody body = item.getBody();
            float hw = PhysicsEngine.halfWidth(item);
            float hh = PhysicsEngine.halfHeight(item);
            int save = canvas.save();
            if (!fixedRotation && body.getAngle() != 0) {
                canvas.rotate((float) Math.toDegrees(body.getAngle()), body.getElementX(), body.getElementY());
            }
            mRect.set(body.getElementX() - hw, body.getElementY() - hh, body.getElementX() + hw, body.getElementY() + hh);
            canvas.drawBitmap(bitmap, null, mRect, mPaint);
            canvas.restoreToCount(save);
        }
    }

    /** The phone's tilt turns gravity: held upright it points down, rolled by r degrees it turns by -r. */
    @Override
    public void onChanged(float rotationX, float rotationY, float rotationZ) {
        PhysicsEngine engine = mPhysicsEngine;
        if (engine == null || mSensor == null) {
            return;
        }
        engine.setGravityAngle((float) (HALF_PI - Math.toRadians(rotationY)));
    }

    @Override
    public void onError() {
        notifyError(null, ERROR_SENSOR);
    }

    protected void notifyError(AnimationItem item, int code) {
        Logger.w(TAG, "error " + code);
        AnimationPlayListener listener = mPlayListener;
        if (listener != null) {
            listener.onError(item, code);
        }
    }
}
