/*
 * Gson-mapped prompt whose read-only text and schema_url fields are both nullable and default to
 * null.
 */
package com.norratra.ad.tmead.core.madmodel

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.keep.KeepAnnotation

@KeepSignature
@KeepAnnotation
data class PromptInfo(
    @SerializedName("txt") val txt: String? = null,
    @SerializedName("schema_url") val schemaUrl: String? = null
){
    override fun toString(): String {
        val sb = StringBuilder()
        // Absent fields print as the word null, so an empty instance gives PromptInfo(txt=null,
        // schemaUrl=null).
        sb.append("PromptInfo(").append("txt=").append(txt).append(", ").append("schemaUrl=")
            .append(schemaUrl).append(')')
        return sb.toString()
    }
}
