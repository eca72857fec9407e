package com.qq.e.comm.plugin.tangramrewardvideo.bridge;

public class VideoServiceListener {
}
