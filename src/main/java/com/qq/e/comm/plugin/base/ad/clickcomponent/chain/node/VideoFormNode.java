package com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.download.ClickValidator;
import com.qq.e.comm.plugin.base.ad.landingpage.OpenWebPageHelper;
import com.qq.e.comm.util.GDTLogger;

/**
 * A video ad with a form page ("video_form_url") opens that form in the SDK browser, with the
 * video position so the page can go on playing from there.
 */
public class VideoFormNode extends AbsJumpNode {

    public VideoFormNode(ClickInfo clickInfo) {
        super(clickInfo);
    }

    @Override
    public boolean canHandle() {
        return !TextUtils.isEmpty(adString("video_form_url"));
    }

    @Override
    public int openLandingPage(ChainCallback chainCallback) {
        Context context = getStartContext();
        if (context == null) {
            return CODE_NOT_HANDLED;
        }
        try {
            Intent intent = new Intent();
            intent.setClassName(context,
                    ClickValidator.getActivityClassName(OpenWebPageHelper.getBrowserType(clickInfo.getAdData())));
            intent.putExtra("gdt_activity_delegate_name", "innerBrowser");
            intent.putExtra("appid", GDTADManager.getInstance().getAppStatus().getAPPID());
            intent.putExtra("url", adString("video_form_url"));
            intent.putExtra("adInfo", adInfo.toString());
            intent.putExtra("posId", sdkContext);
            ClickInfo.PlayPosition position = clickInfo.getPlayPosition();
            if (position != null) {
                intent.putExtra("currentPosition", position.getCurrentPosition());
                intent.putExtra("detailPageMuted", position.muted);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return CODE_HANDLED;
        } catch (Throwable t) {
            GDTLogger.e("VideoFormNode start failed", t);
            return CODE_NOT_HANDLED;
        }
    }
}
