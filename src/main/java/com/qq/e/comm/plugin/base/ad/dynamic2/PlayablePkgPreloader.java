/*
 * Asks the playable-ad plugin to download the playable package for each ad that names one.
 * doPreload walks the ads array and calls preloadIfNeeded for each entry. preloadIfNeeded looks up
 * the playableAD factory and its delegate, reads the nested playable_page_id, and starts an
 * asynchronous preload whose result is only logged. Errors are caught per ad, so one bad entry
 * does not stop the loop or the chain.
 */
package com.qq.e.comm.plugin.base.ad.dynamic2;

import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.ITADPlayableAD;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.plugin.util.JsonArrayUtil;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.playable.TADPlayableADListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayablePkgPreloader extends BasePreloader {
    private void preloadIfNeeded(JSONObject ad) {
        try {
            // The factory and delegate are looked up again for every ad. If either is null, that
            // ad is skipped with an error log.
            POFactory poFactory = GDTADManager.getInstance().getPM().getPOFactory("playableAD");
            if (poFactory == null) {
                GDTLogger.e("PlayablePkgPreloader  preloadIfNeeded error poFactory == null");
                return;
            }
            ITADPlayableAD playableADDelegate = poFactory.getPlayableADDelegate();
            if (playableADDelegate == null) {
                GDTLogger.e("PlayablePkgPreloader  preloadIfNeeded error playableAD == null");
                return;
            }
            // The id sits in a display_info object nested inside display_info. For example,
            // display_info → display_info → playable_page_id "abc" yields abc.
            String playablePageId = JsonUtil.getString(JsonUtil.getJSONObject(JsonUtil.getJSONObject(ad, "display_info"), "display_info"), "playable_page_id");
            if (!TextUtils.isEmpty(playablePageId)) {
                // One id per call, wrapped in a single-element array.
                playableADDelegate.preloadPlayablePkg(new String[]{playablePageId}, new TADPlayableADListener.PreloadPkgListener() {
                    @Override
                    public void onSuccess(String pkgName) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("PlayablePkgPreloader preloadPlayablePkg onSuccess:");
                        sb.append(pkgName);
                        GDTLogger.i(sb.toString());
                    }

                    @Override
                    public void onFailure(String pkgName, int errorCode, String errorMsg) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("PlayablePkgPreloader preloadPlayablePkg onFailure:");
                        sb.append(pkgName);
                        GDTLogger.i(sb.toString());
                    }
                });
            }
        } catch (Throwable th) {
            GDTLogger.e("PlayablePkgPreloader PlayablePkgPreloader preloadIfNeeded error :", th);
        }
    }

    @Override
    public void doPreload(JSONArray ads, String posId) {
        // The position id is only logged; it does not change what is preloaded.
        GDTLogger.i("PlayablePkgPreloader  preload in :" + posId);
        if (!JsonUtil.isEmpty(ads)) {
            for (int i = 0; i < ads.length(); i++) {
                preloadIfNeeded(JsonArrayUtil.getJSONObject(ads, i));
            }
        }
    }
}
