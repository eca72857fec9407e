package com.lordaren.push.lyric2;

/**
 * A lyric search/load job. Setting {@link #running} to true cancels it: the job checks the flag
 * and drops its result.
 */
public abstract class SearchTask implements Runnable {
    public volatile boolean running = false;

    public void cancel() {
        running = true;
    }
}
