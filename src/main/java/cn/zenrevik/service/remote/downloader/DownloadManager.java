/*
 * Queues audio cache requests per download group and feeds them one at a time to a DownloadCore,
 * with all queue work posted to the handler of a single download thread. createTask builds a
 * CacheRequest with a fresh id, and addTask posts it into the queue for its CacheMode. schedule
 * then picks the first non-empty queue, searching from the highest CacheMode ordinal down, and
 * starts its head. When the core reports a request ready, onTaskReady drops it and schedules
 * again, while cancelTask and clearQueues prune queues across every manager. init must run first,
 * and each schedule call also arms a watchdog that reports the download thread's stack if the
 * thread stays busy.
 */
package cn.zenrevik.service.remote.downloader;

import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import cn.zenrevik.audio_player.utils.SendLog;
import cn.zenrevik.player.bean.Music;

import com.lordaren.push.cache.DownloadCacheManager;
import com.lordaren.push.download.DownloadDelegate;
import com.lordaren.push.cache.CacheRequest;
import com.lordaren.push.playback2.CacheMode;
import com.lordaren.push.download.DownloadGroup;
import com.lordaren.push.log.PushLog;
import com.lordaren.push.module.ModuleInitializer;
import com.lordaren.push.thread.KeyProvider;
import com.lordaren.push.thread.TaskScheduler;
import com.lordaren.push.util.Preconditions;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One manager per DownloadGroup, each owning a DownloadCore and one queue per CacheMode. Queues
 * are touched from tasks posted to the downloadThread handler, so the download thread is the only one
 * that mutates them once init has run.
 */
public final class DownloadManager implements DownloadCore.TaskListener {
    /**
     * Set once by init; every manager posts its queue work to this thread's handler, so it must be
     * set before any other call.
     */
    public static KeyProvider downloadThread;
    /**
     * Indexed by DownloadGroup ordinal and filled lazily by getInstance; slots stay null until
     * first requested, which is why the static loops skip nulls.
     */
    public static DownloadManager[] instances = new DownloadManager[DownloadGroup.values().length];
    /**
     * Shared across all groups; nextTaskId increments before returning, so the first id handed out
     * is 1002.
     */
    public static AtomicInteger taskIdCounter = new AtomicInteger(1001);

    /**
     * Returns the manager cached in the group's ordinal slot, creating it on the first call for
     * that group.
     */
    public static DownloadManager getInstance(DownloadGroup cacheGroup) {
        int index = cacheGroup.ordinal();
        if (instances[index] == null) {
            instances[index] = new DownloadManager(cacheGroup);
        }
        return instances[index];
    }

    /**
     * Must run before any getInstance call, because the constructor passes downloadThread into
     * DownloadCore and every posting method dereferences it.
     */
    public static void init(final KeyProvider downloadThread) {
        DownloadManager.downloadThread = downloadThread;
        // Cache manager and module setup run on the download thread itself, the same thread that
        // later processes the queues.
        TaskScheduler.run(downloadThread.getHandler(), new TaskScheduler.Task() {
            @Override
            public void call() {
                DownloadCacheManager.setCacheThread(downloadThread);
                ModuleInitializer.init(downloadThread);
            }
        });
    }

