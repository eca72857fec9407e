package com.qq.e.comm.plugin.tangramrewardvideo;

public class AdFetchCallback {
}
