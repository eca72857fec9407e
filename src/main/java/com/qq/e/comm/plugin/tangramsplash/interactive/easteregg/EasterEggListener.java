/*
 * Callbacks the easter egg wrapper forwards: animation start and finish, jumps, clicks with
 * coordinates, time ticks.
 */
package com.qq.e.comm.plugin.tangramsplash.interactive.easteregg;

public interface EasterEggListener {

    void onAnimatorStart();

    void onAnimatorFinish(boolean success);

    void onJump(int jumpType);

    /**
     * @see IEasterEggView.EasterEggClickArea
     */
    void onClick(int clickArea,float x, float y);

    void onTimeTick(long leftTime);

}
