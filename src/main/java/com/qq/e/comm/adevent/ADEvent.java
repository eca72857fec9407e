package com.qq.e.comm.adevent;

/**
 * An event an ad delegate sends to the public ad object: a type code and its parameters.
 */
public class ADEvent {
    private final int type;
    private final Object[] paras;

    public ADEvent(int type) {
        this(type, new Object[0]);
    }

    public ADEvent(int type, Object[] paras) {
        this.type = type;
        this.paras = paras == null ? new Object[0] : paras;
    }

    public ADEvent(int type, Object para) {
        this(type, new Object[] {para});
    }

    public int getType() {
        return type;
    }

    public Object[] getParas() {
        return paras;
    }
}
