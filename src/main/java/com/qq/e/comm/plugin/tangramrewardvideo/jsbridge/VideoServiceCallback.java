package com.qq.e.comm.plugin.tangramrewardvideo.jsbridge;

public class VideoServiceCallback {
}
