/*
 * A view that previews one video file in an SDK live window and lets the user choose a span of it
 * with a timeline editor, capped at 120 seconds, for later export. setUriList drives setup: it
 * builds a timeline from the first path, fills the trim bounds, configures the editor, wires
 * playback callbacks and starts playing after a short delay. The trim and seek listeners, the play
 * toggle and the engine callbacks all share trimIn, trimOut and the streaming context, converting
 * between microsecond timestamps and 10 ms seek bar steps. End of playback loops back to trimIn
 * through ViewHandler, and exportTimeline compiles only the trimmed span.
 */
package com.example.flutter_nvstreaming.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.flutter_nvstreaming.R;
import com.example.flutter_nvstreaming.edit.timelineEditor.NvsTimelineEditor;
import com.example.flutter_nvstreaming.edit.timelineEditor.NvsTimelineTimeSpan;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;

import app.media.core.AppContextHolder;
import app.media.core.api.VideoExporter;
import app.media.core.api.listener.OnDialogClickListener;
import app.media.core.timeline.TimelineBuilder;
import app.media.core.util.AppManager;
import app.media.core.util.DialogUtil;
import app.media.core.util.ExportUtil;
import app.media.core.util.MediaScanner;
import app.media.core.util.TimelineUtil;
import app.media.core.util.ToastUtil;
import app.media.core.util.clip.ClipInfo;
import app.media.core.util.clip.ClipManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Export comes through VideoExporter, so callers reach exportTimeline without knowing the view's
 * layout.
 */
public class VideoVideoView extends FrameLayout implements VideoExporter {
    public View rootView;
    public NvsLiveWindow liveWindow;
    public RelativeLayout playLayout;
    public ImageView playImage;
    public TextView currentPlayTime;
    public SeekBar playSeekBar;
    public TextView totalDuration;
    public RelativeLayout voiceLayout;
    public TextView trimSelectText;
    public TextView trimDurationText;
    public NvsTimelineEditor timelineEditor;
    public NvsVideoClip videoClip;
    public NvsTimeline timeline;
    public NvsStreamingContext streamingContext;

    /**
     * Describes the single loaded clip; its path feeds the thumbnails, and its trim points become
     * trimIn and trimOut in initTrimTimeLineEditor.
     */
    public ClipInfo clipData = new ClipInfo();
    public ImageView videoPlayButton;
    /**
     * Trim bounds in microseconds of timeline time; every play, loop, seek bar offset and export
     * range is computed from these two values.
     */
    public long trimIn = 0;
    public long trimOut = 0;
    /**
     * Holds the editor's latest reported scroll start time; only the scroll listener writes it.
     */
    public long scrollPosition;
    /**
     * Created with the view, so end-of-playback messages are handled on the looper of the thread
     * that constructed the view.
     */
    public VideoVideoView.ViewHandler handler = new VideoVideoView.ViewHandler(this);
    /**
     * Read in initViews during construction, so the play bar starts hidden; the end-of-playback
     * handler also checks it.
     */
    public boolean playBarVisible = false;


    public VideoVideoView(@NonNull Context context) {
        super(context);
        init();
    }

    /**
     * The order matters: the streaming context is fetched before views exist, and initViews runs
     * before initTrimView, so videoPlayButton is still null while listeners are registered.
     */
    public final void init(){
        streamingContext = getStreamingContext();
        rootView = inflate(getContext(), R.layout.video_video_view,this);
        initViews();
        initTrimView();
    }

    public final void initViews(){
        liveWindow = (NvsLiveWindow)rootView.findViewById(R.id.liveWindow);
        LinearLayout playBarLayout = rootView.findViewById(R.id.playBarLayout);
        playLayout = rootView.findViewById(R.id.playLayout);
        playImage = rootView.findViewById(R.id.playImage);
        currentPlayTime = rootView.findViewById(R.id.currentPlaytime);
        playSeekBar = rootView.findViewById(R.id.play_seekBar);
        totalDuration = rootView.findViewById(R.id.totalDuration);
        voiceLayout = rootView.findViewById(R.id.voiceLayout);

        // Registered after the lookups because it dereferences playLayout, playSeekBar and
        // voiceLayout; videoPlayButton is only read later, inside click handlers.
        initListener();

        playBarLayout.setVisibility(playBarVisible ? View.VISIBLE : View.GONE);
        voiceLayout.setVisibility(View.GONE);
        liveWindow.setFillMode(0);
    }


