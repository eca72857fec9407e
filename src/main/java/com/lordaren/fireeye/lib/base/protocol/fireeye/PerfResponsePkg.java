/*
 * Holds the server's reply to a performance request as a JCE struct. Only result at tag 0 and cmd
 * at tag 1 are required, while the payload bytes, server time, status text and value map at tags 2
 * to 5 are optional. writeTo follows readFrom's tag order and skips sBuffer, status and valueMap
 * when they are null. The static samples tell readFrom which types to read for tags 2 and 5.
 */
package com.lordaren.fireeye.lib.base.protocol.fireeye;

import com.lordaren.fireeye.lib.base.protocol.jce.JceInputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceOutputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/*
* "result","cmd","sBuffer","serverTime",
  "status","valueMap"
*/
public final class PerfResponsePkg extends JceStruct {

    static Map<String, String> cache_valueMap;
    public byte result = 0;
    public int cmd = 0;
    public byte[] sBuffer = null;
    public long serverTime = 0;
    public String status = "";
    public Map<String, String> valueMap = null;

    public PerfResponsePkg() {
    }

    @Override
    public void display(StringBuilder sb, int level) {

    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.result = jceInputStream.read(this.result, 0, true);
        this.cmd = jceInputStream.read(this.cmd, 1, true);
        // The one-byte sample array makes the stream read a byte array for the optional payload.
        this.sBuffer = jceInputStream.read(cache_sBuffer, 2, false);
        this.serverTime = jceInputStream.read(this.serverTime, 3, false);
        this.status = jceInputStream.readString(4, false);
        // Cast back from the generic map read, which uses the string-to-string sample.
        this.valueMap = (Map<String, String>) jceInputStream.read(cache_valueMap, 5, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.result, 0);
        jceOutputStream.write(this.cmd, 1);
        byte[] sBuffer = this.sBuffer;
        if (sBuffer != null) {
            jceOutputStream.write(sBuffer, 2);
        }
        // serverTime is a primitive, so it is always written, even when zero.
        jceOutputStream.write(this.serverTime, 3);
        String status = this.status;
        if (status != null) {
            jceOutputStream.write(status, 4);
        }
        Map<String, String> valueMap = this.valueMap;
        if (valueMap != null) {
            jceOutputStream.write(valueMap, 5);
        }
    }

    /**
     * The fields end with exactly the arguments; a null sBuffer, status or valueMap is omitted by
     * writeTo.
     */
    public PerfResponsePkg(byte result, int cmd, byte[] sBuffer, long serverTime, String status, Map<String, String> valueMap) {
        this.result = 0;
        this.cmd = 0;
        this.sBuffer = null;
        this.serverTime = 0;
        this.status = "";
        this.valueMap = null;
        this.result = result;
        this.cmd = cmd;
        this.sBuffer = sBuffer;
        this.serverTime = serverTime;
        this.status = status;
        this.valueMap = valueMap;
    }

    static byte[] cache_sBuffer = new byte[1];

    static {
        cache_sBuffer[0] = 0;

        cache_valueMap = new HashMap<>();
        cache_valueMap.put("", "");
    }
}
