package com.lordaren.push.push.handler.notification.simulation;

import com.lordaren.push.banner.FloatingViewHost;
import com.lordaren.push.banner.ShowCallback;

/**
 * One banner: its text, where it may show (scene bits: 1 in app, 2 outside), its host and state.
 */
public class FloatingViewData {
    public enum State {
        PREPARING, SHOWING, SHOWED
    }

    public Object listener;
    public String title;
    public String body;
    public String channelId;
    public int scene;
    /** How long the banner stays before onTimeout, in milliseconds. */
    public long durationMs = 5000;
    public FloatingViewHost host;
    public ShowCallback callback;
    public State state = State.PREPARING;

    @Override
    public String toString() {
        return "FloatingViewData{title=" + title + ", scene=" + scene + ", state=" + state + '}';
    }
}
