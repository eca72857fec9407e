/*
 * Connects a floating video-and-icon ad widget to an outside TGADPointViewListener. Callers first
 * push paths, durations, the bottom margin and the icon flag through the setters.
 * createAdPointView then copies those values into a new OlympicFloatingView and relays its events.
 * downloadSource fetches the three remote resources and reports when the download starts, finishes
 * or fails. The download paths feed only the loader, while the view reads only the local paths,
 * and each relayed event goes to whichever listener is set when it fires.
 */
package com.qq.e.comm.plugin.base.ad.pointservice;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.ITangramAdPointView;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.tangram.pointservice.TGADPointViewListener;
import com.qq.e.tg.tangram.pointservice.TGAdPointView;
import com.tencent.ams.fusion.widget.olympic2024.floating.OlympicFloatingView;
import com.tencent.ams.fusion.widget.olympic2024.floating.OlympicFloatingViewListener;
import com.tencent.ams.fusion.widget.utils.Logger;
import com.tencent.ams.fusion.widget.utils.NetworkResLoader;

import java.util.ArrayList;
import java.util.List;

public class TangramAdPointView implements ITangramAdPointView {

    private static final String TAG = "TangramAdPointView: ";

    /**
     * Holds the view from the latest createAdPointView call; foldIcon acts only on this one, so
     * views built earlier are no longer reached from here.
     */
    private OlympicFloatingView floatingView;
    /**
     * volatile so that a listener set on one thread is seen by widget and loader callbacks running
     * on another; each callback copies it into a local once, so the null check and the call use
     * the same reference.
     */
    private volatile TGADPointViewListener listener;

    private String videoDownloadPath = "";
    private String iconExpandDownloadPath = "";
    private String iconFoldDownloadPath = "";

    private String videoLocalPath = "";
    private String iconExpandLocalPath = "";
    private String iconFoldLocalPath = "";

    private int videoDuration = 0;
    private int totalDuration = 0;
    private int bottomMargin = 0;

    private boolean floatingIconDisable;

