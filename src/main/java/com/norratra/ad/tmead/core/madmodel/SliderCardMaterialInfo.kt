/*
 * Holds one slider card's material as read from JSON, with each property bound to a snake_case key
 * by @SerializedName, so the key strings, not the property names, fix the JSON format.
 */
package com.norratra.ad.tmead.core.madmodel

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.keep.KeepAnnotation

@KeepSignature
@KeepAnnotation
data class SliderCardMaterialInfo(
    @SerializedName("search_txt")
    var searchTxt: String? = null,
    @SerializedName("search_desc")
    var searchDesc: String? = null,
    @SerializedName("image_url")
    var imageUrl: String? = null,
    @SerializedName("click_url")
    var clickUrl: String? = null,
    @SerializedName("price")
    var price: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("template_image_url")
    var templateImageUrl: String? = null,
    @SerializedName("original_price")
    var originalPrice: String? = null,
    @SerializedName("schema_url")
    var schemaUrl: String? = null,
    @SerializedName("wx_mini_pagram_path")
    var wxMiniProgramPath: String? = null,
    @SerializedName("universal_link")
    var universalLink: String? = null,
    @SerializedName("video_url")
    var videoUrl: String? = null,
    @SerializedName("interactive_url")
    var interactiveUrl: String? = null,
    @SerializedName("video_duration")
    var videoDuration: Int? = null,
    var brokenInfos: List<SafetySensitiveCreativeElements.CreativeElementGroupItemConfig.BrokenInfo>? = null


) {


}
