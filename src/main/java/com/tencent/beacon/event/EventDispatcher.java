/*
 * Routes events to listeners by integer type through a process-wide singleton. postEvent
 * dispatches on the TaskExecutor, while postSticky stores a new Event with the same type and data
 * and then dispatches on the caller's thread. registerListener adds a listener once and at once
 * replays the stored sticky events of its type. Work for one type runs under that type's monitor
 * from getLock, so registering, sticky posting and dispatching for the same type never overlap,
 * and nested entry into that monitor works because Java monitors are reentrant.
 */
package com.tencent.beacon.event;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.tencent.beacon.base.util.LogUtil;
import com.tencent.beacon.core.task.ErrorReporter;
import com.tencent.beacon.task.TaskExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class EventDispatcher {
    private static volatile EventDispatcher sInstance;

    private final Object lock = new Object();

    private final SparseArray<List<EventListener>> mListenerMap; // type -> listeners

    private final SparseArray<Object> lockMap; // type -> locks

    private EventDispatcher() {
        mListenerMap = new SparseArray<>();

        lockMap = new SparseArray<>();
    }

    public static EventDispatcher getInstance() {
        if (sInstance == null) {
            synchronized (EventDispatcher.class) {
                if (sInstance == null) {
                    sInstance = new EventDispatcher();
                }
            }
        }
        return sInstance;
    }

    /**
     * The shared lock guards only the creation of a type's monitor; once made, that monitor is
     * kept and reused by every later call.
     */
    private Object getLock(int type) {
        synchronized (lock) {
            Object lock = lockMap.get(type);
            if (lock == null) {
                lock = new Object();
                lockMap.put(type, lock);
            }
            return lock;
        }
    }

    private List<EventListener> getListeners(int type) {
        List<EventListener> eventListeners;
        synchronized (mListenerMap) {
            eventListeners = mListenerMap.get(type);
        }
        // An empty list is treated like a missing one, so callers only test for null.
        if (eventListeners == null || eventListeners.isEmpty()) {
            return null;
        }
        return eventListeners;
    }

    private void preProcess(Event event) {
    }

    private void dispatchEvent(Event event) {
        preProcess(event);

        synchronized (getLock(event.type)) {
            // The live list is iterated without copying; registerListener, the only method shown
            // that adds to it, holds the same type monitor.
            List<EventListener> eventListeners = getListeners(event.type);
            if (eventListeners != null) {
                for (EventListener listener : eventListeners) {
                    // Each listener's failure is caught so the remaining listeners still receive
                    // the event.
                    try {
                        listener.onEvent(event);
                    } catch (Throwable throwable) {
                        LogUtil.error(throwable);
                        // compareAndSet lets only the first failure of any type send the report,
                        // once for this dispatcher's life; later failures are only logged.
                        if (errorReported.compareAndSet(false, true)) {
                            ErrorReporter.getInstance().report("512", "dispatchEvent error", throwable);
                        }
                    }
                }
            }
        }
    }

    private AtomicBoolean errorReported = new AtomicBoolean(false);

    public void postEvent(@NonNull Event event) {
        // Returns at once; the listeners run later on the TaskExecutor.
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                dispatchEvent(event);
            }
        });
    }

    private final SparseArray<List<Event>> stickyEventMap; // type -> stickyEvent

    public void postSticky(@NonNull Event event) {
        synchronized (getLock(event.type)) {
            Event stickyEvent = new Event(event.type, event.data);

            List<Event> stickyEventList;
            synchronized (stickyEventMap) {
                stickyEventList = stickyEventMap.get(stickyEvent.type);
                if (stickyEventList == null) {
                    stickyEventList = new ArrayList<>();
                    stickyEventMap.put(stickyEvent.type, stickyEventList);
                }
            }
            // Every call appends without removing duplicates: after two postSticky calls for type
            // 3, a listener that registers later receives both, oldest first.
            stickyEventList.add(stickyEvent);

            // Listeners already registered get the original event on this thread, still under the
            // type monitor.
            dispatchEvent(event);
        }
    }

    public void removeSticky(int type) {
        synchronized (getLock(type)) {
            synchronized (stickyEventMap) {
                stickyEventMap.remove(type);
            }
        }
    }

    public void registerListener(int type, EventListener listener) {
        synchronized (getLock(type)) {
            List<EventListener> eventListeners;
            synchronized (mListenerMap) {
                eventListeners = mListenerMap.get(type);
                if (eventListeners == null) {
                    eventListeners = new ArrayList<>();
                    mListenerMap.put(type, eventListeners);
                }
            }
            // A listener already present by equals is neither added again nor sent the sticky
            // events.
            if (!eventListeners.contains(listener)) {
                eventListeners.add(listener);

                List<Event> stickyEventList;
                synchronized (stickyEventMap) {
                    stickyEventList = stickyEventMap.get(type);
                }
                if (stickyEventList != null) {
                    for (Event stickyEvent : stickyEventList) {
                        try {
                            listener.onEvent(stickyEvent);
                        } catch (Throwable throwable) {
                            // Replay failures are logged but, unlike those in dispatchEvent, never
                            // reported.
                            LogUtil.error(throwable);
                        }
                    }
                    // 类型6和12的粘性事件分发给监听者后即移除
                    if (type == 6 || type == 12) {
                        // Sticky events of these two types go to the first listener that registers
                        // while they are stored and are then discarded, so later listeners get no
                        // replay.
                        removeSticky(type);
                    }
                }
            }
        }
    }

    {
        // Instance initializers run before the constructor body, so the map exists by the time
        // getInstance returns the singleton.
        stickyEventMap = new SparseArray<>();
    }


}
