package com.qq.e.comm.plugin.base.media.image;

public class BackgroundImageLoader {
}