    @Override
    public View createAdPointView() {
        // Settings are copied at creation time, so setters called after this do not reach the
        // returned view and must run first.
        final OlympicFloatingView view = new OlympicFloatingView(GDTADManager.getInstance().getAppContext());
        view.setVideoPath(videoLocalPath);
        view.setIconPath(iconExpandLocalPath, iconFoldLocalPath);
        view.setVideoDuration(videoDuration);
        view.setTotalDuration(totalDuration);
        view.setBottomMargin(bottomMargin);
        view.setFloatingIconDisable(floatingIconDisable);
        view.setEnableFloatingVideoClickArea(SwitchConfig.isEnabled("adPointViewEnableHotArea", 0,1));
        floatingView = view;
        view.setListener(new OlympicFloatingViewListener() {
            @Override
            public void onViewExposure(int iconType) {}

            @Override
            public void onVideoPlayError(int error) {
                Logger.i(TAG, "onVideoPlayError: " + error);
                TGADPointViewListener listener = TangramAdPointView.this.listener;
                if (listener != null) {
                    listener.onVideoPlayError(error);
                }
            }

            @Override
            public void onVideoPlayUpdate(long time) {
                Logger.i(TAG, "onVideoPlayUpdate: " + time);
                TGADPointViewListener listener = TangramAdPointView.this.listener;
                if (listener != null) {
                    listener.onVideoPlayUpdate(time);
                }
            }

            @Override
            public void onViewClick(int iconType) {
                Logger.i(TAG, "onViewClick: " + iconType);
                TGADPointViewListener listener = TangramAdPointView.this.listener;
                if (listener != null) {
                    listener.onViewClick(iconType);
                }
            }

            @Override
            public void onVideoPlayStart() {
                Logger.i(TAG, "onVideoPlayStart");
                TGADPointViewListener listener = TangramAdPointView.this.listener;
                if (listener != null) {
                    listener.onVideoPlayStart();
                }
            }

            @Override
            public void onVideoPlayStop() {
                Logger.i(TAG, "onVideoPlayStop");
                TGADPointViewListener listener = TangramAdPointView.this.listener;
                if (listener != null) {
                    listener.onVideoPlayStop();
                }
            }

            @Override
            public void onVideoPlayPause() {
                Logger.i(TAG, "onVideoPlayPause");
                TGADPointViewListener listener = TangramAdPointView.this.listener;
                if (listener != null) {
                    listener.onVideoPlayPause();
                }
            }

            @Override
            public void onVideoPlayComplete() {
                Logger.i(TAG, "onVideoPlayComplete");
                TGADPointViewListener listener = TangramAdPointView.this.listener;
                if (listener != null) {
                    listener.onVideoPlayComplete();
                }
            }

            @Override
            public void onDismiss() {
                Logger.i(TAG, "onDismiss");
                TGADPointViewListener listener = TangramAdPointView.this.listener;
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        return view;
    }

    @Override
    public void downloadSource() {
        downloadMaterials();
    }

    @Override
    public void foldIcon() {
        // Does nothing before createAdPointView has run, or when the floating icon is disabled.
        if (floatingView != null) {
            if(!floatingIconDisable) {
                floatingView.foldIcon();
            }
        }
    }

    @Override
    public void onAdPointViewInitSuccess(final TGAdPointView adPointView) {
        // The listener is read now, not when the runnable runs, so one swapped in before the post
        // executes does not get this call; posting to the main looper delivers it on the main
        // thread after this method returns.
        final TGADPointViewListener listener = this.listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdPointViewInitSuccess(adPointView);
                }
            }
        });

    }

    @Override
    public void setAdPointViewListener(TGADPointViewListener listener) {
        // Later widget and download events go to the new listener at once; an init-success call
        // already posted still goes to the listener it captured.
        this.listener = listener;
    }

    @Override
    public void setBottomMargin(int margin) {
        bottomMargin = margin;
    }

    @Override
    public void setFloatingIconDisable(boolean disable) {
        floatingIconDisable = disable;
    }

    @Override
    public void setIconExpandDownloadPath(String path) {
        iconExpandDownloadPath = path;
    }

    @Override
    public void setIconExpandLocalPath(String path) {
        iconExpandLocalPath = path;
    }

    @Override
    public void setIconFoldDownloadPath(String path) {
        iconFoldDownloadPath = path;
    }

    @Override
    public void setIconFoldLocalPath(String path) {
        iconFoldLocalPath = path;
    }

    @Override
    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    @Override
    public void setVideoDownloadPath(String path) {
        videoDownloadPath = path;
    }

    @Override
    public void setVideoDuration(int duration) {
        videoDuration = duration;
    }

    @Override
    public void setVideoLocalPath(String path) {
        videoLocalPath = path;
    }

    /**
     * Each call builds a fresh NetworkResLoader with its own timeout, cache age and listener, so
     * repeated downloadSource calls start independent loads.
     */
    private void downloadMaterials() {
        NetworkResLoader networkResLoader = new NetworkResLoader(GDTADManager.getInstance().getAppContext());
        // The config value is multiplied by 1000 before it reaches setTimeoutMs: the default 30
        // becomes 30000.
        int timeoutS = SwitchConfig.getInt("adpoint_downloader_timeout_ms", 30) * 1000;
        GDTLogger.i("TangramAdPointView:  timeoutS ：" + timeoutS);
        networkResLoader.setTimeoutMs(timeoutS);
        // The cache age is scaled the same way: the default 604800 becomes 604800000, still within
        // int range, while any value above 2147483 would overflow the int product.
        int cacheExpiredTimeS = SwitchConfig.getInt("adpoint_downloader_cache_outdate_s", 604800) * 1000;
        GDTLogger.i("TangramAdPointView:  cacheExpiredTimeS ：" + cacheExpiredTimeS);
        networkResLoader.setCacheExpiredTime(cacheExpiredTimeS);
        // Loader events are relayed as material download start, complete and failed, each read
        // from the listener field at the moment it fires.
        networkResLoader.setLoadListener(new NetworkResLoader.LoadListener() {
            @Override
            public void onLoadFinish() {
                Logger.i(TAG, "onLoadFinish");
                TGADPointViewListener listener = TangramAdPointView.this.listener;
                if (listener != null) {
                    listener.onViewMaterialsDownloadComplete();
                }
            }

            @Override
            public void onLoadFailed() {
                Logger.i(TAG, "onLoadFailed");
                TGADPointViewListener listener = TangramAdPointView.this.listener;
                if (listener != null) {
                    listener.onViewMaterialsDownloadFailed();
                }
            }

            @Override
            public void onLoadStart() {
                Logger.i(TAG,"onViewMaterialsDownloadStart");
                TGADPointViewListener listener = TangramAdPointView.this.listener;
                if (listener != null) {
                    listener.onViewMaterialsDownloadStart();
                }
            }
        });
        // Order is video, expanded icon, then folded icon, and the three download paths are passed
        // as they stand.
        List<String> list = new ArrayList<String>();
        list.add(videoDownloadPath);
        list.add(iconExpandDownloadPath);
        list.add(iconFoldDownloadPath);
        networkResLoader.loadRes(list);
    }
}
