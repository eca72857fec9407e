package com.qq.e.tg.splash;

public class SplashOrder {
}