    public int getCurrentEngineState() {
        return streamingContext.getStreamingEngineState();
    }

    /**
     * Reuses the process-wide SDK instance when one exists and only calls init when getInstance
     * returns null, under a lock on the SDK class so concurrent callers do not both initialize it.
     */
    public NvsStreamingContext getStreamingContext() {
        if (streamingContext == null) {
            synchronized (NvsStreamingContext.class) {
                if (streamingContext == null) {
                    streamingContext = NvsStreamingContext.getInstance();
                    if (streamingContext == null) {
                        streamingContext = NvsStreamingContext.init(getContext(), "assets:/meishesdk.lic", 8192);
                    }
                }
            }
        }

        return streamingContext;
    }

    /**
     * Only the first clip of the first video track is considered; with no track or clip, videoClip
     * and clipData stay unchanged.
     */
    public final void updateClip() {
        //获取第一条视频轨
        NvsVideoTrack videoTrack = timeline.getVideoTrackByIndex(0);
        if (videoTrack == null)
            return;
        //获取视频轨上的第一个片段
        videoClip = videoTrack.getClipByIndex(0);
        if (videoClip == null)
            return;
        videoClip.setPanAndScan(0, 1);

        //未设置裁剪点时使用片段本身的裁剪点
        if (clipData.getTrimIn() < 0)
            clipData.setTrimIn(videoClip.getTrimIn());
        if (clipData.getTrimOut() < 0)
            clipData.setTrimOut(videoClip.getTrimOut());
    }

    //设置时间
    public void updatePlayTime() {
        if (timeline == null) {
            return;
        }
        // Example: a duration of 65,300,000 µs shows "01:05", sets the bar max to 6530 and sets
        // the duration text to "65s 音乐时长".
        long Duration = timeline.getDuration();
        totalDuration.setText(formatTime(Duration));
        playSeekBar.setMax((int) (Duration / 10000));

        String str = formatSeconds(Duration);
        str += " 音乐时长";

        trimDurationText.setText(str);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releasing the timeline on detach also drops pending loop messages, so a removed view
        // does not restart playback.
        destroyTimeline();
    }

    //设置选取时长
    private void setTrimDurationText(long trimOut) {
        // Every caller passes a span length (trimOut - trimIn), so this shows the length truncated
        // to whole seconds, e.g. 7,800,000 µs gives "已选取7s".
        String str = formatSeconds(trimOut);
        String tempString = "已选取" + str;
        trimSelectText.setText(tempString);
    }

