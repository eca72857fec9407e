/*
 * Sets up split caching and download-while-playing for remote ad videos shown in hippy dynamic
 * templates. setVideoParams checks the view, the URL and the server-sent JSON and reads the flag
 * and the ratio. setIsSupportDownloadingWithPlay then either plays an existing cached file, or
 * queues the first part of the download and gives the URL to the view's cache proxy.
 * processPartialDownload fetches the rest of the video; assurePartialDownload calls it as a
 * fallback when the rest never started, and initStuckCheck attaches a MediaPlayingChecker. The
 * class keeps no state of its own: per-URL download progress is asked of the VideoCacheDownloader
 * singleton, and each outcome is reported through StatReporter.
 */
package com.qq.e.comm.plugin.base.media.hippy;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.dynamic.DynamicAdSwitch;
import com.qq.e.comm.plugin.base.media.video.GDTVideoView;
import com.qq.e.comm.plugin.base.media.video.MediaPlayingChecker;
import com.qq.e.comm.plugin.base.media.video.VideoStuckListener;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.download.DownloadError;
import com.qq.e.comm.plugin.download.DownloadListenerBase;
import com.qq.e.comm.plugin.download.DownloadParams;
import com.qq.e.comm.plugin.download.VideoCacheDownloader;
import com.qq.e.comm.plugin.stat.report.StatParam;
import com.qq.e.comm.plugin.stat.report.StatReporter;
import com.qq.e.comm.plugin.proxy.VideoCacheProxyEventListener;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.CacheFileUtil;
import com.qq.e.comm.plugin.util.DynamicImageFileUtil;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.ThreadPoolUtil;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.view.video.DKVideoPlayer;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 这里存放用于hippy动态的、与视频播放相关的代码
 */
public class TGHippyVideoViewUtil {

    /**
     * Prefix added to every log line written by this class.
     */
    private static final String TAG = "TGHippyVideoViewUtil: ";
    /**
     * Key in videoParams read as a boolean; setVideoParams stops early when the key is absent,
     * even though a present false value is accepted.
     */
    public static final String DOWNLOADING_WITH_PLAY = "downloading_with_play"; // 是否开启预下载
    /**
     * When this key is absent, setVideoParams uses -1.0. That value is not 0, so
     * startFirstPartDownloadIfNeed can still queue a download, but it fails the 0 < rate < 1 test
     * given to setVideoPathWithCache.
     */
    public static final String DOWNLOAD_RAITO = "download_raito"; // 预下载比例，0 ~ 1, 0 全部缓存，1 不缓存

    /**
     * hippy动态模板边下边播的开关校验
     *
     * @return false => 不生效
     */
    private static boolean isHippyDynamicSupportDownloadingWithPlay() {
        // When this dynamic switch is on, the method returns false whatever the second switch
        // says, so every public entry point in this class does nothing.
        if (DynamicAdSwitch.isEnabled("rewardIsUseCustomDynamicVideo")) {
            return false;
        }
        // wuji先决条件
        return SwitchConfig.isSwitchOn("hippyDynamicSupportDownloadingWithPlay", 1, 1);
    }

