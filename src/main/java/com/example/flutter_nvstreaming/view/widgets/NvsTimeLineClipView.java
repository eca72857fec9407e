/*
 * Provides a trimming control laid over a horizontally scrolling strip, thumbnails by default,
 * where the user drags a left or right handle or scrolls the strip to pick a time range. Touches
 * on clipSpan move leftOffset/rightOffset through moveLeft/moveRight. notifyPointChanged then
 * turns those pixel offsets plus scrollOffset into microsecond inPoint/outPoint through
 * pixelPerMicrosecond and reports them to OnClipChangeListener, and updateMargins turns the points
 * back into clipSpan margins. Strip scrolling reaches the same path through setRightHide. The seek
 * bar counts 10,000 µs steps from inPoint and ignores outside progress while userTracking is set.
 * pixelPerMicrosecond must be set by setThumbnailSequence (or a subclass) before
 * applyPoints/refresh, since every conversion and minWidth/maxWidth depend on it.
 */
package com.example.flutter_nvstreaming.view.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.flutter_nvstreaming.R;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;

import app.media.editor.MainThreadUtil;
import app.media.editor.player.PlaybackController;
import app.media.editor.player.TimeConstants;
import app.media.editor.ui.timeline.ScrollableClip;
import app.media.editor.util.DelayTimer;
import app.media.editor.util.DensityUtil;
import app.media.editor.util.log.LogUtil;
import app.report.sdk.event.auto.collect.EventTracker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * 时间轴裁切组件基类
 */
public class NvsTimeLineClipView extends ConstraintLayout implements ScrollableClip {

    /**
     * Source-only marker placed on dragMode; it declares no allowed values, so nothing enforces
     * the 22/23/24 codes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DirectionType {
    }

    public static final int handleWidth = DensityUtil.dp2px(15F); //滑块的宽度
    public View spaceView;
    public HorizontalScrollView scrollView;
    public FrameLayout clipSpan;
    public TextView clipTimeView;//剪辑区域的片段时长显示

    public SeekBar seekBar;
    public SeekBar.OnSeekBarChangeListener seekBarListener;
    public OnClipChangeListener changeListener;

    /**
     * Evaluated in field initialization, after the super constructor and before init. Example on a
     * 1080 px screen at density 3: 20dp is 60, so viewWidth = 1080 - 120 = 960, handleWidth is 45
     * and contentWidth = 960 - 90 = 870.
     */
    public int viewWidth = getLayoutWidth() - DensityUtil.dp2px(20F) * 2;//屏幕宽度减去hsv的左右边距
    //内容区域宽度 = viewWidth - 2*handleWidth(两个滑块的宽度)
    public int contentWidth = viewWidth - handleWidth * 2;
    /**
     * Stays 0 until setThumbnailSequence runs; toMicros divides by it, so it must be set before
     * any handle or scroll conversion.
     */
    public double pixelPerMicrosecond = 0;
    /**
     * Media length in microseconds; applyPoints clamps outPoint to it and refresh caps maxWidth
     * with it.
     */
    public long duration = 0;

    /**
     * Pixel limits on the selected length, filled by refresh (2 s and min(duration,
     * MAX_CLIP_DURATION)); both are 0 until then.
     */
    public int minWidth = 0;
    public int maxWidth = 0;

    //ConstraintLayout的左边距
    public int leftOffset = 0;
    //ConstraintLayout的右边距
    public int rightOffset = 0;
    /**
     * Horizontal scroll of the strip in pixels; it is added to the handle position when converting
     * to time and subtracted when placing margins.
     */
    public int scrollOffset;

    /**
     * Selected range in microseconds, rewritten by notifyPointChanged and applyPoints.
     */
    public long inPoint = 0;
    public long outPoint = 0;

    /**
     * Declared width of the left handle; a touch closer than this to either clipSpan edge counts
     * as a handle touch.
     */
    public int handleTouchWidth = 0;
    /**
     * Returned from the clipSpan touch listener; false for a centre touch so this listener does
     * not consume it.
     */
    public boolean touchHandled = false;

    //ClipView滑动拖拽位置
    public float lastTouchX = 0;

    //拖拽模式：22 左滑块，23 中间区域，24 右滑块
    @DirectionType
    public int dragMode = 0;
    /**
     * While true, updatePlayPosition leaves the seek bar alone; set by seek bar or handle
     * dragging, cleared on stop tracking or clipSpan ACTION_UP.
     */
    public boolean userTracking;

