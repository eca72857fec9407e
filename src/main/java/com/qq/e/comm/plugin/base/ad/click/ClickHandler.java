package com.qq.e.comm.plugin.base.ad.click;

import android.view.View;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickLauncher;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickTargetHolder;
import com.qq.e.comm.plugin.base.ad.model.AdItem;
import com.qq.e.comm.plugin.config.SwitchConfig;

import java.lang.ref.WeakReference;

/**
 * The plain click of an ad item (pages without landing page callbacks): the clicked view with the
 * anti-spam data and where it was clicked go into a click for the default chain.
 */
public class ClickHandler {

    /**
     * antiSpam: the encoded anti-spam data (may be null); clickType: where on the ad it was clicked;
     * clickSource: who started the click (-1 not known).
     */
    public static void handleClick(View view, AdItem adItem, String antiSpam, ClickInfo.ClickParams params,
            int clickType, int clickSource) {
        if (adItem == null) {
            return;
        }
        ClickTargetHolder<View> holder = new ClickTargetHolder<View>(new WeakReference<>(view));
        holder.setTargetUrl(antiSpam);
        holder.setClickType(clickType);
        holder.setClickSource(clickSource);
        ClickInfo info = new ClickInfo.Builder()
                .setAdItem(adItem)
                .setAdIdentity(new ClickInfo.AdIdentity(adItem.getAppId(), adItem.getAdId(), adItem.getPosId()))
                .setTargetHolder(holder)
                .setClickParams(params)
                .setDownloadConfirm(SwitchConfig.getInt(adItem.getPosId(), "download_confirm", 0))
                .build();
        ClickLauncher.startClick(info);
    }
}
