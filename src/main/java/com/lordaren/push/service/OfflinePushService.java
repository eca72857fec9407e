/*
 * Entry point for data coming from vendor push channels. handlePushData URL-decodes,
 * Base64-decodes and decrypts the payload, parses it into an AndroidMessage and passes the result
 * to handleClick. handleClick caches the message and replays it as a click through
 * NotificationResultService on channel type 2. reportToken stores a vendor token in a new
 * AppConfigBean, chosen by the enum's ordinal, and starts AssistManager with that bean.
 */
package com.lordaren.push.service;

import android.text.TextUtils;
import android.util.Base64;
import android.webkit.URLUtil;

import com.lordaren.push.assist.AssistManager;
import com.lordaren.push.base.log.LogUtil;
import com.lordaren.push.cache.MessageCache;
import com.lordaren.push.crypto.PushCrypto;
import com.lordaren.push.factory.FactoryEnum;
import com.lordaren.push.json3.JsonUtil;
import com.lordaren.push.matrix.TMEMatrix;
import com.lordaren.push.matrix.core.bean.AppConfigBean;
import com.lordaren.push.monitor.ErrorReporter;
import com.lordaren.push.push.bean.AndroidMessage;

public class OfflinePushService {

    /**
     * The message id must be non-zero, or NotificationResultService rejects the click after this
     * method has already cached the message.
     */
    public static void handleClick(AndroidMessage androidMessage) {
        LogUtil.i("OfflinePushService", "dealWithAndroidMessage: androidMessage = " + androidMessage);
        if (androidMessage == null) {
            LogUtil.e("OfflinePushService", "dealWithAndroidMessage: androidMessage is null");
            ErrorReporter.reportError("OfflinePushService dealWithAndroidMessage: androidMessage is null");
            return;
        }
        if (androidMessage.notification == null) {
            LogUtil.e("OfflinePushService", "dealWithAndroidMessage: notification is null");
            ErrorReporter.reportError("OfflinePushService dealWithAndroidMessage: notification is null");
            return;
        }
        // Caching has to come first, because handleReceivedWithChannel finds the message again by
        // messageId in MessageCache. The fixed notification id is non-empty, so it passes that
        // method's check.
        MessageCache.getInstance().put(androidMessage);
        //由此处打开
        NotificationResultService.handleReceivedWithChannel("click", "invalid_notification_id", androidMessage.messageId, androidMessage.notification.scheme, 2);
    }

    /**
     * All three preconditions are required: a current TMEMatrix config, a non-empty token and a
     * non-null factory type. If any one is missing, the method logs and returns without starting
     * AssistManager.
     */
    public static void reportToken(String pushToken, FactoryEnum factoryType) {
        LogUtil.i("OfflinePushService", "onTokenReceived: token = " + pushToken + " factoryEnum = " + factoryType);

        final TMEMatrix.Config builder = TMEMatrix.currentConfig;
        if (builder == null) {
            LogUtil.e("OfflinePushService", "onTokenReceived: config is null");
            return;
        }
        if (TextUtils.isEmpty(pushToken)) {
            LogUtil.e("OfflinePushService", "onTokenReceived: token is empty");
            return;
        }
        if (factoryType == null) {
            LogUtil.e("OfflinePushService", "onTokenReceived: factoryEnum is null");
            return;
        }

        final AppConfigBean appConfigBean = builder.createAppConfigBean();
        // 按厂商序号保存对应的 token
        switch (factoryType.ordinal()) {
            case 1:
                appConfigBean.setXiaomiToken(pushToken);
                break;
            case 2:
                appConfigBean.setHuaweiToken(pushToken);
                break;
            case 3:
                appConfigBean.setOppoToken(pushToken);
                break;
            case 4:
                appConfigBean.setVivoToken(pushToken);
                break;
            case 8:
                appConfigBean.setHonorToken(pushToken);
                break;
            default:
                LogUtil.e("OfflinePushService", "onTokenReceived: factoryEnum is error");
                break;
        }
        AssistManager.getInstance().start(appConfigBean);
    }

    /**
     * hasDisplay is only logged and never affects processing.
     */
    public static void handlePushData(String pushData, FactoryEnum factoryType, boolean hasDisplay) {
        LogUtil.i("OfflinePushService", "onPushReceived: data = " + pushData + " factoryEnum = " + factoryType + " hasDisplay = " + hasDisplay);
        if (TextUtils.isEmpty(pushData)) {
            LogUtil.e("OfflinePushService", "onPushReceived: token is empty");
            ErrorReporter.reportError("OfflinePushService onPushReceived: data is empty");
            return;
        }

        try {
            // The steps run in a fixed order: URL-decode the raw bytes, Base64-decode the result,
            // decrypt it, then build a String with the default charset. Skipping or reordering a
            // step feeds the wrong bytes to the next one.
            byte[] base64Data = Base64.decode(URLUtil.decode(pushData.getBytes()), Base64.DEFAULT);
            base64Data = PushCrypto.decrypt(base64Data);
            pushData = new String(base64Data);
            LogUtil.i("OfflinePushService", "onPushReceived: pushData = " + pushData);
            // A cheap guard against non-JSON-object output from the decryption step. Anything that
            // does not start with "{" is reported and dropped before parsing.
            if (!pushData.startsWith("{")) {
                LogUtil.e("OfflinePushService", "onPushReceived: pushData is error");
                ErrorReporter.reportError("OfflinePushService onPushReceived: pushData is error");
                return;
            }

            AndroidMessage androidMessage = JsonUtil.fromJson(pushData, AndroidMessage.class);
            handleClick(androidMessage);

        } catch (Exception e) {
            LogUtil.e("OfflinePushService", "onPushReceived: e = " + e);
            e.printStackTrace();
            ErrorReporter.reportException("OfflinePushService onPushReceived: error", e);
        }
    }
}
