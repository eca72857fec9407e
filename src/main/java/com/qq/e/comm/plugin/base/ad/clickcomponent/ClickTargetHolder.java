/*
 * Holds the target of a click and extra click data. The target, context and listener are held
 * through weak references, so the holder does not keep them alive. The first constructor takes the
 * target as a weak reference. The second builds a TargetHolder from XML and package strings, and
 * getTarget then reads from it first. Context lookups use a separately set context first and fall
 * back to the target's own context. Life-cycle events go to the target when it is itself a
 * listener, else to a separately set listener.
 */
package com.qq.e.comm.plugin.base.ad.clickcomponent;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import com.qq.e.comm.plugin.base.ad.clickcomponent.download.TargetHolder;
import com.qq.e.comm.plugin.webview.adevent.ADLifeEvent;
import com.qq.e.comm.plugin.webview.adevent.ADLifeEventListener;
import com.qq.e.comm.plugin.webview.WebViewProvider;
import com.qq.e.comm.util.GDTLogger;

import java.lang.ref.WeakReference;

public class ClickTargetHolder<T> {

    private WeakReference<T> targetRef;

    private WeakReference<Context> contextRef = null;
    private TargetHolder<T> targetHolder;

    private int clickType;
    private int clickSource;
    private String targetUrl;
    private WeakReference<ADLifeEventListener> lifeEventListener;
    /**
     * Raw Pair of boxed x and y; it stays null until setCoordinates is called.
     */
    private Pair coordinates;


    public ClickTargetHolder(WeakReference<T> targetRef) {
        this.targetRef = targetRef;

    }

    /**
     * May return null once the weakly held target has been collected, so callers must check.
     */
    public T getTarget() {
        if (targetHolder != null) {
            GDTLogger.i("TargetView get from config");
            return targetHolder.getTarget();
        }
        return targetRef != null ? targetRef.get() : null;
    }

    /**
     * Only View and WebViewProvider targets give a context; any other target, or none, gives null.
     */
    public Context getTargetContext() {
        T t = getTarget();
        if (t instanceof View) {
            return ((View) t).getContext();
        }
        if (t instanceof WebViewProvider) {
            return ((WebViewProvider) t).getWebView().getContext();
        }
        return null;
    }

    /**
     * Null when no context was set or when it has been collected.
     */
    public Context getCachedContext() {
        Context context = null;
        if (contextRef != null && contextRef.get() != null) {
            context = contextRef.get();
            GDTLogger.i("TargetView getContext from contextWeakReference :" + context);
        }
        return context;
    }

    /**
     * The target takes precedence: the separate listener is used only when the target is not a
     * listener, so one call sends the event at most once.
     */
    public void reportClicked() {
        if (getTarget() != null && getTarget() instanceof ADLifeEventListener) {
            ADLifeEventListener ADLifeEventListener = (ADLifeEventListener) getTarget();
            ADLifeEventListener.onADLifeEvent(new ADLifeEvent("Clicked", null));
        } else if (getLifeEventListener() != null) {
            getLifeEventListener().onADLifeEvent(new ADLifeEvent("Clicked", null));
        }
    }

    /**
     * Same rule as reportClicked, but the target is read once into a local.
     */
    public void reportSystemDialogShow() {
        T target = getTarget();
        if (target instanceof ADLifeEventListener) {
            ADLifeEventListener ADLifeEventListener = (ADLifeEventListener) target;
            ADLifeEventListener.onADLifeEvent(new ADLifeEvent("SystemDialogShow", null));
        } else if (getLifeEventListener() != null) {
            getLifeEventListener().onADLifeEvent(new ADLifeEvent("SystemDialogShow", null));
        }
    }


    /**
     * targetRef stays null here, so getTarget always reads from the TargetHolder.
     */
    public ClickTargetHolder(String targetXML, String targetPackage, T target) {
        this.targetHolder = new TargetHolder<>(targetXML, targetPackage, target);
    }

    public void setContextRef(WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public int getClickType() {
        return clickType;
    }

    public int getClickSource() {
        return clickSource;
    }

    public void setClickSource(int clickSource) {
        this.clickSource = clickSource;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public ADLifeEventListener getLifeEventListener() {
        if (lifeEventListener != null) {
            return lifeEventListener.get();
        }
        return null;
    }

    /**
     * The listener is held weakly, so events stop once no one else keeps a strong reference to it.
     * Passing null stores a reference whose get returns null.
     */
    public void setLifeEventListener(ADLifeEventListener lifeEventListener) {
        this.lifeEventListener = new WeakReference<>(lifeEventListener);
    }

    public Pair getCoordinates() {
        return coordinates;
    }

    /**
     * Replaces any earlier pair; x and y are boxed as Integers.
     */
    public void setCoordinates(int x, int y) {
        coordinates = new Pair<>(x, y);
    }

    // Accessors the callers use.

    /** The clicked target (a View for view clicks). */
    public T getView() {
        return getTarget();
    }

    /** The context set for the click if any, else the target's. */
    public Context getContext() {
        // Example: if a context was set and is still alive, it is returned even when the target
        // has its own context. Otherwise the result comes from the target and can be null.
        Context context = getCachedContext();
        return context != null ? context : getTargetContext();
    }
}
