/*
 * Converts AdNetworkEntry to and from a JSON object through Gson's streaming API. JSON keys map to
 * differently named properties: "name" to advertiser, "mediumId" to appId and "requestAdTimeout"
 * to timeout. Reading starts from the defaults of a fresh AdNetworkEntry, so missing keys and JSON
 * nulls keep those defaults. Writing emits the ten keys in a fixed order, and a null entry is
 * written and read as JSON null.
 */
package com.norratra.ad.base.utils.json

import com.norratra.ad.annotation.KeepAnnotation
import com.norratra.ad.core.model.AdNetworkEntry
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.internal.bind.TypeAdapters
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

@KeepAnnotation
public class AdNetworkEntryTypeAdapter(private val gson: Gson) : TypeAdapter<AdNetworkEntry>() {
    /**
     * Fields may appear in any order; keys not listed in the when are skipped with skipValue, so
     * extra fields do not fail the parse.
     */
    public override fun read(reader: JsonReader): AdNetworkEntry? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }

        // Built only to supply default property values.
        val localVariableForReturn = AdNetworkEntry()

        var advertiser = localVariableForReturn.advertiser
        var appId = localVariableForReturn.appId
        var placementId = localVariableForReturn.placementId
        var enable = localVariableForReturn.enable
        var priority = localVariableForReturn.priority
        var timeout = localVariableForReturn.timeout

        var tmePosId = localVariableForReturn.tmePosId
        var amsPosId = localVariableForReturn.amsPosId
        var amsAppId = localVariableForReturn.amsAppId
        var posId = localVariableForReturn.posId

        reader.beginObject()

        while (reader.hasNext()) {
            val _name = reader.nextName()

            when (_name) {
                "name" -> when (reader.peek()) {
                    // A JSON string is taken directly and a null leaves the default. Any other
                    // token goes to Gson's built-in string adapter, which turns numbers and
                    // booleans into their text and throws on objects or arrays. The same pattern
                    // repeats for every key below.
                    JsonToken.STRING -> advertiser = reader.nextString()
                    JsonToken.NULL -> reader.nextNull()
                    else -> advertiser = TypeAdapters.STRING.read(reader) as String
                }
                "mediumId" -> when (reader.peek()) {
                    JsonToken.STRING -> appId = reader.nextString()
                    JsonToken.NULL -> reader.nextNull()
                    else -> appId = TypeAdapters.STRING.read(reader) as String
                }
                "placementId" -> when (reader.peek()) {
                    JsonToken.STRING -> placementId = reader.nextString()
                    JsonToken.NULL -> reader.nextNull()
                    else -> placementId = TypeAdapters.STRING.read(reader) as String
                }
                "enable" -> when (reader.peek()) {
                    // For a non-boolean token, Gson's boolean adapter parses a string, so "true"
                    // gives true and any other text gives false; a number token makes it throw.
                    JsonToken.BOOLEAN -> enable = reader.nextBoolean()
                    JsonToken.NULL -> reader.nextNull()
                    else -> enable = TypeAdapters.BOOLEAN.read(reader) as Boolean
                }
                "priority" -> when (reader.peek()) {
                    // nextInt throws if the number has a fraction or is outside the Int range. A
                    // quoted number such as "5" goes through Gson's integer adapter and is parsed.
                    JsonToken.NUMBER -> priority = reader.nextInt()
                    JsonToken.NULL -> reader.nextNull()
                    else -> priority = TypeAdapters.INTEGER.read(reader) as Int
                }
                "requestAdTimeout" -> when (reader.peek()) {
                    // The timeout is handled the same way, as a Long.
                    JsonToken.NUMBER -> timeout = reader.nextLong().toLong()
                    JsonToken.NULL -> reader.nextNull()
                    else -> timeout = TypeAdapters.LONG.read(reader) as Long
                }
                "tmePosId" -> when (reader.peek()) {
                    JsonToken.STRING -> tmePosId = reader.nextString()
                    JsonToken.NULL -> reader.nextNull()
                    else -> tmePosId = TypeAdapters.STRING.read(reader) as String
                }
                "amsPosId" -> when (reader.peek()) {
                    JsonToken.STRING -> amsPosId = reader.nextString()
                    JsonToken.NULL -> reader.nextNull()
                    else -> amsPosId = TypeAdapters.STRING.read(reader) as String
                }
                "amsAppId" -> when (reader.peek()) {
                    JsonToken.STRING -> amsAppId = reader.nextString()
                    JsonToken.NULL -> reader.nextNull()
                    else -> amsAppId = TypeAdapters.STRING.read(reader) as String
                }
                "posId" -> when (reader.peek()) {
                    JsonToken.STRING -> posId = reader.nextString()
                    JsonToken.NULL -> reader.nextNull()
                    else -> posId = TypeAdapters.STRING.read(reader) as String
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // Six properties pass through the constructor, and the other four are assigned afterwards.
        val adNetworkEntry = AdNetworkEntry(advertiser = advertiser, appId = appId,
                placementId = placementId,
                enable = enable,
                priority = priority,
                timeout = timeout)
        adNetworkEntry.tmePosId = tmePosId
        adNetworkEntry.amsPosId = amsPosId
        adNetworkEntry.amsAppId = amsAppId
        adNetworkEntry.posId = posId
        return adNetworkEntry
    }

    /**
     * A null entry becomes JSON null, matching what read returns for a null token.
     */
    public override fun write(writer: JsonWriter, obj: AdNetworkEntry?) {
        if (obj == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()

        writer.name("name")
        // The keys written here match the ones read recognizes.
        writer.value(obj.advertiser)

        writer.name("mediumId")
        writer.value(obj.appId)

        writer.name("placementId")
        writer.value(obj.placementId)

        writer.name("enable")
        writer.value(obj.enable)

        writer.name("priority")
        writer.value(obj.priority)

        writer.name("requestAdTimeout")
        // timeout is written as a number under the key "requestAdTimeout".
        writer.value(obj.timeout)

        writer.name("tmePosId")
        writer.value(obj.tmePosId)

        writer.name("amsPosId")
        writer.value(obj.amsPosId)

        writer.name("amsAppId")
        writer.value(obj.amsAppId)

        writer.name("posId")
        writer.value(obj.posId)

        writer.endObject()
    }
}
