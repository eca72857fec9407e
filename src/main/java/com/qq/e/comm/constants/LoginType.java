package com.qq.e.comm.constants;

/**
 * Account kind of the logged-in user passed with ad requests.
 */
public enum LoginType {
    Unknow,
    QQ,
    WeiXin
}
