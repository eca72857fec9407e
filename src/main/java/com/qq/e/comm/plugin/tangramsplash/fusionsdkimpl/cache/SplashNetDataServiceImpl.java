package com.qq.e.comm.plugin.tangramsplash.fusionsdkimpl.cache;

public class SplashNetDataServiceImpl {
}
