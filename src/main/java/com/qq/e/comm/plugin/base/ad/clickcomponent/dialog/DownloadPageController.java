/*
 * Shows a download-card dialog for an ad click and reports whether it opened. show() posts the
 * dialog build to the UI thread, then waits up to 500 ms on a latch that showDialog releases once
 * it has tried to open the dialog. Both methods write the shared volatile showSuccess flag. Later,
 * the dialog calls back into this object as its card listener and dismiss listener. Those
 * callbacks log stat events whose timings come from requestTime and showTime.
 */
package com.qq.e.comm.plugin.base.ad.clickcomponent.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.download.DownloadPageHandler;
import com.qq.e.comm.plugin.base.ad.clickcomponent.download.HalfCardUtil;
import com.qq.e.comm.plugin.base.ad.model.AdModel;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.plugin.stat.StatEvent;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.DarkModeUtil;
import com.qq.e.comm.plugin.util.StatEventFactory;
import com.qq.e.comm.plugin.util.ThreadUtil2;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.fusion.widget.downloadcard.DownloadCardDialog;
import com.tencent.ams.fusion.widget.downloadcard.DownloadCardListener;
import com.tencent.ams.fusion.widget.downloadcard.DownloadInfo;
import com.tencent.ams.fusion.widget.downloadcard.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Most DownloadCardListener callbacks are left empty; only start-download, view-show and dismiss
 * log stat events.
 */
public class DownloadPageController implements DownloadCardListener, DialogInterface.OnDismissListener {

    private static final String TAG = "DownloadPageController";
    /**
     * Held weakly so the controller does not keep the Context alive; every use re-reads it and
     * skips work once it has been cleared.
     */
    private final WeakReference<Context> contextRef;
    private final ClickInfo clickInfo;
    /**
     * Starts true and is only ever set to false: by a latch timeout, an interrupt, or an exception
     * while building the dialog.
     */
    private volatile boolean showSuccess = true;

    /**
     * Time show() began, so onViewShow can report how long the card took to appear.
     */
    private long requestTime;
    private long showTime;

    public DownloadPageController(Context context, ClickInfo clickInfo) {
        this.contextRef = new WeakReference<>(context);
        this.clickInfo = clickInfo;
    }


