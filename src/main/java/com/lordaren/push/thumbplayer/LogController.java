package com.lordaren.push.thumbplayer;

import android.util.Log;

import com.lordaren.push.utils.EventSinkHolder;
import com.tencent.thumbplayer.api.TPPlayerMgr;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives the player SDK's log lines and, while Dart enabled it, forwards those at or above the configured
 * level (android.util.Log levels) to Dart on the event channel "flutter.io/FTPPlayer/LogEvents".
 */
public final class LogController implements TPPlayerMgr.OnLogListener {
    public static final String CHANNEL = "flutter.io/FTPPlayer/LogEvents";

    private static final LogController INSTANCE = new LogController();

    private final EventSinkHolder sinkHolder = new EventSinkHolder();
    private BinaryMessenger messenger;
    private volatile boolean enable;
    private volatile int logLevel = Log.INFO;

    private LogController() {
    }

    public static LogController getInstance() {
        return INSTANCE;
    }

    /** Sets the switch and level; the event channel is opened once per messenger. */
    public synchronized void configure(BinaryMessenger messenger, Boolean enable, int logLevel) {
        this.enable = enable != null && enable;
        this.logLevel = logLevel;
        if (messenger != null && messenger != this.messenger) {
            this.messenger = messenger;
            sinkHolder.setEventSink(null);
            new EventChannel(messenger, CHANNEL).setStreamHandler(new EventChannel.StreamHandler() {
                @Override
                public void onListen(Object arguments, EventChannel.EventSink events) {
                    sinkHolder.setEventSink(events);
                }

                @Override
                public void onCancel(Object arguments) {
                    sinkHolder.setEventSink(null);
                }
            });
        }
    }

    private int forward(int level, String tag, String msg) {
        if (!enable || level < logLevel) {
            return 0;
        }
        Map<String, Object> line = new HashMap<>();
        line.put("level", level);
        line.put("tag", tag);
        line.put("msg", msg);
        sinkHolder.success(line);
        return 1;
    }

    @Override
    public int v(String tag, String msg) {
        return forward(Log.VERBOSE, tag, msg);
    }

    @Override
    public int d(String tag, String msg) {
        return forward(Log.DEBUG, tag, msg);
    }

    @Override
    public int i(String tag, String msg) {
        return forward(Log.INFO, tag, msg);
    }

    @Override
    public int w(String tag, String msg) {
        return forward(Log.WARN, tag, msg);
    }

    @Override
    public int e(String tag, String msg) {
        return forward(Log.ERROR, tag, msg);
    }
}
