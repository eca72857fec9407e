/*
 * Holds an int result, a message and a map of strings to strings as a JCE struct under tags 0, 1
 * and 2. writeTo always writes the int and skips msg or the map when null. readFrom reads all
 * three as optional and uses the static one-entry map as the template for the map read.
 */
package valtevik;

import com.lordaren.fireeye.lib.base.protocol.jce.JceInputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceOutputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceStruct;
import com.lordaren.fireeye.lib.base.protocol.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public class TypeOneRsp extends JceStruct {

    public int ret;
    public String msg;
    public Map<String, String> EMUA_DECRYPT;

    public TypeOneRsp() {
        this.ret = 0;
        this.msg = "";
        // The map starts null, so a default instance omits tag 2 on write.
        this.EMUA_DECRYPT = null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof TypeOneRsp)) {
            return false;
        }
        TypeOneRsp temp = (TypeOneRsp) obj;
        // All three fields must match; ret and msg are checked first and short-circuit before the
        // map comparison.
        if (JceUtil.equals(this.ret, temp.ret) && JceUtil.equals(this.msg, temp.msg)) {
            return JceUtil.equals(this.EMUA_DECRYPT, temp.EMUA_DECRYPT);
        }
        return false;
    }

    public Map<String, String> getEMUA_DECRYPT() {
        return this.EMUA_DECRYPT;
    }

    public String getMsg() {
        return this.msg;
    }

    public int getRet() {
        return this.ret;
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.ret = jceInputStream.read(this.ret, 0, false);
        this.msg = jceInputStream.readString(1, false);
        // The read result is cast to Map unchecked; its key and value types follow the template
        // entry.
        this.EMUA_DECRYPT = (Map) jceInputStream.read(emuaDecryptCache, 2, false);
    }

    public void setEMUA_DECRYPT(Map<String, String> map) {
        this.EMUA_DECRYPT = map;
    }

    public void setMsg(String str) {
        this.msg = str;
    }

    public void setRet(int i) {
        this.ret = i;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.ret, 0);
        String str = this.msg;
        if (str != null) {
            jceOutputStream.write(str, 1);
        }
        Map<String, String> map = this.EMUA_DECRYPT;
        if (map != null) {
            jceOutputStream.write(map, 2);
        }
    }

    public TypeOneRsp(int ret, String msg, Map<String, String> emuaDecrypt) {
        this.ret = ret;
        this.msg = msg;
        this.EMUA_DECRYPT = emuaDecrypt;
    }
    static Map<String, String> emuaDecryptCache;

    static {
        HashMap hashMap = new HashMap();
        emuaDecryptCache = hashMap;
        // One empty-string entry gives the template a String key and value for the map read.
        hashMap.put("", "");
    }
}
