/*
 * Gathers what a registration carries: app and user identity, device details (imei, model,
 * androidId, Android version code), app and SDK version names, a notification switch, a foreBack
 * value, a factory id and name, five vendor push tokens and a custom string map. Every field but
 * alias carries a @JsonField key. Fields are public and can be set one by one, or four of them at
 * once through the second constructor, with the rest left at their defaults.
 */
package com.lordaren.push.matrix.core.bean;

import com.lordaren.push.annotation.JsonField;

import java.io.Serializable;
import java.util.Map;

public class RegisterBean implements Serializable {
    @JsonField("appid")
    public int appId;
    @JsonField("uid")
    public String uid;
    @JsonField("device_id")
    public String deviceId;
    @JsonField("fore_back")
    public int foreBack;
    /**
     * Has no initializer, so custom is null until it is set through setCustom or the constructor;
     * a field typed as Map is serializable only if the map placed in it is.
     */
    @JsonField("custom")
    public Map<String, String> custom;
    @JsonField("imei")
    public String imei;
    /**
     * LogoutReqBean declares an alias key for the same kind of value, while this field has none.
     */
    public String alias;
    @JsonField("android_version_code")
    public int androidVersionCode;
    @JsonField("model")
    public String model;
    @JsonField("android_id")
    public String androidId;
    @JsonField("notification_switch")
    public int notificationSwitch;
    @JsonField("sdk_version")
    public String sdkVersionName;
    @JsonField("app_version")
    public String appVersionName;
    /**
     * factoryEnum is a plain int under the factory_id key, paired with the factoryName string, and
     * nothing in this class keeps the two consistent.
     */
    @JsonField("factory_id")
    public int factoryEnum;
    @JsonField("factory_name")
    public String factoryName;
    @JsonField("huawei_token")
    public String huaweiToken;
    @JsonField("honor_token")
    public String honorToken;
    @JsonField("xiaomi_token")
    public String xiaomiToken;
    @JsonField("oppo_token")
    public String oppoToken;
    @JsonField("vivo_token")
    public String vivoToken;

    public String getAlias() {
        return alias;
    }

    public String getAndroidId() {
        return androidId;
    }

    public int getAndroidVersionCode() {
        return androidVersionCode;
    }

    public int getAppId() {
        return appId;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    /**
     * Returns the same map reference that was stored, not a copy.
     */
    public Map<String, String> getCustom() {
        return custom;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getFactoryEnum() {
        return factoryEnum;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public int getForeBack() {
        return foreBack;
    }

    public String getHonorToken() {
        return honorToken;
    }

    public String getHuaweiToken() {
        return huaweiToken;
    }

    public String getImei() {
        return imei;
    }

    public String getModel() {
        return model;
    }

    public int getNotificationSwitch() {
        return notificationSwitch;
    }

    public String getOppoToken() {
        return oppoToken;
    }

    public String getSdkVersionName() {
        return sdkVersionName;
    }

    public String getUid() {
        return uid;
    }

    public String getVivoToken() {
        return vivoToken;
    }

    public String getXiaomiToken() {
        return xiaomiToken;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setAndroidVersionCode(int androidVersionCode) {
        this.androidVersionCode = androidVersionCode;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setCustom(Map<String, String> custom) {
        this.custom = custom;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFactoryEnum(int factoryEnum) {
        this.factoryEnum = factoryEnum;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public void setForeBack(int foreBack) {
        this.foreBack = foreBack;
    }

    public void setHonorToken(String honorToken) {
        this.honorToken = honorToken;
    }

    public void setHuaweiToken(String huaweiToken) {
        this.huaweiToken = huaweiToken;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNotificationSwitch(int notificationSwitch) {
        this.notificationSwitch = notificationSwitch;
    }

    public void setOppoToken(String oppoToken) {
        this.oppoToken = oppoToken;
    }

    public void setSdkVersionName(String sdkVersionName) {
        this.sdkVersionName = sdkVersionName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVivoToken(String vivoToken) {
        this.vivoToken = vivoToken;
    }

    public void setXiaomiToken(String xiaomiToken) {
        this.xiaomiToken = xiaomiToken;
    }

    /**
     * Leaves every int at 0 and every reference, including custom, at null, so all values come
     * from setters or direct field writes.
     */
    public RegisterBean() {

    }

    /**
     * Sets only appId, uid, custom and alias, and every other field stays at 0 or null until set
     * separately. The custom map is stored by reference, so later changes to the caller's map show
     * up here.
     */
    public RegisterBean(int appId, String uid, Map<String, String> custom, String alias) {
        this.appId = appId;
        this.uid = uid;
        this.custom = custom;
        this.alias = alias;
    }

}
