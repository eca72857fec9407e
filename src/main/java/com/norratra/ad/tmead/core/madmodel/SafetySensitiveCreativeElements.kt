/*
 * Models a nested JSON payload that Gson fills by the snake_case keys in @SerializedName; the top
 * level holds an encryption type, a background image, a broken video and a list of groups, each
 * pairing an image, a video and a config of broken infos.
 */
package com.norratra.ad.tmead.core.madmodel

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.annotation.KeepAnnotation

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and keys missing from the
 * JSON keep these defaults.
 */
@KeepAnnotation
@KeepSignature
data class SafetySensitiveCreativeElements(
    @SerializedName("encryption_type") var encryptionType: Int? = 0,
    @SerializedName("background_image") var backgroundImage: CreativeFileElement? = null,
    @SerializedName("broken_video") var brokenVideo: CreativeFileElement? = null,
    @SerializedName("group_list") var groupList: List<CreativeElementGroupItem>? = null
) {

    @KeepAnnotation
    @KeepSignature
    data class CreativeElementGroupItem(
        @SerializedName("image") var image: CreativeFileElement? = null,
        @SerializedName("video") var video: CreativeFileElement? = null,
        @SerializedName("config") var config: CreativeElementGroupItemConfig? = null
    )

    @KeepAnnotation
    @KeepSignature
    data class CreativeElementGroupItemConfig(
        @SerializedName("broken_infos") var brokenInfos: List<BrokenInfo>? = null
    ) {
        @KeepAnnotation
        @KeepSignature
        data class BrokenInfo(
            @SerializedName("image_url") var imageUrl: String? = null,
            @SerializedName("position_type") var positionType: Int? = 0
        )
    }

    /**
     * Holds a plain URL and two encrypted forms; all are nullable and nothing here requires any of
     * them to be set.
     */
    @KeepAnnotation
    @KeepSignature
    data class CreativeFileElement(
        @SerializedName("file_url") var fileUrl: String? = null,
        @SerializedName("file_url_encrypted") var fileUrlEncrypted: String? = null,
        @SerializedName("encrypted_content_file_url")
        var encryptedContentFileUrl: String? = null
    )
}
