/*
 * Holds an int result code and a message string as a JCE struct under tags 0 and 1. The int is
 * always written, while a null msg is skipped; both reads pass false to mark their tags optional.
 */
package valtevik;

import com.lordaren.fireeye.lib.base.protocol.jce.JceInputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceOutputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceStruct;
import com.lordaren.fireeye.lib.base.protocol.jce.JceUtil;

public class TypeOneHeartBeatRsp extends JceStruct {

    public int ret;
    public String msg;

    public TypeOneHeartBeatRsp() {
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
        if (!(obj instanceof TypeOneHeartBeatRsp)) {
            return false;
        }
        TypeOneHeartBeatRsp temp = (TypeOneHeartBeatRsp) obj;
        // ret is checked before msg; both must match for equality.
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
        // The current ret is passed as the int type template, starting at 0 from the default
        // constructor.
        this.ret = jceInputStream.read(this.ret, 0, false);
        this.msg = jceInputStream.readString(1, false);
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.ret, 0);
        String str = this.msg;
        if (str != null) {
            jceOutputStream.write(str, 1);
        }
    }

    public TypeOneHeartBeatRsp(int ret, String msg) {
        this.ret = ret;
        this.msg = msg;
    }
}
