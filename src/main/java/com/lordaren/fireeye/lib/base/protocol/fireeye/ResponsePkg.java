package com.lordaren.fireeye.lib.base.protocol.fireeye;

import com.lordaren.fireeye.lib.base.protocol.jce.JceInputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceOutputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * Server answer to a RequestPkg: result 0 is success; for cmd 511 sBuffer holds an RqdStrategy.
 */
public final class ResponsePkg extends JceStruct {
    static byte[] cache_sBuffer = new byte[]{0};
    static Map<String, String> cache_valueMap = new HashMap<>();

    static {
        cache_valueMap.put("", "");
    }

    public int result = 0;
    public int cmd = 0;
    public byte[] sBuffer = null;
    public String srcGatewayIp = "";
    public long serverTime = 0;
    public String errMsg = "";
    public Map<String, String> valueMap = null;

    @Override
    public void readFrom(JceInputStream is) {
        result = is.read(result, 0, true);
        cmd = is.read(cmd, 1, true);
        sBuffer = is.read(cache_sBuffer, 2, false);
        srcGatewayIp = is.readString(3, false);
        serverTime = is.read(serverTime, 4, false);
        errMsg = is.readString(5, false);
        valueMap = is.read(cache_valueMap, 6, false);
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(result, 0);
        os.write(cmd, 1);
        if (sBuffer != null) {
            os.write(sBuffer, 2);
        }
        if (srcGatewayIp != null) {
            os.write(srcGatewayIp, 3);
        }
        os.write(serverTime, 4);
        if (errMsg != null) {
            os.write(errMsg, 5);
        }
        if (valueMap != null) {
            os.write(valueMap, 6);
        }
    }
}
