/*
 * Holds one negative-feedback entry that Gson reads from JSON, mapping type_id, type_desc, id and
 * f_id onto nullable, mutable properties.
 */
package com.norratra.ad.tmead.core.madmodel

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.keep.KeepAnnotation

@KeepSignature
@KeepAnnotation
data class NegFeedback(
    @SerializedName("type_id") var typeId: Long? = null,
    @SerializedName("type_desc") var typeDesc: String? = null,
    @SerializedName("id") var id: Int? = null,
    @SerializedName("f_id") var fId: Int? = null
)
