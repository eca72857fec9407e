/*
 * Builds and drives a video player's overlay controls: a bottom bar with a seek bar and
 * full-screen toggle, a back button, a centered play icon shown while paused, a current/total time
 * readout shown while seeking, a 2x speed badge, and a load-failure panel with a refresh button.
 * Playback code pushes state in through the IVideoControllerView setters, which store it in fields
 * and then re-lay out or toggle views. User input flows out through the ControllerViewListener and
 * the video component. Touches on the overlay go to VideoOnTouchListener, which posts messages to
 * VideoActionHandler on the main looper, where a press held 500 ms in full screen switches to 2x
 * speed and a short tap toggles play. While attached, the view registers VolumeReceiver so a
 * music-volume change unmutes output, and CustomAnimator tracks the bottom bar's fade so that only
 * an uncancelled fade marks the controls hidden.
 */
package com.tencent.ams.mosaic.jsengine.component.video;

import static com.tencent.ams.mosaic.utils.MosaicUtils.bitmapFromAssets;
import static com.tencent.ams.mosaic.utils.MosaicUtils.dp2px;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.tencent.ams.fusion.widget.apng.APNGDrawable;
import com.tencent.ams.mosaic.utils.ImageUtils;
import com.tencent.ams.mosaic.utils.MLog;
import com.tencent.ams.mosaic.utils.MosaicUtils;

import java.lang.ref.WeakReference;

/**
 * Setters that rebuild layout go through MosaicUtils.runOnUiThread, while setCurrentTime,
 * setTotalTime, setSpeedVisibility and showLoadFailedView change views directly on the calling
 * thread, so those must be called on the UI thread.
 */
public class VideoControllerViewV2 extends FrameLayout implements IVideoControllerView {

    private static final String TAG = "VideoControllerView";

    // 进度条容器高度
    private static final int BOTTOM_CONTAINER_HEIGHT = 40;
    // 全屏进度条容器高度
    private static final int BOTTOM_CONTAINER_HEIGHT_FULL = 74;
    // 全屏竖屏底部边距
    private static final int BOTTOM_CONTAINER_FULLSCREEN_PADDING = (int) dp2px(34);
    // 全屏底部额外边距
    private static final int BOTTOM_CONTAINER_FULLSCREEN_LANDSCAPE_EXTRA_PADDING = (int) dp2px(10);
    // 回退按钮外边距
    private static final int BACK_BUTTON_PADDING_LONG = (int) dp2px(54);

    // 时间字体大小
    private static final int TIME_TEXT_SIZE = 24;

    /**
     * Pixel size of the play icon in the inline layout of a landscape video, used at build time
     * and by setFullScreen.
     */
    private static final int PLAY_ICON_SIZE_SMALL = (int) dp2px(48);
    /**
     * Pixel size of the play icon in full screen, or for a portrait video at any size.
     */
    private static final int PLAY_ICON_SIZE_LARGE = (int) dp2px(80);

    /**
     * Fixed at construction, this picks the "_landscape" icon assets and chooses between the side
     * and top placements of the back button and bottom bar; it is separate from mIsLandscape,
     * which comes from setFullScreen.
     */
    private final boolean mIsVideoLandscape;

    // controller listener
    private ControllerViewListener mControllerViewListener;

    // Seekbar
    private VideoSeekbar mProgressBar;

    // 底部时间区域：当前位置，时间分割"/"，总时长
    private ViewGroup mTimeContainer;
    /**
     * Filled by setCurrentTime with the position converted from milliseconds to whole seconds.
     */
    private TextView mCurrentTimeTv;
    /**
     * Filled by setTotalTime with the duration converted from milliseconds to whole seconds.
     */
    private TextView mTotalTimeTv;
    // 点击事件处理器
    private final VideoActionHandler mVideoActionHandler;

    // 底部控制条区域
    private ViewGroup mBottomContainer;
    // 回退按钮
    private ImageView mBackBtn;
    // 全屏
    private ImageView mFullScreenBtn;
    // 暂停按钮
    private ImageView mPauseBtn;
    // 2倍速提示（长按屏幕触发）
    private ViewGroup mSpeedContainer;
    /**
     * Holds the badge icon; setSpeedVisibility loads its drawable on first show rather than at
     * build time.
     */
    private ImageView mSpeedIconView;
    /**
     * Cached only when the loaded asset turns out to be an APNGDrawable; later shows restart it
     * and hides stop it.
     */
    private APNGDrawable mSpeedDrawable;

    // 加载失败控件
    private ViewGroup mLoadFailedContainer;

