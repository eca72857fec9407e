package com.qq.e.comm.plugin.tangramsplash.dynamic;

public class ServiceManager {
}
