package com.lordaren.push.channel;

import io.flutter.plugin.common.MethodChannel;

/**
 * Holds the app's main method channel to Dart once a plugin has opened it; null before that.
 */
public class MethodChannelHolder {

    public static final MethodChannelHolder instance = new MethodChannelHolder();

    public volatile MethodChannel channel;

    public static MethodChannelHolder getInstance() {
        return instance;
    }
}
