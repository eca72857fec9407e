package com.qq.e.comm.plugin.base.webview;

import android.content.Context;

import com.qq.e.comm.plugin.base.ad.model.DownloadTask;
import com.qq.e.comm.util.GDTLogger;

/**
 * The media's own web view for landing pages, when the media registered one: openUrl hands the
 * page to it. Without one every page goes to the SDK's browser.
 */
public class CustomWebViewManager {

    /** The media's web view opener: answers whether it opened the page. */
    public interface CustomWebViewOpener {
        boolean openUrl(Context context, String url, String landingPageDomain);
    }

    /** An opener that also wants to hear when the app of a download got installed. */
    public interface InstallAwareOpener extends CustomWebViewOpener {
        void onAppInstalled(String packageName);
    }

    private static final CustomWebViewManager INSTANCE = new CustomWebViewManager();

    private volatile CustomWebViewOpener opener;

    public static CustomWebViewManager getInstance() {
        return INSTANCE;
    }

    public void setOpener(CustomWebViewOpener opener) {
        this.opener = opener;
    }

    /** Whether the media's web view took the page; false when none is registered or it refused. */
    public boolean openUrl(Context context, String url, String landingPageDomain) {
        CustomWebViewOpener o = opener;
        if (o == null) {
            return false;
        }
        try {
            return o.openUrl(context, url, landingPageDomain);
        } catch (Throwable t) {
            GDTLogger.e("custom web view failed", t);
            return false;
        }
    }

    /** The app of the task got installed: an install-aware opener hears its package name. */
    public void onInstalled(DownloadTask task) {
        CustomWebViewOpener o = opener;
        if (task == null || !(o instanceof InstallAwareOpener)) {
            return;
        }
        try {
            ((InstallAwareOpener) o).onAppInstalled(task.getPackageName());
        } catch (Throwable t) {
            GDTLogger.e("custom web view install notice failed", t);
        }
    }
}
