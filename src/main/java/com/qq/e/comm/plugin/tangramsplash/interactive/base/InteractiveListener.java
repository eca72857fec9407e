/*
 * Callback contract with two hooks, fired when shaking starts and ends.
 */
package com.qq.e.comm.plugin.tangramsplash.interactive.base;

public interface InteractiveListener {

    void onShakeStart();

    void onShakeEnd();

}
