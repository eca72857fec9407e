package com.qq.e.comm.plugin.base.ad.clickcomponent.chain;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickResult;
import com.qq.e.comm.plugin.base.ad.clickcomponent.constant.ClickConstants;
import com.qq.e.comm.plugin.base.ad.clickcomponent.report.ClickEventReporter;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

/**
 * One step of the click chain. A node that can handle the click opens its page (or app, or
 * download) and answers a code: {@link #CODE_NOT_HANDLED} or {@link #CODE_CONTINUE} pass the click
 * on to the next node, any other code ends the chain with that code. A node may cancel the whole
 * click through the chain callback (e.g. invalid params, a dismissed dialog).
 */
public abstract class AbsJumpNode {

    /** The node did not take the click. */
    public static final int CODE_NOT_HANDLED = 0;
    /** The node opened something and the click ends here. */
    public static final int CODE_HANDLED = 1;
    /** The node did its part but the next nodes should still run (e.g. multi-link ads). */
    public static final int CODE_CONTINUE = 2;

    /** Lets a node stop the chain. */
    public interface ChainCallback {
        void cancel(int errorCode, String message);

        boolean isCanceled();
    }

    protected final ClickInfo clickInfo;
    /** The placement id of the click, which the per-placement switches are looked up under. */
    protected final String sdkContext;
    /** The clicked ad's json. */
    protected final JSONObject adInfo;
    protected final String logTag;

    public AbsJumpNode(ClickInfo clickInfo) {
        this.clickInfo = clickInfo;
        this.sdkContext = clickInfo == null || clickInfo.getAdPosInfo() == null ? null : clickInfo.getAdPosInfo().posId;
        this.adInfo = clickInfo == null || clickInfo.getAdModel() == null ? null : clickInfo.getAdModel().getAdJson();
        this.logTag = getClass().getSimpleName();
    }

    /** Whether this node takes the click. */
    public abstract boolean canHandle();

    /** Carries the click out; answers the node's code (see the class comment). */
    public abstract int openLandingPage(ChainCallback chainCallback);

    /** Whether handling the click takes the user away from the ad; false for nodes that only report. */
    protected boolean leavesAd() {
        return true;
    }

    /** Called when the chain reaches this node, before canHandle. */
    public void onChainStart(ChainCallback chainCallback) {
        GDTLogger.d(logTag + " chain start");
    }

    /** Runs this node and, when it passes the click on, the rest of the chain. */
    public ClickResult intercept(ClickChain chain) {
        ChainCallback callback = chain.getCallback();
        onChainStart(callback);
        if (callback.isCanceled()) {
            return chain.canceledResult();
        }
        if (!canHandle()) {
            return chain.proceed(clickInfo);
        }
        int code = openLandingPage(callback);
        if (callback.isCanceled()) {
            return chain.canceledResult();
        }
        if (code == CODE_NOT_HANDLED || code == CODE_CONTINUE) {
            GDTLogger.d(logTag + " passes the click on, code " + code);
            return chain.proceed(clickInfo);
        }
        if (clickInfo != null) {
            clickInfo.setHandled(true);
        }
        ClickEventReporter.reportResult(clickInfo, 0, logTag, code);
        ClickResult result = new ClickResult(ClickResult.STATUS_HANDLED, logTag, 0);
        result.setClickChainNode(chain.index());
        result.setResultCode(code);
        if (code == CODE_HANDLED && leavesAd()) {
            result.setResultType(ClickConstants.ResultType.JUMPED);
        }
        return result;
    }

    /** The context to start pages from: the clicked view's, else the application's. */
    protected Context getStartContext() {
        Context c = clickInfo == null ? null : clickInfo.getClickScene().getContext();
        return c != null ? c : GDTADManager.getInstance().getAppContext();
    }

    /** A string field of the ad json, "" when absent. */
    protected String adString(String key) {
        return adInfo == null ? "" : adInfo.optString(key);
    }

    /**
     * Opens the uri with the app that handles it (optionally only the given package); false when
     * no app handles it or the start failed.
     */
    protected boolean openUri(String uri, String packageName) {
        Context context = getStartContext();
        if (context == null || TextUtils.isEmpty(uri)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                GDTLogger.d(logTag + " no app opens " + uri);
                return false;
            }
            context.startActivity(intent);
            return true;
        } catch (Throwable t) {
            GDTLogger.e(logTag + " open failed", t);
            return false;
        }
    }
}
