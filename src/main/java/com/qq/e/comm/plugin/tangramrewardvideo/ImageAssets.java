package com.qq.e.comm.plugin.tangramrewardvideo;

public class ImageAssets {
    public static java.lang.String imageDataOne;
    public static java.lang.String imageDataTwo;
}
