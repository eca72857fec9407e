package com.qq.e.comm.managers.status;

/**
 * Device identifiers the host supplies to the ad SDK (set through GlobalSetting.setTGDeviceInfo).
 */
public class TGDeviceInfo {
    private String imei;
    private String androidId;
    private String oaid;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }
}
