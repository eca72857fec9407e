/*
 * Interface for a gatherer that exposes its items, takes maps of labels, extras and settings, and
 * can be started and stopped. Factory returns what GathererImpl.create builds from a context and a
 * GathererConfig.
 */
package com.lordaren.push.gatherer;

import android.content.Context;

import com.lordaren.push.core.GathererImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public interface Gatherer {


    Map<Integer, GatheredItem> getItems();

    void setLabels(final ConcurrentHashMap<Integer, String> newLabels);

    void setExtras(final ConcurrentHashMap<Integer, Object> newValues);

    void setCache(final ConcurrentHashMap<Integer, GathererSettings> newValues);

    void start();

    void stop();

    final static class Factory {
        public static Gatherer create(Context context, GathererConfig config){
            return GathererImpl.create(context, config);
        }
    }
}
