/*
 * Turns local audio references (plain paths, file: URIs and content: URIs) into maps with the keys
 * path, name, artist, album and duration for playback. loadMusicInfo handles a single item: it
 * resolves the reference with resolveLocalUri and reads tags through scanMusicTag. For content
 * with no real file path, it finds or makes a local copy before handing the map to a
 * ResultCallback. Tag text passes through fixGarbledText and the symbol checks, and file-name
 * parsing fills in a missing artist or title. queryLocalMusic instead lists playable tracks
 * straight from the MediaStore audio table; the methods are static and keep no state between
 * calls.
 */
package com.lordaren.push.bridge;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import cn.zenrevik.player.util.FileDirUtils;
import cn.obretor.bodian.App;

import com.blankj.utilcode.util.Utils;
import com.lordaren.push.log.PushLog;
import com.lordaren.push.util.FileUtils;
import com.lordaren.push.util.StringUtils;
import com.lordaren.push.util.TaskExecutor;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.fenlato.ijkMediaTag;

public class LocalMusicUtils {

    /**
     * Reads the audio tags of one file and returns a map with path, album, artist, name and
     * duration. It returns null when the path is empty, the file cannot be opened, the duration
     * check fails or anything throws. A file-provider URI is first opened through the content
     * resolver and handed over as a raw descriptor; if that fails, or for any other input, the
     * string itself goes to the tag reader. The descriptor is closed in finally, which also runs
     * on the early return after a failed open.
     */
    public static Map<String, Object> scanMusicTag(String path) {
        HashMap<String, Object> result;
        result = new HashMap<>();
        if (TextUtils.isEmpty(path)) {
            PushLog.warn("LocalMusicUtils", "[scanMusicTag] path is empty");
            result = null;
        } else {
            ParcelFileDescriptor pfd = null;
            try {
                ijkMediaTag mediaTag = new ijkMediaTag();
                boolean opened = false;
                if (isFileProviderUri(path)) {
                    pfd = App.
getAppApplication().getContentResolver().openFileDescriptor(Uri.parse(path), "r");
                    opened = mediaTag.open(pfd.getFd());
                }
                if (!opened) {
                    opened = mediaTag.open(path);
                }
                if (!opened) {
                    result = null;
                    return result;
                }
                String album = mediaTag.album();
                String artist = mediaTag.artist();
                String title = mediaTag.title();
                mediaTag.bitrate();
                int duration = mediaTag.length();
                // && binds tighter than ||, so this reads (duration > 0 && duration <= 36000) ||
                // literal-in-path. A path containing that literal is accepted whatever duration
                // the tag reports, even zero.
                if (duration > 0 && duration <= 36000 || path.contains("KuwoMusic")) {
                    mediaTag.bytesPerSample();
                    mediaTag.samplerate();
                    mediaTag.close();
                    result.put("path", path);
                    // The placeholder is written first for album and artist, and is replaced only
                    // when a cleaned tag value survives the checks below.
                    String unknownText = "未知";
                    result.put("album", unknownText);
                    if (!TextUtils.isEmpty(album)) {
                        // fixGarbledText can return an empty string when neither re-decoding is
                        // usable, and the isEmpty test then treats that like a missing tag.
                        String cleanAlbum = LocalMusicUtils.trimString(LocalMusicUtils.fixGarbledText(album));
                        if (!TextUtils.isEmpty(cleanAlbum)
                                && !StringUtils.isMessyCode(cleanAlbum)
                                && !cleanAlbum.equals("<unknown>")) {
                            result.put("album", cleanAlbum);
                        }
                    }
                    String fileName;
                    // The name comes from the URL-decoded path, so an escaped space in a content
                    // URI becomes a real space. It is the fallback source for both artist and
                    // title.
                    try {
                        fileName = FileUtils.getFileNameNoExtension(URLDecoder.decode(path, "utf-8"));
                    } catch (IllegalArgumentException e) {
                        // A literal percent sign is no escape; the name is then taken undecoded.
                        fileName = FileUtils.getFileNameNoExtension(path);
                    }
                    result.put("artist", unknownText);
                    // An empty artist tag, or the literal value checked here, sends the lookup to
                    // the file name. For 'Title-Artist-Extra' that gives 'Artist'; a name with
                    // fewer than three dash-separated parts gives the placeholder.
                    if (TextUtils.isEmpty(artist) || "kuwo".equals(artist)) {
                        result.put("artist", LocalMusicUtils.extractArtistFromName(fileName));
                    } else {
                        artist = LocalMusicUtils.trimString(LocalMusicUtils.fixGarbledText(artist));
                        if (!TextUtils.isEmpty(artist)
                                && !StringUtils.isMessyCode(artist)
                                && !artist.equals("<unknown>")) {
                            result.put("artist", artist);
                        }
                    }

                    // Same fallback for the title. When the file name gives nothing usable (empty,
                    // the placeholder or the other listed literal), the whole file name without
                    // extension becomes the name.
                    if (TextUtils.isEmpty(title) || "kuwo".equals(title)) {
                        String titleFromName = LocalMusicUtils.extractTitleFromName(fileName);
                        if (TextUtils.isEmpty(titleFromName)
                                || unknownText.equals(titleFromName)
                                || "波点音乐".equals(titleFromName)) {
                            result.put("name", fileName);
                        } else {
                            result.put("name", titleFromName);
                        }
                    } else {
                        title = LocalMusicUtils.trimString(LocalMusicUtils.fixGarbledText(title));
                        result.put("name", title);
                        // Fall back to the file name when the tag title is unusable
                        if (TextUtils.isEmpty(title) || !StringUtils.hasReadableText(title) && !TextUtils.isEmpty(fileName)) {
                            result.put("name", fileName);
                        }
                    }

                    // Duration is stored exactly as the tag reader reported it, with no unit
                    // conversion, unlike queryLocalMusic, which divides by 1000.
                    result.put("duration", duration);
                } else {
                    PushLog.debug("LocalMusicUtils", "[scanMusicTag] duration <= 0: " + path);
                    result = null;
                }
            } catch (Throwable e) {
                PushLog.warn("LocalMusicUtils", "[scanMusicTag] read audio file failed: " + path);
                result = null;
            } finally {
                if (pfd != null) {
                    try {
                        pfd.close();
                    } catch (Throwable ignored) {
                    }
                }
            }
        }

        return result;
    }


