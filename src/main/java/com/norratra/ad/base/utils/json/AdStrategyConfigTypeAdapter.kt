/*
 * Converts AdStrategyConfig to and from JSON by hand through Gson's streaming reader and writer,
 * mapping the JSON names posId, adPlatforms and requestMode onto slotId, strategies and
 * requestMode. Reading seeds each field from a freshly built default config and overwrites it only
 * when the key appears with a non-null value. It skips keys it does not know and builds a new
 * config at the end. Each element of the adPlatforms array goes to a lazily created
 * AdNetworkEntryTypeAdapter that shares the same Gson, and writing uses that adapter too.
 */
package com.norratra.ad.base.utils.json

import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.AdStrategyConfig
import com.norratra.ad.annotation.KeepAnnotation
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.internal.bind.TypeAdapters
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

@KeepAnnotation
internal class AdStrategyConfigTypeAdapter(private val gson: Gson) : TypeAdapter<AdStrategyConfig>() {
    /**
     * Built on first use and then reused for every platform entry read or written. A config whose
     * adPlatforms is null or absent never touches it.
     */
    private val adNetworkEntryTypeAdapter: TypeAdapter<AdNetworkEntry> by lazy {
        AdNetworkEntryTypeAdapter(gson)
    }

    override fun read(reader: JsonReader): AdStrategyConfig? {
        // A top-level JSON null gives a null config rather than an empty one. The null token is
        // consumed so the reader stays in step with the enclosing document.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        // Fields start from the model's defaults; a JSON null keeps the default
        val defaultConfig = AdStrategyConfig()
        var slotId = defaultConfig.slotId
        var strategies = defaultConfig.strategies
        var requestMode = defaultConfig.requestMode
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "posId" -> slotId = when (reader.peek()) {
                    // Other tokens fall back to Gson's string adapter, which reads numbers and
                    // booleans as text, so "posId": 42 becomes "42".
                    JsonToken.STRING -> reader.nextString()
                    JsonToken.NULL -> {
                        reader.nextNull()
                        slotId
                    }
                    else -> TypeAdapters.STRING.read(reader) as String
                }
                "adPlatforms" -> strategies = when (val arrayToken = reader.peek()) {
                    // Unlike posId, a JSON null here sets strategies to null instead of keeping
                    // the default. Any token other than an array or null stops the read with
                    // IllegalStateException.
                    JsonToken.NULL -> {
                        reader.nextNull()
                        null
                    }
                    JsonToken.BEGIN_ARRAY -> {
                        val strategies = mutableListOf<AdNetworkEntry>()
                        reader.beginArray()
                        while (reader.hasNext()) {
                            val token = reader.peek()
                            val currentJsonElement = when (token) {
                                JsonToken.BEGIN_OBJECT -> {
                                    adNetworkEntryTypeAdapter.read(reader)
                                }
                                else -> throw IllegalStateException("Expect BEGIN_OBJECT but was $token")
                            }
                            // The element was checked to begin with an object, so the nested
                            // adapter returns a non-null entry and the assertion holds.
                            currentJsonElement!!.let { strategies.add(it) }
                        }
                        reader.endArray()
                        strategies
                    }
                    else -> throw IllegalStateException("Expect BEGIN_ARRAY but was $arrayToken")
                }
                "requestMode" -> requestMode = when (reader.peek()) {
                    // Other tokens go to Gson's integer adapter, which also parses quoted numbers,
                    // so "2" reads as 2. Text that is not an int raises a syntax error.
                    JsonToken.NUMBER -> reader.nextInt()
                    JsonToken.NULL -> {
                        reader.nextNull()
                        requestMode
                    }
                    else -> TypeAdapters.INTEGER.read(reader) as Int
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // A second default instance is filled, so any property outside these three keeps its
        // constructor default.
        return AdStrategyConfig().apply {
            this.slotId = slotId
            this.strategies = strategies
            this.requestMode = requestMode
        }
    }

    /**
     * Every key is written on each call. A null strategy list is written as an explicit JSON null
     * rather than left out.
     */
    override fun write(writer: JsonWriter, obj: AdStrategyConfig?) {
        if (obj == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("posId")
        writer.value(obj.slotId)
        writer.name("adPlatforms")
        val strategies = obj.strategies
        if (strategies == null) {
            writer.nullValue()
        } else {
            writer.beginArray()
            strategies.forEach {
                adNetworkEntryTypeAdapter.write(writer, it)
            }
            writer.endArray()
        }

        writer.name("requestMode")
        writer.value(obj.requestMode)
        writer.endObject()
    }
}
