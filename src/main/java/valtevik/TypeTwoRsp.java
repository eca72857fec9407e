/*
 * Carries an int result code and a msg string as a JCE struct at tags 0 and 1, with the same
 * layout as TypeOneHeartBeatRsp. The int is always encoded; msg is encoded only when non-null, and
 * both are read as optional.
 */
package valtevik;

import com.lordaren.fireeye.lib.base.protocol.jce.JceInputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceOutputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceStruct;
import com.lordaren.fireeye.lib.base.protocol.jce.JceUtil;

public class TypeTwoRsp extends JceStruct {

    public int ret;
    public String msg;

    public TypeTwoRsp() {
        this.ret = 0;
        this.msg = "";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof TypeTwoRsp)) {
            return false;
        }
        TypeTwoRsp temp = (TypeTwoRsp) obj;
        // ret is compared before msg, and both must agree.
        if (JceUtil.equals(this.ret, temp.ret)) {
            return JceUtil.equals(this.msg, temp.msg);
        }
        return false;
    }

    public String getMsg() {
        return this.msg;
    }

    public int getRet() {
        return this.ret;
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Passing this.ret supplies the int type to read; a fresh instance holds 0.
        this.ret = jceInputStream.read(this.ret, 0, false);
        this.msg = jceInputStream.readString(1, false);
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
        // A null msg, possible via the setter or constructor, writes no tag 1.
        if (str != null) {
            jceOutputStream.write(str, 1);
        }
    }

    public TypeTwoRsp(int ret, String msg) {
        this.ret = ret;
        this.msg = msg;
    }
}
