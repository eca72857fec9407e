package com.lordaren.fireeye.lib.base.protocol.fireeye;

import com.lordaren.fireeye.lib.base.protocol.jce.JceInputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceOutputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * UV report body (cmd 840): the summaries of one process plus device values.
 */
public final class UserInfoPackage extends JceStruct {
    static ArrayList<SummaryInfo> cache_list = new ArrayList<>();
    static Map<String, String> cache_valueMap = new HashMap<>();

    static {
        cache_list.add(new SummaryInfo());
        cache_valueMap.put("", "");
    }

    public byte type = 0;
    public ArrayList<SummaryInfo> list = null;
    public String proceName = "";
    public String deviceId = "";
    public Map<String, String> valueMap = null;
    public String perfType = "";

    @Override
    public void readFrom(JceInputStream is) {
        type = is.read(type, 0, true);
        List<SummaryInfo> l = is.read(cache_list, 1, true);
        list = l == null ? null : new ArrayList<>(l);
        proceName = is.readString(2, false);
        deviceId = is.readString(3, false);
        valueMap = is.read(cache_valueMap, 4, false);
        perfType = is.readString(5, false);
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(type, 0);
        os.write(list == null ? new ArrayList<SummaryInfo>() : list, 1);
        if (proceName != null) {
            os.write(proceName, 2);
        }
        if (deviceId != null) {
            os.write(deviceId, 3);
        }
        if (valueMap != null) {
            os.write(valueMap, 4);
        }
        if (perfType != null) {
            os.write(perfType, 5);
        }
    }
}
