package com.qq.e.comm.plugin.base.media.video;

public class VideoControllerView {
}