    // 监听系统音量变化
    private final VolumeReceiver mVolumeReceiver;
    /**
     * Position and duration in milliseconds, as the /1000 in the setters shows; updateProgress may
     * lower mCurrentTime to mTotalTime.
     */
    private int mCurrentTime;
    private int mTotalTime;
    /**
     * Cached so updateStatus can re-apply it; read by updateTimePosition and the layout lambda in
     * setFullScreen.
     */
    private boolean mIsFullScreen;
    /**
     * Landscape flag as last passed to setFullScreen; it sizes the back button and sets the speed
     * badge margin.
     */
    private boolean mIsLandscape;
    /**
     * Stored only; no view in this class reflects it.
     */
    private boolean mIsMute;
    private boolean mIsPaused;
    /**
     * Starts true. It is cleared only when a fade-out ends without being cancelled, and set again
     * by setControllerVisibility. The full-screen button ignores clicks while it is false.
     */
    private boolean mIsControllerVisible = true;

    /**
     * A single listener shared by every fadeout call, so it can cancel the previous fade and tell
     * a finished fade from a cancelled one.
     */
    private final CustomAnimator mAnimatorListener = new CustomAnimator();

    // 刷新按钮回调
    private Runnable mRefreshAction;

    /**
     * With no video component, the action handler drops every message, and the volume receiver
     * unregisters itself on its first music-stream change.
     */
    public VideoControllerViewV2(Context context) {
        this(context, null, false);
    }

    /**
     * mIsVideoLandscape is set first because initTopController reads it. Children are added back
     * to front, since FrameLayout draws later children on top, so the opaque, full-size
     * load-failure panel added last covers everything when shown. updateStatus then pushes the
     * default field values (playing, 0 ms, not full screen, unmuted) through the setters.
     */
    public VideoControllerViewV2(Context context, VideoComponentImpl videoComponent, boolean isVideoLandscape) {
        super(context);
        mIsVideoLandscape = isVideoLandscape;
        mVideoActionHandler = new VideoActionHandler(videoComponent, this);

        initTopController(context);
        initBottomController(context);
        initTimeContainer(context);
        initSpeedContainer(context);
        initPauseBtn(context);
        initLoadFailedContainer(context);

        updateStatus();

        // Receives touches on the overlay itself, i.e. those that no child view consumes, and
        // turns them into handler messages.
        setOnTouchListener(new VideoOnTouchListener(mVideoActionHandler));
        // Created here but only registered while the view is attached to a window.
        mVolumeReceiver = new VolumeReceiver(videoComponent);
    }

