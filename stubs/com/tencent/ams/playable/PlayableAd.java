// Stand-in for the AMS playable-ad SDK's player (com.tencent.ams.playable.PlayableAd). It runs no mini-game: show() puts a plain view
// into the container and reports "show"; events from the host are recorded; destroy() removes the view.
package com.tencent.ams.playable;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class PlayableAd {

    /** Receives the playable page's events ("show", "close" ...). */
    public interface Listener {
        void onEvent(EventAction action);
    }

    private final PlayableAdData data;
    private final ViewGroup container;
    private final Listener listener;
    private final List<EventAction> received = new ArrayList<>();
    private View view;
    private boolean foreground = true;

    public PlayableAd(PlayableAdData data, ViewGroup container, Listener listener) {
        this.data = data;
        this.container = container;
        this.listener = listener;
    }

    public void show() {
        if (view != null) return;
        view = new View(container.getContext());
        view.setTag(data.playableId);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) listener.onEvent(new EventAction("show", 0, data.playableId));
    }

    public void notifyEvent(EventAction action) {
        received.add(action);
    }

    public List<EventAction> getReceivedEvents() {
        return received;
    }

    public void notifyEnterForeground() {
        foreground = true;
    }

    public void notifyEnterBackground() {
        foreground = false;
    }

    public boolean isForeground() {
        return foreground;
    }

    public void destroy() {
        if (view != null) {
            container.removeView(view);
            view = null;
        }
    }
}
