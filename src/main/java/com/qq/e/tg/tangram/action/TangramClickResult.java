package com.qq.e.tg.tangram.action;

public class TangramClickResult {
    public TangramClickResult() {}
    public TangramClickResult(boolean p0, java.lang.Object p1, java.lang.Object p2) {}
}