    /**
     * Builds a centered time label. A minWidth of 0 or less leaves the width to the text, and
     * textSize is in dp. The shadow uses the radius for both blur and offset with translucent
     * black, so a 1dp radius gives a 1dp blur shifted 1dp right and down.
     */
    @NonNull
    private static TextView generateTimeTextView(Context context, int minWidth, int textSize,
            @ColorInt int textColor, int shadowRadius) {
        TextView timeTv = new TextView(context);
        timeTv.setLayoutParams(
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (minWidth > 0) {
            timeTv.setMinWidth(minWidth);
        }
        timeTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        timeTv.setTextColor(textColor);
        timeTv.setGravity(Gravity.CENTER);
        timeTv.setShadowLayer(shadowRadius, shadowRadius, shadowRadius, 0x33000000);
        return timeTv;
    }

    /**
     * Builds the bottom bar: a horizontal row 40dp high at the bottom, with the seek bar taking
     * all spare width (0 width, weight 1) and a 32dp full-screen button on the right.
     * setFullScreen later replaces its height and padding.
     */
    private void initBottomController(Context context) {
        LinearLayout bottomContainer = new LinearLayout(context);
        LayoutParams layoutParams =
                new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        (int) dp2px(BOTTOM_CONTAINER_HEIGHT));
        layoutParams.gravity = Gravity.BOTTOM;
        bottomContainer.setLayoutParams(layoutParams);
        bottomContainer.setGravity(Gravity.CENTER_VERTICAL);

        bottomContainer.setPadding(0, 0, (int) dp2px(8), 0);
        bottomContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Gradient runs from Integer.MIN_VALUE, which as an ARGB int is half-transparent black, at
        // the bottom to fully transparent at the top.
        bottomContainer.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{Integer.MIN_VALUE, 0}));

        VideoSeekbar seekBar = new VideoSeekbar(context);
        LinearLayout.LayoutParams seekBarParams = new LinearLayout.LayoutParams(0, (int) dp2px(22));
        seekBarParams.weight = 1;
        seekBarParams.setMargins((int) dp2px(16), 0, 0, 0);
        int sdkInt = android.os.Build.VERSION.SDK_INT;
        // Installs a 12dp round thumb; see setSeekBarThumbColor.
        setSeekBarThumbColor(seekBar, 0xFFFFFFFF);
        seekBar.setLayoutParams(seekBarParams);
        // ProgressBar.setMinHeight and setMaxHeight exist only from API 29, so on older devices
        // the track keeps its default height.
        if (sdkInt >= 29) {
            seekBar.setMaxHeight((int) dp2px(2));
            seekBar.setMinHeight((int) dp2px(2));
        }
        // 设置监听事件
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Last progress seen, whether from the user or from setProgress. It stays -1 until the
            // first change, so releasing the thumb before any change reports no seek.
            int mProgress = -1;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mProgress = progress;
                // Only drags report live seeking, but programmatic updates from updateProgress
                // still update mProgress above.
                if (fromUser) {
                    if (mControllerViewListener != null) {
                        mControllerViewListener.onProgressSeeking(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                MLog.d(TAG, "onStartTrackingTouch");
                if (mControllerViewListener != null) {
                    mControllerViewListener.onStartProgressSeek(VideoControllerViewV2.this);
                    // Showing the time readout also hides the play icon, and hiding it after the
                    // drag leaves the icon hidden until the next setPaused call.
                    setTimeVisibility(true);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                MLog.d(TAG, "onStopTrackingTouch mProgress:" + mProgress);
                // Reports the last progress as the seek target; for example, a drag ending at
                // 30000 on a 60000 max reports 30000, i.e. 30 s in milliseconds.
                if (mControllerViewListener != null && mProgress >= 0) {
                    mControllerViewListener.onStopProgressSeek(
                            VideoControllerViewV2.this,
                            mProgress);
                    setTimeVisibility(false);
                }
            }
        });
        bottomContainer.addView(seekBar);

        mProgressBar = seekBar;

        final int fullScreenSize = (int) dp2px(32);
        ImageView fullScreen = new ImageView(context);
        fullScreen.setLayoutParams(new LinearLayout.LayoutParams(fullScreenSize, fullScreenSize));
        fullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a fade-out the button is still VISIBLE at alpha 0 and would still take
                // clicks, so the visibility flag gates the callback.
                if (mControllerViewListener != null && mIsControllerVisible) {
                    mControllerViewListener.onFullScreenClick(VideoControllerViewV2.this);
                }
            }
        });
        bottomContainer.addView(fullScreen);
        mFullScreenBtn = fullScreen;
        mBottomContainer = bottomContainer;

        addView(bottomContainer);
    }

    /**
     * Builds a full-size opaque panel that starts GONE. showLoadFailedView reveals it, and the
     * refresh button hides it again before running mRefreshAction.
     */
    private void initLoadFailedContainer(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.setGravity(Gravity.CENTER);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFF2F2F2);
        root.setVisibility(GONE);

        // 加载失败文案
        TextView loadFailedTextView = new TextView(context);
        loadFailedTextView.setText("视频加载失败");
        loadFailedTextView.setTextColor(0xFF9B9B9B);
        loadFailedTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        loadFailedTextView.setGravity(Gravity.CENTER);
        root.addView(loadFailedTextView);

        // 刷新按钮
        LinearLayout refreshButton = new LinearLayout(context);
        refreshButton.setLayoutParams(
                new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The top padding is 13 raw pixels, not dp.
        refreshButton.setPadding(0, 13, 0, 0);

        ImageView imageView = new ImageView(context);
        Bitmap iconBitmap = bitmapFromAssets(context, "images/ic_refresh.png");
        imageView.setImageBitmap(iconBitmap);
        int iconSize = (int) dp2px(18);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(iconSize, iconSize));
        refreshButton.addView(imageView);

        TextView textView = new TextView(context);
        textView.setText("刷新");
        textView.setTextColor(0xFF576B95);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setGravity(Gravity.CENTER);
        refreshButton.addView(textView);
        refreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hide is routed through runOnUiThread, while the refresh action runs directly
                // in this click callback. The action is not cleared, so each click runs whatever
                // was last passed to setLoadRefreshOnceAction.
                MosaicUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadFailedContainer.setVisibility(View.GONE);
                    }
                });
                if (mRefreshAction != null) {
                    MLog.d(TAG, "run refresh action");
                    mRefreshAction.run();
                }
            }
        });
        root.addView(refreshButton);

        mLoadFailedContainer = root;
        addView(root);
    }

    /**
     * Play icon centered over the video. It starts GONE, setPaused toggles it, and setFullScreen
     * resizes it.
     */
    private void initPauseBtn(Context context) {
        ImageView pauseBtn = new ImageView(context);
        LayoutParams pauseBtnParams = new LayoutParams(PLAY_ICON_SIZE_SMALL, PLAY_ICON_SIZE_SMALL);
        pauseBtnParams.gravity = Gravity.CENTER;
        pauseBtn.setLayoutParams(pauseBtnParams);

        Bitmap pauseIconBitmap = bitmapFromAssets(context, "images/ic_play.png");
        pauseBtn.setImageBitmap(pauseIconBitmap);
        pauseBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
        pauseBtn.setVisibility(GONE);

        mPauseBtn = pauseBtn;
        addView(pauseBtn);
    }

    /**
     * Speed badge at the top center, hidden until setSpeedVisibility(true), which also loads its
     * icon. Its top margin is rewritten by setFullScreen: 20dp when landscape, 110dp otherwise.
     */
    private void initSpeedContainer(Context context) {
        LinearLayout speedRoot = new LinearLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, (int) dp2px(20), 0, 0);
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER;
        speedRoot.setLayoutParams(layoutParams);
        speedRoot.setGravity(Gravity.CENTER);
        speedRoot.setOrientation(LinearLayout.HORIZONTAL);
        speedRoot.setVisibility(GONE);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(0x99505154);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(16);
        speedRoot.setBackgroundDrawable(gradientDrawable);

        int padding = (int) dp2px(10);
        int paddingSmall = (int) dp2px(3);

        ImageView imageView = new ImageView(context);
        mSpeedIconView = imageView;
        imageView.setLayoutParams(
                new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        imageView.setPadding((int) dp2px(12), padding, paddingSmall, padding);
        speedRoot.addView(imageView);

        TextView textview = new TextView(context);
        FrameLayout.LayoutParams textviewParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        textview.setLayoutParams(textviewParams);
        textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textview.setTextColor(Color.WHITE);
        textview.setGravity(Gravity.CENTER);
        textview.setText("2倍速播放中");
        textview.setPadding(paddingSmall, 0, (int) dp2px(12), 0);
        speedRoot.addView(textview);

        mSpeedContainer = speedRoot;
        addView(speedRoot);
    }

    /**
     * Readout of current / total time, shown only while the seek bar is dragged. The 94dp bottom
     * padding lifts it above the bottom bar, and updateTimePosition later changes its gravity and
     * padding per mode.
     */
    private void initTimeContainer(Context context) {
        final int shadowRadius = (int) dp2px(1);
        LinearLayout timeContainer = new LinearLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        timeContainer.setLayoutParams(layoutParams);
        timeContainer.setGravity(Gravity.CENTER);
        timeContainer.setOrientation(LinearLayout.HORIZONTAL);
        timeContainer.setPadding(0, 0, 0, (int) dp2px(94));
        timeContainer.setVisibility(GONE);

        // 当前进度
        final int timeMinWidth = (int) dp2px(35);
        TextView currentTimeTv = generateTimeTextView(context, timeMinWidth, TIME_TEXT_SIZE, 0xCCFFFFFF, shadowRadius);
        timeContainer.addView(currentTimeTv);
        mCurrentTimeTv = currentTimeTv;

        // 分割符
        TextView splitTv = generateTimeTextView(context, 0, TIME_TEXT_SIZE / 2, 0xFFFFFFFF, shadowRadius);
        splitTv.setText("/");
        int padding = (int) dp2px(12);
        splitTv.setPadding(padding, 0, padding, 0);
        timeContainer.addView(splitTv);

        // 总时长
        TextView totalTimeTv =
                generateTimeTextView(context, timeMinWidth, TIME_TEXT_SIZE, Integer.MAX_VALUE, shadowRadius);
        timeContainer.addView(totalTimeTv);
        mTotalTimeTv = totalTimeTv;

        mTimeContainer = timeContainer;

        addView(timeContainer);
    }

    /**
     * Builds the back button with the small-screen icon for the video's orientation; the icon is
     * never changed afterwards. The constructor's updateStatus calls setFullScreen(false), which
     * hides the button and replaces these layout params.
     */
    private void initTopController(Context context) {
        final int size = (int) dp2px(40);
        ImageView fullScreen = new ImageView(context);
        int padding = (int) dp2px(10);
        fullScreen.setPadding(padding, padding, padding, padding);
        Bitmap fullScreenBitmap = bitmapFromAssets(getContext(),
                mIsVideoLandscape ? "images/ic_small_screen_landscape.png" : "images/ic_small_screen.png");
        fullScreen.setImageBitmap(fullScreenBitmap);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        layoutParams.leftMargin = BACK_BUTTON_PADDING_LONG;
        layoutParams.topMargin = (int) dp2px(10);
        fullScreen.setLayoutParams(layoutParams);
        // Back clicks are forwarded even while the controls are faded out.
        fullScreen.setOnClickListener(view -> {
            if (mControllerViewListener != null) {
                mControllerViewListener.onBackClick(this);
            }
        });
        mBackBtn = fullScreen;
        addView(fullScreen);
    }

    /**
     * Called on attach. If registration fails the error is swallowed, and volume changes then
     * never unmute.
     */
    private void registerReceiver() {
        try {
            getContext().registerReceiver(mVolumeReceiver, new IntentFilter(VolumeReceiver.ACTION_VOLUME_CHANGED));
        } catch (Throwable ignored) {
        }
    }

    /**
     * Replaces the thumb with a 12dp circle filled with -1, i.e. 0xFFFFFFFF, opaque white. Any
     * failure is logged and the default thumb stays.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void setSeekBarThumbColor(SeekBar seekBar, int color) {
        try {
            GradientDrawable thumbDrawable = new GradientDrawable();
            thumbDrawable.setShape(GradientDrawable.OVAL);
            thumbDrawable.setColor(-1);
            int thumbBallSize = (int) dp2px(12);
            thumbDrawable.setSize(thumbBallSize, thumbBallSize);
            seekBar.setThumb(thumbDrawable);
            seekBar.invalidate();
        } catch (Throwable e) {
            MLog.w(TAG, "setSeekBarThumbColor", e);
        }
    }

    /**
     * Showing the readout also hides the play icon; hiding it touches only the readout.
     */
    private void setTimeVisibility(boolean visible) {
        if (mTimeContainer != null) {
            if (visible) {
                mPauseBtn.setVisibility(GONE);
                mTimeContainer.setVisibility(VISIBLE);
            } else {
                mTimeContainer.setVisibility(GONE);
            }
        }
    }

    /**
     * Unregistering a receiver that is not registered throws, for example after VolumeReceiver
     * removed itself or registration failed, so any error is swallowed.
     */
    private void unregisterReceiver() {
        try {
            getContext().unregisterReceiver(mVolumeReceiver);
        } catch (Throwable ignored) {
        }
    }

    /**
     * The seek bar changes only when the duration is known (>0) and the position is non-negative.
     * For example, current 70000 with total 65000 sets max and progress to 65000 and stores 65000
     * back into mCurrentTime. With a total of 0 the bar keeps its previous values.
     */
    private void updateProgress() {
        if (mCurrentTime >= 0 && mTotalTime > 0 && mProgressBar != null) {
            mProgressBar.setMax(mTotalTime);
            mCurrentTime = Math.min(mCurrentTime, mTotalTime);
            mProgressBar.setProgress(mCurrentTime);
        }
    }

    /**
     * 根据外部传入的数据更新界面
     */
    private void updateStatus() {
        // Used by the constructor and by onVideoSizeChanged; the order puts the full-screen layout
        // after the times and before the mute flag.
        setPaused(mIsPaused);
        setCurrentTime(mCurrentTime);
        setTotalTime(mTotalTime);
        setFullScreen(mIsFullScreen, mIsLandscape);
        setMute(mIsMute);
    }

    @Override
    public void fadeout() {
        MLog.d(TAG, "fade out");
        // Fades only the bottom bar, over 300 ms; its visibility stays VISIBLE. mAnimatorListener
        // clears mIsControllerVisible only if the fade finishes uncancelled.
        mBottomContainer.animate()
                .alpha(0)
                .setDuration(300)
                .setListener(mAnimatorListener)
                .start();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so the receiver is active only while
        // attached.
        registerReceiver();
    }

    @Override
    public void onDetachedFromWindow() {
        unregisterReceiver();
        super.onDetachedFromWindow();
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // Re-runs every setter with the cached state, which rebuilds the layout without changing
        // that state.
        updateStatus();
    }

    @Override
    public void setControllerViewListener(ControllerViewListener listener) {
        mControllerViewListener = listener;
    }

    @Override
    public void setControllerVisibility(boolean visible) {
        MLog.d(TAG, "setControllerVisibility: " + visible);
        // Showing cancels a running fade first. The cancel triggers onAnimationCancel, which
        // clears the tracked animator, before onAnimationEnd, so the end callback cannot clear the
        // flag just set. Alpha is reset because a finished or cancelled fade leaves it at or near
        // 0.
        mIsControllerVisible = visible;
        int visibility = visible ? VISIBLE : GONE;

        if (mBottomContainer == null) {
            return;
        }

        // 使用动画时需要清理状态
        if (visible) {
            mAnimatorListener.cancel();
        }
        mBottomContainer.setAlpha(1.0f);
        mBottomContainer.setVisibility(visibility);
    }

    @Override
    public void setCurrentTime(int currentTime) {
        mCurrentTime = currentTime;
        if (mCurrentTimeTv != null) {
            // Integer division drops the milliseconds; for example, 65999 ms becomes 65 s before
            // formatting.
            mCurrentTimeTv.setText(MosaicUtils.second2TimeStr(currentTime / 1000));
        }
        updateProgress();
    }

    @Override
    public void setFullScreen(boolean fullScreen, boolean isLandscape) {
        MLog.d(TAG, "setFullScreen: " + fullScreen + ", landscape: " + isLandscape);
        mIsFullScreen = fullScreen;
        mIsLandscape = isLandscape;

        // The lambda reads mIsFullScreen and mIsLandscape when it runs. The icon choice and
        // back-button visibility use the fullScreen argument captured at call time.
        MosaicUtils.runOnUiThread(() -> {
            if (mFullScreenBtn != null) {
                // For example, full screen with a landscape video loads
                // "images/ic_small_screen_landscape.png", and inline with a portrait video loads
                // "images/ic_full_screen.png".
                final StringBuilder iconBuilder =
                        new StringBuilder(fullScreen ? "images/ic_small_screen" : "images/ic_full_screen");
                if (mIsVideoLandscape) {
                    iconBuilder.append("_landscape");
                }
                iconBuilder.append(".png");
                Bitmap iconBitmap = bitmapFromAssets(getContext(), iconBuilder.toString());
                mFullScreenBtn.setImageBitmap(iconBitmap);
            }

            // Must run before the speed-badge step below, whose margin replaces the one
            // updateTimePosition sets.
            updateTimePosition();

            // 全屏底部边距调整
            if (mBottomContainer != null) {
                // Full screen with a portrait video gives extra = 34dp + 10dp, so the bar is 40dp
                // + 44dp tall with 44dp bottom padding. A landscape video in full screen gets 34dp
                // of extra plus 64dp side padding. Outside full screen, extra is 0, which restores
                // initBottomController's 40dp height and 8dp right padding.
                int extraPadding =
                        mIsFullScreen ? (BOTTOM_CONTAINER_FULLSCREEN_PADDING + (mIsVideoLandscape ? 0
                                : BOTTOM_CONTAINER_FULLSCREEN_LANDSCAPE_EXTRA_PADDING)) : 0;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        (int) dp2px(BOTTOM_CONTAINER_HEIGHT) + extraPadding);
                if (mIsVideoLandscape && mIsFullScreen) {
                    mBottomContainer.setPadding((int) dp2px(64), 0, (int) dp2px(64), extraPadding);
                } else {
                    mBottomContainer.setPadding(0, 0, (int) dp2px(8), extraPadding);
                }
                layoutParams.gravity = Gravity.BOTTOM;
                mBottomContainer.setLayoutParams(layoutParams);
            }

            // 回退按钮调整位置
            if (mBackBtn != null) {
                mBackBtn.setVisibility(fullScreen ? VISIBLE : GONE);

                // The back button is 40dp when landscape and 50dp otherwise. A landscape video
                // places it 54dp from the left and 10dp down; a portrait video places it 8dp from
                // the left and 54dp down.
                int backBtnSize = mIsLandscape ? (int) dp2px(40) : (int) dp2px(50);
                LayoutParams backParams = new LayoutParams(backBtnSize, backBtnSize);
                if (mIsVideoLandscape) {
                    backParams.leftMargin = BACK_BUTTON_PADDING_LONG;
                    backParams.topMargin = (int) dp2px(10);
                } else {
                    backParams.leftMargin = (int) dp2px(8);
                    backParams.topMargin = BACK_BUTTON_PADDING_LONG;
                }
                mBackBtn.setLayoutParams(backParams);
            }

            if (mSpeedContainer != null) {
                FrameLayout.LayoutParams layoutParams =
                        (FrameLayout.LayoutParams) mSpeedContainer.getLayoutParams();
                // Replaces updateTimePosition's margin: 20dp when landscape, 110dp otherwise.
                layoutParams.setMargins(0, (int) dp2px(mIsLandscape ? 20 : 110), 0, 0);
                mSpeedContainer.setLayoutParams(layoutParams);
            }

            if (mFullScreenBtn != null) {
                // In full screen only the back button is shown; the full-screen toggle is hidden.
                mFullScreenBtn.setVisibility(mIsFullScreen ? GONE : VISIBLE);
            }

            if (mPauseBtn != null) {
                int size;
                // Large icon in full screen or for portrait videos; the small one only for a
                // landscape video inline.
                if (mIsFullScreen || !mIsVideoLandscape) {
                    size = PLAY_ICON_SIZE_LARGE;
                } else {
                    size = PLAY_ICON_SIZE_SMALL;
                }
                LayoutParams pauseBtnParams = new LayoutParams(size, size);
                pauseBtnParams.gravity = Gravity.CENTER;
                mPauseBtn.setLayoutParams(pauseBtnParams);
            }

            if (mProgressBar != null) {
                mProgressBar.setFullscreen(mIsFullScreen);
                mProgressBar.setLandscape(mIsLandscape);
            }
        });
    }

    @Override
    public void setLoadRefreshOnceAction(Runnable action) {
        // Stored only; it is run by the refresh button's click.
        mRefreshAction = action;
    }

    @Override
    public void setMute(boolean mute) {
        MLog.d(TAG, "setMute: " + mute);
        // Only stored, so that updateStatus can pass it back here.
        mIsMute = mute;
    }

    @Override
    public void setPaused(boolean isPaused) {
        MLog.d(TAG, "setPaused: " + isPaused);
        mIsPaused = isPaused;
        // Posted through runOnUiThread; the icon shows whenever paused, including after a seek
        // drag had hidden it.
        MosaicUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPauseBtn.setVisibility(isPaused ? VISIBLE : GONE);
            }
        });
    }

    @Override
    public void setSpeedVisibility(boolean isVisible) {
        // The first show loads the icon asset and caches it if it is an APNGDrawable. Later shows
        // restart the cached drawable, and hides stop it before hiding the badge.
        if (mSpeedContainer != null) {
            MLog.d(TAG, "setSpeedVisibility: " + isVisible);
            if (isVisible) {
                if (mSpeedIconView != null) {
                    if (mSpeedDrawable == null) {
                        MLog.d(TAG, "speed drawable construct now");
                        final Drawable drawable = ImageUtils.getDrawableFromAssert("images/ic_speed_2x.apng");
                        mSpeedIconView.setImageDrawable(drawable);
                        // A non-APNG result is not cached, so every show reloads it from assets.
                        if (drawable instanceof APNGDrawable) {
                            mSpeedDrawable = (APNGDrawable) drawable;
                        }
                    } else {
                        mSpeedDrawable.start();
                    }
                }
                mSpeedContainer.setVisibility(VISIBLE);
            } else {
                if (mSpeedDrawable != null) {
                    mSpeedDrawable.stop();
                }
                mSpeedContainer.setVisibility(GONE);
            }
        }
    }

    @Override
    public void setTotalTime(int totalTime) {
        // Duration in milliseconds; a value of 0 leaves the seek bar as it is, because
        // updateProgress requires a positive total.
        MLog.d(TAG, "setTotalTime: " + totalTime);
        mTotalTime = totalTime;
        if (mTotalTimeTv != null) {
            mTotalTimeTv.setText(MosaicUtils.second2TimeStr(totalTime / 1000));
        }
        updateProgress();
    }

    @Override
    public void showLoadFailedView() {
        // Changes visibility directly, so the caller must be on the UI thread.
        if (mLoadFailedContainer != null) {
            mLoadFailedContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Places the time readout bottom-aligned in full screen (128dp bottom padding) or for a
     * portrait video inline (94dp), and centered with no padding for a landscape video inline. In
     * the bottom cases it also edits the speed badge's top margin, which setFullScreen then
     * overrides.
     */
    public void updateTimePosition() {
        if (mTimeContainer == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (mIsFullScreen || !mIsVideoLandscape) {
            MLog.d(TAG, "updateTimePosition, bottom");
            layoutParams.gravity = Gravity.BOTTOM;
            mTimeContainer.setLayoutParams(layoutParams);
            if (mIsFullScreen) {
                mTimeContainer.setPadding(0, 0, 0, (int) dp2px(128));
                FrameLayout.LayoutParams layoutParams2 =
                        (FrameLayout.LayoutParams) mSpeedContainer.getLayoutParams();
                layoutParams2.setMargins(0, (int) dp2px(40), 0, 0);
            } else {
                mTimeContainer.setPadding(0, 0, 0, (int) dp2px(94));
                FrameLayout.LayoutParams layoutParams2 =
                        (FrameLayout.LayoutParams) mSpeedContainer.getLayoutParams();
                layoutParams2.setMargins(0, (int) dp2px(20), 0, 0);
            }
        } else {
            MLog.d(TAG, "updateTimePosition, center");
            layoutParams.gravity = Gravity.CENTER;
            mTimeContainer.setLayoutParams(layoutParams);
            mTimeContainer.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * 点击事件处理器
     */
    public static class VideoActionHandler extends Handler {
        // 触摸按下：长按2倍速
        static final int MESSAGE_USER_PRESS = 17;
        // 触摸抬起：重置播放速度
        static final int MESSAGE_USER_RELEASE = 18;
        // 用户点击（暂停或者播放）
        static final int MESSAGE_USER_CLICK = 19;
        // 按下超过500ms，触发2倍速提示
        static final int MESSAGE_START_2X_SPEED = 20;
        // 长按超过500ms，成为2倍速
        private static final int MIN_PRESS_TIME = 500;

        /**
         * Weak references let delayed messages run without keeping the component or view alive.
         * Once either is gone, or the view is not a VideoControllerViewV2, messages are dropped.
         */
        private final WeakReference<VideoComponentImpl> mComponentRef;
        private final WeakReference<IVideoControllerView> mControllerRef;

        public VideoActionHandler(VideoComponentImpl videoComponent, IVideoControllerView controllerView) {
            // Bound to the main looper, so every message is handled on the UI thread whatever
            // thread posted it.
            super(Looper.getMainLooper());
            mComponentRef = new WeakReference<>(videoComponent);
            mControllerRef = new WeakReference<>(controllerView);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            VideoComponentImpl component = mComponentRef.get();
            final IVideoControllerView controllerView = mControllerRef.get();
            if (component == null || !(controllerView instanceof VideoControllerViewV2)) {
                return;
            }
            switch (msg.what) {
                case MESSAGE_USER_CLICK:
                    // Play/pause is delegated to the component together with its current
                    // controller view.
                    component.onPlayClick(component.getControllerView());
                    break;
                case MESSAGE_USER_PRESS:
                    // 需要按下超过500ms，弹出提示，且满足全屏条件，才触发2倍速
                    sendEmptyMessageDelayed(MESSAGE_START_2X_SPEED, MIN_PRESS_TIME);
                    break;
                case MESSAGE_USER_RELEASE:
                    // Removes pending press and 2x messages so a short tap never reaches 2x. It
                    // always resets the speed to 1.0 and hides the badge, even if 2x never
                    // started.
                    removeMessages(MESSAGE_USER_PRESS);
                    removeMessages(MESSAGE_START_2X_SPEED);
                    component.setPlaySpeed(1.0F);
                    controllerView.setSpeedVisibility(false);
                    break;
                case MESSAGE_START_2X_SPEED:
                    // Only full screen enables 2x. Outside it, a long press does nothing beyond
                    // the reset on release.
                    if (component.isFullScreen()) {
                        component.setPlaySpeed(2.0F);
                        controllerView.setSpeedVisibility(true);
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * 触摸事件监听器
     */
    public static class VideoOnTouchListener implements OnTouchListener {
        /**
         * Without a live handler, every event returns false and is left unconsumed.
         */
        private final WeakReference<VideoActionHandler> mHandlerRef;

        public VideoOnTouchListener(VideoActionHandler handler) {
            mHandlerRef = new WeakReference<>(handler);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            VideoActionHandler handler = mHandlerRef.get();
            if (handler != null) {
                MLog.i(TAG, event.toString());
                // ACTION_DOWN and ACTION_CANCEL fall through to return true. DOWN must be consumed
                // for this view to receive the later UP.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 按下时，发消息，延迟触发2倍速
                        handler.sendEmptyMessage(VideoActionHandler.MESSAGE_USER_PRESS);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        handler.sendEmptyMessage(VideoActionHandler.MESSAGE_USER_RELEASE);
                        break;
                    // The release is only queued, so the hasMessages check still sees a pending
                    // MESSAGE_START_2X_SPEED after a press under 500 ms. For example, an up at 200
                    // ms finds it pending, posts a click and returns false. An up at 700 ms finds
                    // it already fired, posts no click and consumes the event.
                    case MotionEvent.ACTION_UP:
                        // 抬起时，立即还原状态
                        handler.sendEmptyMessage(VideoActionHandler.MESSAGE_USER_RELEASE);

                        // 若已触发2倍速，则不触发点击事件
                        if (handler.hasMessages(VideoActionHandler.MESSAGE_START_2X_SPEED)) {
                            // 点击一次，表示非滑动事件，直接触发点击
                            handler.sendEmptyMessage(VideoActionHandler.MESSAGE_USER_CLICK);
                            return false;
                        } else {
                            // 2倍速播放期间，需要消费抬起事件，不然会转发触发外部点击
                            return true;
                        }
                    default:
                        // Other actions, such as moves, are not consumed.
                        return false;
                }
                return true;
            }
            return false;
        }
    }

    /**
     * 监听系统音量变化，关闭静音状态
     */
    public static class VolumeReceiver extends BroadcastReceiver {
        /**
         * The same action name is used by the IntentFilter in registerReceiver and checked again
         * in onReceive.
         */
        public static final String ACTION_VOLUME_CHANGED = "android.media.VOLUME_CHANGED_ACTION";
        private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

        /**
         * Weakly held so the registered receiver does not keep the component alive.
         */
        private final WeakReference<VideoComponent> mComponentRef;

        public VolumeReceiver(VideoComponent component) {
            mComponentRef = new WeakReference<>(component);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only volume changes on the music stream unmute. A missing stream extra yields -1,
            // which never matches.
            if (intent.getAction() != null && intent.getAction().equals(ACTION_VOLUME_CHANGED)) {
                final int streamType = intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1);
                if (streamType == AudioManager.STREAM_MUSIC) {
                    final VideoComponent component = mComponentRef.get();
                    if (component != null) {
                        component.setOutputMute(false);
                    } else {
                        try {
                            context.unregisterReceiver(this);
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
        }
    }

    /**
     * 监听动画状态
     */
    public final class CustomAnimator implements Animator.AnimatorListener {

        /**
         * The fade being tracked; null when none is running or when the last one was cancelled.
         */
        private Animator mCurrent = null;

        /**
         * Private, so only the enclosing view creates its single instance.
         */
        private CustomAnimator() {
        }

        /**
         * Android calls onAnimationCancel and then onAnimationEnd on cancel. The first clears
         * mCurrent, so the second leaves mIsControllerVisible unchanged.
         */
        public void cancel() {
            if (mCurrent != null) {
                mCurrent.cancel();
            }
        }

        @Override
        public void onAnimationCancel(@NonNull Animator animator) {
            MLog.d(TAG, "onAnimationCancel");
            mCurrent = null;
        }

        @Override
        public void onAnimationEnd(@NonNull Animator animation) {
            MLog.d(TAG, "onAnimationEnd");
            // Only the end of the tracked animation, i.e. a fade that completed, marks the
            // controls hidden.
            if (mCurrent == animation) {
                mIsControllerVisible = false;
            }
            mCurrent = null;
        }

        @Override
        public void onAnimationRepeat(@NonNull Animator animation) {

        }

        @Override
        public void onAnimationStart(@NonNull Animator animation) {
            MLog.d(TAG, "onAnimationStart");
            // A new fade cancels the previous one, whose cancel callback clears mCurrent before
            // the new animation is recorded.
            if (mCurrent != null) {
                mCurrent.cancel();
            }
            mCurrent = animation;
        }
    }
}
