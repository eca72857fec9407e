// Stand-in for the ThumbPlayer SDK's player message payloads (com.tencent.thumbplayer.api.TPPlayerMsg); members its callers use.
package com.tencent.thumbplayer.api;

public class TPPlayerMsg {

    /** Payload of info 1006: download progress of the playing file. */
    public static class TPDownLoadProgressInfo {
        public long playableDurationMS;
        public int downloadSpeedKBps;
        public long currentDownloadSize;
        public long totalFileSize;
    }
}
