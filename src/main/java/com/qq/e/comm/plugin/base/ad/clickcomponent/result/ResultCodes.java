package com.qq.e.comm.plugin.base.ad.clickcomponent.result;

public class ResultCodes {
    public static java.lang.Object Code;
}
