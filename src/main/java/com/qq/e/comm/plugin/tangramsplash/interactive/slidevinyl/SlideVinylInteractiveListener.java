package com.qq.e.comm.plugin.tangramsplash.interactive.slidevinyl;

public class SlideVinylInteractiveListener {
}
