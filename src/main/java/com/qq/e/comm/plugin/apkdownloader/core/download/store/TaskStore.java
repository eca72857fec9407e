package com.qq.e.comm.plugin.apkdownloader.core.download.store;

import com.qq.e.comm.plugin.apkdownloader.core.task.db.DownloadTaskDao;
import com.qq.e.comm.plugin.base.ad.model.DownloadTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The APK download tasks of this process, by id, written through to DownloadTaskDao. Task states:
 * 1 waiting to start, 4 downloading, 8 done (downloaded or installed), 16 failed, 32 paused,
 * 64 cancelled, 128 started/resumed and not yet receiving bytes.
 */
public class TaskStore {
    public static final int STATE_PENDING = 1;
    public static final int STATE_DOWNLOADING = 4;
    public static final int STATE_DONE = 8;
    public static final int STATE_FAILED = 16;
    public static final int STATE_PAUSED = 32;
    public static final int STATE_CANCELLED = 64;
    public static final int STATE_STARTED = 128;

    private static final TaskStore INSTANCE = new TaskStore();

    private final Map<Integer, DownloadTask> tasks = new LinkedHashMap<Integer, DownloadTask>();
    private boolean loaded;

    public static TaskStore getInstance() {
        return INSTANCE;
    }

    private synchronized void ensureLoaded() {
        if (!loaded) {
            loaded = true;
            for (DownloadTask t : DownloadTaskDao.getInstance().queryAll()) {
                if (!tasks.containsKey(t.getTaskId())) {
                    tasks.put(t.getTaskId(), t);
                }
            }
        }
    }

    /** Stores a new task (it gets its id here) or rewrites a known one; returns the task id, -1 when it cannot be stored. */
    public synchronized int addTask(DownloadTask task) {
        ensureLoaded();
        // a new task (or one whose row is gone) is inserted and gets its id from the table
        if (DownloadTaskDao.getInstance().update(task) == 0 && DownloadTaskDao.getInstance().insert(task) < 0) {
            return -1;
        }
        tasks.put(task.getTaskId(), task);
        return task.getTaskId();
    }

    public synchronized void updateTask(DownloadTask task) {
        if (task == null) {
            return;
        }
        addTask(task);
    }

    public synchronized void removeTask(DownloadTask task) {
        if (task == null) {
            return;
        }
        ensureLoaded();
        tasks.remove(task.getTaskId());
        DownloadTaskDao.getInstance().delete(task);
    }

    public synchronized List<DownloadTask> getAllTasks() {
        ensureLoaded();
        return new ArrayList<DownloadTask>(tasks.values());
    }

    public synchronized DownloadTask getTaskById(int id) {
        ensureLoaded();
        return tasks.get(id);
    }

    /** The newest task of the package, or null. */
    public synchronized DownloadTask getTaskByPkg(String pkgName) {
        ensureLoaded();
        DownloadTask found = null;
        for (DownloadTask t : tasks.values()) {
            if (pkgName != null && pkgName.equals(t.getPackageName())) {
                found = t;
            }
        }
        return found;
    }

    /** The task with this id if it is paused or failed (it can be resumed). */
    public synchronized DownloadTask getPausedTask(int id) {
        DownloadTask t = getTaskById(id);
        return t != null && (t.getState() == STATE_PAUSED || t.getState() == STATE_FAILED) ? t : null;
    }

    /** The task with this id if it is started or receiving bytes. */
    public synchronized DownloadTask getDownloadingTask(int id) {
        DownloadTask t = getTaskById(id);
        return t != null && isRunning(t.getState()) ? t : null;
    }

    public synchronized List<DownloadTask> getDownloadingTasks() {
        List<DownloadTask> list = new ArrayList<DownloadTask>();
        for (DownloadTask t : getAllTasks()) {
            if (isRunning(t.getState())) {
                list.add(t);
            }
        }
        return list;
    }

    /** Tasks waiting to start, and tasks that were running when the process went away. */
    public synchronized List<DownloadTask> getPendingTasks() {
        List<DownloadTask> list = new ArrayList<DownloadTask>();
        for (DownloadTask t : getAllTasks()) {
            if (t.getState() == STATE_PENDING || isRunning(t.getState())) {
                list.add(t);
            }
        }
        return list;
    }

    private static boolean isRunning(int state) {
        return state == STATE_DOWNLOADING || state == STATE_STARTED;
    }
}
