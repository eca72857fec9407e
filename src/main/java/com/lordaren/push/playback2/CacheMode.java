package com.lordaren.push.playback2;

/**
 * Cache task priority, from lowest (MIN) to highest (MAX).
 */
public enum CacheMode {
    MIN,//跟随系统（多线程）
    PREFETCH,// 预下载阶段
    PLAY,// 播放阶段
    MAX;//当前任务最高优先级
}
