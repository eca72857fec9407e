package com.lordaren.fireeye.lib.base.protocol.fireeye;

import com.lordaren.fireeye.lib.base.protocol.jce.JceInputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceOutputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One performance record, filled from a ReportData by ReportData.fillPerformanceUpload.
 */
public final class PerformanceUpload extends JceStruct {
    static ArrayList<Attachment> cache_attaches = new ArrayList<>();
    static Map<String, String> cache_valueMap = new HashMap<>();
    static byte[] cache_moreInfo = new byte[]{0};

    static {
        cache_attaches.add(new Attachment());
        cache_valueMap.put("", "");
    }

    public String type = "";
    public String sourceVia = "";
    public String sourceViaVer = "";
    public String perfName = "";
    public String perfuid = "";
    public int mergeCount = 0;
    public String userid = "";
    public String deviceId = "";
    public ArrayList<Attachment> attaches = null;
    public Map<String, String> valueMap = null;
    public Map<String, String> userMap = null;
    public byte[] moreInfo = null;

    @Override
    public void readFrom(JceInputStream is) {
        type = is.readString(0, true);
        sourceVia = is.readString(1, false);
        sourceViaVer = is.readString(2, false);
        perfName = is.readString(3, false);
        perfuid = is.readString(4, true);
        mergeCount = is.read(mergeCount, 5, false);
        userid = is.readString(6, false);
        deviceId = is.readString(7, false);
        List<Attachment> l = is.read(cache_attaches, 8, false);
        attaches = l == null ? null : new ArrayList<>(l);
        valueMap = is.read(cache_valueMap, 9, false);
        userMap = is.read(cache_valueMap, 10, false);
        moreInfo = is.read(cache_moreInfo, 11, false);
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(type == null ? "" : type, 0);
        if (sourceVia != null) {
            os.write(sourceVia, 1);
        }
        if (sourceViaVer != null) {
            os.write(sourceViaVer, 2);
        }
        if (perfName != null) {
            os.write(perfName, 3);
        }
        os.write(perfuid == null ? "" : perfuid, 4);
        os.write(mergeCount, 5);
        if (userid != null) {
            os.write(userid, 6);
        }
        if (deviceId != null) {
            os.write(deviceId, 7);
        }
        if (attaches != null) {
            os.write(attaches, 8);
        }
        if (valueMap != null) {
            os.write(valueMap, 9);
        }
        if (userMap != null) {
            os.write(userMap, 10);
        }
        if (moreInfo != null) {
            os.write(moreInfo, 11);
        }
    }
}
