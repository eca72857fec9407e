package com.qq.e.comm.plugin.base.ad.service;

public class ServiceLauncher {
    public static void start(android.content.Context p0, android.content.Intent p1) {}
}
