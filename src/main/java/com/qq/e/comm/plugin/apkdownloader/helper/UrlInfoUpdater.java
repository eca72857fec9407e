package com.qq.e.comm.plugin.apkdownloader.helper;

import android.text.TextUtils;

import com.qq.e.comm.plugin.apkdownloader.inject.ClickIdInjector;

/**
 * Keeps the click id cached for a download url in step with the task's latest click id.
 */
public class UrlInfoUpdater {
    public static void updateOffsetAndClickId(String url, String clickId) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(clickId)) {
            return;
        }
        ClickIdInjector.updateOffsetAndClickId(url, clickId);
    }
}
