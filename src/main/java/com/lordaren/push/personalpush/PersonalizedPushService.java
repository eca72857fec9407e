/*
 * Keeps process-wide data sources and config in static volatile fields and turns screen-on and
 * unlock broadcasts into action reports. init stores the sources and config, then registers both
 * receivers with an ActionCallback bound to this object, so each broadcast reaches reportAction.
 * reportAction builds an ActionReportReqBean from the current config and device data and hands it
 * to the remote service.
 */
package com.lordaren.push.personalpush;

import android.content.Context;

import com.lordaren.push.assist.AssistEnvironment;
import com.lordaren.push.assist.AssistService;
import com.lordaren.push.base.log.LogUtil;
import com.lordaren.push.matrix.TMEMatrix;
import com.lordaren.push.matrix.core.bean.ActionReportReqBean;
import com.lordaren.push.matrix.core.bean.AppConfigBean;
import com.lordaren.push.receiver.BaseReceiver;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PersonalizedPushService {

    /**
     * Volatile so values written by setDataSources or updateConfig are visible to reportAction
     * across threads.
     */
    @Nullable
    public static volatile AssistService remoteData;
    @Nullable
    public static volatile AssistEnvironment deviceData;
    @Nullable
    public static volatile TMEMatrix.Config config;
    @NotNull
    public static final PersonalizedPushService instance = new PersonalizedPushService();

    /**
     * Static bridge used by ActionCallback to reach reportAction on the bound instance.
     */
    public static final void dispatchCallback(PersonalizedPushService service, int actionType) {
        service.reportAction(actionType);
    }

    public void init(@NotNull Context application, @NotNull AssistService remoteData,
                     @NotNull AssistEnvironment deviceData, @Nullable TMEMatrix.Config config) {
        LogUtil.i("PersonalizedPushService", "init");
        setDataSources(remoteData, deviceData);
        updateConfig(config);
        // Receivers are registered only after sources and config are set, so an early broadcast
        // already finds them.
        startReceiver(new ScreenOnReceiver(application));
        startReceiver(new UserPresentReceiver(application));
    }

    public void setDataSources(AssistService remoteData,
                               AssistEnvironment deviceData) {
        PersonalizedPushService.remoteData = remoteData;
        PersonalizedPushService.deviceData = deviceData;
    }

    public void updateConfig(@Nullable TMEMatrix.Config config) {
        LogUtil.i("PersonalizedPushService", "updateConfig: config = " + config);
        PersonalizedPushService.config = config;
    }

    public void startReceiver(BaseReceiver receiver) {
        // The callback must be set before register, since each handleReceive invokes it on every
        // broadcast.
        receiver.setCallback(new ActionCallback(this));
        receiver.register();
    }

    public void reportAction(int actionType) {
        LogUtil.i("PersonalizedPushService", "callback: actionType = " + actionType);
        // Any missing link among config, app config bean, custom map or its qimei36 entry yields
        // an empty string.
        TMEMatrix.Config currentConfig = config;
        AppConfigBean appConfigBean;
        HashMap<String, String> custom;
        String qimei36;
        if (currentConfig == null || (appConfigBean = currentConfig.createAppConfigBean()) == null
                || (custom = appConfigBean.getCustom()) == null || (qimei36 = custom.get("qimei36")) == null) {
            qimei36 = "";
        }
        // uid likewise falls back to an empty string.
        String uid = "";
        TMEMatrix.Config uidConfig = config;
        if (uidConfig != null) {
            AppConfigBean uidConfigBean = uidConfig.createAppConfigBean();
            if (uidConfigBean != null) {
                String configUid = uidConfigBean.getUid();
                if (configUid != null) {
                    uid = configUid;
                }
            }
        }
        ActionReportReqBean reportReqBean = new ActionReportReqBean();
        AssistEnvironment foreBackSource = deviceData;
        // Without device data the fore/back state is 0 and the device id null.
        reportReqBean.setForeBack(foreBackSource == null ? 0 : foreBackSource.getForeBackState());
        reportReqBean.setActionType(actionType);
        reportReqBean.setUid(uid);
        AssistEnvironment deviceIdSource = deviceData;
        reportReqBean.setDeviceId(deviceIdSource == null ? null : deviceIdSource.getDeviceId());
        reportReqBean.setQimei36(qimei36);
        AssistService service = remoteData;
        // The report is dropped silently when no remote service is set.
        if (service != null) {
            service.reportAction(reportReqBean);
        }
    }
}