    /**
     * Created on first use by showClipTimeTemporarily and reused afterwards.
     */
    public DelayTimer hideTimer;

    public NvsTimeLineClipView(@NonNull Context context) {
        this(context, null);
    }

    public NvsTimeLineClipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NvsTimeLineClipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init calls the overridable getLayoutId and createScrollView from the constructor, so
        // subclass overrides run before the subclass constructor body.
        init(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void init(Context context) {
        // Inflating with this as root attaches the children, which the findViewById calls below
        // depend on.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        scrollView = createScrollView();
        scrollView.setOnTouchListener((v, event) -> {
            // Down reports drag start with mode 23 at once; up reports the end 500 ms later, so
            // scroll callbacks arriving through setRightHide in that time are already in
            // inPoint/outPoint when onDragEnd reads them.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                notifyDragStart(23);
            } else if (MotionEvent.ACTION_UP == event.getAction()) {
                //更新一下数据
                new Handler().postDelayed(() -> notifyDragEnd(23), 500L);
            }
            // Returning false lets the scroll view keep handling the touch and scrolling.
            return false;
        });
        clipTimeView = findViewById(R.id.clip_time_tv);
        bindViews();
    }

    @LayoutRes
    public int getLayoutId() {
        return R.layout.time_line_clip_layout;
    }

    public int getLayoutWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public final void bindViews() {
        clipSpan = findViewById(R.id.clip_span);
        seekBar = findViewById(R.id.seek_bar);
        spaceView = findViewById(R.id.space);
        handleTouchWidth = findViewById(R.id.leftHandle).getLayoutParams().width;
        // Listeners are set only after the views are bound because both dereference seekBar and
        // clipSpan.
        setupSeekBarListener();
        setupTouchListener();
    }

