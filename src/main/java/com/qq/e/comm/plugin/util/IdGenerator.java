package com.qq.e.comm.plugin.util;

/**
 * Object ids of ad delegates; drawn from the same counter as IdUtil so ids never repeat.
 */
public class IdGenerator {
    public static int nextId() {
        return IdUtil.generateId();
    }
}