    public void setUriList(List<String> uriList) {
        // Null or empty lists are ignored; of a longer list only the first path is loaded.
        if (uriList == null || uriList.size() <= 0) {
            return;
        }

        String path = uriList.get(0);
        ClipManager.getInstance().setResolution(DialogUtil.getResolution((int) 64));
        ClipManager.getInstance().setAspectRatio(64);
        //更新片段信息

        clipData.setFilePath(path);
        clipData.setVolume(0.0f);

        //根据片段信息 创建timeline
        timeline = TimelineUtil.createTimeline(clipData, false);

        // On failure the view is left without an editor, playback callbacks or autoplay.
        if (timeline == null) {
            ToastUtil.show(getContext(), "加载失败，请重新选择文件");
            return;
        }

        //更新整个时间线总时长
        updatePlayTime();
        // updateClip must run before initTrimTimeLineEditor, because the editor reads the trim
        // points that updateClip may fill from the clip.
        updateClip();

        initTrimTimeLineEditor();
        // A zero or negative duration raises the failure dialog, but setup below still continues.
        checkClipFailed();

        // Connecting the timeline to the live window first lets the following seek render a frame.
        setPlaybackEngine();

        videoPlayButton.bringToFront();
        //定位到当前播放位置
        seekTo(streamingContext.getTimelineCurrentPosition(timeline));

        timeline.deleteWatermark();

        if (timelineEditor != null) {
            timelineEditor.setOnChangeListener(new NvsTimelineTimeSpan.OnChangeListener() {
                // Engine state at the moment a drag begins, used in onTrimEnd to decide whether
                // playback should continue.
                public int engineState;

                @Override
                public void onTrimStart(long startTime, long endTime, int trimType) {
                    engineState = getCurrentEngineState();
                }

                @Override
                public void onTrimChanging(long startTime, long endTime, int trimType) {
                    trimIn = startTime;
                    trimOut = endTime;
                    long trimLength = trimOut - trimIn;
                    setTrimDurationText(trimLength);
                    // 22: 左侧裁剪, 24: 右侧裁剪, 23: 整体移动
                    if (trimType == 22) {
                        seekTo(startTime);
                    } else if (trimType == 24) {
                        seekTo(endTime);
                    } else if (trimType == 23) {
                        // For a whole-span move the editor's progress is an offset from the span
                        // start: progress 150 with startTime 2,000,000 seeks to 3,500,000 µs.
                        long position = timelineEditor.getProgress() * 10000l;
                        position += startTime;
                        seekTo(position);
                    }
                }

                @Override
                public void onTrimEnd(long startTime, long endTime, int trimType) {
                    trimIn = startTime;
                    trimOut = endTime;
                    long trimLength = trimOut - trimIn;
                    setTrimDurationText(trimLength);
                    if (trimType == 23) {
                        long duration = timeline.getDuration();

                        // Plays to trimOut only when it lies strictly between trimIn and the
                        // duration; otherwise to the timeline end.
                        long playEnd = duration;
                        if (trimOut < duration && trimOut > trimIn) {
                            playEnd = trimOut;
                        }
                        // Example: trimIn 2,000,000, trimOut 7,000,000, duration 10,000,000 and
                        // progress 150 play from 3,500,000 to 7,000,000 µs.
                        long position = timelineEditor.getProgress() * 10000l;
                        playRange(position + trimIn, playEnd);

                    } else {
                        playTimelineTrim();
                    }
                    // Each branch above starts playback, so when the user was not playing before
                    // the drag it is stopped again, leaving the preview on the new frame.
                    if (engineState != NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK){
                        stopPlayback();
                    }
                }
            });

            timelineEditor.setOnScrollListener(new NvsTimelineEditor.OnScrollListener() {
                @Override
                public void onScroll(long startTime) {
                    scrollPosition = startTime;
                }
            });

            timelineEditor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // engineState is captured at touch start; seekToTime keeps the last dragged
                // position for onStopTrackingTouch.
                public int engineState;
                public long seekToTime;

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (!fromUser) {
                        return;
                    }

                    // Editor progress counts 10 ms steps from trimIn: progress 300 with trimIn
                    // 2,000,000 seeks to 5,000,000 µs.
                    seekToTime = progress * 10000l;
                    seekToTime += trimIn;
                    seekTo(seekToTime);
                    updateProgress(seekToTime);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    engineState = getCurrentEngineState();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                    // Dragging does not stop playback here; if it was playing when the touch
                    // began, play resumes from the dragged position to trimOut.
                    if (engineState == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK){
                        playRange(seekToTime, trimOut);

                    }


                    // Reset so the next drag starts from a fresh position.
                    seekToTime = 0;
                }
            });
        }

        // 延迟500毫秒后隐藏播放按钮并开始播放
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (videoPlayButton != null) {
                    videoPlayButton.setVisibility(View.GONE);
                }

                // A valid span (trimOut above a non-negative trimIn) plays just the span;
                // otherwise play runs from the current position to the end.
                if (trimOut > trimIn && trimIn >= 0)
                    playTimelineTrim();
                else {
                    long currentPosition = streamingContext.getTimelineCurrentPosition(timeline);
                    long totalDuration = timeline.getDuration();

                    playRange(currentPosition,totalDuration );
                }
            }
        }, 500);
    }

    public final void checkClipFailed() {
        // Treats a missing timeline and one with no positive duration alike; the dialog text comes
        // from the first two entries of the string array.
        if (timeline == null || timeline.getDuration() <= 0) {

            String[] messages = rootView.getResources().getStringArray(R.array.clip_load_failed_tips);
            DialogUtil.showDialog(rootView.getContext(),
                    messages[0],
                    messages[1],
                    new OnDialogClickListener() {
                        @Override
                        public void onClick(@NonNull View view) {
                            // The timeline is released before calling exit on AppManager.
                            destroyTimeline();
                            AppManager.getInstance().exit();
                        }
                    });
        }
    }

    public void stopPlayback() {
        streamingContext.stop();
    }

    public void playRange(long fromPos, long toPos) {
        // Positions are microseconds on this view's timeline; the range starts playing
        // immediately.
        streamingContext.playbackTimeline(timeline, fromPos, toPos, 1,
                true, 0);
    }


    public void seekTimeline( long timestamp, int seekFlag) {
        streamingContext.seekTimeline(timeline, timestamp, 1,
                seekFlag);
    }

    public final void initListener(){
        playLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start is the later of trimIn and the current position, end is trimOut if it lies
                // between trimIn and the duration: current 1,000,000 with trimIn 2,000,000 and
                // trimOut 7,000,000 plays 2,000,000 to 7,000,000.
                if (getCurrentEngineState() != NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK){
                    long seekTime  = streamingContext.getTimelineCurrentPosition(timeline);
                    long duration  = timeline.getDuration();

                    long startPosition = trimIn;
                    if (trimIn > seekTime) {
                        startPosition = trimIn;

                    } else {
                        startPosition = seekTime;
                    }
                    long endPosition   = duration;
                    if (trimOut < duration && trimOut > trimIn)
                        endPosition = trimOut;

                    playRange( startPosition, endPosition);
                    videoPlayButton.setVisibility(View.GONE);
                } else {
                    stopPlayback();
                    videoPlayButton.setVisibility(View.VISIBLE);
                }
            }
        });
        playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // The main bar counts from the timeline start, so progress maps straight to a
                    // timestamp: 450 becomes 4,500,000 µs.
                    long position = progress * 10000l;

                    seekTo(position);
                    updateProgress(position);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Clicks on the voice area are consumed without action; the layout is hidden in initViews.
        voiceLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }
    public final void initTrimTimeLineEditor(){

        long duration = timeline.getDuration();
        //设置剪辑内容
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> videoSequenceDesc = new ArrayList<>();
        NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc desc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
        desc.mediaFilePath = clipData.getFilePath();
        // Thumbnails cover the whole timeline, 0 to duration, regardless of the trim span.
        desc.trimIn = 0;
        desc.trimOut = duration;
        desc.inPoint = 0;
        desc.outPoint = duration;
        desc.stillImageHint = false;
        videoSequenceDesc.add(desc);
        timelineEditor.initTimelineEditor(videoSequenceDesc, duration);
        timelineEditor.setTimeSpanType("NvsTimelineTimeSpan");
        trimIn = clipData.getTrimIn();
        trimOut = clipData.getTrimOut();
        // 120,000,000 µs, i.e. 120 seconds; only trimOut is capped, so trimIn is taken from the
        // clip unchanged.
        long max = 60 * 1000000 * 2;
        if (trimOut > max) {
            trimOut = max;
        }
        // The editor's span and the fields start equal; later editor callbacks rewrite the fields.
        timelineEditor.setTimeSpan(trimIn, trimOut);

        long trimLength = trimOut - trimIn;
        setTrimDurationText(trimLength);
    }

    public final void initTrimView(){
        trimSelectText = findViewById(R.id.trim_select_tv);
        trimDurationText = findViewById(R.id.trim_duration_tv);

        timelineEditor = findViewById(R.id.timelineEditor);

        videoPlayButton = findViewById(R.id.videoPlayButton);
        videoPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                playLayout.callOnClick();
            }
        });

        View trimLayout = findViewById(R.id.trim_duration_rl);

        DisplayMetrics metric = getResources().getDisplayMetrics();
        // scaledDensity converts the 15 in the margin below into pixels, rounded by the added 0.5.
        float scale = metric.scaledDensity;

        int windowHeight = metric.heightPixels;
        int windowWidth = metric.widthPixels;

        // The width is divided before multiplying, so integer truncation applies: a width of 1080
        // gives 2160, and a screen height of 2340 gives a top margin of 90.
        int liveWindowHeight = windowWidth / 9 * 18;

        int topMargin = (windowHeight - liveWindowHeight) / 2;

        // Only when the computed height fits on screen is the trim panel lifted by that margin
        // plus 15 scaled units; otherwise its layout margins are untouched.
        if (topMargin > 0){
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) trimLayout.getLayoutParams();
            layoutParams.bottomMargin = (int) (15 * scale + 0.5f + topMargin);
            trimLayout.setLayoutParams(layoutParams);

        }

    }

    public final void destroyTimeline() {
        // Removal goes through TimelineUtil; nulling the field afterwards makes checkClipFailed
        // and updatePlayTime treat the view as empty.
        TimelineUtil.removeTimeline(timeline);
        timeline = null;
        handler.removeCallbacksAndMessages(null);
    }


    //播放裁剪区间
    public final void playTimelineTrim() {
        // Uses the fields as they stand, with no check that trimOut exceeds trimIn.
        playRange(trimIn, trimOut);
    }


    public void setPlaybackEngine(){
        if (timeline == null || liveWindow == null)
            return;
        // Callbacks are set on the shared streaming context, so they replace any set earlier by
        // another user of it.
        streamingContext.setPlaybackCallback(new NvsStreamingContext.PlaybackCallback() {
            @Override
            public void onPlaybackStopped(NvsTimeline timeline) {
            }

            @Override
            public void onPlaybackEOF(NvsTimeline timeline) {
                // The end-of-stream callback only posts message 1010; the seek and replay happen
                // in ViewHandler.
                handler.sendEmptyMessage(1010);
            }

            @Override
            public void onPlaybackPreloadingCompletion(NvsTimeline timeline) {
            }
        });

        streamingContext.setPlaybackCallback2(new NvsStreamingContext.PlaybackCallback2() {
            @Override
            public void onPlaybackTimelinePosition(NvsTimeline timeline, long l) {
                //当前播放位置
                updateProgress(l);
            }
        });

        streamingContext.setStreamingEngineCallback(new NativeStreamingEngineCallback());
        // Must come before any seek or play so frames render into this view's live window.
        streamingContext.connectTimelineWithLiveWindow(timeline, liveWindow);


        // Tapping the preview toggles playback exactly like the play area.
        liveWindow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                playLayout.callOnClick();
            }
        });
        //设置播放进度条的最大值
        long Duration = timeline.getDuration();
        // Bar max in 10 ms steps: a 12,345,678 µs timeline gives 1234.
        int max = (int) (Duration / 10000);
        playSeekBar.setMax(max);
        updateProgress(0);
    }



    //更新播放进度
    public void updateProgress(long timeStamp) {
        currentPlayTime.setText(formatTime(timeStamp));
        // Progress is in 10 ms steps. The main bar counts from the timeline's start, the editor's
        // bar from the start of the trimmed span (trimIn), as its listeners read it.
        int progress = (int) (timeStamp / 10000);
        playSeekBar.setProgress(progress);
        if (timelineEditor != null) {
            // A timestamp of 5,000,000 with trimIn 2,000,000 sets editor progress 300; positions
            // before trimIn give a negative value.
            timelineEditor.setProgress((int) ((timeStamp - trimIn) / 10000));
        }

    }

    public final String formatSeconds(long duration) {
        String result = "";
        // Truncates toward zero, so 7,999,999 µs yields "7s".
        int seconds = (int) (duration / 1E06);
        result += seconds + "s";
        return result;
    }
    /**
     * Example: 3,725,000,000 µs is 3725 s, giving minute 1, minuteRemainder 2, sexRemainder 5 and
     * "01:02:05"; 65 s gives "01:05".
     */
    public final String formatTime(long time){
        String timeText = "";
        int seconds = (int) (time / 1E06);
        int minute = seconds / 3600;
        int minuteRemainder = (seconds % 3600) / 60;
        int sexRemainder = seconds % 60;
        if (minute > 0)
            timeText = String.format("%02d:%02d:%02d", minute, minuteRemainder, sexRemainder);
        else
            timeText = String.format("%02d:%02d", minuteRemainder, sexRemainder);
        return timeText;
    }
    /**
     * Holds the view weakly, so queued messages do not keep a detached view alive; a collected
     * view makes messages no-ops.
     */
    public static class ViewHandler extends Handler{
        public WeakReference<VideoVideoView> viewRef;
        public ViewHandler(VideoVideoView view){
            viewRef = new WeakReference<>(view);
        }
        @Override
        public void handleMessage(Message msg) {
            VideoVideoView view = viewRef.get();
            if(view == null){
                return;
            }
            switch(msg.what){
                // 播放到结尾
                case 1010:
                    // With the play bar shown, its display is reset to trimIn before the restart.
                    if (view.playBarVisible) {
                        view.updateProgress(view.trimIn);
                        view.seekTo(view.trimIn);
                    }
                    // Seeking to trimIn and replaying the span loops playback each time the end is
                    // reached.
                    view.seekTo( view.trimIn);
                    view.playTimelineTrim();
                    break;
            }
        }
    }

    /**
     * Keeps the play icon in step with the engine: pause while playing, play in every other state.
     */
    private class NativeStreamingEngineCallback implements NvsStreamingContext.StreamingEngineCallback {

        @Override
        public void onStreamingEngineStateChanged(int engineState) {
            if (engineState == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
                playImage.setBackgroundResource(R.mipmap.icon_edit_pause);
            } else {
                playImage.setBackgroundResource(R.mipmap.icon_edit_play);
            }
        }

        @Override
        public void onFirstVideoFramePresented(NvsTimeline timeline) {
        }
    }
    public final void seekTo(long timeStamp) {
        seekTimeline( timeStamp,
                0);
    }
    /**
     * Playback is stopped first so the engine is free to compile.
     */
    public void exportTimeline(ExportCallback callback) {
        if (getCurrentEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
            stopPlayback();
        }
        //添加字幕
        TimelineBuilder.appendSubtitle(timeline, ClipManager.getInstance().getSubtitles());

        final String exportPath = ExportUtil.getExportPath();
        // 导出数据

        ExportUtil.compile(streamingContext , timeline ,exportPath,trimIn , trimOut);
        // Compile callbacks are registered after the compile call, on the shared context.
        streamingContext.setCompileCallback(new NvsStreamingContext.CompileCallback() {
            @Override
            public void onCompileProgress(final NvsTimeline timeline, final int value) {
            }

            @Override
            public void onCompileFinished(final NvsTimeline timeline) {
                // Compile configurations are cleared once the file is written.
                streamingContext.setCompileConfigurations(null);
                MediaScanner.scanFile(exportPath ,"video/mp4");
                MediaScanner.setOnScannedListener(new MediaScanner.OnMediaScannedListener() {
                    @Override
                    public void onScanned(String path, Uri uri) {
                        // The scan listener is shared, so only a scan of this export path reports
                        // back, passing the last segment of the media URI.
                        if(path.equals(exportPath)){
                            callback.onExported(uri.getLastPathSegment());
                        }
                    }
                });
            }

            @Override
            public void onCompileFailed(final NvsTimeline timeline) {
                // Failure is shown as a message; the export callback is not called.
                String[] messages = getResources().getStringArray(R.array.compile_video_failed_tips);
                DialogUtil.showMessage(AppContextHolder.context, messages[0], messages[1]);
            }
        });
        streamingContext.setCompileCallback2(new NvsStreamingContext.CompileCallback2() {
            @Override
            public void onCompileCompleted(final NvsTimeline timeline, boolean result) {
                // A failed completion also clears the compile configurations, matching the success
                // path.
                if (!result) {
                    streamingContext.setCompileConfigurations(null);
                }
            }
        });
    }
}
