package com.lordaren.fireeye.lib.base.protocol.fireeye;

import com.lordaren.fireeye.lib.base.protocol.jce.JceInputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceOutputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * One launch/activity record of the UV report.
 */
public final class SummaryInfo extends JceStruct {
    static Map<String, String> cache_valueMap = new HashMap<>();

    static {
        cache_valueMap.put("", "");
    }

    public long startTime = 0;
    public byte startType = 0;
    public String userId = "";
    public String proceName = "";
    public String sessionId = "";
    public boolean coldStart = false;
    public Map<String, String> valueMap = null;

    @Override
    public void readFrom(JceInputStream is) {
        startTime = is.read(startTime, 0, true);
        startType = is.read(startType, 1, true);
        userId = is.readString(2, true);
        proceName = is.readString(3, true);
        sessionId = is.readString(4, false);
        coldStart = is.read(coldStart, 5, false);
        valueMap = is.read(cache_valueMap, 6, false);
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(startTime, 0);
        os.write(startType, 1);
        os.write(userId == null ? "" : userId, 2);
        os.write(proceName == null ? "" : proceName, 3);
        if (sessionId != null) {
            os.write(sessionId, 4);
        }
        os.write(coldStart, 5);
        if (valueMap != null) {
            os.write(valueMap, 6);
        }
    }
}
