package com.qq.e.comm.plugin.tangramsplash.interactive.iconfollowslide;

public class ShakeScrollAndSlideWidget {
}
