package com.lordaren.fireeye.memory.viewdetect

import android.view.View

/**
 * All three calls run on the monitor thread, once per traversal: beforeDetect, then detect for
 * each view, then endDetect.
 */
interface IDetector {

    /**
     * 此方法将在ViewTree遍历前调用
     */
    fun beforeDetect()

    /**
     * 此方法将在遍历ViewTree的每次循环中调用
     *
     * @param pageName the name of activity or fragment.
     * @param viewChain view chain of the tree.
     * @param view next view instance of the tree.
     */
    fun detect(pageName: String, viewChain: String, view: View)

    /**
     * 此方法将在ViewTree遍历完成后调用
     */
    fun endDetect()
}
