/*
 * Integer tags that mark a view as an end card or a mid card.
 */
package com.norratra.ad.core.constant

object ViewTagType {
    /**
     * 尾卡
     */
    const val END_CARD = 1

    /**
     * 中插
     */
    const val MID_CARD = 2
}