    /**
     * Returns false at once if the click info, download info, Context or download-manager module
     * is missing. Otherwise it returns whether the dialog opened within 500 ms.
     */
    public boolean show(DownloadInfo downloadInfo) {
        PublicApi.DownloadManagerApi downloadApi = PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class);
        if (clickInfo != null && downloadInfo != null && contextRef.get() != null && downloadApi != null) {
            requestTime = System.currentTimeMillis();
            // One count, released by showDialog on the UI thread after its attempt to show the
            // dialog.
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            ThreadUtil2.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDialog(downloadInfo, countDownLatch);
                }
            });
            try {
                // If showDialog's own precondition fails, it never counts down, so this wait runs
                // the full 500 ms and the call reports failure.
                if (!countDownLatch.await(500, TimeUnit.MILLISECONDS)) {
                    // 500ms timeout, show failed
                    showSuccess = false;
                }
            } catch (InterruptedException e) {
                showSuccess = false;
                e.printStackTrace();
            }
            // Dynamic half-card config is refreshed with the "onShow" tag only when the dialog is
            // judged shown.
            if (showSuccess) {
                HalfCardUtil.initDynamicConfig(clickInfo.getPosId(), "onShow");
            }
            return showSuccess;
        } else {
            return false;
        }
    }

    /**
     * Runs on the UI thread. A failure here is recorded in showSuccess before the latch is
     * released, so show() reads it after await returns.
     */
    private void showDialog(DownloadInfo downloadInfo, CountDownLatch countDownLatch) {
        if (contextRef.get() != null && clickInfo != null && clickInfo.getAdModel() != null) {
            AdModel adModel = clickInfo.getAdModel();
            JSONObject extendInfo = adModel.getJsonObject();
            try {
                ViewUtils.setDarkMode(DarkModeUtil.isDarkMode());
                DownloadCardDialog dialog = new DownloadCardDialog(contextRef.get());
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setDownloadInfo(downloadInfo);
                dialog.setOnDismissListener(this);
                dialog.setListener(this);
                // Default theme colour, kept when the ad has no button colour or it fails to
                // parse.
                int themeColor = 0xFF00C8C8;
                // Color.parseColor throws on a malformed string, for example "red!". The error is
                // only logged and the default stays, so a bad colour does not stop the dialog.
                try {
                    String buttonColor = adModel.getButtonColor();
                    if (!TextUtils.isEmpty(buttonColor)) {
                        themeColor = Color.parseColor(buttonColor);
                    }
                } catch (Throwable e) {
                    GDTLogger.e(String.format("%s parseColor error:%s", TAG, e.getMessage()));
                }
                dialog.setThemeColor(themeColor);
                dialog.setDownloadHandler(new DownloadPageHandler(extendInfo, downloadInfo, contextRef.get()));
                dialog.show();

            } catch (Throwable e) {
                showSuccess = false;
                GDTLogger.e(String.format("%s showDialog error:%s", TAG, e.getMessage()));
            }
            // Reached whether or not the dialog opened, so show() stops waiting as soon as the
            // attempt ends.
            countDownLatch.countDown();
        }

    }

    @Override
    public void onViewClick(int viewId, float x, float y) {

    }

    @Override
    public void onOpenAppClick() {

    }

    /**
     * Logs the start of a download with download_scene 5, the same scene value as the other events
     * here.
     */
    @Override
    public void onStartDownloadClick() {
        StatEvent statEvent = StatEventFactory.createEvent(clickInfo, null);
        statEvent.put("download_scene", 5);
        StatTracer.trackEvent(4001070, 0, statEvent, null);
    }

    @Override
    public void onResumeDownloadClick() {

    }

    @Override
    public void onStartInstallClick() {

    }

    @Override
    public void onCancelViewShow() {

    }

    @Override
    public void onCancelViewConfirmButtonClick() {

    }

    @Override
    public void onCancelViewCancelButtonClick() {

    }

    @Override
    public void onViewShow() {
        StatEvent statEvent = StatEventFactory.createEvent(clickInfo, null);
        statEvent.put("download_scene", 5);
        showTime = System.currentTimeMillis();
        // Latency from request to display. For example, requestTime 1000 and showTime 1120 give
        // cost_time 120 ms.
        statEvent.put("cost_time", showTime - requestTime);
        StatTracer.trackEvent(4001066, 0, statEvent, null);
    }

    @Override
    public void onViewDismiss() {

    }

    @Override
    public void onICPInfoWebViewShow() {

    }

    @Override
    public void onICPInfoWebViewDismiss() {

    }

    @Override
    public void onAgreementWebViewShow() {

    }

    @Override
    public void onAgreementWebViewDismiss() {

    }

    @Override
    public void onPermissionWebViewShow() {

    }

    @Override
    public void onFeatureListWebViewShow() {

    }

    @Override
    public void onPermissionWebViewDismiss() {

    }

    @Override
    public void onFeatureListWebViewDismiss() {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        StatEvent statEvent = StatEventFactory.createEvent(clickInfo, null);
        statEvent.put("download_scene", 5);
        // Time the card stayed visible, measured from the showTime set in onViewShow.
        statEvent.put("cost_time", System.currentTimeMillis() - showTime);
        StatTracer.trackEvent(4001071, 0, statEvent, null);
        // Refreshes the dynamic config again with the "onDismiss" tag, mirroring the "onShow"
        // refresh in show().
        HalfCardUtil.initDynamicConfig(clickInfo.getPosId(), "onDismiss");
    }
}
