package com.lordaren.push.thumbplayer;

import com.lordaren.push.utils.EventSinkHolder;
import com.tencent.thumbplayer.api.proxy.ITPPreloadProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * Forwards one preload manager's progress to Dart on the shared preload event channel; each event names the
 * manager id and the task id of the latest preload it started.
 */
public class PreloadListener implements ITPPreloadProxy.IPreloadListener {
    public final EventSinkHolder sinkHolder;
    public final int id;
    public int taskId;

    public PreloadListener(EventSinkHolder sinkHolder, int id) {
        this.sinkHolder = sinkHolder;
        this.id = id;
    }

    private Map<String, Object> event(String name) {
        Map<String, Object> event = new HashMap<>();
        event.put("id", id);
        event.put("taskId", taskId);
        event.put("event", name);
        return event;
    }

    @Override
    public void onPrepareDownloadProgressUpdate(int playableDurationMS, int downloadSpeedKBps,
                                                long currentDownloadSize, long totalFileSize, String extraInfo) {
        Map<String, Object> event = event("onPrepareDownloadProgressUpdate");
        event.put("playableDurationMS", playableDurationMS);
        event.put("downloadSpeedKBps", downloadSpeedKBps);
        event.put("currentDownloadSize", currentDownloadSize);
        event.put("totalFileSize", totalFileSize);
        event.put("extraInfo", extraInfo);
        sinkHolder.success(event);
    }

    @Override
    public void onPrepareError() {
        sinkHolder.success(event("onPrepareError"));
    }

    @Override
    public void onPrepareSuccess() {
        sinkHolder.success(event("onPrepareSuccess"));
    }
}
