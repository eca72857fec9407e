/*
 * Wraps a single byte array, EMUA, as a JCE struct at tag 0. readFrom passes the static one-byte
 * array as the template for a byte-array read. writeTo leaves tag 0 out when the array is null,
 * which is the default state.
 */
package valtevik;

import com.lordaren.fireeye.lib.base.protocol.jce.JceInputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceOutputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceStruct;
import com.lordaren.fireeye.lib.base.protocol.jce.JceUtil;

public class TypeOneHeartBeatReq extends JceStruct {

    public byte[] EMUA;

    public TypeOneHeartBeatReq() {
        this.EMUA = null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof TypeOneHeartBeatReq)) {
            return false;
        }
        return JceUtil.equals(this.EMUA, ((TypeOneHeartBeatReq) obj).EMUA);
    }

    public byte[] getEMUA() {
        return this.EMUA;
    }

    public void readFrom(JceInputStream jceInputStream) {
        // false marks tag 0 optional.
        this.EMUA = jceInputStream.read(emuaCache, 0, false);
    }

    public void setEMUA(byte[] bytes) {
        this.EMUA = bytes;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        byte[] bytes = this.EMUA;
        if (bytes != null) {
            jceOutputStream.write(bytes, 0);
        }
    }

    public TypeOneHeartBeatReq(byte[] emua) {
        this.EMUA = emua;
    }
    static byte[] emuaCache;

    static {
        // The one-byte template is used only by readFrom; it is never returned or written.
        byte[] bytes = new byte[1];
        emuaCache = bytes;
        bytes[0] = 0;
    }
}