    /**
     * Searches every manager's queues on the download thread and handles only the first request
     * with a matching id. A queued but unstarted request is simply removed; a started one also
     * stops the core, and the remaining requests are rescheduled after 10 ms.
     */
    public static void cancelTask(final int taskId, final boolean hasGoneRunning) {
        TaskScheduler.post(downloadThread.getHandler(), new TaskScheduler.Task() {
                    @Override
                    public void call() {
                        for (DownloadManager downloadManager : getInstances()) {
                            if (downloadManager != null) {
                                for (LinkedList<CacheRequest> tasks : (ArrayList<LinkedList<CacheRequest>>) getGroupQueues(downloadManager)) {
                                    if (tasks == null) {
                                        continue;
                                    }
                                    for (CacheRequest task : tasks) {
                                        if (task.taskId == taskId) {
                                            if (task.started) {
                                                downloadManager.downloadCore.stopTask(hasGoneRunning);
                                                //除taskId之外的其它任务并没被取消，得到一下调度
                                                downloadManager.schedule(10);
                                            }
                                            // The return right after the removal means the
                                            // for-each iterator is never advanced over the
                                            // modified list.
                                            tasks.remove(task);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
        );

    }

    /**
     * Keeps only the queues at the PLAY and PREFETCH ordinals and empties every other queue; the
     * running download is stopped unless it belongs to a MUSIC or PREFETCH manager and is itself a
     * PLAY or PREFETCH request.
     */
    public static void clearQueues() {
        TaskScheduler.run(downloadThread.getHandler(), new TaskScheduler.Task() {
            @Override
            public void call() {
                for (DownloadManager downloadManager : getInstances()) {
                    if (downloadManager != null) {
                        if (downloadManager != getInstances()[DownloadGroup.MUSIC.ordinal()]
                                && downloadManager != getInstances()[DownloadGroup.PREFETCH.ordinal()]) {
                            //清除其他group的任务，直接停止当前下载
                            downloadManager.downloadCore.stopTask(false);
                        } else {
                            //清除music或者prefetch group的任务的时候，要判断当前下载任务是不是前缀预加载
                            CacheMode cacheModeTyep = downloadManager.downloadCore.getTaskType();
                            if (cacheModeTyep != CacheMode.PLAY && cacheModeTyep != CacheMode.PREFETCH) {
                                downloadManager.downloadCore.stopTask(false);
                            }
                        }

                        // Queue indexes are compared with CacheMode ordinals because groupQueues
                        // is laid out by ordinal; null slots were never created and need no
                        // clearing.
                        for (int i = getGroupQueues(downloadManager).size() - 1; i >= 0; i--) {
                            if (i != CacheMode.PLAY.ordinal() && i != CacheMode.PREFETCH.ordinal()) {
                                LinkedList<CacheRequest> tasks = (LinkedList<CacheRequest>) getGroupQueues(downloadManager).get(i);
                                if (tasks != null) {
                                    tasks.clear();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    public String lastStack = "";
    public DownloadCore downloadCore;
    /**
     * One slot per CacheMode ordinal, null until getGroup first creates that queue; schedule
     * treats a higher index as higher priority.
     */
    public ArrayList<LinkedList<CacheRequest>> groupQueues;

    /**
     * Pre-filled with nulls so get and set by ordinal work without growing the list;
     * downloadThread must already be set because the core receives it here.
     */
    public DownloadManager(DownloadGroup downloadGroup) {
        downloadCore = new DownloadCore(downloadThread, this, "");
        int size = CacheMode.values().length;
        groupQueues = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            groupQueues.add(null);
        }
    }

    @Override
    public void onTaskReady(CacheRequest request) {
        if (request != null) {
            LinkedList<CacheRequest> tasks = groupQueues.get(request.cacheMode.ordinal());
            tasks.remove(request);
            PushLog.info("DownloadMgr", request.cacheMode + " onTaskFinished  name:" +
                    (request.music != null ? request.music.getName() : request.url)
                    + " groupSize:" + tasks.size());
        }
        schedule(0);
    }


    /**
     * The queue is changed only inside the posted task, on the download thread, and groupFor
     * creates the queue for the request's mode if it is missing.
     */
    public final void addTask(final CacheRequest task) {
        TaskScheduler.post(downloadThread.getHandler(), new TaskScheduler.Task() {
            @Override
            public void call() {
                groupFor(DownloadManager.this, task.cacheMode).add(task);
            }
        });

        schedule(0);
    }

    /**
     * Fills a new request from the track and the caller's delegate and handler, gives it a fresh
     * id and queues it; the returned id is what cancelTask matches on.
     */
    public int createTask(Music music, CacheMode cacheMode, DownloadDelegate listener, Handler handler) {
        CacheRequest task = new CacheRequest();
        task.taskId = nextTaskId();
        task.cacheMode = cacheMode;
        task.isFull = music.isFull();
        task.url = music.getUrl();
        task.bitrate = music.getBitrate();
        task.fileSize = music.getFileSizes();
        task.delegate = listener;
        task.music = music;
        task.handler = handler;
        PushLog.info("DownloadMgr", task.cacheMode + " addTask:" + music.getName());

        addTask(task);
        return task.taskId;
    }

    // 下载线程忙时，10秒后比对堆栈，再10秒后仍相同则上报阻塞堆栈
    public final void checkDownThreadIdle() {
        // Runs two checks 10 seconds apart: at the first, a busy queue whose top frame is
        // unchanged logs an error, and at the second the same condition sends the whole stack.
        // lastStack is cleared whenever a schedule pass runs on the download thread, so a pass in
        // between makes the comparison fail and suppresses the report.
        try {
            PushLog.info("DownloadMgr", "down:" + downloadThread.getHandler().getLooper().getThread().getId() + " downIsIdle:" + isQueueIdle());
            if (!isQueueIdle()) {
                lastStack = captureStack();
                TaskScheduler.runDelayed(10000, new TaskScheduler.Task() {
                    @Override
                    public void call() {
                        String stk = readCapturedStack(DownloadManager.this);
                        PushLog.debug("DownloadMgr", "f2:" + stk);
                        if (!isDownIdle(DownloadManager.this)
                                && !TextUtils.isEmpty(lastStack)
                                && lastStack.equals(stk)) {

                            PushLog.error("Thread_Idle4Down", "下载线程没有空闲:" + lastStack);
                            TaskScheduler.runDelayed(10000, new TaskScheduler.Task() {
                                @Override
                                public void call() {
                                    try {
                                        String stk = readCapturedStack(DownloadManager.this);
                                        PushLog.debug("DownloadMgr", "f3:" + stk);
                                        if (!isDownIdle(DownloadManager.this)
                                                && !TextUtils.isEmpty(lastStack)
                                                && lastStack.equals(stk)
                                                ) {
                                            // Only this step takes the full stack; the earlier
                                            // comparisons use just the top frame from
                                            // captureStack.
                                            StackTraceElement[] stackTraceElements = getDownloadThread().getHandler().getLooper().getThread().getStackTrace();
                                            StringBuilder builder = new StringBuilder();
                                            for (StackTraceElement ele : stackTraceElements) {
                                                builder.append(ele.toString());
                                                builder.append("\n");
                                            }
                                            SendLog.always("Thread_Idle4DownStackTrace", "下载线程阻塞，当前堆栈:\n" + builder);
                                        }
                                    } catch (Exception e2) {
                                        PushLog.info("DownloadMgr", "play e:" + Preconditions.getStackTraceString(e2));
                                    }
                                }
                            });
                        }
                    }

                });
            }
        } catch (Exception e) {
            PushLog.info("DownloadMgr", "down e:" + Preconditions.getStackTraceString(e));
        }
    }

    @RequiresApi(api = 23)
    public final boolean isQueueIdle() {
        return downloadThread.getHandler().getLooper().getQueue().isIdle();
    }


    /**
     * Returns only the top frame of the download thread's stack, or an empty string if reading
     * fails, for example on an empty trace; the watchdog never treats an empty value as a match.
     */
    public final String captureStack() {
        try {
            StackTraceElement[] stackTraces = downloadThread.getHandler().getLooper().getThread().getStackTrace();
            return stackTraces[0].toString();
        } catch (Exception e1) {
            return "";
        }
    }

    public static boolean isDownIdle(DownloadManager downloadManager) {
        return downloadManager.isQueueIdle();
    }

    public static String readCapturedStack(DownloadManager downloadManager) {
        return downloadManager.captureStack();
    }


    /**
     * Id of the request the core holds now, or -1 when there is no core or no current request.
     */
    public int getTaskId() {
        return downloadCore != null && downloadCore.task != null ? downloadCore.task.taskId : -1;
    }

    /**
     * Creates a missing queue and stores it in its ordinal slot, so a caller never gets null back.
     */
    public final LinkedList<CacheRequest> getGroup(CacheMode cacheGroup) {
        int groupId = cacheGroup.ordinal();
        LinkedList<CacheRequest> cacheGroupQueue = groupQueues.get(groupId);
        if (cacheGroupQueue == null) {
            cacheGroupQueue = new LinkedList<>();
            groupQueues.set(groupId, cacheGroupQueue);
        }
        return cacheGroupQueue;
    }

    public static LinkedList groupFor(DownloadManager downloadManager, CacheMode cacheMode) {
        return downloadManager.getGroup(cacheMode);
    }

    public static ArrayList getGroupQueues(DownloadManager downloadManager) {
        return downloadManager.groupQueues;
    }

    public final int nextTaskId() {
        return taskIdCounter.addAndGet(1);
    }

    public static DownloadManager[] getInstances() {
        return instances;
    }

    public static KeyProvider getDownloadThread() {
        return downloadThread;
    }

    /**
     * Logs the calling thread and arms the watchdog, then after delayMs picks the next request on
     * the download thread.
     */
    public void schedule(int delayMs) {
        PushLog.info("DownloadMgr", "schedule in " + Thread.currentThread().getId() + " thread:" + downloadThread.getHandler().getLooper().getThread().getId());
        checkDownThreadIdle();
        TaskScheduler.postDelayed(downloadThread.getHandler(), delayMs, new TaskScheduler.Task() {
            @Override
            public void call() {
                PushLog.info("DownloadMgr", "do schedule " + Thread.currentThread().getId());
                lastStack = "";
                // Scans from the highest CacheMode ordinal down, and the first non-empty queue
                // ends the scan even if its head is already running, so a lower queue never
                // pre-empts it. Example: with requests waiting at ordinals 1 and 3, only the head
                // at ordinal 3 is started.
                for (int i = getGroupQueues(DownloadManager.this).size() - 1; i >= 0; i--) {
                    LinkedList<CacheRequest> tasks = (LinkedList<CacheRequest>) getGroupQueues(DownloadManager.this).get(i);
                    if (tasks != null && tasks.size() > 0) {
                        CacheRequest task = tasks.getFirst();
                        if (!task.started) {
                            // Stops whatever the core is running before starting the new head,
                            // since the core holds a single current request.
                            downloadCore.stopTask(true);
                            downloadCore.startTask(task);
                        }
                        return;
                    }
                }
                PushLog.info("DownloadMgr", "no more task");
            }
        });
    }
}
