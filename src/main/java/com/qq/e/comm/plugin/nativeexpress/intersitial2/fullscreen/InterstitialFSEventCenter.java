package com.qq.e.comm.plugin.nativeexpress.intersitial2.fullscreen;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Carries the events of a full-screen interstitial page (10001 shown, 10003 clicked, 10004 closed
 * by back ...) to whoever listens for that ad, by the ad's click id (cl).
 */
public class InterstitialFSEventCenter {

    public interface EventListener {
        void onEvent(int event, Object data);
    }

    private static final InterstitialFSEventCenter INSTANCE = new InterstitialFSEventCenter();

    private final Map<String, List<EventListener>> listeners = new ConcurrentHashMap<>();

    public static InterstitialFSEventCenter getInstance() {
        return INSTANCE;
    }

    public void addListener(String cl, EventListener listener) {
        if (cl == null || listener == null) {
            return;
        }
        List<EventListener> list = listeners.get(cl);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(cl, list);
        }
        list.add(listener);
    }

    public void notifyEvent(String cl, int event, Object data) {
        List<EventListener> list = cl == null ? null : listeners.get(cl);
        if (list != null) {
            for (EventListener l : list) {
                l.onEvent(event, data);
            }
        }
    }

    /** The ad's page is gone: its listeners are dropped. */
    public void remove(String cl) {
        if (cl != null) {
            listeners.remove(cl);
        }
    }
}
