/*
 * Frees graphics memory held by the hardware renderer by calling hidden
 * android.view.ThreadedRenderer methods through reflection, catching and printing every failure
 * instead of throwing. On Android P and later, the companion's init first calls
 * Reflection.unseal(). The public calls then either destroy one view's renderer resources 30
 * seconds later or run a repeating trim on the UI thread. Below P, destroyDelay falls back to an
 * immediate full trim and the loop functions return at once. The volatile field mLoop holds the
 * loop's state: a positive value is both the running flag and the delay between trims.
 */
package com.lordaren.fireeye.memory.operation

import android.annotation.SuppressLint
import android.content.ComponentCallbacks2
import android.os.Build
import android.view.View
import com.lordaren.fireeye.memory.util.MLog
import com.lordaren.fireeye.memory.util.Reflection
import com.lordaren.fireeye.memory.util.runOnUiThreadDelay
import java.lang.ref.WeakReference
import java.lang.reflect.Method

class GraphicsMemoryUtil {

    companion object {

        private const val TAG = "GraphicsMemoryUtil"


        /**
         * 清理内存
         */

        private fun trimMemory(level:Int){
            MLog.i(TAG,"limitToHalf")
            try {
                val windowManagerGlobalClz:Class<*> = Class.forName("android.view.ThreadedRenderer")
                val trimMemoryMethod:Method = windowManagerGlobalClz.getMethod("trimMemory",Int::class.java)

                trimMemoryMethod.invoke(null,level)
            }catch (e : Exception){
                e.printStackTrace()
            }
        }



        @SuppressLint("SoonBlockedPrivateApi")
        private fun destroyHardwareResources(view: View) {
            MLog.i(TAG, "destroyHardwareResources $view")
            try {
                val method: Method = Class.forName("android.view.View").getMethod("getThreadedRenderer", *arrayOfNulls(0))
                val threadedRenderer: Any? = method.invoke(view, *arrayOfNulls(0))

                val destroyHardwareResources: Method = Class.forName("android.view.ThreadedRenderer")
                    .getDeclaredMethod("destroyHardwareResources", View::class.java)
                // getDeclaredMethod can return a non-public method, so access is enabled before it
                // is invoked.
                destroyHardwareResources.isAccessible = true
                destroyHardwareResources.invoke(threadedRenderer, view)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * When set to true, isUpperAndroidP returns false on every API level, which switches off
         * the unseal, the delayed destroy and the trim loop.
         */
        private var DEBUG_CLOSE = false


        private fun isUpperAndroidP() : Boolean{
            return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) && !DEBUG_CLOSE
        }

        @Volatile
        private var mLoop: Long = 0L

        /**
         * Runs once, when the companion is first used, so on P and later the unseal happens before
         * any reflective call made by this object.
         */
        init {
            if (isUpperAndroidP()) {
                Reflection.unseal()
            }
        }

        private fun flushCache(){
            trimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE)
        }



        fun destroyDelay(view: View) {
            MLog.i(TAG, "destroyDelay $view")
            if (isUpperAndroidP()) {
                this.destroyDelay( WeakReference(view))
            } else {
                flushCache()
            }
        }



        internal fun limitToHalf(){
            trimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
        }

        fun startLoopLimit(loop : Long){

            if (!isUpperAndroidP()) return

            MLog.i(TAG,"startLoopLimit $loop")

            // A chain is already scheduled only when mLoop is positive. For example,
            // startLoopLimit(5000) then startLoopLimit(2000) starts a single chain, and the 2000
            // interval applies from its next reschedule.
            val needInvoke = mLoop <= 0

            mLoop = loop

            if (needInvoke){
                loopLimit()
            }

        }

        /**
         * Each tick trims at UI_HIDDEN level and schedules the next tick using mLoop as read at
         * that moment. Once stopLoopLimit has set mLoop to 0, the pending tick does nothing and
         * the chain ends.
         */
        internal fun loopLimit(){
            runOnUiThreadDelay(action = {

                if (mLoop > 0){
                    limitToHalf()
                    loopLimit()
                }

            }, delay = mLoop)
        }

        fun stopLoopLimit(){
            if (!isUpperAndroidP()) return
            MLog.i(TAG,"stopLoopLimit")
            mLoop =0
        }

        /**
         * Holds the view only weakly so that the 30 second wait does not keep it alive; if it has
         * been collected by then, nothing is destroyed.
         */
        private fun destroyDelay(viewRef: WeakReference<View>) {
            runOnUiThreadDelay(action = {
                val view: View? = viewRef.get()
                if (view != null) {
                    destroyHardwareResources(view)
                }
            }, delay = (30 * 1000).toLong())
        }

    }
}
