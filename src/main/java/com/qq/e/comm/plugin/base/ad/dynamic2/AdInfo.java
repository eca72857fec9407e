package com.qq.e.comm.plugin.base.ad.dynamic2;

public class AdInfo {
}
