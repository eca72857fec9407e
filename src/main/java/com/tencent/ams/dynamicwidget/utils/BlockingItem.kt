/*
 * Hands one value at a time between threads: put stores or replaces the value and wakes one
 * waiting taker, while take and tryTake wait under the same lock until a value exists, then return
 * it and empty the slot.
 */
package com.tencent.ams.dynamicwidget.utils

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * 带锁的item
 */
class BlockingItem<T> {

    private val lock: Lock = ReentrantLock()
    private val notEmpty: Condition = lock.newCondition()

    /**
     * Volatile so that peek can read it without taking the lock.
     */
    @Volatile
    private var item: T? = null

    fun peek(): T? {
        return item
    }

    /**
     * Putting null clears any value not yet taken and wakes nobody.
     */
    fun put(x: T?) {
        lock.withLock {
            item = x
            if (x != null) {
                notEmpty.signal()
            }
        }
    }

    @Throws(InterruptedException::class)
    fun take(): T? {
        lock.withLock {
            while (item == null) {
                notEmpty.await()
            }
            return item.also {
                item = null
            }
        }
    }

    @Throws(InterruptedException::class)
    fun tryTake(waitMs: Long): T? {
        lock.withLock {
            while (item == null) {
                // Each pass through the loop waits up to waitMs again, so a wakeup that still
                // finds the slot empty can make the total wait longer than waitMs.
                if (!notEmpty.await(waitMs, TimeUnit.MILLISECONDS)) {
                    return null
                }
            }
            return item.also {
                item = null
            }
        }
    }
}
