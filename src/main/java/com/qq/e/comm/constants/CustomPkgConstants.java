package com.qq.e.comm.constants;

public class CustomPkgConstants {
    public static java.lang.String getADActivitySingleTopName() { return null; }
}
