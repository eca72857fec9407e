/*
 * Holds a string and a list of strings as a JCE struct, under tags 0 and 1. readFrom relies on the
 * static one-element list as a template telling the stream that tag 1 holds a list of strings.
 * writeTo skips either field when null, so a default-built instance writes only the empty string
 * at tag 0.
 */
package valtevik;

import com.lordaren.fireeye.lib.base.protocol.jce.JceInputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceOutputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceStruct;
import com.lordaren.fireeye.lib.base.protocol.jce.JceUtil;

import java.util.ArrayList;
import java.util.List;

public class PointRsp extends JceStruct {

    public String strPointEncry;
    public List<String> vecPointsDecrypt;

    public PointRsp() {
        this.strPointEncry = "";
        this.vecPointsDecrypt = null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof PointRsp)) {
            return false;
        }
        PointRsp temp = (PointRsp) obj;
        if (JceUtil.equals(this.strPointEncry, temp.strPointEncry)) {
            return JceUtil.equals(this.vecPointsDecrypt, temp.vecPointsDecrypt);
        }
        return false;
    }

    public String getStrPointEncry() {
        return this.strPointEncry;
    }

    public List<String> getVecPointsDecrypt() {
        return this.vecPointsDecrypt;
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.strPointEncry = jceInputStream.readString(0, false);
        // The result of read is cast to List without a check; its element type follows the
        // template's single empty string.
        this.vecPointsDecrypt = (List) jceInputStream.read(vecPointsDecryptCache, 1, false);
    }

    public void setStrPointEncry(String str) {
        this.strPointEncry = str;
    }

    public void setVecPointsDecrypt(List<String> list) {
        this.vecPointsDecrypt = list;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        String str = this.strPointEncry;
        if (str != null) {
            jceOutputStream.write(str, 0);
        }
        List<String> list = this.vecPointsDecrypt;
        if (list != null) {
            jceOutputStream.write(list, 1);
        }
    }

    public PointRsp(String strPointEncry, List<String> vecPointsDecrypt) {
        this.strPointEncry = strPointEncry;
        this.vecPointsDecrypt = vecPointsDecrypt;
    }
    static {
        // One empty string is added so the template carries a String element for the reader's type
        // match.
        ArrayList arrayList = new ArrayList();
        vecPointsDecryptCache = arrayList;
        arrayList.add("");
    }
    /**
     * Declared without an initializer, so the value set in the static block above is kept even
     * though the declaration comes later.
     */
    static List<String> vecPointsDecryptCache;
}
