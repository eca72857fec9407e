package com.qq.e.comm.plugin.tangramsplash.interactive.easteregg;

public class AnimationItem {
}
