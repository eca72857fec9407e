package com.qq.e.comm.plugin.tangramsplash.fusionsdkimpl;

public class SplashPreloadInfo {
}
