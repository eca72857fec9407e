/*
 * Copies an audio file into the shared ringtones location and makes it the system default sound
 * for a chosen RingtoneManager type. setRingtone reads a map of call arguments and handles the two
 * write-settings permission flags first. It then derives the suffix, title and artist from the
 * path when they are missing, and hands off to saveAndSetRingtone. That method copies the file to
 * the Uri from getRingtoneUri, sets it as the default for the type, and tries the second SIM
 * through SimRingtoneManager, turning each outcome into the returned code.
 */
package com.lordaren.push.bridge

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.webkit.MimeTypeMap
import com.lordaren.push.ringtone.SimRingtoneManager
import java.io.File
import java.io.FileInputStream

object RingtoneSetter {
  fun getRingtoneUri(context: Context, suffix: String, fileName: String?): Uri {
    // A null fileName falls back to the current time in milliseconds.
    val displayName = fileName ?: System.currentTimeMillis().toString()
    val insertUri: Uri
    // From Android Q, a MediaStore row is inserted under the Ringtones relative path, with a MIME
    // type looked up from the lower-cased suffix, for example MP3 to audio/mpeg. The !! throws
    // when the insert yields null.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      insertUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
      val values = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
        val mimeTypeMap = MimeTypeMap.getSingleton()
        val mimeType: String? = mimeTypeMap.getMimeTypeFromExtension(suffix.lowercase())
        put(MediaStore.MediaColumns.MIME_TYPE, mimeType) //要保存的文件类型
        //指定保存的相对路径
        put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES)
      }
      return context.contentResolver?.insert(insertUri, values)!!
    }

    // Before Q the file goes directly into Ringtones on external storage; for example, suffix mp3
    // and name Song give .../Ringtones/Song.mp3. mkdir creates only that last directory.
    val ringtonePath = Environment.getExternalStorageDirectory().absolutePath +
        File.separator + Environment.DIRECTORY_RINGTONES
    val ringtoneDir = File(ringtonePath)
    if (!ringtoneDir.exists()) {
      ringtoneDir.mkdir()
    }
    val ringtoneFile = if (suffix.isNotEmpty()) {
      "$displayName.$suffix"
    } else {
      displayName
    }
    return Uri.fromFile(File(ringtoneDir, ringtoneFile))
  }

  /**
   * @return  0:设置失败  1：系统铃声设置成功，双卡设置失败 2:都设置成功 -1需要授予权限 -2权限还未授予
   */
  fun setRingtone(context: Context, call: Map<String, Any?>): Int {
    //是否需要去授予修改系统设置权限
    if (call["requestSystemWritePermission"] == true) {
      requestWriteSettings(context)
      return -1
    }
    // Both permission flags are checked before anything else, so a call carrying either one never
    // touches the file.
    if (call["isSystemWritePermissionGranted"] == true) {
      //是否已经授予修改系统设置权限
      if (!hasWriteSettings(context)) {
        //还未授权
        return -2
      } else {
        return -1
      }
    }
    //真正设置铃声
    val musicPath = call["path"] as String
    var musicName = if (call["musicName"] == null) {
      ""
    } else {
      call["musicName"]
    } as String
    val musicArtist = if (call["musicArtist"] == null) {
      ""
    } else {
      call["musicArtist"]
    } as String

    // A missing type defaults to TYPE_RINGTONE, and a present value must be an Int.
    val ringtoneManagerType = if (call["ringtoneManagerType"] == null) {
      RingtoneManager.TYPE_RINGTONE
    } else {
      call["ringtoneManagerType"]
    } as Int
    if (TextUtils.isEmpty(musicPath)) {
      return 0
    }
    val file = File(musicPath)
    // length() returns 0 for a missing file as well as an empty one, so both cases return 0.
    val fileSize = file.length()
    if (fileSize == 0L) {
      return 0
    }
    //获取歌曲后缀
    val last = musicPath.lastIndexOf("/")
    // For example, /sdcard/Music/song.flac gives suffix flac and, when no musicName is given, the
    // title song. A path with no dot gets suffix mp3 and the title 未知.
    val end = musicPath.lastIndexOf(".")
    val suffix = if (end == -1) {
      "mp3"
    } else{
      musicPath.substring(end + 1)
    }
    val defaultString = "未知"
    if (musicName.isEmpty()) {
      musicName = if (last == -1 || end == -1) defaultString else musicPath.substring(last + 1, end)
    }
    val musicArtistTemp = if (musicArtist.isEmpty()) defaultString else musicArtist

    return saveAndSetRingtone(
      context,
      musicPath,
      suffix,
      musicName,
      fileSize,
      musicArtistTemp,
      ringtoneManagerType
    )
  }

  //检查是否有修改系统的权限
  fun hasWriteSettings(context: Context): Boolean {
    return Settings.System.canWrite(context)
  }

  //请求弹出系统修改设置的权限
  fun requestWriteSettings(context: Context) {
    val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
    intent.data = Uri.parse("package:" + context.packageName)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
  }

  //保存铃声文件并设置系统铃声
  @SuppressLint("Range")
  fun saveAndSetRingtone(
    context: Context,
    musicPath: String,
    suffix: String?,
    musicName: String,
    musicSize: Long,
    musicArtist: String,
    ringtoneManagerType: Int
  ): Int {
    var ringtone = 0 //设置失败
    val contentValues = ContentValues().apply {
      put(MediaStore.Audio.Media.MIME_TYPE, "audio/$suffix")
      put(MediaStore.Audio.Media.DATA, musicPath)
      put(MediaStore.Audio.Media.TITLE, musicName)
      put(MediaStore.Audio.Media.SIZE, musicSize)
      put(MediaStore.Audio.Media.ARTIST, musicArtist)
      put(MediaStore.Audio.Media.IS_MUSIC, true)
    }
    when (ringtoneManagerType) {
      //指定将此音频设为铃声、通知，还是闹钟？
      RingtoneManager.TYPE_RINGTONE -> {
        contentValues.put(MediaStore.Audio.Media.IS_RINGTONE, true)
      }
      RingtoneManager.TYPE_NOTIFICATION -> {
        contentValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, true)
      }
      RingtoneManager.TYPE_ALARM -> {
        contentValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, false)
      }
      RingtoneManager.TYPE_ALL -> {
        contentValues.put(MediaStore.Audio.Media.IS_RINGTONE, true)
        contentValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, true)
      }
    }

    var newUri: Uri? = null
    try {
      //复制文件在目标目录
      val file = File(musicPath)
      // The destination name uses the source file's own extension, so before Q a path with no dot
      // is copied under a bare name.
      val dest = getRingtoneUri(context, file.extension, musicName)
      val outputStream = context.contentResolver?.openOutputStream(dest)!!
      val inputStream = FileInputStream(file)
      // Copies in 10 KB chunks until read returns -1 at end of file. Any exception during the copy
      // leaves newUri null, so the result stays 0.
      val byteArray = ByteArray(10240)
      var bytesRead = 0
      while (inputStream.read(byteArray).also { bytesRead = it } > 0) {
        outputStream.write(byteArray, 0, bytesRead)
      }
      outputStream.flush()
      outputStream.close()
      inputStream.close()
      newUri = dest //设置铃声
    } catch (e: Exception) {
    }
    // Code 1 is set before the system call so that it becomes 2 if the second SIM also succeeds; a
    // failed system call returns 0 instead.
    if (newUri != null) {
      ringtone = 1 //系统铃声设置成功
      try {
        RingtoneManager.setActualDefaultRingtoneUri(
          context,
          ringtoneManagerType,
          newUri
        )
      } catch (e: Exception) {
        e.printStackTrace()
        ringtone = 0 //设置失败
        return ringtone
      }
      if (SimRingtoneManager.setSecondSimRingtone(context, newUri, ringtoneManagerType)) {
        ringtone = 2 //双卡设置
      }
    }
    return ringtone
  }
}
