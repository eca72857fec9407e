package com.tencent.xrouter;

import com.tencent.xrouter.callback.EventCallback;
import com.tencent.xrouter.callback.PluginFunction;
import com.tencent.xrouter.future.XFuture;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * In-process router between native modules and Dart: plugins are registered under a url and called
 * with a request string, answering through an {@link XFuture}; events are posted under a name to
 * every subscribed {@link EventCallback}. Tokens are positive; 0 means "not registered".
 * Plugin type 2 marks a plugin that must answer before its call returns (sync), type 1 may answer
 * later (async).
 */
public final class XRouter {

    private static final AtomicLong TOKENS = new AtomicLong();
    private static final AtomicLong FUTURES = new AtomicLong();

    private static final Map<String, Registration> PLUGINS = new ConcurrentHashMap<>();
    private static final Map<String, Map<Long, EventCallback>> EVENTS = new ConcurrentHashMap<>();
    private static final Map<Long, FutureSlot> FUTURE_SLOTS = new ConcurrentHashMap<>();

    private XRouter() {
    }

    private static final class Registration {
        final long token;
        final int type;
        final PluginFunction function;

        Registration(long token, int type, PluginFunction function) {
            this.token = token;
            this.type = type;
            this.function = function;
        }
    }

    private static final class FutureSlot {
        String value;
        boolean set;
    }

    // ------------------------------------------------------------------ futures

    /** A new handle for an XFuture. */
    public static long nativeFuture() {
        long ptr = FUTURES.incrementAndGet();
        FUTURE_SLOTS.put(ptr, new FutureSlot());
        return ptr;
    }

    /** Sets the answer of a future; only the first value counts. */
    public static void futureSetValue(long ptr, String value) {
        FutureSlot slot = FUTURE_SLOTS.get(ptr);
        if (slot == null) {
            return;
        }
        synchronized (slot) {
            if (!slot.set) {
                slot.value = value;
                slot.set = true;
                slot.notifyAll();
            }
        }
    }

    private static long futurePtr(XFuture future) throws ReflectiveOperationException {
        java.lang.reflect.Field f = XFuture.class.getDeclaredField("mNativePtr");
        f.setAccessible(true);
        return f.getLong(future);
    }

    // ------------------------------------------------------------------ plugins

    /**
     * Registers the function under the url, replacing an earlier one; returns its token (0 for a
     * missing url or function).
     */
    public static long registerPlugin(String url, int type, PluginFunction function) {
        if (url == null || url.isEmpty() || function == null) {
            return 0;
        }
        long token = TOKENS.incrementAndGet();
        PLUGINS.put(url, new Registration(token, type, function));
        return token;
    }

    /** Removes the plugin only when the token is the one its registration returned. */
    public static void unregisterPlugin(String url, long token) {
        Registration r = PLUGINS.get(url);
        if (r != null && r.token == token) {
            PLUGINS.remove(url, r);
        }
    }

    public static boolean hasPlugin(String url) {
        return url != null && PLUGINS.containsKey(url);
    }

    /**
     * Calls the plugin of the url and waits up to timeoutMs for its answer; null when there is no
     * such plugin, it throws, or it does not answer in time.
     */
    public static String callPlugin(String source, String url, String request, long timeoutMs) {
        Registration r = url == null ? null : PLUGINS.get(url);
        if (r == null) {
            return null;
        }
        XFuture future;
        try {
            Method m = PluginFunction.class.getDeclaredMethod("onPluginFunction", String.class, String.class,
                    String.class);
            m.setAccessible(true);
            future = (XFuture) m.invoke(r.function, source, url, request);
        } catch (ReflectiveOperationException e) {
            return null;
        }
        if (future == null) {
            return null;
        }
        try {
            long ptr = futurePtr(future);
            FutureSlot slot = FUTURE_SLOTS.get(ptr);
            if (slot == null) {
                return null;
            }
            long deadline = System.currentTimeMillis() + Math.max(0, timeoutMs);
            synchronized (slot) {
                while (!slot.set) {
                    long left = deadline - System.currentTimeMillis();
                    if (left <= 0) {
                        break;
                    }
                    slot.wait(left);
                }
                if (slot.set) {
                    FUTURE_SLOTS.remove(ptr);
                }
                return slot.set ? slot.value : null;
            }
        } catch (ReflectiveOperationException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    // ------------------------------------------------------------------ events

    /** Subscribes the callback to the event; returns its token, 0 for a missing event or callback. */
    public static long subscribeEvent(String event, EventCallback callback) {
        if (event == null || event.isEmpty() || callback == null) {
            return 0;
        }
        long token = TOKENS.incrementAndGet();
        Map<Long, EventCallback> subscribers = EVENTS.get(event);
        if (subscribers == null) {
            EVENTS.putIfAbsent(event, new ConcurrentHashMap<>());
            subscribers = EVENTS.get(event);
        }
        subscribers.put(token, callback);
        return token;
    }

    public static void unsubscribeEvent(String event, long token) {
        Map<Long, EventCallback> subscribers = event == null ? null : EVENTS.get(event);
        if (subscribers != null) {
            subscribers.remove(token);
        }
    }

    /** Posts the event to every subscriber; returns how many got it. */
    public static int postEvent(String event, String data) {
        Map<Long, EventCallback> subscribers = event == null ? null : EVENTS.get(event);
        if (subscribers == null || subscribers.isEmpty()) {
            return 0;
        }
        List<EventCallback> targets = new ArrayList<>(subscribers.values());
        int delivered = 0;
        for (EventCallback cb : targets) {
            try {
                Method m = EventCallback.class.getDeclaredMethod("onNativeEvent", String.class, String.class);
                m.setAccessible(true);
                m.invoke(cb, event, data);
                delivered++;
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return delivered;
    }
}
