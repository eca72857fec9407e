package com.tencent.ams.dsdk.utility;

public class DKCoreSetting {
    public static java.lang.Object getSdkVersion() { return null; }
}
