package com.qq.e.comm.plugin.tangramsplash.helper;

public class SplashDateUtil {
}