    /**
     * Removes whitespace, then every Unicode punctuation character (\p{P}), then the listed ASCII
     * and full-width symbols that \p{P} does not cover, such as $, +, = or ￥. Example: 'a b$c!'
     * becomes 'abc'. The first pattern also produces zero-length matches, which replacing with
     * nothing leaves unchanged.
     */
    public static String stripPunctuation(String s) throws PatternSyntaxException {
        String regEx = "\\s*|\t*|\r*|\n*";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(s);
        String str_new = m.replaceAll("").replaceAll("\\p{P}", "");
        String str_new2 = str_new;

        p = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
        m = p.matcher(str_new2);

        String result = m.replaceAll("");

        return result;
    }

    /**
     * Returns null or empty input unchanged so tag values can be passed straight through;
     * otherwise strips leading and trailing whitespace.
     */
    public static String trimString(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        str = str.trim();
        return str;
    }

    /**
     * Delivers the tag map for one reference to callback. If resolveLocalUri maps the reference to
     * a local URI and it is not a file-provider URI, that URI's path is scanned directly and
     * reported on the calling thread. Otherwise the original string is scanned, and on success the
     * map's path is redirected to a readable local file. It tries an existing play-cache copy,
     * then an existing copy in the shared Downloads folder, and otherwise makes a fresh copy on a
     * TaskExecutor thread, so the callback may arrive on another thread.
     */
    public static void loadMusicInfo(Context context, String path, final ResultCallback callback) {
        Uri uri;
        uri = resolveLocalUri(context, path);
        if (uri != null && !LocalMusicUtils.isFileProviderUri(path)) {
            // scanMusicTag may return null here, and that null is passed on to the callback as the
            // failure signal.
            callback.onResult(LocalMusicUtils.scanMusicTag(uri.getPath()));
        } else {
            Map<String, Object> scan = LocalMusicUtils.scanMusicTag(path);
            if (scan == null) {
                callback.onResult(null);
            } else {
                String fileNameFromUrl = LocalMusicUtils.getFileNameFromUrl(path);
                // Both lookups use the decoded last path segment of the original reference as the
                // file name, so a content URI and its local copy are matched by name alone.
                String cachePath = FileDirUtils.getDirPath("playCache") + fileNameFromUrl;

                if (new File(cachePath).exists()) {
                    scan.put("path", cachePath);
                    callback.onResult(scan);
                } else {
                    String downloadPath = Environment.getExternalStoragePublicDirectory(Environment
                            .DIRECTORY_DOWNLOADS).getAbsolutePath()+"/BodianMusic/music/" + fileNameFromUrl;
                    if (new File(downloadPath).exists()) {
                        scan.put("path", downloadPath);
                        callback.onResult(scan);
                    } else {
                        TaskExecutor.execute(() -> copyToCache(callback, fileNameFromUrl, path, scan));
                    }
                }
            }
        }
    }

