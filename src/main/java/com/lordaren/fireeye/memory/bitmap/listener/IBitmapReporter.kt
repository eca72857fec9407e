/*
 * Receives a batch of collected BitmapInfo entries for reporting.
 */
package com.lordaren.fireeye.memory.bitmap.listener

import com.lordaren.fireeye.memory.bitmap.datainfo.BitmapInfo
import java.util.ArrayList

interface IBitmapReporter {
    fun report(bitmapList: ArrayList<BitmapInfo>)
}
