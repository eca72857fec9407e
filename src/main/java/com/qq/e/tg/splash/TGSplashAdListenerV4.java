package com.qq.e.tg.splash;

public class TGSplashAdListenerV4 {
}
