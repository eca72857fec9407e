package com.qq.e.tg.download.interfaces;

import com.qq.e.tg.download.data.MediaCustomDownloaderCallBackInfo;

import java.util.List;

/**
 * A downloader the media app hands to the SDK (through the downloader configuration) to run APK
 * downloads itself. Tasks are addressed by the SDK task id written as a decimal string.
 */
public interface ITangramDownloader {
    void resume(String taskId);

    void pause(String taskId);

    void remove(String taskId);

    /** All tasks the media downloader keeps in its own store. */
    List<MediaCustomDownloaderCallBackInfo> getTasksInDB();

    /** The stored task with this id, or null. */
    MediaCustomDownloaderCallBackInfo getTaskInDbByTaskId(String taskId);
}