    /**
     * Maps a reference to a URI carrying a real file path. Strings starting with 'file' are parsed
     * unchanged. Strings starting with 'content' need either a file-provider host or a granted
     * READ_EXTERNAL_STORAGE permission, else null is returned. Empty input and any other scheme
     * also give null. Query errors are printed and swallowed, leaving the found path empty.
     */
    public static Uri resolveLocalUri(Context context, String str) {
        Uri parsed = null;
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        if (str.startsWith("file")) {

            return Uri.parse(str);
        }
        if (str.startsWith("content")) {
            boolean z2 = false;

            boolean isFileProvider = LocalMusicUtils.isFileProviderUri(str);
            if (ContextCompat.checkSelfPermission(
                    context, "android.permission.READ_EXTERNAL_STORAGE") ==
                            PackageManager.PERMISSION_GRANTED) {
                z2 = true;
            }
            Cursor cursor = null;
            String str2 = "";
            try {
                if (!isFileProvider && !z2)
                    return null;

                // On Android Q and later the whole external audio table is scanned instead of
                // querying the URI itself. A row matches when its file name equals the URI's last
                // segment without extension, or when its _id equals the folder name taken from the
                // decoded URI; the first match ends the loop.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String decoded = Uri.decode(str);
                    String nameWithoutExtension = FileUtils.getFileNameNoExtension(decoded);
                    String parentFolderName = FileUtils.getFolderName(decoded);
                    cursor =
                            context.getContentResolver().query(
                                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                    new String[]{"_data", "_id"},
                                    null,
                                    null, null);

                    while (cursor != null && cursor.moveToNext()) {
                        String str3 = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                        int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                        if (!TextUtils.isEmpty(nameWithoutExtension) && nameWithoutExtension.equals(FileUtils.getFileNameNoExtension(str3)) ||
                                (!TextUtils.isEmpty(parentFolderName) && parentFolderName.equalsIgnoreCase(String.valueOf(id)))) {
                            str2 = str3;
                            break;
                        }
                    }
                } else {
                    // Below Q the URI itself is queried for _data and the first row's value is
                    // used. An empty cursor or a missing column throws here, and the catch
                    // swallows it.
                    cursor = context.getContentResolver().query(
                            Uri.parse(str), new String[]{"_data"}, null, null,
                            null);
                    int dataIndex = cursor.getColumnIndexOrThrow("_data");
                    cursor.moveToFirst();
                    str2 = cursor.getString(dataIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // A found file path wins. Failing that, a file-provider URI is returned as given,
            // while a media URI without a match yields null.
            if (!TextUtils.isEmpty(str2)) {
                parsed = Uri.parse(str2);
                return parsed;
            } if (isFileProvider) {
                parsed = Uri.parse(str);
                return parsed;
            }
        }

        return parsed;
    }

    /**
     * Copies the content at contentUri into a schemeContent folder under the first external cache
     * directory and points the map's path at the copy. The callback fires once on every branch:
     * with the updated map on success, and with null when no cache directory exists or the copy
     * fails.
     */
    public static void copyToCache(ResultCallback callback, String fileNameFromUrl, String contentUri,
                                   Map scan) {
        File[] externalCacheDirs = Utils.getApp().getExternalCacheDirs();
        String decodedName = null;
        if(externalCacheDirs != null && externalCacheDirs.length != 0) {
            String cacheDir = String.valueOf(externalCacheDirs[0]) + File.separator + "schemeContent" + File.separator;
            if(!FileUtils.isPathExists(cacheDir)) {
                FileUtils.ensureDir(cacheDir);
            }

            String targetPath = cacheDir + fileNameFromUrl;
            if(LocalMusicUtils.copyContentToFile(contentUri, targetPath)) {
                scan.put("path", targetPath);
                try {
                    // If decoding throws, decodedName stays null and the stored name is kept. A
                    // null name is concatenated as the text 'null' before decoding.
                    decodedName = URLDecoder.decode("" + scan.get("name"), "utf-8");
                }
                catch(UnsupportedEncodingException | IllegalArgumentException e) {
                }

                if(!TextUtils.isEmpty(decodedName)) {
                    scan.put("name", decodedName);
                }

                callback.onResult(scan);
            }
            else {
                callback.onResult(null);
            }

            return;
        }

        callback.onResult(null);
    }

    public static String getFileNameFromUrl(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String str2 = null;
        try {
            String decode = URLDecoder.decode(str, "utf-8");
            int lastIndexOf = decode.lastIndexOf("/");
            if (lastIndexOf != -1) {
                str2 = decode.substring(lastIndexOf + 1);
            }
        } catch (Throwable th) {
        }
        return str2;
    }

    /**
     * Copies the content at URI str to file path str2 and reports success. An existing target
     * counts as done without reading the source. The bytes move in one FileChannel.transferFrom
     * call sized from the source channel. The descriptor and both channels are closed in finally,
     * and a target left by a failed copy is deleted. Returns false when the application or its
     * resolver is unavailable.
     */
    public static boolean copyContentToFile(String str, String str2) {
        File file = new File(str2);
        if (file.exists()) {
            return true;
        }
        Application appApplication = App.getAppApplication();
        boolean z = false;
        if (appApplication != null) {
            ContentResolver contentResolver = appApplication.getContentResolver();
            if (contentResolver != null) {
                ParcelFileDescriptor parcelFileDescriptor = null;
                FileChannel fileChannel = null;
                FileChannel fileChannel2 = null;
                try {
                    parcelFileDescriptor = contentResolver.openFileDescriptor(Uri.parse(str), "r");
                    if (parcelFileDescriptor != null) {
                        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                        if (fileDescriptor != null && fileDescriptor.valid()) {
                            fileChannel = new FileInputStream(fileDescriptor).getChannel();
                            fileChannel2 = new FileOutputStream(file).getChannel();
                            fileChannel2.transferFrom(fileChannel, 0L, fileChannel.size());
                            z = true;
                        }
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                } finally {
                    if (parcelFileDescriptor != null) {
                        try {
                            parcelFileDescriptor.close();
                        } catch (Throwable th) {
                        }
                    }
                    if (fileChannel != null) {
                        try {
                            fileChannel.close();
                        } catch (Throwable th) {
                        }
                    }
                    if (fileChannel2 != null) {
                        try {
                            fileChannel2.close();
                        } catch (Throwable th) {
                        }
                    }
                }
                if (!z) {
                    file.delete();
                }
            }
        }
        return z;
    }

    /**
     * True only when the string parses to a URI whose host contains 'fileprovider', such as a host
     * ending in '.fileprovider'. Plain file paths have no host and give false.
     */
    public static boolean isFileProviderUri(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String host = Uri.parse(str).getHost();
        if (TextUtils.isEmpty(host) || !host.contains("fileprovider")) {
            return false;
        }
        return true;
    }

    /**
     * Receives the finished tag map, or null when the item could not be read or copied.
     */
    public interface ResultCallback {
        void onResult(Map<String, Object> map);
    }


    /**
     * Besides ideographs, this accepts the general punctuation, CJK symbols and
     * half-width/full-width blocks. That way isMostlySymbols does not count full-width punctuation
     * or curly quotes in Chinese text as noise.
     */
    public static boolean isCjkChar(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
                block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
                block == Character.UnicodeBlock.GENERAL_PUNCTUATION ||
                block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
                block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    /**
     * Expects names shaped like 'Title-Artist-More' and returns the second dash-separated part.
     * Names with fewer than three parts, including 'Title-Artist', give the placeholder. split
     * drops trailing empty parts, so 'A-B-' also has only two.
     */
    public static String extractArtistFromName(String name) {
        if (TextUtils.isEmpty(name)) {
            String artist = "未知";
            return artist;
        } else {
            String[] array = name.split("-");
            if (array == null || array.length <= 2) {
                String artist = "未知";
                return artist;
            }
            String artist = array[1];
            return artist;
        }
    }

    /**
     * Repairs tag text that was decoded as ISO-8859-1 although its bytes hold another encoding.
     * When StringUtils reports the text as ISO-8859-1, the same bytes are read back as UTF-8, and
     * that reading is kept if it is neither messy nor mostly symbols. Text not reported as
     * ISO-8859-1, or an encoding error, returns the input unchanged.
     */
    public static String fixGarbledText(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        try {
            if (StringUtils.isEncodedIn(text, "ISO-8859-1")) {
                String utf8Text = new String(text.getBytes("ISO-8859-1"), "UTF-8");
                if (!StringUtils.isMessyCode(utf8Text) && !isMostlySymbols(utf8Text)) {
                    return utf8Text;
                }
                // When the UTF-8 reading fails the checks, the bytes are read as GBK. A GBK result
                // that is mostly symbols becomes an empty string, so callers fall back to their
                // defaults.
                String gbkText = new String(text.getBytes("ISO-8859-1"), "GBK");
                if (TextUtils.isEmpty(gbkText) || isMostlySymbols(gbkText)) {
                    gbkText = "";
                }
                return gbkText;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return text;
    }
    /**
     * Runs stripPunctuation first, so only characters outside its punctuation and symbol lists
     * remain. Among the remaining characters that are neither letters nor digits, it counts those
     * outside the CJK-related blocks, and more than 40% of them marks the text as noise. Example:
     * 'ab©®' keeps © and ®, both outside those blocks, so the ratio is 2/2 and the result is true.
     * If stripping throws or leaves nothing, the result is false.
     */
    public static boolean isMostlySymbols(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        String stripPunctuation = null;
        try {
            stripPunctuation = LocalMusicUtils.stripPunctuation(str);
        } catch (Exception e) {

        }
        if (TextUtils.isEmpty(stripPunctuation)) {
            return false;
        }

        char[] chars = stripPunctuation.trim().toCharArray();
        int symbolCount = 0;
        // Despite its name, this counts only non-letter, non-digit characters, so letters and CJK
        // ideographs never enter the ratio.
        int nonSpaceCount = 0;

        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (!Character.isLetterOrDigit(c)) {
                if (!isCjkChar(c)) {
                    symbolCount++;
                }
                nonSpaceCount++;
            }
        }

        if (nonSpaceCount == 0) {
            return false;  // 全是字母或数字，不算乱码
        }

        float symbolRatio = (float)symbolCount / nonSpaceCount;
        return symbolRatio > 0.4;  // 如果符号比例超过40%，可能是乱码
    }
    /**
     * Same split as extractArtistFromName but returns the first part: 'Title-Artist-More' gives
     * 'Title', and shorter names give the placeholder.
     */
    public static String extractTitleFromName(String name) {
        if (TextUtils.isEmpty(name)) {
            String title = "未知";
            return title;
        } else {
            String[] array = name.split("-");
            if (array == null || array.length <= 2) {
                String title = "未知";
                return title;
            }
            String title = array[0];
            return title;
        }
    }

    /**
     * Lists tracks from the MediaStore external audio table as maps shaped like scanMusicTag's,
     * but filled from the stored columns rather than the file tags. A row is kept only when its
     * size and duration are positive (above 100000 bytes and 60000 ms when the matching flag is
     * set), its file exists and its extension is in the supported list. Returns an empty list when
     * the query gives no cursor.
     */
    public static List<Map<String, Object>> queryLocalMusic(Context context, boolean filterByDuration, boolean filterBySize) {
        ArrayList<Map<String, Object>> localMusicList = new ArrayList<>();
        List<String> supportedFormats = new ArrayList<String>() {
            {
                add("aac");
                add("m4a");
                add("m4b");
                add("mp3");
                add("wma");
                add("ape");
                add("flac");
                add("wav");
                add("ogg");
            }
        };

        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Rows are only ordered by the IS_MUSIC column; no selection on that column is applied.
        String sortOrder = MediaStore.Audio.AudioColumns.IS_MUSIC;
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, sortOrder);

        if (cursor == null) {
            return localMusicList;
        }

        while (cursor.moveToNext()) {
            Map<String, Object> musicInfo = new HashMap<>();

            // 获取列索引并提取数据
            String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
            String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
            String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
            int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
            long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));

            // 检查文件是否满足条件
            boolean isValidSize = size > (filterBySize ? 100000L : 0L);
            boolean isValidDuration = duration > (filterByDuration ? 60000 : 0);
            // The checks short-circuit, so the file-system test and the extension parse run only
            // for rows that passed the earlier ones.
            boolean isFileExists = isValidSize && isValidDuration && new File(path).exists();
            // The extension is lowercased, so 'Song.FLAC' passes; a path without a dot yields the
            // whole path and fails.
            boolean isSupportedFormat = isFileExists && supportedFormats.contains(path.substring(path.lastIndexOf(".") + 1).toLowerCase());

            // 忽略不满足条件的文件
            if (!isValidSize || !isValidDuration || !isFileExists || !isSupportedFormat) {
                continue;
            }

            // 处理空值和默认值
            artist = artist == null || artist.equals("<unknown>") ? "未知" : artist;
            album = album == null || album.equals("<unknown>") ? "未知" : album;

            // 将信息放入 Map
            musicInfo.put("name", title);
            musicInfo.put("artist", artist);
            musicInfo.put("album", album);
            musicInfo.put("path", path);
            // Integer division truncates, so 125900 ms is stored as 125.
            musicInfo.put("duration", duration / 1000);  // 转换为秒

            // 添加到结果列表
            localMusicList.add(musicInfo);
        }

        cursor.close();
        return localMusicList;
    }


}
