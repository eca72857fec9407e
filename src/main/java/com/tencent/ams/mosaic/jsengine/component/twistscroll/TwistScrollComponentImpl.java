/*
 * Connects a native twist-to-scroll view to a JS-scripted component. The constructor builds the
 * view, registers this object as its interaction listener and applies default angles, duration and
 * texts. Three icon URLs load asynchronously through the image loader, and each icon applied to
 * the view bumps a shared atomic counter. The view starts only once the third icon is applied and
 * start() has been called, in either order. View interaction events go to JS functions set by the
 * script: failure is reported at once, success only after the success animation ends, and
 * lifecycle hooks stop, pause or resume the view.
 */
package com.tencent.ams.mosaic.jsengine.component.twistscroll;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.ams.fusion.widget.twistscroll.TwistScrollListener;
import com.tencent.ams.fusion.widget.twistscroll.TwistScrollView;
import com.tencent.ams.hippo.quickjs.android.JSFunction;
import com.tencent.ams.mosaic.MosaicConfig;
import com.tencent.ams.mosaic.jsengine.component.FeatureComponent;
import com.tencent.ams.mosaic.utils.MLog;
import com.tencent.ams.mosaic.utils.MosaicUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.atomic.AtomicInteger;

public class TwistScrollComponentImpl extends FeatureComponent
        implements TwistScrollListener, TwistScrollComponent {

    private static final String TAG = "TwistScrollComponentImpl";

    private final TwistScrollView mView;
    /**
     * Counts icons applied to the view; start() and tryStartView both compare it with 3 to decide
     * whether the view may run.
     */
    private final AtomicInteger mImagesLoaded = new AtomicInteger(0);
    // 组件是否已经Start
    private volatile boolean mIsStarted = false;
    // 标识原生组件解锁结果是否为成功
    private volatile boolean mIsSuccess = false;

    /**
     * JS callbacks set by the script; while null, the matching view event is only logged as a
     * warning.
     */
    private JSFunction mInteractStartListener;
    private JSFunction mInteractFinishListener;

    public TwistScrollComponentImpl(Context context, String id, float width, float height) {
        super(context, id, width, height);

        mView = new TwistScrollView(context);
        MLog.i(TAG, "on constructor, mView is " + mView);
        // 设置交互监听器
        mView.setInteractListener(this);

        // Defaults routed through the public setters, so a script calling them later simply
        // overwrites these values on the view.
        setTriggerAngle(45f);
        setReverseAngle(0f);
        setDuration(30);

        setTitle("倾斜手机");
        setSubTitle("跳转详情页或第三方应用");
    }

    @Override
    public void setScrollIcon(String url) {
        fetchAndSetIcon(url, IconType.ICON_SCROLL);
    }

    @Override
    public void setLeftIcon(String url) {
        fetchAndSetIcon(url, IconType.ICON_LEFT);
    }

    @Override
    public void setRightIcon(String url) {
        fetchAndSetIcon(url, IconType.ICON_RIGHT);
    }

    @Override
    public void setTitle(String title) {
        MLog.i(TAG, "setTitle: " + title);
        mView.setTitle(title);
    }

    @Override
    public void setSubTitle(String subTitle) {
        MLog.i(TAG, "setSubTitle: " + subTitle);
        mView.setSubTitle(subTitle);
    }

    @Override
    public void setDuration(int duration) {
        MLog.i(TAG, "setDuration: " + duration);
        mView.setScrollDuration(duration);
    }

    @Override
    public void setTriggerAngle(float angle) {
        MLog.i(TAG, "setTriggerAngle: " + angle);
        mView.setTargetAngle(angle);
    }

    @Override
    public void setReverseAngle(float angle) {
        MLog.i(TAG, "setReverseAngle: " + angle);
        mView.setReverseAngle(angle);
    }

    @Override
    public void setInteractStartListener(JSFunction listener) {
        MLog.i(TAG, "setInteractStartListener");
        mInteractStartListener = listener;
    }

    @Override
    public void setInteractFinishListener(JSFunction listener) {
        MLog.i(TAG, "setInteractFinishListener");
        mInteractFinishListener = listener;
    }

    @Override
    public void start() {
        mIsStarted = true;
        // mIsStarted is set before this check so a pending start is not lost: with two icons
        // loaded the count is 2, this returns, and the third icon's tryStartView sees the flag and
        // starts the view.
        if (mImagesLoaded.get() < 3) {
            // As long as the 3 images are not ready, skip this operation.
            MLog.d(TAG, "start called when icons are not ready, mImagesLoaded = " + mImagesLoaded.get());
            return;
        }
        MLog.i(TAG, "start view");
        mView.start();
    }

    @Override
    public void stop() {
        MLog.i(TAG, "stop");
        mView.stop();
    }

    @Override
    public String tag() {
        return TAG;
    }

    @Override
    @NonNull
    public View getView() {
        return mView;
    }

    @Override
    public void onActivityDestroyed() {
        // Stop the view before the component handles the destroy
        mView.stop();
        super.onActivityDestroyed();
        MLog.i(TAG, "onActivityDestroyed");
    }

    @Override
    public void onSwitchForeground() {
        super.onSwitchForeground();
        MLog.i(TAG, "onSwitchForeground");
        mView.resume();
    }

    @Override
    public void onSwitchBackground() {
        super.onSwitchBackground();
        MLog.i(TAG, "onSwitchBackground");
        mView.pause();
    }

    /**
     * An empty URL returns without loading, so that icon never adds to the counter and the view
     * cannot reach the count of 3 needed to start.
     */
    private void fetchAndSetIcon(String url, int iconType) {
        if (TextUtils.isEmpty(url)) {
            MLog.w(TAG, "fetchAndSetIcon, check failed: url is empty, iconType = "
                    + iconType);
            return;
        }

        getImageLoader().loadImage(url, new MosaicConfig.ImageLoader.ImageLoadListener() {
            @Override
            public void onLoadStart() {
                MLog.i(TAG, "fetchAndSetIcon, onLoadStart: " + url);
            }

            @Override
            public void onLoadFinish(Object object) {
                MLog.i(TAG, "fetchAndSetIcon, onLoadFinish: " + url + ", object: " + object);
                // A Bitmap is used as is, and a Drawable is rendered to a bitmap at its intrinsic
                // size. Any other result, or a conversion that throws, is logged and leaves the
                // counter unchanged.
                if (object instanceof Bitmap) {
                    setIconBitmap((Bitmap) object, iconType);
                } else if (object instanceof Drawable) {
                    Drawable drawable = (Drawable) object;
                    try {
                        Bitmap bitmap = MosaicUtils.drawableToBitmap(drawable,
                                drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        setIconBitmap(bitmap, iconType);
                    } catch (Throwable e) {
                        MLog.e(TAG, "onLoadFinish: catch Throwable :", e);
                    }
                } else {
                    MLog.w(TAG, "onLoadFinish: icon bitmap load failed");
                }
            }
        });
    }

    private void setIconBitmap(Bitmap bitmap, int iconType) {
        MLog.i(TAG, "setScrollIconBitmap, iconType = " + iconType);
        // A null bitmap returns before tryStartView, so it does not count toward the three icons.
        if (bitmap == null) {
            return;
        }
        switch (iconType) {
            case IconType.ICON_LEFT:
                mView.setLeftIcon(bitmap);
                break;
            case IconType.ICON_RIGHT:
                mView.setRightIcon(bitmap);
                break;
            case IconType.ICON_SCROLL:
                mView.setScrollIcon(bitmap);
                break;
            // An unknown type returns here, skipping tryStartView so it is not counted as a loaded
            // icon.
            default:
                MLog.w(TAG, "invalid iconType");
                return;
        }
        tryStartView();
    }

    private void tryStartView() {
        // addAndGet makes the increment and the read one atomic step, so only the callback that
        // takes the count from 2 to 3 can start the view; later calls see 4 or more and do
        // nothing.
        if (mImagesLoaded.addAndGet(1) == 3) {
            // 所有图片都已加载完毕, 此时才可以开始组件
            if (!mIsStarted) {
                // 尚未调用`start`, 等调用时再启动
                return;
            }

            MLog.i(TAG, "start view delayed");
            mView.start();
        }
    }

    /**
     * Sends the result as the JS function's only argument; this class only calls it when the
     * interaction fails or after the success animation ends.
     */
    private void callbackInteractFinish(boolean isSuccess) {
        if (mInteractFinishListener != null) {
            getJSEngine().callJsFunction(mInteractFinishListener, new Object[]{isSuccess}, null);
        } else {
            MLog.w(TAG, "TwistScrollListener onInteractResult failed for null listener");
        }
    }

    @Override
    public void onInteractStart() {
        MLog.i(TAG, "onInteractStart");
        if (mInteractStartListener != null) {
            getJSEngine().callJsFunction(mInteractStartListener, null, null);
        } else {
            MLog.w(TAG, "TwistScrollListener onInteractStart failed for null listener");
        }
    }

    /**
     * Progress updates are not forwarded to JS.
     */
    @Override
    public void onInteractProgress(float progress, int frames) {

    }

    @Override
    public void onSensorError() {
        // not used for js component
    }

    @Override
    public void onInteractSuccessAnimationStart() {
        // not used for js component
    }

    /**
     * Success is reported here rather than in onInteractResult, so JS learns of it only after the
     * animation. mIsSuccess, stored by onInteractResult, keeps this callback from reporting when
     * the result was a failure.
     */
    @Override
    public void onInteractSuccessAnimationEnd() {
        MLog.i(TAG, "onInteractSuccessAnimationEnd");
        if (mIsSuccess) {
            callbackInteractFinish(true);
        }
    }

    @Override
    public void onBackInteractProgress(float progress, int frames) {
        // not used for js component
    }

    /**
     * A failed result is reported right away, while a success waits for
     * onInteractSuccessAnimationEnd to call the finish listener with true.
     */
    @Override
    public void onInteractResult(boolean isSuccess) {
        MLog.i(TAG, "onInteractResult");
        mIsSuccess = isSuccess;

        if (!isSuccess) {
            callbackInteractFinish(false);
        }
    }

    /**
     * Source-retention constants are plain ints at runtime. setIconBitmap switches on them to pick
     * the view setter, and fetchAndSetIcon passes them through unchanged.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface IconType {
        int ICON_SCROLL = 0;
        int ICON_LEFT = 1;
        int ICON_RIGHT = 2;
    }

}
