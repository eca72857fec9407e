/*
 * Declares the callbacks a player uses to report buffering, real start, pause and continue,
 * seeking, progress, volume and mute, track changes, preparation and failure. Each failure carries
 * a PlayErrorCode together with an HttpResult.
 */
package cn.zenrevik.service;

import cn.zenrevik.player.bean.Music;
import cn.zenrevik.player.http.HttpResult;

public interface PlayDelegate {
    /**
     * the definition of play error code
     */
    static enum PlayErrorCode {
        /**
         * 成功
         */
        SUCCESS, /**
         * 网络原因的播放失败，仅用于计数
         */
        NETWORK_ERROR_BEGIN, NETWORK_ERROR_OOT_START, NETWORK_ERROR_OOT_BUFFER, /**
         * 防盗链
         */
        NETWORK_ERROR_ANTISTEALING, /**
         * 海外版曲目不可播放
         */
        OVERSEAS_NOCOPYRIGHT, /**
         * 曲目下线
         */
        SONG_OFFLINE, /**
         * 没有伴奏播放原版
         */
        NO_BACKING_TRACK, /**
         * 文件下载失败
         */
        NETWORK_ERROR_DOWNERR, /**
         * 文件在cdn找不到错误
         */
        NETWORK_ERROR_CDNERR, /**
         * 网络原因的播放错误,仅用于计数
         */
        NETWORK_ERROR_END, /**
         * 文件不存在
         */
        FILENOTEXIST, /**
         * 解码失败
         */
        DECODE_FAILE, /**
         * 没有解码器播放失败
         */
        NO_DECODER, /**
         * 没有http连接准备播放失败
         */
        NO_HTTP_URL, /**
         * 没有sdcard导致播放失败
         */
        NO_SDCARD, /**
         * 没有sdcard空间播放失败
         */
        NO_SPACE, /**
         * 文件读写异常导致播放失败
         */
        IO_ERROR, /**
         * 其他下载原因播放失败
         */
        OTHERDOWNERR, /**
         * 无网络
         */
        NO_NETWORK, /**
         * 未知失败原因
         */
        UNKNOWN, /**
         * 设置中「非WIFI网络播放缓存歌曲」被关闭
         */
        ONLYWIFI, /**
         * 提示启动下载而非播放
         */
        DOWNWHENPLAY, /**
         * 播放时服务器报错
         */
        SERVICEREST, /**
         * 防盗链:没有版权
         */
        NOCOPYRIGHT, /**
         * 获取不到k歌吼一声信息
         */
        KSING_FETCH_MSG_FAIL, /**
         * 找不到k歌吼一声信息
         */
        KSING_PRO_NOT_EXIST, /**
         * 设置中「非WIFI网络播放吼一声」被关闭
         */
        KSING_ONLYWIFI, /**
         * k歌吼一声用户主动取消关闭播放
         */
        KSING_USER_CANCEL, /**
         * 不是会员用户 */
        NOT_VIP_USER, FLOW_PLAY_CLOSE, KSING_FLOW_PLAY_CLOSE, PROXY_PORT_MISS, NO_CACHE_EKEY, PERMISSION_DENIED, AI_MOCK;

        /**
         * Builds a new array on each call, so a caller may change it without affecting other
         * callers.
         */
        public static PlayErrorCode[] getAllValues() {
            // The array lists the 36 constants in declaration order, the same order values()
            // gives. A constant added to the enum has to be added here by hand, or it is missing
            // from the result. The declaration order also places the network codes between
            // NETWORK_ERROR_BEGIN and NETWORK_ERROR_END, so a constant inserted inside that span
            // falls inside that group.
            PlayErrorCode[] allValues = {SUCCESS, NETWORK_ERROR_BEGIN, NETWORK_ERROR_OOT_START, NETWORK_ERROR_OOT_BUFFER, NETWORK_ERROR_ANTISTEALING, OVERSEAS_NOCOPYRIGHT, SONG_OFFLINE, NO_BACKING_TRACK, NETWORK_ERROR_DOWNERR, NETWORK_ERROR_CDNERR, NETWORK_ERROR_END, FILENOTEXIST, DECODE_FAILE, NO_DECODER, NO_HTTP_URL, NO_SDCARD, NO_SPACE, IO_ERROR, OTHERDOWNERR, NO_NETWORK, UNKNOWN, ONLYWIFI, DOWNWHENPLAY, SERVICEREST, NOCOPYRIGHT, KSING_FETCH_MSG_FAIL, KSING_PRO_NOT_EXIST, KSING_ONLYWIFI, KSING_USER_CANCEL, NOT_VIP_USER, FLOW_PLAY_CLOSE, KSING_FLOW_PLAY_CLOSE, PROXY_PORT_MISS, NO_CACHE_EKEY, PERMISSION_DENIED, AI_MOCK};
            return allValues;
        }
    }

    /**
     * The annotation type serves only to hold int constants; its fields are implicitly public
     * static final, giving MUSIC as 0 and MV as 1.
     */
    @interface PlayContent {
        public final static int MUSIC = 0;
        public final static int MV = 1;
    }

    void PlayDelegate_WaitForBuffering();

    void PlayDelegate_WaitForBufferingFinish();

    void PlayDelegate_DownloadFinished(String filepath);

    /**
     * The start position comes in milliseconds, together with the sync and remote flags passed by
     * the caller.
     */
    void PlayDelegate_RealStart(long offsetInMs, boolean sync, boolean remote);

    void PlayDelegate_SetVolume(int volume);

    void PlayDelegate_SetMute(boolean mute);

    /**
     * The arguments come in the order duration, playTime, then bufferPercent.
     */
    void PlayDelegate_PlayProgress(int duration, int playTime, int bufferPercent);

    void PlayDelegate_OnRestart();

    void PlayDelegate_Pause();

    void PlayDelegate_Continue();

    /**
     * Reports the position reached after a seek, together with whether playback is running.
     * PlayDelegate_OnSeek instead receives the requested target in milliseconds.
     */
    void PlayDelegate_OnSeekComplete(long current, boolean isPlaying);

    void PlayDelegate_OnSeek(long msec);

    void PlayDelegate_PreStart(boolean isForecast);

    void MusicChanged(Music music);

    void onPlayFailed(PlayErrorCode code, HttpResult result);

    /**
     * Called once a track is ready, with its bit rate, channel count, whether it plays from cache,
     * the file path and a limitListen value.
     */
    void onMusicPrepared(Music music, int bitRate, int channelCount, boolean isCache, String path, int limitListen);
}
