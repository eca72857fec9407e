package com.tencent.libtp2p.qmdl_wrapper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lordaren.push.cache.CacheRequest;
import com.lordaren.push.cache.P2PDownloadManager;
import com.tencent.libtp2p.ITP2PLogEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The P2P download facade without its native library: calls are refused (no task id) and say so
 * through the log listener.
 */
@RunWith(RobolectricTestRunner.class)
public class TP2PInterfaceTest {

    @Test
    public void refusesWithoutNativeLibrary() {
        final List<String> logs = new ArrayList<>();
        TP2P_QMDL_Interface.setLogListener(new ITP2PLogEvent() {
            public void traceLog(String msg) { logs.add(msg); }
            public void debugLog(String msg) { logs.add(msg); }
            public void infoLog(String msg) { logs.add(msg); }
            public void warnLog(String msg) { logs.add(msg); }
            public void errorLog(String msg) { logs.add(msg); }
        });
        int task = TP2P_QMDL_Interface.start2("http://127.0.0.1:1/song.mp3", "/tmp/song", null);
        assertTrue(task < 0);
        assertFalse(logs.isEmpty());
        assertTrue(logs.get(logs.size() - 1).contains("not loaded"));
    }

    /** The download core's P2P manager: the engine does not start, so it hands out no P2P path and songs go over HTTP. */
    @Test
    public void p2pManagerStaysOffSoDownloadsGoOverHttp() {
        P2PDownloadManager p2p = P2PDownloadManager.getInstance();
        p2p.startInit(RuntimeEnvironment.getApplication());
        assertFalse(p2p.isAvailable());
        CacheRequest task = new CacheRequest();
        task.url = "http://127.0.0.1:1/song.mp3";
        task.p2pSourceId = "song-1";
        assertNull(p2p.startTask(task, 0, -1, null));
    }
}
