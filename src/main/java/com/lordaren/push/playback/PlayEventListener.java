package com.lordaren.push.playback;

import cn.zenrevik.player.bean.Music;
import cn.zenrevik.player.http.HttpResult;
import cn.zenrevik.service.PlayDelegate;

/**
 * Receives player callbacks forwarded by PlayControlImpl. In the shown wiring the listener is
 * always the PlayMusicImpl singleton. Callbacks can arrive when no current music is set, or after
 * a stop, so implementations must tolerate a null track.
 */
public interface PlayEventListener {
    /**
     * 播放开始
     */
    void onPreStart(boolean isPrepareFinish);

    /**
     * 重新开始播放
     */
    void onRestart();

    /**
     * 真正开始播放
     * @param isPlayCache 是否播放缓存
     * @param isPause 开始是否是暂停
     */
    void onRealStart(long formatTime,boolean isPlayCache, boolean isPause);

    /**
     * 缓冲中
     */
    void onBuffering();

    /**
     * 缓冲完成
     */
    void onBufferingFinished();

    /**
     * 播放失败
     */
    void onPlayFailed(PlayDelegate.PlayErrorCode errorCode, HttpResult result);

    /**
     * 开始seek
     */
    void onSeek(long position);

    /**
     * seek 完成
     */
    void onSeekComplete(long time, boolean isPlayUserUrl);

    /**
     * 播放进度
     * @param duration 总时长
     * @param time 当前播放位置
     * @param bufferTime 缓存时长
     */
    void onPlayProgress(int duration, int time, int bufferTime);

    /**
     * 缓存下载成功
     */
    void onDownloadFinished(String id);

    /**
     * 播放器更换歌曲
     * @param offset 播放起始偏移量
     */
    void onMusicPlaying(Music music, int offset, int duration, boolean isLoaclMusic , String path ,int playContent);
}
