/*
 * Turns the int-based download callbacks of DownloadDelegate.DownloadDelegateBase into enum-typed
 * ones. The final DownloadDelegate_Finish and the int-source DownloadDelegate_Start look up
 * HttpResult.errorCode and cacheSourceInt as ordinals of DownloadResultCode and CacheSource. They
 * then forward to the abstract overloads that subclasses implement. MusicChanged and
 * DownloadDelegate_NotifyResult are empty defaults.
 */
package com.lordaren.push.playback2;

import cn.zenrevik.player.bean.Music;
import cn.zenrevik.player.http.HttpResult;

import com.lordaren.push.download.DownloadDelegate;

public abstract class AbstractDownloadDelegate extends DownloadDelegate.DownloadDelegateBase {
    /**
     * Constant order is the wire mapping, because Finish uses values()[errorCode]: errorCode 0
     * gives SUCCESS and 3 gives AI_MOCK. Inserting or reordering constants changes what every
     * incoming code means.
     */
    public enum DownloadResultCode {
        SUCCESS,
        ANTISTEALING_FAILED,//防盗链生成失败
        OVERSEAS_NOCOPYRIGHT,//海外曲库但歌曲没版权
        AI_MOCK(5001),//AI缩曲
        SONG_OFFLINE,//歌曲已失效
        NO_BACKING_TRACK,//无伴奏
        NO_NET,//网络不可用
        NET_ERROR,//网络异常
        NET_DATA_ERROR,//接口数据解析异常
        NET_CDN_ERROR,//CDN鉴权异常
        IO_ERROR,//本地IO异常
        NO_SDCARD,//无SD卡
        NOSPACE,//存储空间不足
        ONLYWIFI,//只允许wifi接入
        NO_AUTH,//没权限
        NO_AUTH_NEED_OPEN_VIP,
        NO_AUTH_COST_NOT_ENOUGH_UPGRADE_VIP,
        NO_AUTH_NEED_RENEW_VIP_OUTTIME,
        NO_AUTH_NEED_RENEW_VIP_NEXT,
        KSING_ONLYWIFI,//K歌只允许wifi接入
        FLOW_PLAY_CLOSE,//流量播放功能关闭
        FILE_IO_ERROR,//缓存文件无法读写
        OTHERS;

        /**
         * Zero for every constant except AI_MOCK, which holds 5001; the Finish mapping uses the
         * ordinal, so this value plays no part in it.
         */
        public int code;

        DownloadResultCode() {
        }

        DownloadResultCode(int code) {
            this.code = code;
        }
    }


    /**
     * Also mapped by ordinal in the int-source DownloadDelegate_Start, so the order must match the
     * senders' ints.
     */
    public enum CacheSource {
        NET,//网络
        LOCAL_PART,//本地半首
        LOCAL_FILE,//本地完整音频文件
        LOCAL_TP2P,//本地t2p流程
        LOCAL_DOWN;//本地下载
    }


    public abstract void DownloadDelegate_Start(final int taskId, final String url, final String path, final String ekey, final int totalSize, final int currentSize, final int bitrate, final CacheSource cacheSource);

    @Override
    public abstract void DownloadDelegate_Progress(final int taskId, final int total, final int current, final float speed);

    @Override
    final public void DownloadDelegate_Finish(final int taskId, final HttpResult result, final String path) {
        // A null result maps to OTHERS; an errorCode outside 0..values().length-1 throws
        // ArrayIndexOutOfBoundsException, which is not caught here.
        DownloadDelegate_Finish(taskId, result == null ? DownloadResultCode.OTHERS : DownloadResultCode.values()[result.errorCode], path, result);
    }

    public abstract void DownloadDelegate_Finish(final int taskId, final DownloadResultCode resultCode, final String path, HttpResult result);

    @Override
    public void MusicChanged(Music music) {

    }

    @Override
    public void DownloadDelegate_NotifyResult(final int taskId, final HttpResult result) {

    }

    @Override
    public final void DownloadDelegate_Start(final int taskId, final String url, final String path, final String ekey, final int totalSize, final int currentSize, final int bitrate, final int cacheSourceInt) {
        // cacheSourceInt is an ordinal: 2 gives LOCAL_FILE. A value outside 0..4 throws
        // ArrayIndexOutOfBoundsException to the caller.
        DownloadDelegate_Start(taskId, url, path, ekey, totalSize, currentSize, bitrate, CacheSource.values()[cacheSourceInt]);
    }
}
