/*
 * Routes element updates from ElementManager to callbacks stored under the "flutter_api" parameter
 * key on views and channels. Every instance registers itself as a listener when it is constructed,
 * so the shared instance receives element events from the moment it is first used. When elements
 * update, each changed element's view is checked for a FlutterCallback, and any callback found is
 * notified with status 0. The find and has methods share one lookup pattern: read the parameter,
 * then accept it only if it is a FlutterCallback.
 */
package com.lordaren.push.flutter;

import android.view.View;

import androidx.annotation.NonNull;

import com.lordaren.push.channel.Channel;
import com.lordaren.push.channel.ChannelHelper;
import com.lordaren.push.channel.ParamUtils;
import com.lordaren.push.element.Element;
import com.lordaren.push.element.ElementManager;

import java.util.Set;

public class FlutterBridge implements ElementManager.Listener {

    /**
     * INSTANCE is created only when Holder is first touched, which happens on the first
     * getInstance call; the JVM's class initialization makes this creation happen once.
     */
    public static class Holder {
        public static final FlutterBridge INSTANCE = new FlutterBridge();
    }

    public static FlutterBridge getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The constructor is public, so every instance created here, not just INSTANCE, registers
     * itself and receives element events.
     */
    public FlutterBridge() {

        ElementManager.getInstance().addListener(this);
    }

    @Override
    public void onElementsUpdated(@NonNull Element data, @NonNull Set<Element> changed,
                  int operateState) {
        // Elements whose view carries no FlutterCallback are skipped. Every matching callback
        // receives the same status 0, and operateState is not consulted.
        for (Element eb : changed) {
            View view = eb.getView();
            FlutterCallback binder = findApiForView(view);
            if (binder != null) {
                binder.notifyStatus(0);
            }
        }
    }

    @Override
    public void onElementsChanged(@NonNull Element source, Channel bus, @NonNull Set<Element> changed, boolean deep) {
        Object api = ChannelHelper.findParam(bus, "flutter_api");
        if (api instanceof FlutterCallback) {
            FlutterCallback cb = (FlutterCallback) api;
            cb.getController();
            throw null;
        }
    }

    @Override
    public void onElementUpdated(Element data, int operateState) {

    }

    /**
     * Returns null both when the view has no such parameter and when the stored value is of
     * another type. hasApiOnView makes the same test but returns a boolean.
     */
    public FlutterCallback findApiForView(View view) {
        Object object = ParamUtils.getViewParam(view, "flutter_api");
        if (object instanceof FlutterCallback) {
            return (FlutterCallback) object;
        }
        return null;
    }

    /**
     * Same lookup as findApiForView, but it reads the parameter through
     * ParamUtils.getChannelParam. hasApiOnChannel gives the boolean form.
     */
    public FlutterCallback findApiForChannel(Channel bus) {
        Object object = ParamUtils.getChannelParam(bus, "flutter_api");
        if (object instanceof FlutterCallback) {
            return (FlutterCallback) object;
        }
        return null;
    }

    public Channel checkChannel(Channel bus) {
        FlutterCallback callback = findApiForChannel(bus);
        if (callback != null) {
            ChannelHelper.refresh(bus);
            callback.getController();
            throw null;
        }
        return bus;
    }

    public boolean hasApiOnChannel(Channel bus) {
        Object object = ParamUtils.getChannelParam(bus, "flutter_api");
        return object instanceof FlutterCallback;
    }

    public boolean hasApiOnView(View view) {
        Object object = ParamUtils.getViewParam(view, "flutter_api");
        return object instanceof FlutterCallback;
    }
}
