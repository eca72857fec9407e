/*
 * Builds a landing-page bar that shows a small icon and a caption of up to two lines, and drives a
 * reward countdown timer kept in the holder. The constructor registers the bar as the holder's
 * callback, builds the views and starts the timer unless the holder's UI pattern is 1. After that,
 * pause, resume and stop calls from the page, plus callbacks from the holder, move the timer and
 * rewrite the caption. When the page is about to close before the holder reports a reward, the bar
 * pauses the timer and shows a retain dialog; while that dialog is showing, pause and resume
 * requests are ignored.
 */
package com.qq.e.comm.plugin.base.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Movie;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.comm.plugin.base.ad.landingpage.BaseAdPageView;
import com.qq.e.comm.plugin.base.media.image.ImageLoadCallback;
import com.qq.e.comm.plugin.base.media.image.MediaImageLoader;
import com.qq.e.comm.plugin.base.widget.RewardBarData;
import com.qq.e.comm.plugin.base.widget.RewardBarData.RewardCallback;
import com.qq.e.comm.plugin.base.widget.RewardBarData.RewardHolder;
import com.qq.e.comm.plugin.base.widget.RewardBarData.RewardInfo;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.util.BitmapUtil;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.ThreadUtil2;
import com.qq.e.comm.util.GDTLogger;

/**
 * Acts both as the listener the page calls and as the holder's callback; callbacks that change
 * views are queued with post() rather than run directly.
 */
public class LandingPageRewardBar extends LinearLayout implements RewardBarListener, RewardCallback {
    private Context context;
    RewardHolder holder;
    RewardInfo rewardInfo;
    private TextView titleView;

    private ImageView          icon;
    /**
     * Becomes true only after a fetched bitmap has been set on the icon; refreshRewardState reads
     * it from a posted runnable to decide whether to swap in the fallback bitmap.
     */
    private volatile boolean iconLoaded = false;

    private          RetainDialog retainDialog;
    /**
     * Tells a first start from a restart: resumeTimer calls start() once and resume() afterwards,
     * and pauseTimer only pauses after a start.
     */
    private volatile boolean      timerStarted      = false;
    /**
     * Only the constructor reads this flag, so resumeTimer can still start the timer later even
     * when the UI pattern is 1.
     */
    private volatile boolean      skipTimer         = false;
    /**
     * When true and the background-countdown switch is on, onRewardPause leaves the timer running.
     */
    private volatile boolean      countdownOnBackground = false;

    public LandingPageRewardBar(Context context, RewardHolder holder, RewardInfo rewardInfo) {
        super(context);
        this.context = context;
        this.holder = holder;
        this.rewardInfo = rewardInfo;
        // skipTimer must be set before the start check below, which reads it.
        if (holder != null) {
            skipTimer = holder.getUiPattern() == 1;
        }
        // The callback is registered before the views exist; the posted callbacks null-check
        // titleView and icon for that reason.
        if (this.holder != null) {
            this.holder.setCallback(this);
        }
        // Any failure while building views or starting the timer is only logged, which can leave a
        // partly built bar with the timer not started.
        try {
            initViews();
            if (!timerStarted && !skipTimer) {
                this.holder.timer.start();
                timerStarted = true;
            }
        } catch (Throwable e) {
            GDTLogger.e(e.getMessage());
        }
    }

    private void initViews() {
        this.setOrientation(HORIZONTAL);
        this.setBackgroundColor(Color.parseColor("#C8000000"));
        setPadding(0,
                DensityUtil.dpToPx(context, 8),
                0,
                DensityUtil.dpToPx(context, 8));

        icon = new ImageView(context);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtil.dpToPx(context, 20));
        iconParams.gravity = Gravity.CENTER_VERTICAL;
        iconParams.leftMargin = DensityUtil.dpToPx(context, 10);
        addView(icon, iconParams);
        // The load may complete after the constructor returns, so the icon can change after the
        // title is set.
        loadIcon();

