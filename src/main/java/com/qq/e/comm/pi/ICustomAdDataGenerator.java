package com.qq.e.comm.pi;

public class ICustomAdDataGenerator {
    public boolean loadAD(java.lang.String p0, java.util.Map<java.lang.String,java.lang.String> p1, java.lang.Object p2) { return false; }
    public static class LoadADCallback {
        public void onADLoadErr(int p0) {}
        public void onADLoadSucc(java.lang.String p0) {}
    }
}
