package com.norratra.ad.log2

/**
 * 空的log holder
 */
class EmptyLogHolder