        titleView = new TextView(context);
        titleView.setText(buildTitleText());
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        titleView.setMaxLines(2);
        // Adds 8 pixels between lines with a multiplier of 1, and with the two-line limit and END
        // ellipsis this keeps long reward text to two lines.
        titleView.setLineSpacing(8, 1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams textParams =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_VERTICAL;
        textParams.leftMargin = DensityUtil.dpToPx(context, 6);
        textParams.rightMargin = DensityUtil.dpToPx(context, 6);
        addView(titleView, textParams);
    }

    private SpannableString buildTitleText() {
        // Passes the current flag, and because buildRewardText writes the flag back to rewardInfo,
        // this call leaves it unchanged.
        return buildRewardText(rewardInfo != null && rewardInfo.rewarded);
    }

    /**
     * The single rewarded message is used only when the holder and the reward info both report a
     * reward.
     */
    private boolean isBothRewarded() {
        return holder != null && holder.isRewarded() && rewardInfo != null && rewardInfo.rewarded;
    }

    private void loadIcon() {
        if (icon == null) {
            GDTLogger.e("LandingPageRewardBar imageView is null");
            return;
        }

        // A missing rewardInfo is handled like an empty URL: the inline fallback bitmap is shown
        // and no network load starts.
        String url = rewardInfo != null ? rewardInfo.iconUrl : "";
        GDTLogger.i("LandingPageRewardBar icon url = " + url);
        if (TextUtils.isEmpty(url)) {
            GDTLogger.i("LandingPageRewardBar icon url is empty");
            icon.setImageBitmap(BitmapUtil.decodeBitmap("iVBORw0KGgoAAAANSUhEUgAAADYAAAA2CAYAAACMRWrdAAAACXBIWXMAACE4AAAhOAFFljFgAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAFhSURBVHgB7ZrRUcMwDEBljgFgg47ACMzABkwAGxBGYILABt0Ab0A3MBskGwiZmoPjHFs+N7XV6t3p8uHY0asa+ZILgKIoinJgEPGJYsI97xSbgrk3YY7H+bWgB4LUfxxHLkhNkfmP0JqFxLJyCanvqkNrMI2LyWWkPB/QGvy9P1hyDCnPCK3xSYfks3JMKYcFzWdVCuTkSP3AlDua1GVqkC70QIdbiitYn5lipGtyz381xrxBKRjfn3pjWMrfJMQmOE6lapipatexgZQY+z/REhKLOlzAiaJi0kiJWegfuzSQErun2EG/WNjnGMVABmqOvuX31vZ9m5/hHMlWzJPa4Zns6BfehrV89WufkC2tZ6EWrGf8s9YG6xlyOes+Jg0Vk4aKSUPFpKFi0lAxaaiYNFRMGiomDa5Yb2+EsvlwxV6gHxzFNncSS4zeCA10eIZ1K4eM8J9J3FE+n6AoiqIU8AXRuHeBJf8ApgAAAABJRU5ErkJggg=="));
            return;
        }

        MediaImageLoader.getInstance().loadImage(url, icon, new ImageLoadCallback() {
            @Override
            public void onLoadingFailed(String imageUri, View view, int reason) {
                GDTLogger.i("LandingPageRewardBar icon load fail : " + reason);
                // A failed load leaves iconLoaded false, so a later refreshRewardState may replace
                // the icon again; the fallback is set through runOnMainThread.
                iconLoaded = false;
                ThreadUtil2.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (icon != null) {
                            icon.setImageBitmap(BitmapUtil.decodeBitmap("iVBORw0KGgoAAAANSUhEUgAAADYAAAA2CAYAAACMRWrdAAAACXBIWXMAACE4AAAhOAFFljFgAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAFhSURBVHgB7ZrRUcMwDEBljgFgg47ACMzABkwAGxBGYILABt0Ab0A3MBskGwiZmoPjHFs+N7XV6t3p8uHY0asa+ZILgKIoinJgEPGJYsI97xSbgrk3YY7H+bWgB4LUfxxHLkhNkfmP0JqFxLJyCanvqkNrMI2LyWWkPB/QGvy9P1hyDCnPCK3xSYfks3JMKYcFzWdVCuTkSP3AlDua1GVqkC70QIdbiitYn5lipGtyz381xrxBKRjfn3pjWMrfJMQmOE6lapipatexgZQY+z/REhKLOlzAiaJi0kiJWegfuzSQErun2EG/WNjnGMVABmqOvuX31vZ9m5/hHMlWzJPa4Zns6BfehrV89WufkC2tZ6EWrGf8s9YG6xlyOes+Jg0Vk4aKSUPFpKFi0lAxaaiYNFRMGiomDa5Yb2+EsvlwxV6gHxzFNncSS4zeCA10eIZ1K4eM8J9J3FE+n6AoiqIU8AXRuHeBJf8ApgAAAABJRU5ErkJggg=="));
                        }
                    }
                });
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage, Movie movie) {
                try {
                    // A zero height is rejected here, which also keeps updateIconWidth from
                    // dividing by zero.
                    if (loadedImage == null || loadedImage.getHeight() == 0) {
                        GDTLogger.i("LandingPageRewardBar onLoadingComplete, but bitmap is null");
                        iconLoaded = false;
                        if (icon != null) {
                            icon.setImageBitmap(BitmapUtil.decodeBitmap("iVBORw0KGgoAAAANSUhEUgAAADYAAAA2CAYAAACMRWrdAAAACXBIWXMAACE4AAAhOAFFljFgAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAFhSURBVHgB7ZrRUcMwDEBljgFgg47ACMzABkwAGxBGYILABt0Ab0A3MBskGwiZmoPjHFs+N7XV6t3p8uHY0asa+ZILgKIoinJgEPGJYsI97xSbgrk3YY7H+bWgB4LUfxxHLkhNkfmP0JqFxLJyCanvqkNrMI2LyWWkPB/QGvy9P1hyDCnPCK3xSYfks3JMKYcFzWdVCuTkSP3AlDua1GVqkC70QIdbiitYn5lipGtyz381xrxBKRjfn3pjWMrfJMQmOE6lapipatexgZQY+z/REhKLOlzAiaJi0kiJWegfuzSQErun2EG/WNjnGMVABmqOvuX31vZ9m5/hHMlWzJPa4Zns6BfehrV89WufkC2tZ6EWrGf8s9YG6xlyOes+Jg0Vk4aKSUPFpKFi0lAxaaiYNFRMGiomDa5Yb2+EsvlwxV6gHxzFNncSS4zeCA10eIZ1K4eM8J9J3FE+n6AoiqIU8AXRuHeBJf8ApgAAAABJRU5ErkJggg=="));
                        }
                    } else {
                        GDTLogger.i("LandingPageRewardBar icon load success : " + imageUri);
                        if (icon != null) {
                            // Width is computed from the bitmap before it is set, and iconLoaded
                            // turns true only when the icon view exists.
                            updateIconWidth(loadedImage, icon);
                            icon.setImageBitmap(loadedImage);
                            iconLoaded = true;
                        }
                    }
                } catch (Throwable e) {
                    GDTLogger.e(e.getMessage());
                }
            }

