// Stand-in for the AMS playable-ad SDK's event (com.tencent.ams.playable.EventAction): a named event passed between host and playable page.
package com.tencent.ams.playable;

public class EventAction {
    public final String name;
    public final int type;
    public final String data;

    public EventAction(String name, int type, String data) {
        this.name = name;
        this.type = type;
        this.data = data;
    }
}
