package com.lordaren.fireeye.lib.base.protocol.fireeye;

import com.lordaren.fireeye.lib.base.protocol.jce.JceInputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceOutputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * Strategy the server returns with a UV report (cmd 511). valueMap carries the plugin config:
 * "perfCfg" is the JSON text keyed by plugin name, "perfCfgUrl" where it was published.
 */
public final class RqdStrategy extends JceStruct {
    static Map<String, String> cache_valueMap = new HashMap<>();

    static {
        cache_valueMap.put("", "");
    }

    public boolean enable = true;
    public boolean enableUserInfo = true;
    public boolean enableQuery = false;
    public String url = "";
    public String expUrl = "";
    public long strategylastUpdateTime = 0;
    public Map<String, String> valueMap = null;

    @Override
    public void readFrom(JceInputStream is) {
        enable = is.read(enable, 0, true);
        enableUserInfo = is.read(enableUserInfo, 1, true);
        enableQuery = is.read(enableQuery, 2, true);
        url = is.readString(3, false);
        expUrl = is.readString(4, false);
        strategylastUpdateTime = is.read(strategylastUpdateTime, 5, false);
        valueMap = is.read(cache_valueMap, 6, false);
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(enable, 0);
        os.write(enableUserInfo, 1);
        os.write(enableQuery, 2);
        if (url != null) {
            os.write(url, 3);
        }
        if (expUrl != null) {
            os.write(expUrl, 4);
        }
        os.write(strategylastUpdateTime, 5);
        if (valueMap != null) {
            os.write(valueMap, 6);
        }
    }

    @Override
    public String toString() {
        return "RqdStrategy{enable=" + enable + ", url=" + url + ", ts=" + strategylastUpdateTime + ", valueMap=" + valueMap + "}";
    }
}
