package com.qq.e.comm.plugin.tangramsplash.interactive.easteregg;

public class IEasterEggView {
    public static class AcrylicElementInfo {
    }
    public static class AnimationItem {
    }
    public static class AnimationPlayInfo {
    }
    public static class AnimationPlayerView {
    }
    public static class IEasterEggView {
    }
    public static class IOnInteractListener {
    }
}
