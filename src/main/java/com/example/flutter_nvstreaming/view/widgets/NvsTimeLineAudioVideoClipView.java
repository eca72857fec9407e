/*
 * Shows a video thumbnail strip above an audio waveform inside one horizontal scroll view, with a
 * time ruler and a draggable trim window on each track, all sharing one pixels-per-microsecond
 * scale. Scroll offsets are turned into progress in 10 ms units and passed to an externally set
 * SeekBar listener. Each track's trim window is driven by its own TrimController, and the two are
 * linked so that releasing a drag on one gives the other the same duration. The caller should set
 * thumbnails and both time ranges before setAudioSource, which derives the scale and applies those
 * ranges.
 */
package com.example.flutter_nvstreaming.view.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.flutter_nvstreaming.R;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsWaveformView;

import app.core.base.constant.TimeConstants;
import app.core.base.util.DensityUtil;
import app.core.base.util.ViewHitUtil;
import app.core.base.util.log.LogUtil;
import app.core.base.view.timeline.ScrollableClip;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * 音视频混合视图
 */

public class NvsTimeLineAudioVideoClipView extends FrameLayout implements ScrollableClip {

    /**
     * Inset at both ends of each track; every span width carries it twice, so the selected content
     * width is span width minus 2 * SIDE_PADDING.
     */
    public static final int SIDE_PADDING = DensityUtil.dp2px(15.0F);

    public MyHorizontalScrollView scrollView;
    public TextView timeText; //时间刻度文本
    public NvsMultiThumbnailSequenceView thumbnailView; //视频
    public NvsWaveformView waveformView; //音频

    public TrimController videoTrimmer;
    public TrimController audioTrimmer;

    /**
     * Stays 0 until setAudioSource runs, so pixelToTime divides by zero if it is called earlier.
     */
    public double pixelPerMicrosecond = 0; //比例
    public float lastRawX;
    public float lastRawY;
    /**
     * Set on ACTION_DOWN and cleared by any ACTION_MOVE whose raw position differs from the
     * previous event's position.
     */
    public boolean isTap; //是否为一次点击事件

    public long trimStartTime; //裁剪-起始时间
    public long trimEndTime; //裁剪-结束时间
    public long sourceStartTime; //图层中的资源-起始时间
    public long sourceEndTime; //图层中的资源-结束时间
    public long fileDuration; //音频时长
    public long sequenceDuration; //视频时长
    public SeekBar.OnSeekBarChangeListener seekBarListener; //外部设置的seekBar监听



    /**
     * Both are half the screen width minus SIDE_PADDING, so at scroll offset 0 the start of the
     * content lines up with the horizontal centre of the screen.
     */
    public int startMargin;
    public int endMargin;
    public RelativeLayout contentLayout;
    /**
     * Pixel limits on a span's content width, filled in by setAudioSource and enforced while an
     * edge is dragged.
     */
    public int minTrimWidth = 0;
    public int maxTrimWidth = 0;

    public NvsTimeLineAudioVideoClipView(@NonNull Context context) {
        this(context, null);
    }

    public NvsTimeLineAudioVideoClipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NvsTimeLineAudioVideoClipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Gives the furthest scroll offset allowed: the content width of the narrower span. A result
     * of 0 means no limit, and it is also returned while either track is dragging. Example with
     * SIDE_PADDING 45: a video span 200..530 gives 240 and an audio span 200..470 gives 180, so
     * the result is 180.
     */
    private int getEndScrollWidth() {
        if (videoTrimmer == null || audioTrimmer == null) {
            return 0;
        }
        if (videoTrimmer.dragging || audioTrimmer.dragging) {
            return 0;
        }
        // Both values are still 0 before any touch or setTimeRange, so they are taken from the
        // span's current layout.
        if (videoTrimmer.startX == 0 && videoTrimmer.endX == 0) {
            videoTrimmer.startX = videoTrimmer.span.getLeft();
            videoTrimmer.endX = videoTrimmer.span.getRight();
        }
        int width = 0;
        int videoScrollWith = videoTrimmer.endX - videoTrimmer.startX - SIDE_PADDING * 2;
        int audioScrollWith = audioTrimmer.endX - audioTrimmer.startX - SIDE_PADDING * 2;
        if (videoScrollWith <= 0 && audioScrollWith <= 0) {
            width = 0;
        } else if (videoScrollWith <= 0) {
            width = audioScrollWith;
        } else if (audioScrollWith <= 0) {
            width = videoScrollWith;
        } else {
            width = Math.min(audioScrollWith, videoScrollWith);
        }

        return width;
    }

