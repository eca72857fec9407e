/*
 * Loads the native library "kwbase" through NativeLoader when the class initializes and records
 * the result in libraryLoaded. The native methods work on a long handle: nativeOpen takes a path
 * and returns it, and the other methods take it as id to read or set tag values, save or close.
 */
package cn.zenrevik.natives;

import com.lordaren.push.loader.NativeLoader;

public class MediaFormat {

    /**
     * Stays false if the load fails, so callers can check it before using the natives.
     */
    public static boolean libraryLoaded = false;

    static {
        boolean loaded;
        // Loading holds the NativeLoader.class lock, so it cannot overlap with other code that
        // locks on the same class.
        synchronized (NativeLoader.class) {
            loaded = NativeLoader.loadLibrary("kwbase");
        }
        libraryLoaded = loaded;
        String.format("is load MediaFormat: %b", libraryLoaded);
    }

    private static native long nativeOpen(String filePath);

    private static native void nativeClose(long id);

    private static native boolean nativeSave(long id);

    private static native int nativeBitrate(long id);

    private static native int nativeLength(long id);

    private static native String nativeTitle(long id);

    private static native String nativeArtist(long id);

    private static native String nativeAlbum(long id);

    private static native void nativeSetTitle(long id, String title);

    private static native void nativeSetArtist(long id, String artist);

    private static native void nativeSetAlbum(long id, String album);
}
