/*
 * Gson serializer that writes null or empty strings as JSON null and all other strings as string
 * primitives.
 */
package com.norratra.ad.operation.internal.base.adapter

import android.text.TextUtils
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

public class EmptyStringAsNullTypeAdapter : JsonSerializer<String> {
    public override fun serialize(src: String?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        // TextUtils.isEmpty is true for both null and ""; a blank " " is not empty and stays a
        // string.
        return if (TextUtils.isEmpty(src)) {
            JsonNull.INSTANCE
        } else {
            JsonPrimitive(src.toString())
        }
    }
}
