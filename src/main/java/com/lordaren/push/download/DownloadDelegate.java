package com.lordaren.push.download;

import cn.zenrevik.player.bean.Music;
import cn.zenrevik.player.http.HttpResult;

/**
 * Progress of one song download, as the downloader reports it.
 */
public interface DownloadDelegate {

    void DownloadDelegate_Start(int taskId, String url, String path, String ekey, int totalSize, int currentSize,
                                int bitrate, int cacheSource);

    void DownloadDelegate_Progress(int taskId, int total, int current, float speed);

    void DownloadDelegate_Finish(int taskId, HttpResult result, String path);

    void DownloadDelegate_NotifyResult(int taskId, HttpResult result);

    void MusicChanged(Music music);

    /**
     * Base for delegates that only care about some events: MusicChanged and NotifyResult do
     * nothing here.
     */
    abstract class DownloadDelegateBase implements DownloadDelegate {
        @Override
        public void MusicChanged(Music music) {
        }

        @Override
        public void DownloadDelegate_NotifyResult(int taskId, HttpResult result) {
        }
    }
}