            @Override
            public void onLoadingStatus(String imageUri, boolean cacheHit) {
                GDTLogger.i("LandingPageRewardBar icon onLoadingStatus  cacheHit ? " + cacheHit);
            }
        });
    }

    /**
     * 已知icon的高度 & 图片宽高比，所以通过这种方式计算宽度
     */
    private void updateIconWidth(Bitmap loadedImage, ImageView imageView) {
        // Example: a 60x30 bitmap gives a ratio of 2.0, so if dpToPx returns 60 for 20dp, the
        // width becomes (int)(2.0 * 60) = 120.
        float ratioOfWidthAndHight = loadedImage.getWidth() * 1.0f / loadedImage.getHeight();
        float height = DensityUtil.dpToPx(context, 20);
        imageView.getLayoutParams().width = (int) (ratioOfWidthAndHight * height);
    }

    @Override
    public void resumeTimer() {
        // While the retain dialog is showing, the timer stays paused no matter who asks to resume
        // it.
        if (isRetainDialogShowing()) {
            return;
        }

        if (holder != null && holder.timer != null) {
            GDTLogger.i("LandingPageRewardBar timer resume");
            // The first successful call starts the timer and marks it started; every later call
            // resumes it.
            if (!timerStarted) {
                holder.timer.start();
                GDTLogger.i("LandingPageRewardBar timer started");
                timerStarted = true;
            } else {
                GDTLogger.i("LandingPageRewardBar timer restarted");
                holder.timer.resume();
            }
        }
    }

    private void pauseTimer() {
        if (holder != null) {
            // Pausing before the first start only logs, because there is nothing to pause yet.
            if (holder.timer != null && timerStarted) {
                GDTLogger.i("LandingPageRewardBar timer pause");
                holder.timer.pause();
            } else {
                GDTLogger.i("LandingPageRewardBar timer pause failed");
            }
        }
    }

    @Override
    public void stopTimer() {
        if (holder != null && holder.timer != null) {
            GDTLogger.i("LandingPageRewardBar timer stop");
            // The timer is stopped and then released; any retain dialog still on screen is
            // dismissed next, and a dismiss failure is only logged.
            holder.timer.stop();
            holder.timer.release();
        }

        try {
            if (retainDialog != null && retainDialog.isShowing()) {
                retainDialog.dismiss();
            }
        } catch (Throwable e) {
            GDTLogger.e("LandingPageRewardBar", e);
        }
    }


    @Override
    public void refreshRewardState() {
        // Queued on the view's message queue so the icon and text change on the thread that owns
        // the view.
        post(new Runnable() {
            @Override
            public void run() {
                // A fetched icon is kept; the fallback bitmap replaces the icon only when no
                // fetched bitmap was ever set.
                if (icon != null && !iconLoaded) {
                    GDTLogger.i("LandingPageRewardBar update default rewarded bitmap");
                    icon.setImageBitmap(BitmapUtil.decodeBitmap("iVBORw0KGgoAAAANSUhEUgAAADYAAAA2CAYAAACMRWrdAAAACXBIWXMAACE4AAAhOAFFljFgAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAFhSURBVHgB7ZrRUcMwDEBljgFgg47ACMzABkwAGxBGYILABt0Ab0A3MBskGwiZmoPjHFs+N7XV6t3p8uHY0asa+ZILgKIoinJgEPGJYsI97xSbgrk3YY7H+bWgB4LUfxxHLkhNkfmP0JqFxLJyCanvqkNrMI2LyWWkPB/QGvy9P1hyDCnPCK3xSYfks3JMKYcFzWdVCuTkSP3AlDua1GVqkC70QIdbiitYn5lipGtyz381xrxBKRjfn3pjWMrfJMQmOE6lapipatexgZQY+z/REhKLOlzAiaJi0kiJWegfuzSQErun2EG/WNjnGMVABmqOvuX31vZ9m5/hHMlWzJPa4Zns6BfehrV89WufkC2tZ6EWrGf8s9YG6xlyOes+Jg0Vk4aKSUPFpKFi0lAxaaiYNFRMGiomDa5Yb2+EsvlwxV6gHxzFNncSS4zeCA10eIZ1K4eM8J9J3FE+n6AoiqIU8AXRuHeBJf8ApgAAAABJRU5ErkJggg=="));
                }

                if (titleView != null) {
                    // Forces rewardInfo.rewarded to true, so if the holder is also rewarded the
                    // caption becomes the single rewarded message.
                    titleView.setText(buildRewardText(true));
                }
            }
        });
    }

    @Override
    public long getRemainingTime() {
        // Returns 0 when there is no holder.
        return holder != null ? holder.remainingTime : 0L;
    }

    @Override
    public void onTimeChanged(int mts) {
    }


    @Override
    public void restartCountDown() {
        GDTLogger.i("onInteract begin countDown");
        // Goes through resumeTimer, so this too does nothing while the retain dialog is showing.
        resumeTimer();
    }

    @Override
    public void onRewardPause() {
        if (isRetainDialogShowing()) {
            return;
        }

        // Both the flag from setCountdownOnBackground and the remote switch must be on to keep the
        // timer running.
        if (countdownOnBackground && SwitchConfig.isSwitchOn("enableCountdownOnBackground", 1, 1)) {
            GDTLogger.i("LandingPageRewardBar user clicked, timer can not pause");
            return;
        }

        pauseTimer();
    }

    @Override
    public boolean onWillCloseLandingPage(final BaseAdPageView page) {
        // Each early exit returns false without showing anything; true is returned only when a
        // retain dialog is already showing or has been queued.
        if (holder == null) {
            GDTLogger.i("LandingPageRewardBar [onWillCloseLandingPage] holder is null");
            return false;
        }

        if (SwitchConfig.isSwitchOn("disableLPRD", 0, 1)) {
            GDTLogger.i("LandingPageRewardBar [onWillCloseLandingPage] switch is closed");
            return false;
        }

        if (!holder.supportRetainDialog()) {
            GDTLogger.i("LandingPageRewardBar [onWillCloseLandingPage] not support retain dialog");
            return false;
        }

        if (holder.isRewarded()) {
            GDTLogger.i("LandingPageRewardBar [onWillCloseLandingPage] rewarded");
            return false;
        }

        // Created lazily once and reused for later close attempts.
        if (retainDialog == null) {
            retainDialog = new RetainDialog(getContext());
        }

        // Returns true without queuing a second show while the dialog is already up.
        if (retainDialog.isShowing()) {
            GDTLogger.i("LandingPageRewardBar dialog is shown");
            return true;
        }

        // Showing is posted, so true is returned before the dialog appears; the timer is paused
        // just before show, and isRetainDialogShowing blocks later pause and resume calls.
        post(new Runnable() {
            @Override
            public void run() {
                GDTLogger.i("LandingPageRewardBar pop dialog");
                try {
                    pauseTimer();
                    retainDialog.show(holder, page, LandingPageRewardBar.this);
                } catch (Throwable e) {
                    GDTLogger.e("LandingPageRewardBar", e);
                }
            }
        });
        return true;
    }

    private boolean isRetainDialogShowing() {
        boolean shown = retainDialog != null && retainDialog.isShowing();
        GDTLogger.i("LandingPageRewardBar retain dialog shown?" + shown);
        return shown;
    }

    private SpannableString buildRewardText(boolean rewarded) {
        try {
            if (rewardInfo != null) {
                // Writes the flag into rewardInfo as a side effect, which isBothRewarded and later
                // buildTitleText calls then read.
                rewardInfo.rewarded = rewarded;
            }

            // 如果都完成激励，直接返回
            if (isBothRewarded()) {
                GDTLogger.i("updateCombineText both rewarded");
                return new SpannableString(RewardBarData.REWARDED_TEXT);
            }

            String str1 = holder != null ? holder.getRewardText() : "";
            String str2 = rewardInfo != null ? rewardInfo.getRewardText() : "";
            // 如果两个sb都不是空的，在中间拼接中文逗号
            if (!TextUtils.isEmpty(str1) && !TextUtils.isEmpty(str2)) {
                // Joins the two parts with a full-width comma only when both are non-empty, for
                // example "A" and "B" become "A，B".
                str1 += "\uFF0C";
            }
            // 合并结果
            String str = str1 + str2;

            // With both texts empty, an empty caption is returned and no spans are applied.
            if (TextUtils.isEmpty(str)) {
                GDTLogger.i("updateCombineText str is empty");
                return new SpannableString("");
            }

            SpannableString spannableString = new SpannableString(str);

            // Example: str1 "A，" (length 2) and str "A，B" (length 3) color [0,2) white and [2,3)
            // with the accent color; str1 alone is all white, and str2 alone is all accent.
            if (!TextUtils.isEmpty(str1)) {
                spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, str1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (!TextUtils.isEmpty(str2)) {
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFD164")), str1.length(), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFD164")), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            GDTLogger.d("spannableString =" + spannableString.toString());
            return spannableString;
        } catch (Throwable e) {
            GDTLogger.e(e.getMessage());
        }

        // Reached only when building the text throws, which gives an empty caption.
        return new SpannableString("");
    }

    @Override
    public void updateTitle() {
        // Rebuilds the caption from the current rewardInfo flag, unlike refreshRewardState, which
        // forces the flag to true.
        post(new Runnable() {
            @Override
            public void run() {
                if (titleView != null) {
                    titleView.setText(buildTitleText());
                }
            }
        });
    }

    @Override
    public void setCountdownOnBackground(boolean v) {
        // Only onRewardPause reads this value; it is volatile, so the next pause check sees it.
        this.countdownOnBackground = v;
    }
}
