package com.lordaren.push.cache;

import android.content.Context;
import android.text.TextUtils;

import cn.zenrevik.player.bean.Music;

import com.lordaren.push.log.PushLog;
import com.lordaren.push.remote3.UserManager;
import com.tencent.libtp2p.qmdl_wrapper.IDownloadEvent2;
import com.tencent.libtp2p.qmdl_wrapper.TP2P_QMDL_Interface;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Song downloads over the P2P engine (TP2P_QMDL_Interface). The engine is usable only after
 * {@link #startInit} succeeded (its native library loaded); until then every request is refused
 * and the callers download over HTTP.
 */
public class P2PDownloadManager {

    private static final String TAG = "P2PDownloadManager";
    private static final P2PDownloadManager INSTANCE = new P2PDownloadManager();
    /** Status code the engine gives for a finished resource. */
    public static final int RES_COMPLETED = 2;

    private volatile boolean available;
    private volatile String cacheDir = "";
    private final ConcurrentHashMap<String, Integer> musicTasks = new ConcurrentHashMap<>();

    public static P2PDownloadManager getInstance() {
        return INSTANCE;
    }

    /** Starts the engine with the app's P2P cache directory; available only when it reports 0. */
    public synchronized void startInit(Context context) {
        if (available) {
            return;
        }
        File dir = new File(context.getCacheDir(), "p2p");
        dir.mkdirs();
        cacheDir = dir.getAbsolutePath();
        int code = TP2P_QMDL_Interface.initInterface(context.getPackageName(),
                UserManager.getInstance().getUid(), cacheDir, UserManager.getInstance().getDeviceId());
        available = code == 0;
        PushLog.info(TAG, "p2p engine init code=" + code);
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isInCacheDir(String path) {
        return !TextUtils.isEmpty(path) && !TextUtils.isEmpty(cacheDir) && path.startsWith(cacheDir);
    }

    /**
     * Starts a P2P download of the task's url into the P2P cache; answers the local file path the
     * download writes, or null when the engine is not available or refuses the task.
     */
    public String startTask(CacheRequest task, int startPos, int endPos, IDownloadEvent2 listener) {
        if (!available || task == null || TextUtils.isEmpty(task.url)) {
            return null;
        }
        String name = TextUtils.isEmpty(task.p2pSourceId) ? String.valueOf(task.url.hashCode()) : task.p2pSourceId;
        String savePath = new File(cacheDir, name).getAbsolutePath();
        int id = TP2P_QMDL_Interface.start2(task.url, savePath, listener);
        if (id <= 0) {
            return null;
        }
        task.taskId = id;
        if (task.music != null && task.music.rid != null) {
            musicTasks.put(task.music.rid, id);
        }
        return savePath;
    }

    public void stopTask(int taskId, String reason) {
        if (!available || taskId <= 0) {
            return;
        }
        PushLog.info(TAG, "stop task " + taskId + ": " + reason);
        TP2P_QMDL_Interface.stop(taskId);
        musicTasks.values().remove(taskId);
    }

    public void stopMusicTask(Music music) {
        if (music == null || music.rid == null) {
            return;
        }
        Integer id = musicTasks.remove(music.rid);
        if (id != null) {
            stopTask(id, "stop music " + music.rid);
        }
    }

    /** Path of a finished P2P resource; "" when the engine has none. */
    public String getCompletedResourcePath(String resourceId) {
        if (!available || TextUtils.isEmpty(resourceId)) {
            return "";
        }
        if (TP2P_QMDL_Interface.checkResourceStatus(resourceId) != RES_COMPLETED) {
            return "";
        }
        File f = new File(cacheDir, resourceId);
        return f.exists() ? f.getAbsolutePath() : "";
    }

    /** Tells the engine how much of an MV is left to play and buffered (ms), for its scheduling. */
    public void updatePlayerMsg(int taskId, long remainTime, long bufferingTime) {
        if (!available || taskId <= 0) {
            return;
        }
        TP2P_QMDL_Interface.updateTaskInfo(taskId, "remainTime", String.valueOf(remainTime));
        TP2P_QMDL_Interface.updateTaskInfo(taskId, "bufferTime", String.valueOf(bufferingTime));
    }
}
