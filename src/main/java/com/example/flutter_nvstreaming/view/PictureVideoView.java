/*
 * Builds a slideshow video from a list of image paths, previews it in a live window with a play
 * bar and seek bar, lets the user pick one transition for every gap between clips, and compiles
 * the result to a file. The constructor runs initView, which obtains the streaming context,
 * inflates the layout, finds the views, wires their listeners and builds the horizontal transition
 * list. setUriList must then be called to store the clips in the ClipManager singleton, create the
 * timeline, apply the selected transition, hook the playback callbacks and start playing. Engine
 * callbacks switch the play icon, move the progress bar and drive the optional auto-hide of the
 * play bar, which shares its flags with a countdown timer and a handler. exportVideo compiles the
 * current timeline and reports the scanned file through the given callback.
 */
package com.example.flutter_nvstreaming.view;

import android.content.Context;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.flutter_nvstreaming.R;
import com.example.flutter_nvstreaming.view.widgets.NiceImageView;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;

import lib.editor.model.TransitionItem;
import lib.editor.base.AppContextHolder;
import lib.editor.base.utils.AppManager;
import lib.editor.base.utils.DensityUtil;
import lib.editor.base.utils.DialogUtil;
import lib.editor.base.utils.ExportUtil;
import lib.editor.base.utils.MediaScanner;
import lib.editor.base.utils.TimelineUtil;
import lib.editor.base.utils.ToastUtil;
import lib.editor.base.utils.TransitionIconLoader;
import lib.editor.base.utils.config.StreamingConfig;
import lib.editor.base.utils.data.ClipInfo;
import lib.editor.base.utils.data.ClipItem;
import lib.editor.base.utils.data.ClipManager;
import lib.editor.base.export.VideoExporter;
import lib.editor.base.export.listener.OnDialogClickListener;
import lib.editor.base.timeline.TimelineBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片视频预览视图，可选择转场效果并导出视频
 */
public class PictureVideoView extends FrameLayout implements VideoExporter {
    /**
     * Obtained once in initView; playback, seeking, export and all callbacks registered by
     * bindPlaybackCallbacks and exportVideo go through this one context.
     */
    public NvsStreamingContext streamingContext;
    /**
     * Null until setUriList creates it, and set back to null by releaseTimeline; only some methods
     * guard against null, so the play, seek and export paths expect setUriList to have succeeded.
     */
    public NvsTimeline timeline;
    public View rootView;

    public BaseQuickAdapter<TransitionItem, BaseViewHolder> transitionAdapter;

    public NvsLiveWindow liveWindow;
    public LinearLayout playBarLayout;
    public RelativeLayout playLayout;
    public ImageView playImage;
    public RelativeLayout voiceLayout;
    public TextView currentPlayTime;
    public TextView totalDuration;
    public SeekBar playSeekBar;

