package com.qq.e.comm.plugin.base.ad.clickcomponent.api;

/**
 * One click to be carried out by the click chain. It runs once: enqueue runs it on the SDK's
 * executor and tells the listener the result; execute runs it the same way without a listener.
 */
public interface ClickCase {

    void enqueue(ClickListener clickListener);

    void execute();
}
