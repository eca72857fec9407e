package com.qq.e.tg.playable;

public class TADPlayableAD {
    public static java.lang.Object sPlayableSDKInitSuccess;
}
