package com.norratra.ad.base.utils.json

import com.norratra.ad.core.model.AdStrategyConfig
import com.norratra.ad.core.model.StrategyResult
import com.norratra.ad.annotation.KeepAnnotation
import com.lordaren.push.m9.e
import com.lordaren.push.m9.x
import com.lordaren.push.o9.n
import com.lordaren.push.t9.a
import com.lordaren.push.t9.b
import com.lordaren.push.t9.c

/**
 * Serializes StrategyResult with retCode, timestamp, period and a flowStrategies map keyed by
 * string.
 */
@KeepAnnotation
internal class StrategyResultTypeAdapter(private val gson: e) : x<StrategyResult>() {
    private val adStrategyConfigTypeAdapter: x<AdStrategyConfig> by lazy {
        AdStrategyConfigTypeAdapter(gson)
    }

    override fun read(reader: a): StrategyResult? {
        if (reader.u0() == b.NULL) {
            reader.q0()
            return null
        }
        // Fields start from the model's defaults; a JSON null keeps the default
        val defaultResult = StrategyResult()
        var retCode = defaultResult.retCode
        // Timestamp and period are longs; both read through the long path so values beyond the Int
        // range survive.
        var timestamp = defaultResult.timestamp
        var period = defaultResult.period
        var flowStrategies = defaultResult.flowStrategies
        reader.r()
        while (reader.hasNext()) {
            when (reader.o0()) {
                "retCode" ->
                    retCode = when (reader.u0()) {
                        b.NUMBER -> reader.g0()
                        b.NULL -> {
                            reader.q0()
                            retCode
                        }
                        else -> n.l.read(reader) as Int
                    }
                "timestamp" ->
                    timestamp = when (reader.u0()) {
                        b.NUMBER -> reader.k0()
                        b.NULL -> {
                            reader.q0()
                            timestamp
                        }
                        else -> n.t.read(reader) as Long
                    }
                "period" ->
                    period = when (reader.u0()) {
                        b.NUMBER -> reader.k0()
                        b.NULL -> {
                            reader.q0()
                            period
                        }
                        else -> n.t.read(reader) as Long
                    }
                "flowStrategies" ->
                    flowStrategies = when (val objectToken = reader.u0()) {
                        b.NULL -> {
                            reader.q0()
                            null
                        }
                        b.BEGIN_OBJECT -> {
                            val strategies = mutableMapOf<String, AdStrategyConfig>()
                            reader.r()
                            while (reader.hasNext()) {
                                val key = reader.o0()
                                val token = reader.u0()
                                val strategy = when (token) {
                                    b.BEGIN_OBJECT -> {
                                        adStrategyConfigTypeAdapter.read(reader)
                                    }
                                    else -> throw IllegalStateException("Expect BEGIN_OBJECT but was $token")
                                }
                                // A repeated key overwrites the earlier entry, so the last
                                // occurrence wins.
                                strategies[key!!] = strategy!!
                            }
                            reader.M()
                            strategies
                        }
                        else -> throw IllegalStateException("Expect BEGIN_OBJECT but was $objectToken")
                    }
                else -> reader.E0()
            }
        }
        reader.M()
        // Fields missing from the JSON keep the values from a default StrategyResult, e.g. an
        // absent period stays the default.
        return StrategyResult(retCode, timestamp, period, flowStrategies)
    }

    override fun write(writer: c, obj: StrategyResult?) {
        if (obj == null) {
            writer.d0()
            return
        }
        writer.v()
        writer.b0("retCode")
        writer.x0(obj.retCode)
        writer.b0("timestamp")
        writer.v0(obj.timestamp)
        writer.b0("period")
        writer.v0(obj.period)
        writer.b0("flowStrategies")
        val flowStrategies = obj.flowStrategies
        // A null map is written as JSON null so it reads back as null rather than an empty map.
        if (flowStrategies == null) {
            writer.d0()
        } else {
            writer.v()
            // Each entry is written as key name followed by its config, in the map's iteration
            // order.
            flowStrategies.onEach { entry ->
                val key = entry.key
                val value = entry.value
                writer.b0(key)
                adStrategyConfigTypeAdapter.write(writer, value)
            }
            writer.M()
        }
        writer.M()
    }
}
