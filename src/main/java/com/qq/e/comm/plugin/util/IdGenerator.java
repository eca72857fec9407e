package com.qq.e.comm.plugin.util;

public class IdGenerator {
    public static int nextId() { return 0; }
}