    /**
     * Gives how far the video content has been shifted left of startMargin. After setTimeRange
     * this equals timeToPixel(startTime), so adding it to a scroll offset turns that offset into a
     * position in the video source.
     */
    private int getVideoMoveWidth() {
        int offSet = startMargin - videoTrimmer.leftMargin;
        return offSet;
    }

    /**
     * Separates taps from drags by comparing raw coordinates with the previous event. On a tap's
     * ACTION_UP, each track's span is shown if the tap hit that track's handle view and hidden
     * otherwise. The event is always passed on to the normal dispatch afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getRawX();
        float y = ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTap = true;
                break;

            case MotionEvent.ACTION_MOVE:
                if (lastRawX != x || lastRawY != y) {
                    isTap = false;
                }
                break;

            case MotionEvent.ACTION_UP:
                if (isTap) {
                    isTap = false;
                    if (ViewHitUtil.isTouchInView(videoTrimmer.handle, x, y)) {
                        videoTrimmer.span.setVisibility(View.VISIBLE);
                    } else {
                        videoTrimmer.span.setVisibility(View.INVISIBLE);
                    }
                    if (ViewHitUtil.isTouchInView(audioTrimmer.handle, x, y)) {
                        audioTrimmer.span.setVisibility(View.VISIBLE);
                    } else {
                        audioTrimmer.span.setVisibility(View.INVISIBLE);
                    }
                }
                break;
        }
        // Stored after every action so that the next ACTION_MOVE compares against the latest
        // position.
        lastRawX = x;
        lastRawY = y;
        return super.dispatchTouchEvent(ev);
    }

    public int getLayoutWidth() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * Rounds half up. At 0.0001 px/µs, 2,000,000 µs gives floor(200.5) = 200 px.
     */
    public final int timeToPixel(long time) {
        return (int) Math.floor(time * pixelPerMicrosecond + 0.5);
    }

    /**
     * Inverse of timeToPixel, also rounded half up. At 0.0001 px/µs, 150 px gives 1,500,000 µs.
     */
    public final long pixelToTime(int pixel) {
        return (long) Math.floor(pixel / pixelPerMicrosecond + 0.5);
    }

    /**
     * Does nothing until the scroll view, the external listener and the video trimmer all exist.
     * Otherwise it reports the new position as a user change. Example: pixel 100 with a video
     * offset of 200 at 0.0001 px/µs gives 3,000,000 µs, which is progress 300.
     */
    public final void scrollToPixel(int pixel) {
        if(scrollView == null || seekBarListener == null || videoTrimmer == null) {
            return;
        }

        scrollView.scrollTo(pixel, scrollView.getScrollY());
        int progress = (int) (pixelToTime(pixel + getVideoMoveWidth()) / 10000L);
        seekBarListener.onProgressChanged(null, progress, true);
    }

    /**
     * 设置视频的裁剪起止时间
     * @param start 时间线上的start time
     * @param end 时间线上的end time
     */
    public void setTrimRange(long start,long end){
        // Only stored here; it takes effect on the video trimmer when setAudioSource is next
        // called.
        trimStartTime = start;
        trimEndTime = end;
    }

    /**
     * Only stored here; setAudioSource applies it to the audio trimmer.
     */
    public void setSourceRange(long start,long end){
        sourceStartTime = start;
        sourceEndTime = end;
    }



    /**
     * 设置图片
     */
    @Override
    public void setThumbnails(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> thumbnails, long sequenceDuration) {
        // Stored for setAudioSource, which uses it for the ruler length, the scale and the video
        // maximum, so this must be called first.
        this.sequenceDuration = sequenceDuration;
        thumbnailView.setThumbnailSequenceDescArray(thumbnails);
    }