    /**
     * 设置视频播放器的边下边播参数，本地已有缓存文件时直接播放缓存文件
     */
    private static void setIsSupportDownloadingWithPlay(GDTVideoView gdtVideoView, String videoPath,
            DKVideoPlayer.OnVideoPlayListener onVideoPlayListener,
            boolean isSupportDownloadingWithPlay, final double downloadRate) {
        // gdtVideoView = 动态传进来的视频播放器
        if (gdtVideoView == null) {
            // Each outcome of the setup path is reported under the same event id 207001, told
            // apart by the "error" parameter; success is reported as "none" at the end of the
            // method.
            GDTLogger.i(TAG + "setIsSupportDownloadingWithPlay, gdtVideoView is null");
            StatReporter.report(207001L, new StatParam[]{StatParam.of("error", "invalidVideoView")}); // 不合法的VideoView
            return;
        }
        if (TextUtils.isEmpty(videoPath)) {
            GDTLogger.i(TAG + "setIsSupportDownloadingWithPlay, videoPath is null or empty, need set VideoPath first");
            StatReporter.report(207001L, new StatParam[]{StatParam.of("error", "videoPathEmpty")});  // 视频地址为空
            return;
        }
        // The cache lookup is keyed by the remote URL. When the file exists, the view plays its
        // absolute path directly, with no proxy and no download; this is reported as "fileExist",
        // not as a failure.
        File file = CacheFileUtil.getCachedFile(videoPath);
        if (file != null && file.exists()) {
            GDTLogger.i(TAG + " reward video play local cache file");
            gdtVideoView.setVideoPath(file.getAbsolutePath());
            StatReporter.report(207001L, new StatParam[]{StatParam.of("error", "fileExist")}); // 视频缓存文件已存在
            return;
        }
        // 打开拆分下载
        startFirstPartDownloadIfNeed(videoPath, downloadRate);
        // Runs after startFirstPartDownloadIfNeed may have queued the first part on the thread
        // pool. The third argument is true only when the flag is on and the ratio is strictly
        // between 0 and 1. For example, flag on with 0.3 gives true, but flag on with 0 or 1 gives
        // false while the second argument stays true.
        gdtVideoView.setVideoPathWithCache(videoPath, isSupportDownloadingWithPlay,
                isSupportDownloadingWithPlay && downloadRate > 0 && downloadRate < 1, // 边下边播前提
                CacheFileUtil.getCacheDir(), new VideoCacheProxyEventListener() {

                    @Override
                    public void onReceiveEvent(int eventType) {
                        // Without a listener, every proxy event is dropped before the switch, so
                        // proxy errors are not logged or reported either.
                        if (onVideoPlayListener == null) {
                            GDTLogger.i(TAG + "onVideoPlayListener is null");
                            return;
                        }
                        // Codes 3 and 2 are only logged, as the notify and wait events. Code 1 is
                        // passed to the listener's onError with code -1 and reported. Any other
                        // code falls through and is ignored.
                        switch (eventType) {
                            case 3:
                                GDTLogger.d(TAG + "VideoCacheProxyEventListener.NOTIFY_EVENT");
                                break;
                            case 2:
                                GDTLogger.d(TAG + "VideoCacheProxyEventListener.WAIT_EVENT");
                                break;
                            case 1:
                                GDTLogger.e(TAG + "Video encountered server proxy error.");
                                onVideoPlayListener.onError(-1, "GDTVideoView error in VideoCacheProxyEventListener");
                                StatReporter.report(207002L, new StatParam[0]);
                                StatTracer.trackEvent(1022080, 0, null);
                                break;
                        }
                    }

                });
        // Reported as soon as the view has been configured; it does not wait for the download or
        // for playback to succeed.
        StatReporter.report(207001L, new StatParam[]{StatParam.of("error", "none")});
    }

    /**
     * hippy动态同效果服务端传给客户端的kv key 设置给sdk中的视频播放器
     *
     * @param gdtVideoView 视频播放器
     * @param videoPath 广告视频地址
     * @param onVideoPlayListener 可以屏蔽回调
     * @param videoParams 服务端透传给客端的kv不固定的json
     */
    public static void setVideoParams(final GDTVideoView gdtVideoView, final String videoPath,
            final DKVideoPlayer.OnVideoPlayListener onVideoPlayListener, JSONObject videoParams) {
        GDTLogger.i(TAG + "setVideoParams");
        // The checks run in a fixed order, and each failure logs, reports its own "error" tag and
        // returns without touching the view. The switch is checked only after the inputs, so bad
        // inputs are reported under their own tag even when the feature is off.
        if (gdtVideoView == null) {
            GDTLogger.i(TAG + "setVideoParams, gdtVideoView is null");
            StatReporter.report(207001L, new StatParam[]{StatParam.of("error", "invalidVideoView")});
            return;
        }
        if (TextUtils.isEmpty(videoPath)) {
            GDTLogger.i(TAG + "setVideoParams, videoPath is null or empty, need set VideoPath first");
            StatReporter.report(207001L, new StatParam[]{StatParam.of("error", "videoPathEmpty")});
            return;
        }
        // This prefix test accepts both http and https URLs; local paths and other schemes stop
        // here.
        if (!videoPath.startsWith("http")) {
            GDTLogger.i(TAG + "[setVideoParams] videoPath is not a http or https link.");
            StatReporter.report(207001L, new StatParam[]{StatParam.of("error", "videoPathNotHttp")});
            return;
        }
        // Null or empty parameter objects end here, before the feature switch is read.
        if (JsonUtil.isEmpty(videoParams)) {
            GDTLogger.i(TAG + "setVideoParams, videoParams is null");
            StatReporter.report(207001L, new StatParam[]{StatParam.of("error", "videoParamsInvalid")});
            return;
        }
        // 强制开关判断
        if (!isHippyDynamicSupportDownloadingWithPlay()) {
            GDTLogger.i(TAG + "isHippyDynamicSupportDownloadingWithPlay switch is off");
            StatReporter.report(207001L, new StatParam[]{StatParam.of("error", "switchOff")});
            return;
        }

        // A present key with value false still continues. setIsSupportDownloadingWithPlay may then
        // play a cached file or queue the first part, and it calls setVideoPathWithCache with both
        // flags false.
        if (!JsonUtil.has(videoParams, DOWNLOADING_WITH_PLAY)) {
            GDTLogger.i(TAG + "videoParams doesn't have " + DOWNLOADING_WITH_PLAY);
            StatReporter.report(207001L, new StatParam[]{StatParam.of("error", "invalidDownloadingWithPlay")});
            return;
        }
        boolean isSupportDownloadingWithPlay = JsonUtil.optBoolean(videoParams, DOWNLOADING_WITH_PLAY, false);
        // The default of -1.0 applies when the ratio key is absent. The two values are logged
        // together so the final configuration can be traced.
        double downloadRate = JsonUtil.optDouble(videoParams, DOWNLOAD_RAITO, -1.0);
        GDTLogger.i(TAG + "isSupportDownloadingWithPlay = " + isSupportDownloadingWithPlay + ", downloadRate = " + downloadRate);
        setIsSupportDownloadingWithPlay(gdtVideoView, videoPath, onVideoPlayListener,
                isSupportDownloadingWithPlay, downloadRate);
    }

