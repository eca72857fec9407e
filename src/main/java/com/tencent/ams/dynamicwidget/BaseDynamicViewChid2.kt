/*
 * Reads "chid" from the Mosaic global info map, using an Int as it is or parsing a String.
 * Otherwise it falls back to 2, so "abc" yields 2.
 */
package com.tencent.ams.dynamicwidget

import com.tencent.ams.mosaic.MosaicConfig

internal object BaseDynamicViewChid2 : () -> Int {

    override fun invoke(): Int {
        var result = 2
        val globalInfo = MosaicConfig.getInstance().getGlobalInfo()
        if(globalInfo != null) {
            when(val chid = globalInfo["chid"]) {
                is Int -> result = chid
                is String -> result = chid.toIntOrNull() ?: 2
            }
        }
        return result
    }

}
