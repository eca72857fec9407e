/*
 * Carries a long and the EMUA string as a JCE struct, encoding them under tags 0 and 1 and
 * decoding them back from the same tags. readFrom and writeTo must keep the same tag numbers and
 * types, or a peer will misread the fields.
 */
package valtevik;

import com.lordaren.fireeye.lib.base.protocol.jce.JceInputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceOutputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceStruct;
import com.lordaren.fireeye.lib.base.protocol.jce.JceUtil;

public class PointReq extends JceStruct {

    public long unUsed;
    public String EMUA;

    public PointReq() {
        this.unUsed = 0L;
        this.EMUA = "";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof PointReq)) {
            return false;
        }
        PointReq temp = (PointReq) obj;
        // Both fields must match; the long is compared first and EMUA only when it agrees.
        if (JceUtil.equals(this.unUsed, temp.unUsed)) {
            return JceUtil.equals(this.EMUA, temp.EMUA);
        }
        return false;
    }

    public String getEMUA() {
        return this.EMUA;
    }

    public long getUnUsed() {
        return this.unUsed;
    }

    public void readFrom(JceInputStream jceInputStream) {
        // The current value is passed as the type template, and false marks tag 0 optional.
        this.unUsed = jceInputStream.read(this.unUsed, 0, false);
        this.EMUA = jceInputStream.readString(1, false);
    }

    public void setEMUA(String str) {
        this.EMUA = str;
    }

    public void setUnUsed(long unUsed) {
        this.unUsed = unUsed;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.unUsed, 0);
        String str = this.EMUA;
        // A null EMUA is left out of the stream rather than written, so tag 1 is then absent.
        if (str != null) {
            jceOutputStream.write(str, 1);
        }
    }

    public PointReq(long unUsed, String emua) {
        this.unUsed = unUsed;
        this.EMUA = emua;
    }
}
