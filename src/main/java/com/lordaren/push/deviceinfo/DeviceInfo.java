package com.lordaren.push.deviceinfo;

/**
 * Device identity record. The checksum is computed over the other fields, so setters change what
 * it should be without recalculating it.
 */
public class DeviceInfo {
    public String uid = "";
    public String imei = "";
    public String mac = "";
    public String androidId = "";
    public long time = 0;
    public long checksum = 0;

    public long getTime() {
        return time;
    }

    public void setChecksum(long checksum) {
        this.checksum = checksum;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getImei() {
        return imei;
    }
}
