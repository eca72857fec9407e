package com.qq.e.comm.plugin.tangramsplash.interactive.animation;

public class AnimationItem {
}
