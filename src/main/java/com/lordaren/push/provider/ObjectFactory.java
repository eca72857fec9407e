/*
 * Binds service interfaces to implementation classes and hands out JDK dynamic proxies for them.
 * The static block binds four interfaces when the class loads. init stores the application context
 * weakly, installs the config's logger and applies settings. It then rebuilds methodRegistry,
 * which maps each InfoID id to the interface and method that carry it. createProxy attaches the
 * stored context to the implementation instance and routes calls through ServiceInvocationHandler.
 * It returns null until init has stored a context that is still reachable.
 */
package com.lordaren.push.provider;

import android.content.Context;

import com.tencent.gathererga.core.internal.provider.InfoID;
import com.lordaren.push.core.AbstractSdkConfig;
import com.lordaren.push.core.AbstractServiceBase;
import com.lordaren.push.core.ContextAware;
import com.lordaren.push.proxy.ServiceInvocationHandler;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ObjectFactory extends AbstractServiceBase {
    /**
     * Held weakly so this static field does not keep the Context alive. Readers must handle the
     * referent being cleared.
     */
    public static WeakReference<Context> appContext;

    // 静态实例
    public static final ObjectFactory INSTANCE = new ObjectFactory();

    // 方法注册表（按 InfoID 编号）
    public static final Map<Integer, ServiceMethodInfo> methodRegistry = new ConcurrentHashMap<>();

    /**
     * One methodRegistry entry: the interface it was found under, the annotated method, and the
     * annotation itself.
     */
    public static class ServiceMethodInfo {
        public Class<?> serviceClass;
        public Method method;
        public InfoID info;
    }

    static {
        // 注册所有服务接口和实现
        register(ItemService.class, com.lordaren.push.impl.ItemServiceImpl.class);
        // INSTANCE and methodRegistry are declared above this block, so they are already
        // initialized when these register calls reach INSTANCE.bind.
        register(LifecycleService.class, com.lordaren.push.impl.LifecycleServiceImpl.class);
        register(RecordService.class, com.lordaren.push.impl.RecordServiceImpl.class);
        register(SessionService.class, com.lordaren.push.impl.SessionServiceImpl.class);
    }

    /**
     * Returns null both when init has never run and when the weakly held context has been
     * collected.
     */
    public static Context getAppContext() {
        if (appContext==null || appContext.get()==null)
            return null;
        return appContext.get();
    }


    public static <T> T getService(Class<T> serviceClass) {
        return INSTANCE.obtain(serviceClass);
    }

    // 初始化方法
    public static void init(AbstractSdkConfig config) {
        // The context is stored first because createProxy refuses to build proxies without it.
        // rebuildRegistry runs last, after logging and settings are in place.
        appContext = new WeakReference<>(config.getContext());
        com.lordaren.push.logging.LoggerHolder.getInstance().setLogger(config.getLogger());
        com.lordaren.push.settings.SdkSettings.INSTANCE.apply (config);
        rebuildRegistry();
    }

    // 注册方法
    public static <T> void register(Class<T> serviceInterface, Class<?> implementation) {
        INSTANCE.bind(serviceInterface, implementation);
    }

    @Override
    public Object createProxy(Class<?> serviceInterface, Object instance) {
        // Without a live context no proxy is built, and the caller receives null.
        if (appContext==null || appContext.get()==null)
            return null;
        ((ContextAware) instance).attachContext(appContext.get());
        // The cast above requires every bound implementation to implement ContextAware, which all
        // four registered interfaces extend. The proxy exposes only serviceInterface and forwards
        // each call through this handler to the instance.
        ServiceInvocationHandler invocationHandler = new ServiceInvocationHandler(instance);
        return Proxy.newProxyInstance(
            serviceInterface.getClassLoader(),
            new Class<?>[]{serviceInterface},
            invocationHandler
        );
    }

    // 重建注册表方法
    @Deprecated
    public static void rebuildRegistry() {
        // Cleared first, so ids from a previous rebuild do not survive. The map is briefly empty
        // while it is refilled.
        methodRegistry.clear();
        // getMethods on the class bound to each interface includes inherited public methods, so
        // annotations on supertypes are picked up too.
        for (Class<?> serviceInterface : INSTANCE.getRegistry().keySet()){
            // 遍历所有带有 @InfoID 注解的方法
            for (Method method : INSTANCE.getRegistry().get(serviceInterface).getMethods()) {
                InfoID infoID = null;
                // If reading the annotation throws, the error is logged and the method is treated
                // as unannotated.
                try { infoID =  method.getAnnotation(InfoID.class); } catch (Throwable e){
                    com.lordaren.push.logging.SdkLog.error(e.getMessage());
                }
                if (infoID != null) {
                    // The first method seen for an id wins and later ones are skipped. Which one
                    // comes first depends on registry and getMethods iteration order, neither of
                    // which is sorted here.
                    if (methodRegistry.get(infoID.id())!=null) {
                        ServiceMethodInfo methodInfo= methodRegistry.get(infoID.id());
                        continue;
                    }
                    ServiceMethodInfo methodInfo = new ServiceMethodInfo();
                    methodInfo.serviceClass = serviceInterface;
                    methodInfo.method = method;
                    methodInfo.info = infoID;
                    methodRegistry.put(infoID.id(), methodInfo);
                }
            }
        }
    }
}
