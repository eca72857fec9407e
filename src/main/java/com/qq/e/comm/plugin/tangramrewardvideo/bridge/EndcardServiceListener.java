package com.qq.e.comm.plugin.tangramrewardvideo.bridge;

public class EndcardServiceListener {
}
