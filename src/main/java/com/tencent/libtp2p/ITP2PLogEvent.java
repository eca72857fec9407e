package com.tencent.libtp2p;

/**
 * Receives the P2P download engine's log lines, one method per level.
 */
public interface ITP2PLogEvent {
    void traceLog(String msg);

    void debugLog(String msg);

    void infoLog(String msg);

    void warnLog(String msg);

    void errorLog(String msg);
}
