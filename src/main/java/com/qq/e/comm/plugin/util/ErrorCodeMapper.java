package com.qq.e.comm.plugin.util;

public class ErrorCodeMapper {
    public static java.lang.Object map(int p0) { return null; }
}
