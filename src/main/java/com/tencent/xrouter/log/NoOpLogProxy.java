package com.tencent.xrouter.log;

import com.lordaren.push.log.LogProxy;

/**
 * XRouter's log target until the app sets one: drops every line.
 */
public class NoOpLogProxy implements LogProxy {
    @Override
    public void d(String tag, String msg) {
    }

    @Override
    public void e(String tag, String msg) {
    }

    @Override
    public void i(String tag, String msg) {
    }

    @Override
    public void v(String tag, String msg) {
    }

    @Override
    public void w(String tag, String msg) {
    }

    @Override
    public void d(String tag, String msg, Throwable tr) {
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
    }

    @Override
    public void i(String tag, String msg, Throwable tr) {
    }

    @Override
    public void v(String tag, String msg, Throwable tr) {
    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
    }}

