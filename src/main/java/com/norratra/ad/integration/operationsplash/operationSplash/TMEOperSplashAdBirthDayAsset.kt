/*
 * Holds the birthday splash texts and local media paths, and uses isValid to decide whether they
 * are complete enough to use, checking files on disk through FileUtils. toString prints every
 * property.
 */
package com.norratra.ad.integration.operationsplash.operationSplash

import android.text.TextUtils
import com.norratra.ad.util.FileUtils
import com.norratra.ad.annotation.KeepAnnotation

/**
 * 功能：生日星动广告参数
 */
@KeepAnnotation
data class TMEOperSplashAdBirthDayAsset(
     val name: String = "",
     val birthDay: Long = 0L,
     val icon: String = "",
     val pageUrl: String = "",
     val guideButtonText: String = "",
     val legalText: String = "",
     val allowMicAuthorityText: String = "",
     val denyMicAuthorityText: String = "",
     val leftButtonText: String = "",
     val rightButtonText: String = "",
     val saveVideoText: String = "",
     val videoPaths: ArrayList<String>? = null,
     val imagePaths: ArrayList<String>? = null
){
     fun isValid(): Boolean {
          // A null list, or a list with no existing file, yields false, while one existing path
          // among several is enough.
          val videoPathNotNull = videoPaths?.any { FileUtils.fileExists(it) } ?: false
          val imagePathNotNull = imagePaths?.any { FileUtils.fileExists(it) } ?: false

          // Both media kinds are required: for example, an existing image with no existing video
          // returns false before any text is checked.
          if (!imagePathNotNull || !videoPathNotNull) {
               return false
          } else if (TextUtils.isEmpty(name) ||
              birthDay == 0L ||
              TextUtils.isEmpty(pageUrl) ||
              TextUtils.isEmpty(guideButtonText) ||
              TextUtils.isEmpty(legalText) ||
              TextUtils.isEmpty(allowMicAuthorityText) ||
              TextUtils.isEmpty(denyMicAuthorityText) ||
              TextUtils.isEmpty(leftButtonText) ||
              TextUtils.isEmpty(rightButtonText) ||
              TextUtils.isEmpty(saveVideoText) ||
              (!TextUtils.isEmpty(icon) && !FileUtils.fileExists(icon))
          ) {
               // TextUtils.isEmpty rejects only null or zero-length text, so whitespace-only text
               // passes. The icon is optional, but a non-empty icon must exist as a file.
               return false
          }
          return true
     }

     /**
      * Strings are wrapped in single quotes, so empty values show as ''.
      */
     override fun toString(): String {
          return "TMEOperSplashAdBirthDayAsset(name='$name', birthDay=$birthDay, icon='$icon', pageUrl='$pageUrl', guideButtonText='$guideButtonText', legalText='$legalText', allowMicAuthorityText='$allowMicAuthorityText', denyMicAuthorityText='$denyMicAuthorityText', leftButtonText='$leftButtonText', rightButtonText='$rightButtonText', saveVideoText='$saveVideoText', videoPaths=$videoPaths, imagePaths=$imagePaths)"
     }
}
