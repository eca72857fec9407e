package com.lordaren.push.bus;

import android.os.Handler;
import android.os.Looper;

import com.lordaren.push.base.eventbus.Subscribe;
import com.lordaren.push.base.eventbus.ThreadMode;
import com.lordaren.push.base.log.LogUtil;
import com.lordaren.push.executor.TaskExecutor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide event bus of the push SDK. register() collects the @Subscribe methods of a module;
 * post() hands an event to every handler whose parameter type accepts it, highest priority first.
 * An event that implements {@link Chain} is a chain: the bus stops calling further handlers once
 * the chain reports it is stopped (failed or finished).
 */
public class EventBus {
    private static final String TAG = "EventBus";
    private static volatile EventBus instance;

    public interface Chain {
        boolean isStopped();
    }

    static final class HandlerMethod {
        final Object target;
        final Method method;
        final Class<?> eventType;
        final int priority;
        final ThreadMode threadMode;

        HandlerMethod(Object target, Method method, Subscribe subscribe) {
            this.target = target;
            this.method = method;
            this.eventType = method.getParameterTypes()[0];
            this.priority = subscribe.priority();
            this.threadMode = subscribe.threadMode();
        }
    }

    private final List<HandlerMethod> handlers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    public void register(Object module) {
        if (module == null) {
            return;
        }
        for (Class<?> c = module.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Subscribe subscribe = m.getAnnotation(Subscribe.class);
                if (subscribe == null || m.getParameterTypes().length != 1 || m.isBridge()) {
                    continue;
                }
                m.setAccessible(true);
                handlers.add(new HandlerMethod(module, m, subscribe));
            }
        }
    }

    public void unregister(Object module) {
        for (HandlerMethod h : handlers) {
            if (h.target == module) {
                handlers.remove(h);
            }
        }
    }

    public void post(final Object event) {
        if (event == null) {
            return;
        }
        List<HandlerMethod> matched = new ArrayList<>();
        for (HandlerMethod h : handlers) {
            if (h.eventType.isInstance(event)) {
                matched.add(h);
            }
        }
        // Stable sort: handlers of equal priority keep their registration order.
        Collections.sort(matched, (a, b) -> Integer.compare(b.priority, a.priority));
        Chain chain = event instanceof Chain ? (Chain) event : null;
        for (final HandlerMethod h : matched) {
            if (chain != null && chain.isStopped()) {
                LogUtil.i(TAG, "post: chain stopped before " + h.method.getName());
                return;
            }
            switch (h.threadMode) {
                case MAIN:
                case MAIN_ORDERED:
                    if (Looper.myLooper() == Looper.getMainLooper() && h.threadMode == ThreadMode.MAIN) {
                        invoke(h, event);
                    } else {
                        mainHandler.post(() -> invoke(h, event));
                    }
                    break;
                case BACKGROUND:
                case ASYNC:
                    TaskExecutor.getInstance().execute(() -> invoke(h, event));
                    break;
                default:
                    invoke(h, event);
                    break;
            }
        }
    }

    private void invoke(HandlerMethod h, Object event) {
        try {
            h.method.invoke(h.target, event);
        } catch (InvocationTargetException e) {
            LogUtil.e(TAG, "handler " + h.target.getClass().getSimpleName() + "." + h.method.getName() + " failed", e.getCause());
        } catch (IllegalAccessException e) {
            LogUtil.e(TAG, "handler not accessible", e);
        }
    }
}
