/*
 * Converts StrategyResult, which holds a return code, a timestamp, a period and a map of named
 * strategy configs, to and from JSON with Gson's streaming API. Reading seeds each field from a
 * default StrategyResult, replaces a field only when its key appears with a non-null value, and
 * skips unknown keys. It then calls the four-argument constructor. Each value inside
 * flowStrategies is handed to a lazily built AdStrategyConfigTypeAdapter, which in turn hands off
 * platform entries, so a single result is handled as three nested levels of adapters.
 */
package com.norratra.ad.base.utils.json

import com.norratra.ad.core.model.AdStrategyConfig
import com.norratra.ad.core.model.StrategyResult
import com.norratra.ad.annotation.KeepAnnotation
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.internal.bind.TypeAdapters
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

@KeepAnnotation
internal class StrategyResultTypeAdapter(private val gson: Gson) : TypeAdapter<StrategyResult>() {
    /**
     * Created on first access and reused for every map value. It shares this adapter's Gson
     * instance.
     */
    private val adStrategyConfigTypeAdapter: TypeAdapter<AdStrategyConfig> by lazy {
        AdStrategyConfigTypeAdapter(gson)
    }

    override fun read(reader: JsonReader): StrategyResult? {
        // A top-level JSON null yields a null result after the token is consumed.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        // Fields start from the model's defaults; a JSON null keeps the default
        val defaultResult = StrategyResult()
        var retCode = defaultResult.retCode
        var timestamp = defaultResult.timestamp
        var period = defaultResult.period
        var flowStrategies = defaultResult.flowStrategies
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "retCode" ->
                    retCode = when (reader.peek()) {
                        // Quoted numbers fall through to Gson's integer adapter, so "200" reads as
                        // 200. Text that is not an int raises a syntax error.
                        JsonToken.NUMBER -> reader.nextInt()
                        JsonToken.NULL -> {
                            reader.nextNull()
                            retCode
                        }
                        else -> TypeAdapters.INTEGER.read(reader) as Int
                    }
                "timestamp" ->
                    timestamp = when (reader.peek()) {
                        // Read like retCode but as a Long, so values beyond the Int range such as
                        // 1700000000000 are kept whole. The period field is handled the same way.
                        JsonToken.NUMBER -> reader.nextLong()
                        JsonToken.NULL -> {
                            reader.nextNull()
                            timestamp
                        }
                        else -> TypeAdapters.LONG.read(reader) as Long
                    }
                "period" ->
                    period = when (reader.peek()) {
                        JsonToken.NUMBER -> reader.nextLong()
                        JsonToken.NULL -> {
                            reader.nextNull()
                            period
                        }
                        else -> TypeAdapters.LONG.read(reader) as Long
                    }
                "flowStrategies" ->
                    flowStrategies = when (val objectToken = reader.peek()) {
                        // A JSON null clears the map to null instead of keeping the default. Any
                        // token other than an object or null stops the read with
                        // IllegalStateException.
                        JsonToken.NULL -> {
                            reader.nextNull()
                            null
                        }
                        JsonToken.BEGIN_OBJECT -> {
                            // Keys are stored as given. A repeated key overwrites the earlier one,
                            // so two "a" entries leave only the second config.
                            val strategies = mutableMapOf<String, AdStrategyConfig>()
                            reader.beginObject()
                            while (reader.hasNext()) {
                                val key = reader.nextName()
                                val token = reader.peek()
                                val strategy = when (token) {
                                    JsonToken.BEGIN_OBJECT -> {
                                        adStrategyConfigTypeAdapter.read(reader)
                                    }
                                    else -> throw IllegalStateException("Expect BEGIN_OBJECT but was $token")
                                }
                                // The value was checked to begin with an object, so the nested
                                // adapter returns a config. Names from nextName are non-null, so
                                // both assertions hold for every entry.
                                strategies[key!!] = strategy!!
                            }
                            reader.endObject()
                            strategies
                        }
                        else -> throw IllegalStateException("Expect BEGIN_OBJECT but was $objectToken")
                    }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return StrategyResult(retCode, timestamp, period, flowStrategies)
    }

    /**
     * Every key is written on each call. A null map becomes an explicit JSON null rather than
     * being left out.
     */
    override fun write(writer: JsonWriter, obj: StrategyResult?) {
        if (obj == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("retCode")
        writer.value(obj.retCode)
        writer.name("timestamp")
        writer.value(obj.timestamp)
        writer.name("period")
        writer.value(obj.period)
        writer.name("flowStrategies")
        val flowStrategies = obj.flowStrategies
        if (flowStrategies == null) {
            writer.nullValue()
        } else {
            writer.beginObject()
            // Walks the map in its own iteration order and writes each key as a field name
            // followed by its nested config object.
            flowStrategies.onEach { entry ->
                val key = entry.key
                val value = entry.value
                writer.name(key)
                adStrategyConfigTypeAdapter.write(writer, value)
            }
            writer.endObject()
        }
        writer.endObject()
    }
}
