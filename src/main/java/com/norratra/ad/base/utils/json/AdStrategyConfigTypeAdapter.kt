package com.norratra.ad.base.utils.json

import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.AdStrategyConfig
import com.norratra.ad.annotation.KeepAnnotation
import com.lordaren.push.m9.e
import com.lordaren.push.m9.x
import com.lordaren.push.o9.n
import com.lordaren.push.t9.a
import com.lordaren.push.t9.b
import com.lordaren.push.t9.c

/**
 * Serializes AdStrategyConfig as an object with keys posId, adPlatforms and requestMode; read and
 * write must agree on these key names.
 */
@KeepAnnotation
internal class AdStrategyConfigTypeAdapter(private val gson: e) : x<AdStrategyConfig>() {
    /**
     * Built on first use and reused for every element of adPlatforms, so one instance serves the
     * whole array.
     */
    private val adNetworkEntryTypeAdapter: x<AdNetworkEntry> by lazy {
        AdNetworkEntryTypeAdapter(gson)
    }

    override fun read(reader: a): AdStrategyConfig? {
        // A top-level JSON null is consumed and yields a null config rather than an empty one.
        if (reader.u0() == b.NULL) {
            reader.q0()
            return null
        }
        // Fields start from the model's defaults; a JSON null keeps the default
        val defaultConfig = AdStrategyConfig()
        var slotId = defaultConfig.slotId
        var strategies = defaultConfig.strategies
        var requestMode = defaultConfig.requestMode
        reader.r()
        while (reader.hasNext()) {
            when (reader.o0()) {
                "posId" -> slotId = when (reader.u0()) {
                    b.STRING -> reader.s0()
                    b.NULL -> {
                        reader.q0()
                        slotId
                    }
                    else -> n.y.read(reader) as String
                }
                "adPlatforms" -> strategies = when (val arrayToken = reader.u0()) {
                    b.NULL -> {
                        reader.q0()
                        null
                    }
                    b.BEGIN_ARRAY -> {
                        val strategies = mutableListOf<AdNetworkEntry>()
                        reader.d()
                        while (reader.hasNext()) {
                            val token = reader.u0()
                            val currentJsonElement = when (token) {
                                b.BEGIN_OBJECT -> {
                                    adNetworkEntryTypeAdapter.read(reader)
                                }
                                else -> throw IllegalStateException("Expect BEGIN_OBJECT but was $token")
                            }
                            currentJsonElement!!.let { strategies.add(it) }
                        }
                        reader.D()
                        strategies
                    }
                    else -> throw IllegalStateException("Expect BEGIN_ARRAY but was $arrayToken")
                }
                "requestMode" -> requestMode = when (reader.u0()) {
                    // Numbers are read directly; other token kinds fall back to the built-in Int
                    // adapter, whose failure propagates.
                    b.NUMBER -> reader.g0()
                    b.NULL -> {
                        reader.q0()
                        requestMode
                    }
                    else -> n.l.read(reader) as Int
                }
                else -> reader.E0()
            }
        }
        reader.M()
        // The result is a fresh model with only these three fields set; anything else keeps its
        // constructor default.
        return AdStrategyConfig().apply {
            this.slotId = slotId
            this.strategies = strategies
            this.requestMode = requestMode
        }
    }

    override fun write(writer: c, obj: AdStrategyConfig?) {
        if (obj == null) {
            writer.d0()
            return
        }
        writer.v()
        writer.b0("posId")
        writer.y0(obj.slotId)
        writer.b0("adPlatforms")
        val strategies = obj.strategies
        // A null list is written as JSON null, so a round trip keeps null distinct from an empty
        // array.
        if (strategies == null) {
            writer.d0()
        } else {
            writer.t()
            strategies.forEach {
                adNetworkEntryTypeAdapter.write(writer, it)
            }
            writer.D()
        }

        writer.b0("requestMode")
        writer.x0(obj.requestMode)
        writer.M()
    }
}