    /**
     * 对于分段拆分下载进行兜底，防止视频缓存失败
     *
     * @param videoUrl 视频地址
     * @param downloadRate 预下载比例，0 ~ 1, 0 全部缓存，1 不缓存
     */
    public static void assurePartialDownload(String videoUrl, double downloadRate) {
        // This fallback is gated by this switch and a second one. It then needs an app context and
        // an http(s) URL, and the remainder must not have started yet. Only then does it start the
        // remainder with isFromAssure set to true.
        if (!isHippyDynamicSupportDownloadingWithPlay()) {
            GDTLogger.e(TAG + "[assurePartialDownload] isHippyDynamicSupportDownloadingWithPlay switch is off");
            return;
        }
        if (!SwitchConfig.isSwitchOn("enableHippyAssurePartialDownload", 1, 1)) {
            GDTLogger.i(TAG + "[assurePartialDownload] disable assure partial download by wuji");
            return;
        }
        Context context = GDTADManager.getInstance().getAppContext();
        if (context == null) {
            GDTLogger.e(TAG + "[assurePartialDownload] context is null");
            return;
        }
        if (TextUtils.isEmpty(videoUrl)) {
            GDTLogger.e(TAG + "[assurePartialDownload] videoPath is empty");
            return;
        }
        if (!videoUrl.startsWith("http")) {
            GDTLogger.e(TAG + "[assurePartialDownload] video is not a http or https link");
            return;
        }
        // The downloader tracks the started state per URL, so repeated fallback calls for the same
        // video return here once the remainder is under way.
        if (VideoCacheDownloader.getInstance(context).isRemainedPartStarted(videoUrl)) {
            GDTLogger.i(TAG + "[assurePartialDownload] remained part had started download");
            return;
        }

        // Reported before processPartialDownload runs. That method checks the switch and the URL
        // again, and it can still return early if the full cached file already exists.
        StatReporter.report(207009L, new StatParam[0]);
        GDTLogger.i(TAG + "[assurePartialDownload] start remained part download");
        // 下载剩余的部分
        processPartialDownload(videoUrl, downloadRate, true);
    }