    /**
     * Gates every auto-hide path: while false the play bar is GONE, scheduleHideControls returns
     * at once, and playback positions do not update the progress views.
     */
    public boolean autoHideEnabled = false;
    /**
     * Starts true, so the countdown cannot hide the bar until a seek-bar drag has ended and
     * cleared it.
     */
    public boolean autoHideBlocked = true;
    public boolean voiceVisible = false;
    /**
     * Timeline position at which the bar was last shown during playback; -1 means no
     * position-based hide is pending.
     */
    public long hideFromPosition = -1;
    /**
     * Adapter position of the selected transition; it starts at 1, so the second entry is the
     * default.
     */
    public int selectedIndex = 1;
    /**
     * Runs for 3000 ms; the one-second ticks do nothing. On finish it hides the bar only if
     * auto-hide is on and not blocked, and clears hideFromPosition so the position rule does not
     * hide it a second time.
     */
    public CountDownTimer hideControlsTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (autoHideEnabled && !autoHideBlocked) {
                hideFromPosition = -1;
                playBarLayout.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Created with the looper of the thread that builds the view; onPlaybackEOF posts message 100
     * here, so the rewind and the view changes run on that looper and not inside the engine
     * callback.
     */
    public Handler playbackHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Message 100 rewinds both the progress views and the timeline to 0, then shows the
            // bar and restarts the hide countdown.
            if (msg.what == 100) {
                updateProgress(0);
                seekTo(0, 0);
                if (autoHideEnabled) {
                    hideFromPosition = -1;
                    playBarLayout.setVisibility(View.VISIBLE);
                    scheduleHideControls(true);
                }
            }
            // Returning false lets the Handler's own handleMessage run too.
            return false;
        }
    });

    public PictureVideoView(@NonNull Context context) {
        super(context);

        initView();
    }

    public int getCurrentEngineState() {
        // Returns the raw engine state; callers compare it with 3, the value for which the engine
        // callback shows the pause icon.
        return streamingContext.getStreamingEngineState();
    }

    public NvsStreamingContext getStreamingContext() {
        // Get the NvsStreamingContext instance.
        if (streamingContext == null) {
            // Double-checked locking on the context class: a context that already exists is reused
            // through getInstance, and init runs only if there is none.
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
     * Replaces the clip list in the shared ClipManager with one ClipInfo per path, in the given
     * order, and uses grade 64 for both the video resolution and the capture resolution grade.
     */
    public void setUriList(List<String> uriList){

        ArrayList<ClipInfo> clips = new ArrayList<>();
        for (String path : uriList) {
            ClipInfo clip = new ClipInfo();
            clip.setFilePath(path);
            clips.add(clip);
        }

        ClipManager.getInstance().setVideoResolution(DialogUtil.createVideoResolution(64));
        ClipManager.getInstance().setClipList(clips);
        int captureResolutionGrade = 64;
        ClipManager.getInstance().setCaptureResolutionGrade(captureResolutionGrade);
        // Created only after the clip list and resolution are stored.
        timeline = TimelineUtil.createTimeline();
        // Either failure shows the same toast and returns before any callbacks, transitions or
        // playback are set up.
        if (timeline == null) {
            ToastUtil.showToast(getContext(), "加载失败，请重新选择文件");
            return;
        }
        if (timeline.getVideoTrackByIndex(0) == null) {
            ToastUtil.showToast(getContext(), "加载失败，请重新选择文件");
            return;
        }

        // One item per entry of TransitionItem.transitions, with only the one at selectedIndex
        // marked selected; get(selectedIndex) needs at least two entries while the index is 1.
        List<TransitionItem> transitionItems = new ArrayList<>();
        int n = TransitionItem.transitions.length;
        for (int index = 0; index < n; index++) {
            TransitionItem newTransitionItem = new TransitionItem(index, selectedIndex == index);
            transitionItems.add(newTransitionItem);
        }
        // The timeline exists now, so the default transition is applied to it as well as stored in
        // ClipManager.
        selectTransition(transitionItems.get(selectedIndex));

        if (transitionAdapter != null) {
            transitionAdapter.a(transitionItems);
        }

        // Callbacks and the live-window connection are set up before any seek or playback;
        // checkTimelineOrShowDialog then catches a timeline whose duration is zero or less.
        bindPlaybackCallbacks();
        checkTimelineOrShowDialog();

        // Seeks to the current position so a frame is shown, then starts full playback from 0
        // after 100 ms if the play image was found.
        seekTo(streamingContext.getTimelineCurrentPosition(timeline), 0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (playImage != null){
                    playWholeTimeline();
                }
            }
        },100);

        // Runs at once, before the delayed playback starts.
        timeline.deleteWatermark();
    }

    /**
     * Called from findViews while the timeline is still null; the listeners read the timeline and
     * the context only when an event arrives.
     */
    public final void initListeners() {

        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap during playback (state 3) stops it; otherwise play resumes from the
                // current position to the end of the timeline.
                if (getCurrentEngineState() == 3) {
                    stopPlayback();
                    if (autoHideEnabled) {
                        hideFromPosition = -1;
                    }
                } else {
                    if (timeline == null) {
                        return;
                    }
                    long currentPos = streamingContext.getTimelineCurrentPosition(timeline);
                    long duration = timeline.getDuration();
                    playRange(currentPos, duration);
                    if (autoHideEnabled) {
                        // Records where playback resumed, so the bar hides once the position is
                        // 3,000,000 further on.
                        hideFromPosition = streamingContext.getTimelineCurrentPosition(timeline);
                    }
                }
            }
        });

        playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // One seek-bar step is 100,000 timeline units: progress 37 seeks to 3,700,000,
                    // which formatTime shows as 00:03.
                    long timestamp = progress * 100000L;
                    seekTo(timestamp, 0);
                    updateProgress(timestamp);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // During a drag the countdown is cancelled and blocked; on release it is unblocked
                // and restarted, so the bar hides 3 s after the drag ends.
                autoHideBlocked = true;
                scheduleHideControls(false);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                autoHideBlocked = false;
                scheduleHideControls(true);
            }
        });

        voiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        liveWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the video while the bar is hidden shows it again and arms both hide
                // rules; any other tap acts as a tap on the play button and toggles playback.
                if (autoHideEnabled && playBarLayout.getVisibility() == View.INVISIBLE) {
                    hideFromPosition = streamingContext.getTimelineCurrentPosition(timeline);
                    playBarLayout.setVisibility(View.VISIBLE);
                    scheduleHideControls(true);
                } else {
                    playLayout.callOnClick();
                }

            }
        });
    }

    public final void initView() {
        // The context is set before the views and listeners exist, so no handler wired below can
        // see it as null.
        streamingContext = getStreamingContext();

        // Inflate the view template.
        rootView = inflate(getContext(), R.layout.picture_video_view, this);
        findViews();
        initRecyclerView();

        StreamingConfig streamingConfig = StreamingConfig.getInstance(getContext());
        streamingConfig.setConfig(5, "transition");
        streamingConfig.setFlags(5, 1663, 0);
    }

    public final void initRecyclerView() {

        // Horizontal list of the transition choices.
        RecyclerView effectRv = (RecyclerView) rootView.findViewById(R.id.rv_list);
        LinearLayoutManager layout = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        effectRv.setLayoutManager(layout);
        transitionAdapter = new BaseQuickAdapter<TransitionItem, BaseViewHolder>(R.layout.item_transition) {
            @Override
            public void a(@NonNull BaseViewHolder holder, TransitionItem item) {

                holder.a(R.id.item_transition_name_tv,item.name);
                holder.a(R.id.item_transition_bg,item.selected);
                NiceImageView transitionImg = (NiceImageView) holder.a(R.id.item_transition_icon_iv);
                // Each item view keeps one TransitionIconLoader in its tag, made on first bind and
                // reused when the recycled view is bound to another item.
                Object holderTag = holder.itemView.getTag();
                if (!(holderTag instanceof TransitionIconLoader)) {
                    holder.itemView.setTag(new TransitionIconLoader());
                    holderTag = holder.itemView.getTag();
                }
                TransitionIconLoader iconLoader = (TransitionIconLoader) holderTag;
                // The no-effect entry gets a fixed drawable, and its loader is stopped so a
                // recycled row's loader does not keep running for the earlier item.
                if ("无特效".equals(item.name)) {
                    transitionImg.setImageResource(R.drawable.item_no_transition);
                    iconLoader.stop();
                } else {
                    iconLoader.setIcon(item.getIcon());
                    iconLoader.setImageView(transitionImg);
                    iconLoader.start();
                }

                // The first item gets 13 dp on the left and the last gets 13 dp on the right; all
                // others are reset to zero because recycled views keep their old padding.
                int index = holder.getAdapterPosition();
                int padding = DensityUtil.dp2px(13.0F);
                if (index == 0) {
                    holder.itemView.setPadding(padding, 0, 0, 0);
                } else if (index == TransitionItem.transitions.length - 1) {
                    holder.itemView.setPadding(0, 0, padding, 0);
                } else {
                    holder.itemView.setPadding(0, 0, 0, 0);
                }
            }
        };

        transitionAdapter.a(new BaseQuickAdapter.c_2() {
            @Override
            public void a(BaseQuickAdapter adapter, View view, int position) {
                TransitionItem selectedItem = (TransitionItem) transitionAdapter.getItem(position);
                if (selectedItem == null) {
                    return;
                }

                // Both flags are toggled. If 1 is selected and the user taps 3, item 3 becomes
                // true and item 1 false. Tapping the selected item again toggles it off and then
                // back on, so it stays selected and playback still restarts.
                selectedItem.selected = !selectedItem.selected;
                TransitionItem lastSelectedItem = (TransitionItem) transitionAdapter.getItem(selectedIndex);
                if (lastSelectedItem != null) {
                    lastSelectedItem.selected = !lastSelectedItem.selected;
                }

                adapter.notifyItemChanged(selectedIndex);
                adapter.notifyItemChanged(position);
                // Both changed positions are refreshed before the index moves, so the old row is
                // redrawn without its selection.
                selectedIndex = position;//单选

                selectTransition(selectedItem);

                // The transition is applied first, and then the whole timeline plays from 0 so the
                // new effect is shown.
                playWholeTimeline();
            }
        });

        effectRv.setAdapter(transitionAdapter);
    }

    public final void findViews() {
        ViewGroup rootContainer = rootView.findViewById(R.id.player_layout);
        liveWindow = rootView.findViewById(R.id.liveWindow);
        playBarLayout = rootView.findViewById(R.id.playBarLayout);
        playLayout = rootView.findViewById(R.id.playLayout);
        playImage = rootView.findViewById(R.id.playImage);
        currentPlayTime = rootView.findViewById(R.id.currentPlaytime);
        playSeekBar = rootView.findViewById(R.id.play_seekBar);
        totalDuration = rootView.findViewById(R.id.totalDuration);
        voiceLayout = rootView.findViewById(R.id.voiceLayout);
        // Listeners are wired while the timeline is null; updateProgress(0) shows 00:00 with the
        // seek bar at 0.
        initListeners();
        updateDuration();
        updateProgress(0);
        // The bar starts hidden (GONE) unless auto-hide is on, and the voice button is hidden
        // unless voiceVisible is true.
        playBarLayout.setVisibility(autoHideEnabled ? View.VISIBLE : View.GONE);
        voiceLayout.setVisibility(voiceVisible ? View.VISIBLE : View.GONE);
        // The parameter determines how the content of the live window fills the viewport
        liveWindow.setFillMode(0);
    }

    /**
     * Shows a dialog using the first two strings of clip_load_failed_tips when the timeline is
     * missing or has no duration; its button releases the timeline and finishes the current
     * activity.
     */
    public final void checkTimelineOrShowDialog() {
        if (timeline == null || timeline.getDuration() <= 0) {
            String[] errorTips = rootView.getResources().getStringArray(R.array.clip_load_failed_tips);
            DialogUtil.showDialog(rootView.getContext(), errorTips[0], errorTips[1], new OnDialogClickListener() {

                @Override
                public void onClick(View view) {
                    releaseTimeline();
                    AppManager.getInstance().finishCurrentActivity();
                }
            });
        }
    }


    public final void playWholeTimeline() {
        if (timeline == null) {
            return;
        }
        // Always plays from 0 to the full duration, while the play button resumes from the current
        // position.
        playRange(0, timeline.getDuration());
    }

    public final void releaseTimeline() {
        // The field is cleared after removal, so the null guards elsewhere skip work on the
        // removed timeline.
        TimelineUtil.removeTimeline(timeline);
        timeline = null;
    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        streamingContext.stop();
    }

    /**
     * 更新总时间
     */
    public void updateDuration() {
        if (timeline != null) {
            totalDuration.setText(formatTime(timeline.getDuration()));
            playSeekBar.setMax((int) (timeline.getDuration() / 100000L));
        }
    }

    /**
     * 播放轨道
     *
     * @param trimIn
     * @param trimOut
     */
    public void playRange(long trimIn, long trimOut) {
        // Plays from trimIn to trimOut in timeline units, for example 0 to getDuration() for the
        // whole slideshow.
        streamingContext.playbackTimeline(timeline, trimIn, trimOut, 1, true, 0);
    }

    /**
     * 实时更新开始播放当前进度
     *
     * @param timestamp
     */
    public void updateProgress(long timestamp) {
        currentPlayTime.setText(formatTime(timestamp));
        // The same 100,000-unit step as the seek bar: 3,700,000 gives progress 37.
        playSeekBar.setProgress((int) (timestamp / 100000L));
    }

    /**
     * 定位到指定时间
     *
     * @param timestamp
     * @param seekFlag
     */
    public void seekTo(long timestamp, int seekFlag) {
        // Moves the timeline to timestamp and shows that frame in the connected live window.
        streamingContext.seekTimeline(timeline, timestamp, 1, seekFlag);
    }

    /**
     * 添加转场效果
     * @param selectedItem
     */
    public final void selectTransition(TransitionItem selectedItem) {

        // One ClipItem for each gap between clips, so n clips give n - 1 transitions: 4 images
        // give 3 items of 2,000,000 each, 2 s by formatTime's scale. With zero or one clip the
        // list is empty.
        ArrayList<ClipItem> items = new ArrayList<>();
        ArrayList<ClipInfo> clips = ClipManager.getInstance().getClipList();
        int size = clips == null ? 0 : clips.size();
        for (int index = 0; index < size - 1; index++) {
            ClipItem clipItem = new ClipItem();
            clipItem.setTransitionType(selectedItem.transitionType);
            clipItem.setTransitionId(selectedItem.transitionId);
            clipItem.setDuration(2000000L);
            items.add(clipItem);//转场集合
        }
        // Stored in ClipManager in every case, but applied to the timeline only if one exists.
        ClipManager.getInstance().setTransitionList(items);//保存转场集合
        if (timeline != null) {
            TimelineUtil.setTransitions(timeline, items);//把转场集合轨道加到轨道上
        }
    }

    /**
     * 导出视频
     * @param callback
     */
    @Override
    public void exportVideo(ExportCallback callback) {
        //把地址和转场集合加到轨道上
        TimelineBuilder.applyToTimeline(timeline, ClipManager.getInstance().getTimelineData());

        //生成一个输出地址
        String outputPath = ExportUtil.getOutputPath();

        // Compiles the whole timeline, from 0 to its duration, into the new output path.
        ExportUtil.compileVideo(streamingContext, timeline, outputPath, 0, timeline.getDuration());

        // When compiling finishes, the configuration is cleared and the file is scanned as mp4;
        // the callback gets the last path segment of the scanned URI only when the scanner reports
        // this same output path.
        streamingContext.setCompileCallback(new NvsStreamingContext.CompileCallback() {
            @Override
            public void onCompileFinished(NvsTimeline timeline) {
                streamingContext.setCompileConfigurations(null);
                MediaScanner.scanFile(outputPath, "video/mp4");
                MediaScanner.setOnMediaScannedListener(new MediaScanner.OnMediaScannedListener() {

                    @Override
                    public void onMediaScanned(String path, Uri uri) {
                        if (path.equals(outputPath)) {
                            callback.onExported(uri.getLastPathSegment());
                        }
                    }
                });
            }

            @Override
            public void onCompileFailed(NvsTimeline timeline) {
                String[] compileFailedTips = getResources().getStringArray(R.array.compile_video_failed_tips);
                // On failure a tip dialog is shown through the application context, and the export
                // callback is not invoked.
                DialogUtil.showTipDialog(AppContextHolder.appContext, compileFailedTips[0], compileFailedTips[1]);
            }

            @Override
            public void onCompileProgress(NvsTimeline timeline, int progress) {

            }
        });

        // For a compile that is not hardware-based, this also clears the configuration and scans
        // the output file.
        streamingContext.setCompileCallback2(new NvsStreamingContext.CompileCallback2() {
            @Override
            public void onCompileCompleted(NvsTimeline nvsTimeline, boolean isHardwareCompile) {
                if (!isHardwareCompile) {
                    //清除配置信息
                    streamingContext.setCompileConfigurations(null);
                    //保存到本地
                    MediaScanner.scanFile(outputPath, "video/mp4");
                }
            }
        });
    }

    /**
     * 格式化之时间格式
     *
     * @param timestamp
     * @return
     */
    public final String formatTime(long timestamp) {
        int hour;
        int minute;
        int second;
        // Dividing by 1E06 turns timeline units into whole seconds: 3,725,000,000 gives 3725 s,
        // shown as 01:02:05, and 65,000,000 gives 00:01:05 without the hour field, so 01:05.
        int tll = (int) (timestamp / 1E06);
        hour = tll / 3600;
        minute = tll % 3600 / 60;
        second = tll % 60;
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        } else {
            return String.format("%02d:%02d", minute, second);
        }
    }

    /**
     * 监听播放器状态
     */
    public void bindPlaybackCallbacks() {
        // Without a timeline or live window nothing is registered or connected.
        if (timeline == null || liveWindow == null) {
            return;
        }

        streamingContext.setPlaybackCallback(new NvsStreamingContext.PlaybackCallback() {
            @Override
            public void onPlaybackStopped(NvsTimeline nvsTimeline) {

            }

            @Override
            public void onPlaybackEOF(NvsTimeline nvsTimeline) {
                if (autoHideEnabled) {
                    // EOF leads to a rewind only when auto-hide is on; otherwise playback just
                    // stops at the end.
                    playbackHandler.sendEmptyMessage(100);
                }

            }

            @Override
            public void onPlaybackPreloadingCompletion(NvsTimeline nvsTimeline) {

            }
        });

        streamingContext.setPlaybackCallback2(new NvsStreamingContext.PlaybackCallback2() {
            @Override
            public void onPlaybackTimelinePosition(NvsTimeline nvsTimeline, long curTimelinePosition) {
                if (autoHideEnabled) {
                    updateProgress(curTimelinePosition);
                }
                if (autoHideEnabled && hideFromPosition != -1) {
                    // Hides the bar once playback is 3,000,000 units past the position where it
                    // was shown: shown at 1,200,000, hidden from 4,200,000 on.
                    if (curTimelinePosition - hideFromPosition >= 3 * 1000000) {
                        playBarLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        //监听播放的状态来改变图片
        streamingContext.setStreamingEngineCallback(new NvsStreamingContext.StreamingEngineCallback() {
            @Override
            public void onFirstVideoFramePresented(NvsTimeline nvsTimeline) {

            }

            @Override
            public void onStreamingEngineStateChanged(int state) {
                // Playing (state 3) shows the pause icon and cancels the countdown. Any other
                // state shows the play icon, makes the bar VISIBLE or GONE by the auto-hide flag,
                // and restarts the countdown.
                if (state == 3) {
                    playImage.setBackgroundResource(R.mipmap.icon_edit_pause);
                    scheduleHideControls(false);
                } else {
                    playImage.setBackgroundResource(R.mipmap.icon_edit_play);
                    playBarLayout.setVisibility(autoHideEnabled ? View.VISIBLE : View.GONE);
                    scheduleHideControls(true);
                }
            }
        });

        //连接轨道liveWindow
        streamingContext.connectTimelineWithLiveWindow(timeline, liveWindow);
    }

    /**
     * Always cancels first, so a restart begins a full 3000 ms again and repeated calls extend the
     * delay rather than stacking timers; false just cancels.
     */
    public void scheduleHideControls(boolean restart) {
        if (!autoHideEnabled) {
            return;
        }

        hideControlsTimer.cancel();
        if (restart) {
            hideControlsTimer.start();
        }
    }
}