    public final void setupSeekBarListener() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekBarListener != null) {
                    seekBarListener.onProgressChanged(seekBar, progress, fromUser);
                }
                // A user-driven change also raises the flag, so outside progress stops overwriting
                // the bar even before onStartTrackingTouch.
                if (fromUser && !userTracking) {
                    //用户拖动期间不再接收外部的进度更新
                    userTracking = true;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (seekBarListener != null) {
                    seekBarListener.onStartTrackingTouch(seekBar);
                }
                userTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBarListener != null) {
                    seekBarListener.onStopTrackingTouch(seekBar);
                }
                userTracking = false;
                // The finished seek goes to EventTracker after the outer listener has run.
                EventTracker.getInstance().onStopTrackingTouch(seekBar);
            }
        });
    }

    /**
     * Default strip is the thumbnail sequence view, whose scroll X feeds setRightHide;
     * WaveformClipView swaps in a waveform strip.
     */
    public HorizontalScrollView createScrollView() {
        NvsMultiThumbnailSequenceView view = findViewById(R.id.nv_sequence_view);
        view.setOnScrollChangeListenser((v, scrollX, scrollY) -> setRightHide(scrollX));
        return view;
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setupTouchListener() {
        clipSpan.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // touchHandled starts true and is cleared only when the down lands strictly
                    // between the two handle zones.
                    touchHandled = true;
                    //ClipSpan Center Area should ignore this touch
                    if (handleTouchWidth < event.getX() && event.getX() < clipSpan.getWidth() - handleTouchWidth) {
                        touchHandled = false;
                    }
                    //ClipSpan Area updated
                    readClipBounds();
                    // Raw screen X is kept so move deltas are not skewed by clipSpan shifting
                    // under the finger; readClipBounds just before seeds leftOffset/rightOffset
                    // from the current layout.
                    lastTouchX = (int) event.getRawX();
                    dragMode = getTouchZone((int) event.getX(), (int) event.getY());
                    notifyDragStart(dragMode);
                    break;

                case MotionEvent.ACTION_UP:
                    userTracking = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    if (seekBar != null) {
                        // Max is the clip length in 10 ms steps, e.g. 15,000,000 µs gives 1500.
                        seekBar.setMax((int) ((outPoint - inPoint) / 10000L));
                    }
                    notifyDragEnd(dragMode);
                    if (dragMode == 24) {
                        // After a right-handle drag the progress is forced to the end; SeekBar
                        // clamps 99999 to its max.
                        seekBar.setProgress(99999);
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    userTracking = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    float currentX = event.getRawX();
                    // Rounds the delta to the nearest pixel: 3.6 becomes 4 and -3.6 becomes
                    // floor(-3.1) = -4.
                    int offset = (int) Math.floor(currentX - lastTouchX + 0.5);
                    lastTouchX = currentX;
                    // Mode 23 moves no handle, but notifyPointChanged below still recomputes the
                    // points.
                    if (dragMode == 22) {
                        moveLeft(offset);
                        seekBar.setProgress(0);
                    }
                    if (dragMode == 24) {
                        moveRight(offset);
                        seekBar.setProgress(99999);
                    }
                    notifyPointChanged(dragMode);
                    // Runs after notifyPointChanged so clipSpan is repositioned from the newly
                    // computed points.
                    updateMargins();
                    break;
            }
            return touchHandled;
        });
    }

    /**
     * 更新两个滑块的位置信息并通知给外部调用者
     *
     * @param mode 22 左滑块，23 中间区域，24 右滑块
     */
    public final void notifyPointChanged(int mode) {
        int left = leftOffset;
        //右边界减去两个滑块的宽度
        int width = rightOffset - handleWidth - handleWidth;
        // Worked example with pixelPerMicrosecond 0.0001, scrollOffset 0, leftOffset 100,
        // rightOffset 960, handleWidth 45: width = 870, inPoint = 1,000,000 and outPoint =
        // 1,000,000 + toMicros(770) = 8,700,000.
        inPoint = toMicros(scrollOffset + left);
        outPoint = inPoint + toMicros(width - left);
        if (this.changeListener != null) {
            changeListener.onPointChanged(inPoint, outPoint, mode);
        }
        setClipTime(outPoint - inPoint);
        LogUtil.d("NvsTimeLineClipView", "changePoint left=" + left + " right=" + width + " mInPoint=" + formatTime(inPoint) + " mOutPoint=" + formatTime(outPoint) + " rightHideL=" + scrollOffset);
        // Each change shows the length label and restarts its hide timer.
        showClipTimeTemporarily();
    }

    public void notifyDragStart(int mode) {
        if (this.changeListener != null) {
            changeListener.onDragStart(inPoint, outPoint, mode);
        }
    }

    /**
     * Clamps leftOffset to at least 0, then keeps the selected length (clipSpanWidth - leftOffset)
     * within minWidth..maxWidth; the max check runs last, so it wins if the limits conflict.
     * Example: clipSpanWidth 870, minWidth 200, leftOffset moved to 700 gives 170, so leftOffset
     * becomes 670.
     */
    public final void moveLeft(int offset) {
        leftOffset = leftOffset + offset;
        if (leftOffset < 0) {
            leftOffset = 0;
        }
        //来自 getLeft()，getRight() 的宽度
        int clipSpanWidth = rightOffset - handleWidth - handleWidth;
        if (clipSpanWidth - leftOffset <= minWidth) {
            leftOffset = clipSpanWidth - minWidth;
        }
        int clipLen = clipSpanWidth - leftOffset;
        if (clipLen >= maxWidth) {
            leftOffset = clipSpanWidth - maxWidth;
        }
    }

    /**
     * Clamps rightOffset to viewWidth, then keeps rightOffset - leftOffset - 2*handleWidth within
     * minWidth..maxWidth, with the max check last.
     */
    public final void moveRight(int offset) {
        rightOffset = rightOffset + offset;
        if (rightOffset >= viewWidth) {
            rightOffset = viewWidth;
        }
        if (rightOffset - leftOffset <= minWidth + handleWidth + handleWidth) {
            rightOffset = leftOffset + minWidth + handleWidth + handleWidth;
        }
        if (rightOffset - leftOffset >= maxWidth + handleWidth + handleWidth) {
            rightOffset = leftOffset + maxWidth + handleWidth + handleWidth;
        }
    }

    public void notifyDragEnd(int mode) {
        if (this.changeListener != null) {
            changeListener.onDragEnd(inPoint, outPoint, mode);
        }
    }

    /**
     * Rounds half up; toPixels below is the inverse with the same rounding. Example at 0.0001
     * px/µs: 2,000,000 µs gives floor(200.5) = 200 px.
     */
    public long toMicros(int pixels) {
        double pos = pixels / pixelPerMicrosecond + 0.5;
        return (long) Math.floor(pos);
    }

    public int toPixels(long micros) {
        double pos = micros * pixelPerMicrosecond + 0.5;
        return (int) Math.floor(pos);
    }

    /**
     * For the left handle the space view is pinned to clipSpan's left edge with a 9dp margin and
     * its right constraint cleared; otherwise the mirror image.
     */
    public final void alignSpaceView(boolean toLeft) {
        ConstraintLayout.LayoutParams params = (LayoutParams) spaceView.getLayoutParams();
        params.rightMargin = toLeft ? 0 : DensityUtil.dp2px(9F);
        params.leftMargin = toLeft ? DensityUtil.dp2px(9F) : 0;
        params.rightToRight = toLeft ? LayoutParams.UNSET : R.id.clip_span;
        params.leftToLeft = toLeft ? R.id.clip_span : LayoutParams.UNSET;
        spaceView.setLayoutParams(params);
    }

    /**
     * 设置滑块显示时间
     * 滑块宽度 x pixels==> 滑块时间 x micros
     */
    private void setClipTime(long micros) {
        if (clipTimeView != null) {
            clipTimeView.setText(formatTime(micros));
        }
    }

    @Override
    public void setThumbnailSequence(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> thumbnails, long originDuration) {
        // An empty list returns early and leaves duration and scale unchanged.
        if (thumbnails.size() == 0) {
            return;
        }
        this.duration = originDuration;
        // The scale fits min(duration, MAX_CLIP_DURATION) into contentWidth, so media longer than
        // the limit is wider than the content area and scrolls.
        long tmp = TimeConstants.MAX_CLIP_DURATION > originDuration ? originDuration : TimeConstants.MAX_CLIP_DURATION;
        pixelPerMicrosecond = (double) this.contentWidth / tmp;
        ((NvsMultiThumbnailSequenceView) scrollView).setThumbnailSequenceDescArray(thumbnails);
        ((NvsMultiThumbnailSequenceView) scrollView).setPixelPerMicrosecond(pixelPerMicrosecond);
    }

    @Override
    public void updatePlayPosition(long progress) {
        if (seekBar != null && !userTracking) {
            // Progress is measured from inPoint in 10 ms steps, e.g. position 3,500,000 with
            // inPoint 1,000,000 gives 250.
            seekBar.setProgress((int) ((progress - inPoint) / 10000L));
        }
    }

    @Override
    public int getProgress() {
        if (seekBar == null) {
            return 0;
        }
        return seekBar.getProgress();
    }

    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBarListener = listener;
    }

    public void refresh() {
        // Label and margins are updated before the limits are recomputed; all of it needs
        // pixelPerMicrosecond already set.
        long showMicrosecond = outPoint - inPoint;
        setClipTime(showMicrosecond);
        updateMargins();
        //最短2秒
        this.minWidth = toPixels(2000000L);
        this.maxWidth = toPixels(TimeConstants.MAX_CLIP_DURATION > duration ? duration : TimeConstants.MAX_CLIP_DURATION);
    }

    public final void readClipBounds() {
        if (clipSpan == null) {
            return;
        }
        // Bounds are in the parent's coordinates and include both handles.
        leftOffset = clipSpan.getLeft();
        rightOffset = clipSpan.getRight();
    }

    /**
     * Re-reads the handle bounds and recomputes the points as a mode-23 change before reporting
     * the scroll amount.
     */
    public void setRightHide(int pixels) {
        this.scrollOffset = pixels;
        readClipBounds();
        notifyPointChanged(23);
        if (changeListener != null) {
            changeListener.onScrollOffsetChanged(pixels);
        }
    }

    /**
     * @param inPoint                   点1
     * @param outPoint                  点2
     * @param scrollToOrigionalPosition 字面意思为 两点重置后是否恢复到原始位置 大于0 为恢复，其它为不恢复
     */
    public void applyPoints(long inPoint, long outPoint, int scrollToOrigionalPosition) {
        //滚到 scrollToOrigionalPosition 坐标点
        if (scrollToOrigionalPosition > 0) {
            // The target is stored now, but the scroll waits for the next global layout; the
            // listener removes itself so it runs once, and the scroll reaches setRightHide through
            // the strip's scroll listener.
            scrollOffset = scrollToOrigionalPosition;
            //等View 位置和宽高全部确认之后，再调用滑动方法
            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (scrollView == null) {
                        return;
                    }
                    scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // 10 ms after layout the strip is scrolled and, if playback was running, it is
                    // restarted over its current start and end.
                    MainThreadUtil.postDelayed(() -> {
                        boolean isPlayingBeforeScroll = PlaybackController.isPlaying();
                        scrollView.scrollTo(scrollOffset, scrollView.getScrollY());
                        if (isPlayingBeforeScroll) {
                            PlaybackController.play(PlaybackController.getPlayStart(), PlaybackController.getPlayEnd());
                        }
                    }, 10L);
                }
            });
        }
        // Negative or inverted points return here, leaving the stored points unchanged though a
        // scroll may already be scheduled.
        if (inPoint < 0 || outPoint < 0) {
            return;
        }
        if (inPoint >= outPoint) {
            return;
        }
        // outPoint is clamped to the media length before being stored.
        if (outPoint > duration) {
            outPoint = duration;
        }
        this.inPoint = inPoint;
        this.outPoint = outPoint;
        int max = (int) ((outPoint - inPoint) / 10000L);
        seekBar.setMax(max);
        refresh();
    }

    @SuppressLint("DefaultLocale")
    public static String formatTime(long micros) {
        // Rounds up to whole seconds: 1,200,000 µs gives 1.2, then 2, shown as 00:02.
        return formatSeconds((int) Math.ceil(micros / 1000_000F));
    }

    @SuppressLint("DefaultLocale")
    @NotNull
    public static String formatSeconds(int i) {
        // d holds hours: 3725 gives 1, 2 and 5, shown as 01:02:05; under an hour only MM:SS is
        // shown.
        int d = i / 60 / 60;
        int min = i % 3600 / 60;
        int sec = i % 60;
        return d > 0 ? String.format("%02d:%02d:%02d", d, min, sec) : String.format("%02d:%02d", min, sec);
    }

    /**
     * x is local to clipSpan. Example with width 500 and handleTouchWidth 45: x 30 gives 22, x 470
     * gives 24 (500 - 470 = 30 < 45), otherwise 23; picking a handle also moves the space view to
     * that side.
     */
    public final int getTouchZone(int x, int y) {
        if (clipSpan == null) {
            return 23;
        }
        int clipLeft = clipSpan.getLeft();
        int clipRight = clipSpan.getRight();
        if (x < handleTouchWidth) {
            alignSpaceView(true);
            return 22;
        } else if (clipRight - clipLeft - x < handleTouchWidth) {
            alignSpaceView(false);
            return 24;
        }
        return 23;
    }

    public final void updateMargins() {
        if (clipSpan == null) {
            return;
        }
        // Example with pixelPerMicrosecond 0.0001, inPoint 1,000,000, outPoint 8,700,000,
        // scrollOffset 0 and contentWidth 870: leftMargin is 100 and rightMargin is 0.
        ConstraintLayout.LayoutParams params = (LayoutParams) clipSpan.getLayoutParams();
        //设置左margin
        params.leftMargin = toPixels(inPoint) - scrollOffset;
        //设置右margin
        params.rightMargin = contentWidth - toPixels(outPoint) + scrollOffset;
        clipSpan.setLayoutParams(params);
    }

    /**
     * 设置两个滑块改变的回调
     */
    public void setOnChangeListener(OnClipChangeListener listener) {
        changeListener = listener;
    }

    /**
     * 关注点回传
     */
    public interface OnClipChangeListener {
        /**
         * 右侧内容向左拖动了多少像素
         */
        void onScrollOffsetChanged(int rightHideSpan);

        /**
         * 拖动开始
         *
         * @param inPoint  入点
         * @param outPoint 出点
         * @param dragMode 22 左滑块，23 中间区域，24 右滑块
         */
        void onDragStart(long inPoint, long outPoint, int dragMode);

        /**
         * 拖动结束
         *
         * @param inPoint  入点
         * @param outPoint 出点
         * @param dragMode 22 左滑块，23 中间区域，24 右滑块
         */
        void onDragEnd(long inPoint, long outPoint, int dragMode);

        /**
         * 滑块位置改变回调
         *
         * @param inPoint  in
         * @param outPoint out
         * @param dragMode 22 左滑块，23 中间区域，24 右滑块
         */
        void onPointChanged(long inPoint, long outPoint, int dragMode);
    }

    /**
     * 片段裁剪时长提示，3s后隐藏
     */
    public final void showClipTimeTemporarily() {
        // Each call cancels any pending hide and restarts the 3 s timer, so the label hides 3 s
        // after the last change.
        if (clipTimeView != null) {
            clipTimeView.setVisibility(VISIBLE);
        }
        if (hideTimer != null) {
            hideTimer.cancel();
        } else {
            hideTimer = new DelayTimer(timer -> {
                if (clipTimeView != null) {
                    clipTimeView.setVisibility(INVISIBLE);
                }
            });
        }
        hideTimer.start(3000, 1);
    }

}
