package com.qq.e.comm.plugin.base.ad.clickcomponent.constant;

public class ClickConstants {
    public static java.lang.Object ResultType;
}
