/*
 * Carries two strings, Type and EMUA, as a JCE struct at tags 0 and 1, written and read in that
 * tag order. Either string is left out of the output when null, and both reads mark their tags
 * optional, so the reader accepts a message with either tag absent.
 */
package valtevik;

import com.lordaren.fireeye.lib.base.protocol.jce.JceInputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceOutputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceStruct;
import com.lordaren.fireeye.lib.base.protocol.jce.JceUtil;

public class TypeOneReq extends JceStruct {

    public String Type;
    public String EMUA;

    /**
     * The defaults are empty strings, not null, so a fresh instance writes both tags.
     */
    public TypeOneReq() {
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
        if (!(obj instanceof TypeOneReq)) {
            return false;
        }
        TypeOneReq temp = (TypeOneReq) obj;
        // Type is compared first; EMUA is compared only if Type matches.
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
        if (str2 != null) {
            jceOutputStream.write(str2, 1);
        }
    }

    public TypeOneReq(String type, String emua) {
        this.Type = type;
        this.EMUA = emua;
    }
}
