package com.lordaren.fireeye.lib.base.protocol.fireeye;

import com.lordaren.fireeye.lib.base.protocol.jce.JceInputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceOutputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * Header of a crash/UV request; the command's own payload travels encoded in sBuffer.
 */
public final class RequestPkg extends JceStruct {
    static byte[] cache_sBuffer = new byte[]{0};
    static Map<String, String> cache_reserved = new HashMap<>();

    static {
        cache_reserved.put("", "");
    }

    public int platformId = 0;
    public String prodId = "";
    public String bundleId = "";
    public String version = "";
    public String channel = "";
    public String sdkVer = "";
    public int cmd = 0;
    public byte[] sBuffer = null;
    public String model = "";
    public String osVer = "";
    public Map<String, String> reserved = null;
    public String sessionId = "";
    public long strategylastUpdateTime = 0;
    public String deviceId = "";
    public String apn = "";
    public long uploadTime = 0;
    public String qimei = "";
    public String androidId = "";
    public String networkType = "";
    public String sdkId = "";

    @Override
    public void readFrom(JceInputStream is) {
        platformId = is.read(platformId, 0, true);
        prodId = is.readString(1, true);
        bundleId = is.readString(2, true);
        version = is.readString(3, true);
        channel = is.readString(4, false);
        sdkVer = is.readString(5, true);
        cmd = is.read(cmd, 6, true);
        sBuffer = is.read(cache_sBuffer, 7, true);
        model = is.readString(8, false);
        osVer = is.readString(9, false);
        reserved = is.read(cache_reserved, 10, false);
        sessionId = is.readString(11, false);
        strategylastUpdateTime = is.read(strategylastUpdateTime, 12, false);
        deviceId = is.readString(13, false);
        apn = is.readString(14, false);
        uploadTime = is.read(uploadTime, 15, false);
        qimei = is.readString(16, false);
        androidId = is.readString(17, false);
        networkType = is.readString(18, false);
        sdkId = is.readString(19, false);
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(platformId, 0);
        os.write(prodId == null ? "" : prodId, 1);
        os.write(bundleId == null ? "" : bundleId, 2);
        os.write(version == null ? "" : version, 3);
        if (channel != null) {
            os.write(channel, 4);
        }
        os.write(sdkVer == null ? "" : sdkVer, 5);
        os.write(cmd, 6);
        os.write(sBuffer == null ? new byte[0] : sBuffer, 7);
        if (model != null) {
            os.write(model, 8);
        }
        if (osVer != null) {
            os.write(osVer, 9);
        }
        if (reserved != null) {
            os.write(reserved, 10);
        }
        if (sessionId != null) {
            os.write(sessionId, 11);
        }
        os.write(strategylastUpdateTime, 12);
        if (deviceId != null) {
            os.write(deviceId, 13);
        }
        if (apn != null) {
            os.write(apn, 14);
        }
        os.write(uploadTime, 15);
        if (qimei != null) {
            os.write(qimei, 16);
        }
        if (androidId != null) {
            os.write(androidId, 17);
        }
        if (networkType != null) {
            os.write(networkType, 18);
        }
        if (sdkId != null) {
            os.write(sdkId, 19);
        }
    }
}
