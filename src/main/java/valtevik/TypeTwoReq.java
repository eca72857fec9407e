/*
 * Encodes the Type and EMUA strings as a JCE struct at tags 0 and 1 and decodes them from the same
 * tags. It has the same layout as TypeOneReq; writeTo omits a null field and readFrom treats both
 * tags as optional.
 */
package valtevik;

import com.lordaren.fireeye.lib.base.protocol.jce.JceInputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceOutputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceStruct;
import com.lordaren.fireeye.lib.base.protocol.jce.JceUtil;

public class TypeTwoReq extends JceStruct {

    public String Type;
    public String EMUA;

    /**
     * Empty-string defaults mean both tags are written unless a setter or constructor supplies
     * null.
     */
    public TypeTwoReq() {
        this.Type = "";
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
        if (!(obj instanceof TypeTwoReq)) {
            return false;
        }
        TypeTwoReq temp = (TypeTwoReq) obj;
        // Equality needs both Type and EMUA to match, checked in that order.
        if (JceUtil.equals(this.Type, temp.Type)) {
            return JceUtil.equals(this.EMUA, temp.EMUA);
        }
        return false;
    }

    public String getEMUA() {
        return this.EMUA;
    }

    public String getType() {
        return this.Type;
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.Type = jceInputStream.readString(0, false);
        this.EMUA = jceInputStream.readString(1, false);
    }

    public void setEMUA(String str) {
        this.EMUA = str;
    }

    public void setType(String str) {
        this.Type = str;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        String str = this.Type;
        if (str != null) {
            jceOutputStream.write(str, 0);
        }
        String str2 = this.EMUA;
        // Skipping a null EMUA leaves tag 1 absent from the output.
        if (str2 != null) {
            jceOutputStream.write(str2, 1);
        }
    }

    public TypeTwoReq(String type, String emua) {
        this.Type = type;
        this.EMUA = emua;
    }
}
