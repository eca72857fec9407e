package com.lordaren.push.deviceinfo;

import android.content.Context;

import com.lordaren.push.common.StringUtil;
import com.lordaren.push.common.SystemInfo;

import java.util.zip.Adler32;

public class DeviceInfoProvider {

    public static final Object lock = new Object();
    public static DeviceInfo cached;

    /**
     * Adler32 over androidId, mac, time, imei and uid concatenated without separators. Returns 0
     * for null input.
     */
    public static long computeChecksum(DeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            String fullString = String.format("%s%s%s%s%s", deviceInfo.getAndroidId(), deviceInfo.getMac(), deviceInfo.getTime(), deviceInfo.getImei(), deviceInfo.getUid());
            if (!StringUtil.isEmpty(fullString)) {
                Adler32 adler32 = new Adler32();
                adler32.reset();
                adler32.update(fullString.getBytes());
                return adler32.getValue();
            }
        }
        return 0;
    }

    /**
     * Returns null when context is null or the serial is empty. One trailing newline is stripped,
     * and the uid is set to the mac. The checksum is computed last, after every field is set.
     */
    public static DeviceInfo buildDeviceInfo(Context context) {
        if (context != null) {
            synchronized (lock) {
                SerialSource source = SerialSource.get(context);
                String serial = source.readSerial();
                if (!StringUtil.isEmpty(serial))
                {
                    String androidId = serial;

                    if (androidId.endsWith("\n")) {
                        androidId = androidId.substring(0,androidId.length()-"\n".length());
                    }

                    DeviceInfo deviceInfo = new DeviceInfo();
                    long time = System.currentTimeMillis();
                    String mac = SystemInfo.getMac(context);
                    String imei = SystemInfo.getImei(context);
                    deviceInfo.setMac(mac);
                    deviceInfo.setUid(mac);
                    deviceInfo.setTime(time);
                    deviceInfo.setImei(imei);
                    deviceInfo.setAndroidId(androidId);
                    deviceInfo.setChecksum(computeChecksum(deviceInfo));
                    return deviceInfo;
                }
            }
        }
        return null;
    }

    /**
     * Caches the first non-null-context result, but a null build is stored and retried next call.
     */
    public static synchronized DeviceInfo getDeviceInfo(Context context) {
        DeviceInfo deviceInfo = cached;
        if (deviceInfo != null) {
            return deviceInfo;
        }
        if (context != null) {
            cached = buildDeviceInfo(context);
            return cached;
        }
        return null;
    }
}