    /**
     * 初始化播放监测器
     *
     * @param gdtVideoView
     * @param isSupportDownloadingWithPlay 边下边播是否开启
     * @param delay 开始监测前的延迟
     * @param stuckListener 用于上报监测到的视频播放卡住的现象
     * @return 播放监测器，开关关闭或条件不满足时返回 null
     */
    public static MediaPlayingChecker initStuckCheck(GDTVideoView gdtVideoView, boolean isSupportDownloadingWithPlay,
            int delay, VideoStuckListener stuckListener) {
        // Any unmet condition returns null, so callers must null-check before using or stopping
        // the checker.
        if (!isHippyDynamicSupportDownloadingWithPlay()) {
            GDTLogger.i(TAG + "[initStuckCheck] isHippyDynamicSupportDownloadingWithPlay switch is off");
            return null;
        }
        if (!SwitchConfig.isSwitchOn("enableHippyVideoCheck", 1, 1)) {
            GDTLogger.i(TAG + "[initStuckCheck] disable stuck check by wuji");
            return null;
        }
        if (!isSupportDownloadingWithPlay) {
            GDTLogger.i(TAG + "[initStuckCheck] don't support downloading with play");
            return null;
        }
        if (gdtVideoView == null) {
            GDTLogger.i(TAG + "[initStuckCheck] gdtVideoView is null");
            return null;
        }

        // The listener is held only through a WeakReference, so the checker does not keep it
        // alive. The caller must keep its own strong reference, or stuck reports can stop once the
        // listener is collected.
        MediaPlayingChecker mediaPlayingChecker = new MediaPlayingChecker(gdtVideoView, new WeakReference<VideoStuckListener>(stuckListener));

        // 延迟一段时间后开始监测
        mediaPlayingChecker.startCheck(delay);
        // The checker returned here has already been started with the given delay.
        return mediaPlayingChecker;
    }

    /**
     * 第一部分视频还没有开始下载时，先发起第一部分的下载
     */
    private static void startFirstPartDownloadIfNeed(final String videoPath, final double downloadRate) {
        // Can be turned off on its own; the caller then goes straight on to setVideoPathWithCache
        // without this step.
        if (!SwitchConfig.isSwitchOn("enableHippyAssureFirstPartDownload", 1, 1)) {
            GDTLogger.i(TAG + "[startFirstPartDownloadIfNeed] disable assure first part download by wuji");
            return;
        }
        Context context = GDTADManager.getInstance().getAppContext();
        if (context == null) {
            GDTLogger.e(TAG + "[startFirstPartDownloadIfNeed] context is null");
            return;
        }
        // A ratio of 0 means the video is fetched as one part, so there is no separate first part
        // to start here.
        if (downloadRate == 0) {
            GDTLogger.i(TAG + "[startFirstPartDownloadIfNeed] downloadRate is 0, download video by one part");
            return;
        }
        // If the downloader already reports the first part for this URL, no second request is
        // made.
        if (VideoCacheDownloader.getInstance(context).isFirstPartStarted(videoPath)) {
            GDTLogger.i(TAG + "[startFirstPartDownloadIfNeed] the first part had started download");
            return;
        }

        // 执行到这里，意味着第一部分还没有开始下载，需要主动兜底
        StatReporter.report(207003L, new StatParam[0]);
        GDTLogger.i(TAG + "[startFirstPartDownloadIfNeed] the first part hadn't started download, start download");
        // The file name and directory are built from the same URL and cache directory as in
        // processPartialDownload, so both parts of the split download use the same target.
        DownloadParams params = new DownloadParams.Builder().url(videoPath)
                .fileName(DynamicImageFileUtil.getFileName(videoPath)).dir(CacheFileUtil.getCacheDir())
                .downloadRate(downloadRate) // 打开拆分下载
                .needBgData(false)
                .build();

        // Unlike processPartialDownload, this passes an executor from the default pool. The
        // listener below only logs and reports, one distinct event per state, so a failed first
        // part never reaches the player's listener.
        VideoCacheDownloader.getInstance(context).downloadWithExecutor(params, videoPath,
                ThreadPoolUtil.getExecutor(ThreadPoolUtil.getDefaultPool()), new DownloadListenerBase() {

            @Override
            public void onStarted() {
                GDTLogger.i(TAG + "VideoCache download first part of video started");
                StatReporter.report(207004L, new StatParam[0]);
            }

            @Override
            public void onCompleted(boolean hasRespBody) {
                GDTLogger.i(TAG + "VideoCache download first part of video completed");
                StatReporter.report(207007L, new StatParam[0]);
            }

            @Override
            public void onCanceled(boolean hasRespBody) {
                GDTLogger.i(TAG + "VideoCache download first part of video canceled");
                StatReporter.report(207006L, new StatParam[0]);
            }

            @Override
            public void onPaused() {
                GDTLogger.i(TAG + "VideoCache download first part of video paused");
                StatReporter.report(207005L, new StatParam[0]);
            }

            @Override
            public void onFailed(DownloadError error, boolean isFirstByte) {
                GDTLogger.i(TAG + "VideoCache download first part of video failed");
                StatReporter.report(207008L, new StatParam[0]);
            }
        });
    }

