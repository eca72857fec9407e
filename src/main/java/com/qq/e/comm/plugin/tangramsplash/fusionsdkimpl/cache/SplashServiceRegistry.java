/*
 * Lazily created singleton that builds the fusion SDK's service implementations once, at
 * construction. It keeps them as interface-to-implementation pairs and hands the whole list to
 * ServiceManager the first time registerServices is called. Construction also registers the splash
 * event handler with the event service, so that step happens as soon as getInstance first runs.
 * The registry also exposes the shared fusion adapter and holds the ad listener only weakly.
 */
package com.qq.e.comm.plugin.tangramsplash.fusionsdkimpl.cache;

import android.util.Pair;

import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.config.ConfigServiceImpl;
import com.qq.e.comm.plugin.tangramsplash.fusionsdkimpl.SplashEventHandlerCenter;
import com.qq.e.comm.plugin.tangramsplash.fusionsdkimpl.download.ResDownloadServiceImpl;
import com.qq.e.comm.plugin.util.LogServiceImpl;
import com.qq.e.comm.plugin.util.ThreadServiceImpl;
import com.tencent.ams.fusion.service.Service;
import com.tencent.ams.fusion.service.ServiceManager;
import com.tencent.ams.fusion.service.config.ConfigService;
import com.tencent.ams.fusion.service.log.LogService;
import com.tencent.ams.fusion.service.resdownload.ResDownloadService;
import com.tencent.ams.fusion.service.splash.data.FusionAdapterService;
import com.tencent.ams.fusion.service.splash.data.SplashNetDataService;
import com.tencent.ams.fusion.service.splash.data.cache.SplashCacheDataService;
import com.tencent.ams.fusion.service.splash.preload.SplashPreloadService;
import com.tencent.ams.fusion.service.splash.preload.task.impl.SplashPreloadServiceImpl;
import com.tencent.ams.fusion.service.splash.select.SplashSelectOrderService;
import com.tencent.ams.fusion.service.splash.select.task.impl.SplashSelectOrderServiceImpl;
import com.tencent.ams.fusion.service.thread.ThreadService;
import com.tencent.ams.fusion.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SplashServiceRegistry {

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly constructed
     * registry.
     */
    private static volatile SplashServiceRegistry instance;
    private volatile boolean servicesRegistered;
    /**
     * Registration order as built: log, thread, config, resource download, net data, cache data,
     * select order, preload, then fusion adapter; the list goes to ServiceManager in this order.
     */
    private List<Pair<Class<? extends Service>, Service>> serviceList = new ArrayList<>();
    private SplashFusionAdapter fusionAdapter;
    private SplashNetDataServiceImpl netDataService;
    private WeakReference<ADListener> adListenerRef;

    /**
     * Console debug logging is on only when the SM setting "enable_console_log" equals 1; a
     * missing manager or SM leaves it off.
     */
    private SplashServiceRegistry() {
        // init log service
        LogUtil.setDebug(GDTADManager.getInstance() != null
                && GDTADManager.getInstance().getSM() != null
                && GDTADManager.getInstance().getSM().getInteger("enable_console_log", 0) == 1);
        serviceList.add(new Pair<>(LogService.class, new LogServiceImpl()));

        // init thread service
        serviceList.add(new Pair<>(ThreadService.class, new ThreadServiceImpl()));
        // init config service
        serviceList.add(new Pair<>(ConfigService.class, new ConfigServiceImpl()));
        // init resource download service
        serviceList.add(new Pair<>(ResDownloadService.class, new ResDownloadServiceImpl()));
        // Registered with the event service directly, not through serviceList, so it takes effect
        // during construction, before registerServices.
        ServiceManager.getInstance().getEventService().register(new SplashEventHandlerCenter());
        // init net data service
        netDataService = new SplashNetDataServiceImpl();
        serviceList.add(new Pair<>(SplashNetDataService.class, netDataService));
        serviceList.add(new Pair<>(SplashCacheDataService.class, new SplashCacheDataImpl()));
        // init select order service
        serviceList.add(new Pair<>(SplashSelectOrderService.class, new SplashSelectOrderServiceImpl()));
        // init preload service
        serviceList.add(new Pair<>(SplashPreloadService.class, new SplashPreloadServiceImpl()));
        // init fusion adapter service
        fusionAdapter = new SplashFusionAdapter();
        serviceList.add(new Pair<>(FusionAdapterService.class, fusionAdapter));
    }

    public static SplashServiceRegistry getInstance() {
        if (instance == null) {
            synchronized (SplashServiceRegistry.class) {
                if (instance == null) {
                    instance = new SplashServiceRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * The flag is set under the class lock before registerService runs. A concurrent or later call
     * therefore returns at once, even while the first registration is still under way or if it
     * threw.
     */
    public void registerServices() {
        if (servicesRegistered) {
            return;
        }
        synchronized (SplashServiceRegistry.class) {
            if (servicesRegistered) {
                return;
            }
            servicesRegistered = true;
        }
        ServiceManager.getInstance().registerService(serviceList);
    }

    public SplashFusionAdapter getFusionAdapter() {
        return fusionAdapter;
    }

    /**
     * Reads the field once into a local so a concurrent clearAdListener cannot null it between the
     * check and get; returns null when the listener was never set, was cleared, or has been
     * collected.
     */
    public ADListener getAdListener() {
        WeakReference<ADListener> listenerRef = adListenerRef;
        return listenerRef != null ? listenerRef.get() : null;
    }

    public void clearAdListener() {
        adListenerRef = null;
    }

    /**
     * A weak reference, so the long-lived singleton does not keep the listener, and whatever it
     * references, reachable.
     */
    public void setAdListener(ADListener adListener) {
        adListenerRef = new WeakReference<>(adListener);
    }



}
