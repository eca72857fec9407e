package com.qq.e.comm.pi;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.tg.playable.TADPlayableADListener;
import com.qq.e.tg.playable.TADPlayableInfo;

import org.json.JSONObject;

/**
 * Playable ad delegate: starts the playable SDK, preloads packages and shows a playable ad.
 */
public interface ITADPlayableAD {
    String getPlayableADLogFileDir();

    TADPlayableInfo getPlayableInfo(JSONObject reportData);

    String getPlayableSDKVersion();

    void init(Context context, String hostAppId, String iLinkAppId, TADPlayableADListener listener);

    boolean isPlayableSDKInitSuccess();

    void preloadPlayablePkg(String[] pkgNameList, TADPlayableADListener.PreloadPkgListener listener);

    void show(ViewGroup container, String traceId, String extInfo, String appInfoString,
            TADPlayableADListener.EventListener eventListener);
}