    /**
     * 支持从外部启动剩余视频的下载，非兜底调用
     *
     * @param videoUrl 视频地址
     * @param downloadRate 预下载比例
     */
    public static void processPartialDownload(String videoUrl, double downloadRate) {
        // An external, non-fallback request; the reports it produces carry compensate=false.
        processPartialDownload(videoUrl, downloadRate, false);
    }

    /**
     * 支持从外部启动剩余视频的下载
     *
     * @param isFromAssure 兜底下载
     */
    public static void processPartialDownload(String videoUrl, double downloadRate, final boolean isFromAssure) {
        GDTLogger.i(TAG + "processPartialDownload, isFromAssure = " + isFromAssure);
        // The switch is checked again here because this method can also be called directly from
        // outside, not only through assurePartialDownload.
        if (!isHippyDynamicSupportDownloadingWithPlay()) {
            GDTLogger.i(TAG + "processPartialDownload, isHippyDynamicSupportDownloadingWithPlay switch is off");
            return;
        }
        if (TextUtils.isEmpty(videoUrl)) {
            GDTLogger.e(TAG + "processPartialDownload, videoUrl is null");
            return;
        }
        if (!videoUrl.startsWith("http")) {
            GDTLogger.i(TAG + "[processPartialDownload] video is not a http or https link");
            return;
        }

        // A complete cached file means both parts are already on disk, so no remainder download is
        // started.
        File file = CacheFileUtil.getCachedFile(videoUrl);
        if (file != null && file.exists()) { // 已有缓存文件，不需要后续的下载
            GDTLogger.e("TGHippyVideoViewUtil: " + "VideoCache no need download file.exists");
            return;
        }

        DownloadParams params = new DownloadParams.Builder().url(videoUrl)
                .fileName(DynamicImageFileUtil.getFileName(videoUrl)).dir(CacheFileUtil.getCacheDir())
                .downloadRate(downloadRate) // 打开拆分下载
                .needBgData(false)
                .build();

        // This gets the app context without a null check of its own; assurePartialDownload checks
        // the context before calling this method.
        VideoCacheDownloader.getInstance(GDTADManager.getInstance().getAppContext()).download(params, videoUrl, new DownloadListenerBase() {

            @Override
            public void onStarted() {
                GDTLogger.i(TAG + "VideoCache download remained part of video started");
            }

            @Override
            public void onCompleted(boolean hasRespBody) {
                GDTLogger.i(TAG + "VideoCache download remained part of video completed");
                // Each terminal state is reported twice: once to StatReporter with the compensate
                // flag as the string "true" or "false", and once to StatTracer with its own event
                // id.
                StatReporter.report(207013L, new StatParam[]{StatParam.of("compensate", String.valueOf(isFromAssure))});
                StatTracer.trackEvent(1022075, 0, null); // 剩余下载完成
            }

            @Override
            public void onCanceled(boolean hasRespBody) {
                GDTLogger.i(TAG + "VideoCache download remained part of video canceled");
                StatReporter.report(207012L, new StatParam[]{StatParam.of("compensate", String.valueOf(isFromAssure))});
                StatTracer.trackEvent(1022074, 0, null); // 剩余下载取消
            }

            @Override
            public void onPaused() {
                GDTLogger.i(TAG + "VideoCache download remained part of video paused");
                StatReporter.report(207011L, new StatParam[]{StatParam.of("compensate", String.valueOf(isFromAssure))});
                StatTracer.trackEvent(1022069, 0, null); // 剩余下载暂停
            }

            @Override
            public void onFailed(DownloadError error, boolean isFirstByte) {
                GDTLogger.i(TAG + "VideoCache download remained part of video failed");
                StatReporter.report(207014L, new StatParam[]{StatParam.of("compensate", String.valueOf(isFromAssure))});
                StatTracer.trackEvent(1022076, 0, null); // 剩余下载失败
            }
        });

        // The start is reported right after download returns, before any listener callback, so it
        // is counted even if the download later fails or is canceled.
        StatReporter.report(207010L, new StatParam[]{StatParam.of("compensate", String.valueOf(isFromAssure))});
        StatTracer.trackEvent(1022068, 0, null);
        GDTLogger.i(TAG + "VideoCache start to download remained part of video :" + videoUrl);
    }
}