    @Override
    public int getProgress() {
        // Converts the raw scroll offset to 10 ms units without adding the video offset, unlike
        // scrollToPixel and the scroll callback.
        return (int) (pixelToTime(scrollView.getScrollX()) / 10000L);
    }

    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        this.seekBarListener = listener;
    }

    @Override
    public void seekTo(long progress) {
        // Passes progress through timeToPixel, so it is read as microseconds, then subtracts the
        // video offset to get the scroll position.
        int xOffSet = timeToPixel(progress) - getVideoMoveWidth();
        scrollView.scrollTo(xOffSet, scrollView.getScrollY());
    }

    /**
     * Forwards to the video trimmer, which exists from construction onward.
     */
    public void setVideoTrimChangeListener(OnTrimChangeListener listener) {
        videoTrimmer.setTrimChangeListener(listener);
    }

    public void setAudioTrimChangeListener(OnTrimChangeListener listener) {
        audioTrimmer.setTrimChangeListener(listener);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initViews() {
        // Inflates the layout into this view; every later findViewById depends on the ids in that
        // layout.
        LayoutInflater.from(getContext()).inflate(R.layout.time_line_audio_video_cilp_layout, this);
        scrollView = findViewById(R.id.scroll_view);

        // The scroll view reports its pixel offset as progress. It is forwarded as time in 10 ms
        // units, with the video offset added.
        scrollView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if(seekBarListener == null) {
                    return;
                }
                int endScrollWidth = getEndScrollWidth();
                // Positions up to the end of the narrower selection are reported. Positions past
                // it are not reported; the view is scrolled back to the limit instead.
                if(endScrollWidth == 0 || progress <= endScrollWidth) {
                    int progressValue = (int) (pixelToTime(progress + getVideoMoveWidth()) / 10000L);
                    seekBarListener.onProgressChanged(null, progressValue, fromUser);
                }else {
                    scrollView.scrollTo(endScrollWidth, scrollView.getScrollY());
                }

            }
            
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                if(seekBarListener == null) {
                    return;
                }
                seekBarListener.onStartTrackingTouch(seekBar);

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                if(seekBarListener != null) {
                    seekBarListener.onStopTrackingTouch(seekBar);
                }
                i.n.e.a.a.o.b.a().a(seekBar);

            }
        });

        timeText = findViewById(R.id.time_tv);

        thumbnailView = findViewById(R.id.nv_sequence_view);
        // Internal scrolling is off; horizontal movement comes only from the outer scroll view.
        thumbnailView.setScrollEnabled(false);
        thumbnailView.setEndPadding(SIDE_PADDING);
        thumbnailView.setStartPadding(SIDE_PADDING);

        waveformView = findViewById(R.id.nv_wave_form_view);
        waveformView.setBackgroundColor(Color.rgb(44, 89, 88));
        waveformView.setWaveformColor(Color.rgb(49, 130, 125));
        // Draws a single channel; the two colours are fixed greens for the waveform and its
        // background.
        waveformView.setSingleChannelMode(true);

        // Example: on a 1080 px screen with SIDE_PADDING 45 px, margin = 540 - 45 = 495.
        int margin = getLayoutWidth()/2 - SIDE_PADDING;
        startMargin = margin;
        endMargin  = margin;

        contentLayout = findViewById(R.id.content_rl);
        // Applies the centring margins to every child of the content layout, including handles,
        // spans and shades, before the trimmers read those positions.
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View child = contentLayout.getChildAt(i);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) child.getLayoutParams();
            params.leftMargin  = startMargin;
            params.rightMargin = endMargin;
            child.setLayoutParams(params);
        }

        // Must come after startMargin is set, because TrimController's leftMargin field
        // initialiser reads it. The audio handle is the frame around the waveform, not the
        // waveform itself.
        videoTrimmer = new TrimController(thumbnailView, "clip_video");
        audioTrimmer = new TrimController(findViewById(R.id.nv_wave_form_fl), "clip_audio");
    }

    /**
     * Builds the ruler, derives the shared scale, sizes the waveform, sets each trimmer's maximum
     * and the trim width limits, applies the stored ranges and links the trimmers. It depends on
     * sequenceDuration and the trim and source ranges being set beforehand.
     */
    public void setAudioSource(String audioSrc, long fileDuration) {
        this.fileDuration = fileDuration;
        long duration = Math.max(fileDuration,sequenceDuration);
        // One ruler slot per whole second of the longer track. Even seconds get a label and odd
        // ones a middle dot, each followed by four spaces; 5 s gives 0, ·, 2, ·, 4.
        int seconds = (int) (duration / 1000000L);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < seconds; i++) {
            if (i % 2 == 0) {
                builder.append(NvsTimeLineClipView.formatSeconds(i));
                builder.append("    ");
            } else {
                builder.append("\u00B7    ");
            }
        }
        timeText.setText(builder.toString());
        // Scale = measured ruler width minus both paddings, divided by duration. Example: a 1090
        // px text with 45 px padding over 10,000,000 µs gives 1000 / 10,000,000 = 0.0001 px/µs.
        float px = timeText.getPaint().measureText(builder.toString()) - SIDE_PADDING * 2;
        pixelPerMicrosecond = px / duration;
        thumbnailView.setPixelPerMicrosecond(pixelPerMicrosecond);

        ViewGroup.LayoutParams layoutParams = waveformView.getLayoutParams();
        // Sized with the same scale as the thumbnails so that equal times line up on both tracks.
        layoutParams.width = timeToPixel(this.fileDuration);
        waveformView.setLayoutParams(layoutParams);
        waveformView.setAudioFilePath(audioSrc);

        videoTrimmer.setMaxDuration(sequenceDuration);
        audioTrimmer.setMaxDuration(this.fileDuration);

        long maxDuration = Math.min(sequenceDuration,this.fileDuration);
        minTrimWidth = timeToPixel(2000000); //视频与音频在选择区域，最小时间支持2s
        // The maximum selection is the shorter of the two tracks, capped at
        // TimeConstants.MAX_CLIP_DURATION.
        maxTrimWidth = timeToPixel(maxDuration > TimeConstants.MAX_CLIP_DURATION?TimeConstants.MAX_CLIP_DURATION:maxDuration);

        // Runs after setMaxDuration because setTimeRange clamps to maxDuration and uses maxWidth
        // for rightEdge.
        videoTrimmer.setTimeRange(trimStartTime, trimEndTime);
        audioTrimmer.setTimeRange( sourceStartTime, sourceEndTime);

        // Linked last. setTimeRange never calls notifyTrimChanged, so the resets above do not
        // propagate from one track to the other.
        videoTrimmer.setLinkedTrimmer(audioTrimmer);
        audioTrimmer.setLinkedTrimmer(videoTrimmer);
    }


    /**
     * Trim state for one track. handle is the track's content view, whose left margin moves with
     * the selected start; span is the draggable selection frame; the two shades cover the content
     * outside the span. startX and endX are the span's left and right edges in content-layout
     * pixels, leftMargin and rightEdge bound the content, and times are in microseconds.
     */
    public class TrimController {
        /**
         * Returned from the touch listener, so the span consumes a gesture only when it starts in
         * one of its edge zones.
         */
        public boolean edgeTouched = false;

        public float lastTouchX = 0;
        public int startX = 0;
        public int endX = 0;

        /**
         * Read from the outer view when the controller is constructed, and updated on touch,
         * release, auto-scroll and reset.
         */
        public int leftMargin = startMargin; //handleView左边的距离
        public int rightEdge; //最后面边的距离

        /**
         * Width of the touch zone at each end of the span.
         */
        public final int handleWidth = DensityUtil.dp2px(21.5f);

        /**
         * Full content width plus both paddings; set by setMaxDuration.
         */
        public int maxWidth; //最长支持多长
        public int maxLeft; //最长，距离左边的距离

        public int mode = 0; //22 左边缘，24 右边缘，23 中间

        public long startTime = 0;
        public long endTime = 0;
        public long maxDuration;

        /**
         * Pixels moved per auto-scroll tick; its sign gives the direction. autoScrollIfNeeded sets
         * the size and autoScroll sets the sign.
         */
        public float scrollStep = 80;
        public OnTrimChangeListener trimChangeListener;

        public final View handle;
        public FrameLayout span;
        public View frontShade;
        public View laterShade;

        /**
         * True from the first ACTION_MOVE until ACTION_UP; getEndScrollWidth returns 0 for the
         * whole of that time.
         */
        public boolean dragging;

        public TrimController linkedTrimmer;


        /**
         * Created on the constructing thread's looper and used only to schedule and cancel
         * autoScroll.
         */
        public final Handler handler;

        @SuppressLint("ClickableViewAccessibility")
        public TrimController(View handle, String prefix) {
            this.handle = handle;
            // Looks up the ids by name from the prefix, for example "clip_video" becomes
            // clip_video_span. If a lookup fails, the trace is printed and the remaining fields
            // stay null.
            try {
                int id = R.id.class.getField(prefix + "_span").getInt(null);
                span = (FrameLayout) findViewById(id);
                id = R.id.class.getField(prefix + "_front_shade").getInt(null);
                frontShade = findViewById(id);
                id = R.id.class.getField(prefix + "_later_shade").getInt(null);
                laterShade = findViewById(id);
            } catch (Exception e) {
                e.printStackTrace();
            }

            handler = new Handler();

            span.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        // True when the touch is within handleWidth of either end. With
                        // handleWidth 64 and a span 300 wide, x = 30 and x = 250 are edges, while
                        // x = 150 is not.
                        edgeTouched = !(handleWidth < event.getX() && event.getX() < span.getWidth() - handleWidth);

                        //记录按下时 span 与 handle 的位置
                        startX = span.getLeft();
                        // The edges and bounds captured here are the baseline that ACTION_MOVE
                        // adjusts step by step.
                        endX = span.getRight();
                        leftMargin = handle.getLeft();
                        rightEdge = handle.getRight();
                        lastTouchX = (int) event.getRawX();


                        //判断按下点确定模式 左右2边都可以拉伸
                        int type = getEdgeType(span, (int) event.getX(), (int) event.getY());
                        // A middle touch gives mode 23, which ACTION_MOVE does not handle, so only
                        // the final bound clamps apply.
                        mode = type;
                        if (trimChangeListener != null) {
                            // The start of the gesture is reported with the times as they were
                            // before any change.
                            trimChangeListener.onTrimChanged(OnTrimChangeListener.ACTION_TRIM_START, startTime, endTime, type);
                        }

                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        //根据模式 修改 startx 或者 endx,使其不小于0或者大于裁剪框的边框范围
                        dragging = true;
                        getParent().requestDisallowInterceptTouchEvent(true);

                        // The rounded delta since the last event drives the edge. lastTouchX is
                        // also what autoScroll checks to find the edge zones.
                        float touchX = event.getRawX();
                        int difference = (int) Math.floor(touchX - lastTouchX + 0.5);
                        lastTouchX = touchX;
                        switch (mode) {
                            // Left edge: clamped to 0, then pushed back so the content width is at
                            // least minTrimWidth. If the width measured before that push is at or
                            // above maxTrimWidth, the right edge is pulled in to exactly the
                            // maximum.
                            case 22: {
                                startX += difference;
                                if (startX < 0) {
                                    startX = 0;
                                }
                                int width = endX - startX - SIDE_PADDING * 2;
                                if (width <= minTrimWidth) {
                                    startX = endX - minTrimWidth - SIDE_PADDING * 2;
                                }
                                int maxWidth = NvsTimeLineAudioVideoClipView.this.maxTrimWidth;
                                if(width >= maxWidth) {
                                    endX = startX + maxWidth + SIDE_PADDING * 2;
                                }
                                break;
                            }
                            // Right edge: clamped to maxLeft, then the same minimum and maximum
                            // rules apply, with startX moved in the maximum case.
                            case 24: {
                                endX += difference;
                                if (endX > maxLeft) {
                                    endX = maxLeft;
                                }
                                int width = endX - startX - SIDE_PADDING * 2;
                                if (width <= minTrimWidth) {
                                    endX = startX + minTrimWidth + SIDE_PADDING * 2;
                                }
                                int maxWidth = NvsTimeLineAudioVideoClipView.this.maxTrimWidth;
                                if(width >= maxWidth) {
                                    startX = endX - maxWidth - SIDE_PADDING * 2;
                                }
                                break;
                            }
                        }

                        // Whatever the mode, the span is then kept within the content's left and
                        // right bounds.
                        if (startX < leftMargin) {
                            startX = leftMargin;
                        }

                        if (endX > rightEdge) {
                            endX = rightEdge;
                        }

                        // Starts or cancels auto-scrolling from the raw finger position before the
                        // new edges are laid out.
                        autoScrollIfNeeded(touchX);
                        updateLayout();
                        break;
                    }

                    case MotionEvent.ACTION_UP: {
                        // Stops any pending auto-scroll before the layout is realigned.
                        handler.removeCallbacks(autoScroll);
                        getParent().requestDisallowInterceptTouchEvent(false);
                        // Resets the left margin of every child except this track's handle and
                        // shades back to startMargin; this includes the span.
                        for (int i = 0; i < contentLayout.getChildCount(); i++) {
                            View child = contentLayout.getChildAt(i);
                            if (child.equals(handle) ||
                                    child.equals(frontShade) ||
                                    child.equals(laterShade)) {
                                continue;
                            }

                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) child.getLayoutParams();
                            params.leftMargin  = startMargin;
                            child.setLayoutParams(params);
                        }
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) handle.getLayoutParams();
                        // Shifts the handle left by however far the span start moved from
                        // startMargin. Example: startX 595 with startMargin 495 gives diff 100, so
                        // a handle at 495 moves to 395.
                        int diff = startX - startMargin;
                        params.leftMargin  = params.leftMargin - diff;
                        handle.setLayoutParams(params);
                        leftMargin = ((RelativeLayout.LayoutParams) handle.getLayoutParams()).leftMargin;
                        rightEdge  = leftMargin + maxWidth;

                        // After realigning, a left-edge drag scrolls to 0. For a right edge the
                        // argument simplifies to endX - startX - 2 * SIDE_PADDING, which is the
                        // end of the selection.
                        if (mode == 22) {
                            scrollToPixel(0);
                        } else if (mode == 24) {
                            scrollToPixel(endX - startMargin - SIDE_PADDING * 2 - diff);
                        }

                        // The linked track's duration is matched before ACTION_TRIM_END is
                        // reported.
                        notifyTrimChanged();

                        if (trimChangeListener != null) {
                            trimChangeListener.onTrimChanged(OnTrimChangeListener.ACTION_TRIM_END, startTime, endTime, mode);
                        }

                        dragging = false;
                        break;
                    }
                }
                // Returning false for middle touches leaves them unconsumed by the span.
                return edgeTouched;
            });
        }

        /**
         * Start time comes from the pixels between the content's left edge and the span; end time
         * is start plus the content width. Example at 0.0001 px/µs: startX 595 with leftMargin 395
         * gives 2 s, and a width of 300 gives an end of 5 s. Only the reported end time is capped
         * at MAX_CLIP_DURATION; the layout is not.
         */
        public final void updateLayout() {
            startTime = pixelToTime(startX - leftMargin);
            int width  = endX - startX - SIDE_PADDING * 2;
            endTime = startTime + pixelToTime(width);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) span.getLayoutParams();
            params.width = (endX - startX);
            params.leftMargin = startX;
            span.setLayoutParams(params);

            RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) frontShade.getLayoutParams();
            leftParams.width = startX - leftMargin;
            leftParams.leftMargin = 0;
            frontShade.setLayoutParams(leftParams);

            RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) laterShade.getLayoutParams();
            // The later shade runs from the span's right edge to the content's right bound, plus
            // one padding.
            rightParams.width = rightEdge - endX + SIDE_PADDING;
            rightParams.rightMargin = 0;
            laterShade.setLayoutParams(rightParams);

            if (endTime - startTime > TimeConstants.MAX_CLIP_DURATION) {
                endTime = startTime + TimeConstants.MAX_CLIP_DURATION;
            }

            if (trimChangeListener != null) {
                trimChangeListener.onTrimChanged(OnTrimChangeListener.ACTION_TRIMMING, startTime, endTime, mode);
            }
        }

        /**
         * Repeats every 1 ms while it keeps reposting. It moves the dragged edge one step and
         * scrolls with it. In the left or right quarter of the screen it sets the step's sign; in
         * between it keeps the previous sign.
         */
        public Runnable autoScroll = new Runnable() {

            @Override
            public void run() {
                int scrollAreaWidth = getLayoutWidth() / 4;
                boolean scrollLeft = lastTouchX < scrollAreaWidth;
                boolean scrollRight = lastTouchX > scrollAreaWidth * 3;

                boolean isLeft = mode == 22;
                boolean isRight = mode == 24;

                if (scrollLeft) {
                    scrollStep = -Math.abs(scrollStep);
                } else if (scrollRight) {
                    scrollStep = Math.abs(scrollStep);
                }

                int nextX = isLeft ? startX : (isRight ? endX : startX);
                nextX = (int) (nextX + scrollStep);

                // Stops when the moving edge would leave the media bounds or come closer than 2 s
                // to the opposite edge; skipping the repost ends the loop.
                if (nextX < leftMargin || nextX >= rightEdge) {
                    return;
                }

                if (isLeft) {
                    if (nextX + SIDE_PADDING > (endX - SIDE_PADDING) - timeToPixel(2000000L)) {
                        return;
                    }
                } else {
                    if (startX + SIDE_PADDING > (nextX - SIDE_PADDING) - timeToPixel(2000000L)) {
                        return;
                    }
                }

                // At scroll offset 0 moving left, nothing is left to scroll. Every child except
                // the span is shifted right by the step's size, moving the content under the still
                // span, and the bounds are reread from the handle.
                boolean contentBoundary = scrollView.getScrollX() <= 0;
                if (contentBoundary && scrollLeft) {
                    for (int i = 0; i < contentLayout.getChildCount(); i++) {
                        View child = contentLayout.getChildAt(i);
                        if (child.equals(span)) {
                            continue;
                        }

                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) child.getLayoutParams();
                        params.leftMargin  = (int)(params.leftMargin - scrollStep);
                        child.setLayoutParams(params);
                    }

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) handle.getLayoutParams();
                    leftMargin = params.leftMargin ;
                    rightEdge = leftMargin + maxWidth;
                } else {
                    // Otherwise the scroll view moves by the step and the dragged edge follows it.
                    scrollView.scrollBy((int) scrollStep, 0);
                    if (isLeft) {
                        startX = nextX;
                    } else if (isRight) {
                        endX = nextX;
                    }
                }

                updateLayout();
                // Reposting here is what keeps the loop going; each return above ends it.
                handler.postDelayed(autoScroll, 1);
            }

        };

        /**
         * Cancels any pending tick and restarts only for edge modes inside the outer quarter
         * zones. The step grows with depth into the zone, up to 50 px at the screen edge. Example:
         * on a 1080 px screen the zone is 270; x = 135 gives difference 135 and a step of 25.
         */
        public final void autoScrollIfNeeded(float x) {
            handler.removeCallbacks(autoScroll);
            int scrollAreaWidth = getLayoutWidth() / 4;
            boolean scroll = mode == 22 || mode == 24;
            if (!(scroll && (x < scrollAreaWidth || x > scrollAreaWidth * 3))) {
                return;
            }

            int difference = 0;
            if (x < scrollAreaWidth) {
                difference = (int) Math.floor(scrollAreaWidth - x + 0.5);
            } else if (x > scrollAreaWidth * 3) {
                difference = (int) Math.floor(x - (scrollAreaWidth * 3) + 0.5);
            }
            scrollStep = (difference * 50.0f) / scrollAreaWidth;
            LogUtil.d("NvsTimeLineAudioVideoCl", "difference=" + scrollStep);
            handler.postDelayed(autoScroll, 1);
        }

        /**
         * x is relative to v, and left and right only give its width. If the span is narrower than
         * two handle widths, the left edge wins.
         */
        public final int getEdgeType(View v, int x, int y) {
            int left = v.getLeft();
            int right = v.getRight();

            if (x < handleWidth) {
                return 22;
            } else if (right - left - x < handleWidth) {
                return 24;
            } else {
                return 23;
            }
        }

        /**
         * Keeps the linked track's start and gives it this track's duration. The linked
         * setTimeRange may move that start back if the end would pass its maximum.
         */
        public final void notifyTrimChanged() {
            if (linkedTrimmer == null) {
                return;
            }

            long duration = endTime - startTime;
            linkedTrimmer.setTimeRange(linkedTrimmer.startTime, linkedTrimmer.startTime + duration);
        }

        /**
         * maxWidth is the duration in pixels plus both paddings. maxLeft is the right-edge limit
         * for drags, and rightEdge is measured from the current leftMargin.
         */
        public void setMaxDuration(long time) {
            this.maxDuration =  time;
            maxWidth =  timeToPixel(time) + SIDE_PADDING * 2;
            maxLeft  = startMargin + maxWidth;
            span.getLayoutParams().width = maxWidth;
            rightEdge = maxWidth + leftMargin;
        }

        /**
         * If end passes maxDuration, the window moves back and keeps its length. Example: maximum
         * 10 s with a range of 8..12 s becomes 6..10 s. The handle is then placed so startTime
         * sits at startMargin, and the span starts there too.
         */
        public void setTimeRange(long start, long end) {
            startTime = start;
            endTime = end;

            if (endTime > maxDuration) {
                endTime = maxDuration;
                startTime = maxDuration - (end - start);
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) handle.getLayoutParams();
            params.leftMargin  = startMargin - (timeToPixel(startTime));
            handle.setLayoutParams(params);
            leftMargin = params.leftMargin;
            rightEdge = leftMargin + maxWidth;

            RelativeLayout.LayoutParams spanParam = (RelativeLayout.LayoutParams) span.getLayoutParams();
            spanParam.width = timeToPixel(endTime - startTime) + SIDE_PADDING * 2;
            span.setLayoutParams(spanParam);

            startX = startMargin;
            endX = startMargin + spanParam.width;

            RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) frontShade.getLayoutParams();
            leftParams.width = startX - leftMargin;
            leftParams.leftMargin = 0;
            frontShade.setLayoutParams(leftParams);

            RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) laterShade.getLayoutParams();
            rightParams.width = rightEdge - endX + SIDE_PADDING;
            rightParams.rightMargin = 0;
            laterShade.setLayoutParams(rightParams);

            if (trimChangeListener != null) {
                // Reported as a reset with direction 23, since neither edge caused it.
                trimChangeListener.onTrimChanged(OnTrimChangeListener.ACTION_TRIM_RESET, startTime, endTime, 23);
            }
        }

        public void setLinkedTrimmer(TrimController trimmer) {
            linkedTrimmer = trimmer;
        }

        public void setTrimChangeListener(OnTrimChangeListener listener) {
            trimChangeListener = listener;
        }

    }

    /**
     * Callback for trim progress on one track. The stage constants below run START, TRIMMING...,
     * END during a drag, and RESET when setTimeRange applies a range.
     */
    public interface OnTrimChangeListener {
        /* Stage of current trim action */
        int ACTION_TRIM_START  = 1;
        int ACTION_TRIMMING    = 2;
        int ACTION_TRIM_END    = 3;
        int ACTION_TRIM_RESET  = 4;

        @IntDef({ACTION_TRIM_START, ACTION_TRIMMING, ACTION_TRIM_END, ACTION_TRIM_RESET})
        @Retention(RetentionPolicy.SOURCE)
        @interface ChangeType {
        }

        /**
         * start and end are in microseconds; direction is the drag mode: 22, 23 or 24.
         */
        void onTrimChanged(@ChangeType int action, long start, long end,@DirectionType int direction);
    }

    /* 22 左边缘，23 中间，24 右边缘 */
    @IntDef({22, 23, 24})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DirectionType {

    }

}
