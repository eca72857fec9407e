package com.lordaren.push.lyric2;

import cn.zenrevik.player.bean.Music;

/**
 * A lyric search/load job. Setting {@link #running} to true cancels it: the job checks the flag
 * and drops its result.
 */
public abstract class SearchTask implements Runnable {
    public volatile boolean running = false;
    /** The song whose lyric the job loads. */
    public Music currentMusic;

    public void cancel() {
        running = true;
    }
}
