/*
 * Gives Gson the full generic type Array<Array<IntArray>> for deserialization.
 */
package com.norratra.ad.adapter.madams.splash

import com.google.gson.reflect.TypeToken

class WeightMatrixToken : TypeToken<Array<Array<IntArray>>>()
