package com.norratra.ad.adapter.madams.splash

import com.lordaren.push.s9.a

/**
 * Fixes the generic argument to a three-level int array.
 */
class WeightMatrixToken : a<Array<Array<IntArray>>>()
