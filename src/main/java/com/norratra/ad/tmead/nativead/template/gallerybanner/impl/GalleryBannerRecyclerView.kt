/*
 * Keeps horizontal swipes in the banner list from being taken over by a parent that scrolls
 * vertically. On each touch event it sets whether the parent may intercept, then hands the event
 * to normal RecyclerView dispatch.
 */
package com.norratra.ad.tmead.nativead.template.gallerybanner.impl

import android.content.Context
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * 自定义RecyclerView
 * 防止左右滑快时上下滑动
 */
class GalleryBannerRecyclerView(context: Context) : RecyclerView(context) {

    /**
     * Position of the last ACTION_DOWN; each move is measured against it, not against the previous
     * move.
     */
    private var downX = 0f
    private var downY = 0f

    override fun dispatchTouchEvent(e: MotionEvent?): Boolean {
        parent?.let { parent ->
            e?.let { ev ->
                when (ev.action) {
                    // Blocks interception by the parent at once, before the swipe direction is
                    // known.
                    MotionEvent.ACTION_DOWN -> {
                        downX = ev.x
                        downY = ev.y
                        // 水平滑动开始，通知父布局不要拦截 touch 事件
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val offsetX = Math.abs(ev.x - downX)
                        val offsetY = Math.abs(ev.y - downY)
                        // Equal offsets count as horizontal: dx 10 with dy 10 keeps the list in
                        // control, while dy 11 hands control to the parent.
                        if (offsetX >= offsetY) {
                            // 水平滑动，通知父布局不要拦截 touch 事件
                            parent.requestDisallowInterceptTouchEvent(true)
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                    // Both cancel and up release the block; any other action leaves the last
                    // request in place.
                    MotionEvent.ACTION_CANCEL -> {
                        // 水平滑动结束，通知父布局可以恢复拦截 touch 事件
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                    MotionEvent.ACTION_UP -> {
                        // 水平滑动结束，通知父布局可以恢复拦截 touch 事件
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
        }
        // A null event is not dispatched and returns false.
        return e?.let {
            super.dispatchTouchEvent(it)
        } ?: false
    }
}
