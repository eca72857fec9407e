package com.lordaren.push.model;

/**
 * Status and source values of a song download. The constants keep the order of
 * {@link com.lordaren.push.playback2.AbstractDownloadDelegate}'s enums, because DownloadCore hands them
 * to the download delegate as ordinals.
 */
public final class CacheModels {

    private CacheModels() {
    }

    public enum DownloadStatus {
        SUCCESS,
        ANTISTEALING_FAILED,
        OVERSEAS_NOCOPYRIGHT,
        AI_MOCK(5001),
        SONG_OFFLINE,
        NO_BACKING_TRACK,
        NO_NET,
        NET_ERROR,
        NET_DATA_ERROR,
        NET_CDN_ERROR,
        IO_ERROR,
        NO_SDCARD,
        NOSPACE,
        ONLYWIFI,
        NO_AUTH,
        NO_AUTH_NEED_OPEN_VIP,
        NO_AUTH_COST_NOT_ENOUGH_UPGRADE_VIP,
        NO_AUTH_NEED_RENEW_VIP_OUTTIME,
        NO_AUTH_NEED_RENEW_VIP_NEXT,
        KSING_ONLYWIFI,
        FLOW_PLAY_CLOSE,
        FILE_IO_ERROR,
        OTHERS;

        /** First server code of the range the status stands for (0 when it has none). */
        public final int value;

        DownloadStatus() {
            this(0);
        }

        DownloadStatus(int value) {
            this.value = value;
        }
    }

    public enum CacheSource {
        NET,
        LOCAL_PART,
        LOCAL_FILE,
        LOCAL_TP2P,
        LOCAL_DOWN
    }
}
