package cn.zenrevik.service.remote.kwplayer;

import cn.zenrevik.player.http.HttpResult;

import java.io.Serializable;

/**
 * Facts about the current play for the play log: what was played and how its data was fetched.
 * Filled by {@link IPlayCtrl#getPlayLogInfo(PlayLogInfo)}.
 */
public class PlayLogInfo implements Serializable {
    public String rid;
    public int bitrate;
    public String format;
    /** Bytes of the song fetched from the network for this play. */
    public long download;
    /** Average download speed of this play, KB/s. */
    public float averageSpeed;
    /** Download speed of the last sample, KB/s. */
    public float lastSpeed;
    public HttpResult httpResult;
}
