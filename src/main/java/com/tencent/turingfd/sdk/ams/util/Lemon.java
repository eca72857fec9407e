/*
 * Records timestamped values in an in-memory map and in a comma-separated file of
 * "timestamp:value" items in the app's private "turingfd" directory. addRecord updates the map at
 * once, then hands the file append to a worker thread. The worker holds a process monitor and a
 * file lock while it reads the old content, appends the new item, drops the oldest items until the
 * text fits a size limit, and rewrites the file. Each item dropped from the file is also removed
 * from the map, keeping the two roughly in step.
 */
package com.tencent.turingfd.sdk.ams.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class Lemon {

    public static final class CacheEntry {

        public final long timestamp;
        /**
         * Rendered as "timestamp:value" by toString, the form stored in the file and parsed back
         * when trimming.
         */
        public final String value;

        public CacheEntry(long timestamp, String value) {
            this.timestamp = timestamp;
            this.value = value;
        }

        @Override
        @NonNull
        public String toString() {
            return "" + timestamp + ":" + value;
        }

    }

    public static final HashMap<String, CacheEntry> cacheMap;
    public static final Object fileMonitor;
    static {
        cacheMap = new HashMap<>();
        new AtomicBoolean(false);
        fileMonitor = new Object();
        new AtomicReference<>();
    }

    public static void addRecord(long timestamp, String value) {

        if (TextUtils.isEmpty(value)) {
            // Null or empty values are neither cached nor written.
            return;
        }

        final CacheEntry cacheEntry = new CacheEntry(
                timestamp,
                value);
        // Keyed by a hash of the value, so recording the same value again replaces the earlier
        // entry and its timestamp.
        String key = String.valueOf(Apple.hash(value.getBytes()));
        synchronized (cacheMap) {
            cacheMap.put(key, cacheEntry);
        }

        WorkerPool.executor.submit(new Runnable() {
            @Override
            public void run() {
                long current = System.currentTimeMillis();

                final String entryString = cacheEntry.toString();

                Context context;
                // The context is read under the same class lock that guards ContextHolder.
                synchronized (ContextHolder.class) {
                    context = ContextHolder.context;
                }
                // Mode 0 is Context.MODE_PRIVATE, so the file stays inside the app's own data.
                File f = new File(
                        context.getDir("turingfd", 0),
                        Persimmon.passthroughInfo);

                final int newValueLen = entryString.length();
                // 限制长度
                int limitLen = newValueLen + 1;
                // The cap scales with the new item: "1000:abc" has 8 characters, so the limit is
                // (8 + 1) * 50 = 450 characters.
                limitLen *= 50;
                // The monitor serializes writers in this process, and the FileChannel lock below
                // serializes them with other processes.
                synchronized (fileMonitor) {
                    String oldValue;
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    RandomAccessFile raf = null;
                    FileChannel fileChannel = null;
                    FileLock fileLock = null;
                    try {
                        raf = new RandomAccessFile(f, "rw");
                        fileChannel = raf.getChannel();
                        fileLock = fileChannel.lock();
                        String runtimeValue = entryString;
                        int offset = 0;
                        // An empty file skips reading and trimming, so only the new item is
                        // written.
                        if (raf.length() != 0) {
                            // 读取之前的信息
                            ByteBuffer buff = ByteBuffer.allocate(1024);
                            int bytes;
                            while ((bytes = fileChannel.read(buff)) > 0) {
                                baos.write(buff.array(), 0, bytes);
                                buff.clear();
                            }
                            oldValue = baos.toString();

                            // 旧值 ++ 新值
                            runtimeValue = oldValue + "," + entryString;

                            // 容量控制
                            while (runtimeValue.length() > limitLen) {
                                // 去头
                                int idx = runtimeValue.indexOf(",");
                                // A single item with no comma is kept even if it exceeds the
                                // limit.
                                if (idx < 0) {
                                    break;
                                }
                                String firstItem = runtimeValue.substring(0, idx);
                                StringTokenizer st = new StringTokenizer(firstItem, ":");
                                CacheEntry firstEntry = null;
                                // A first item that does not parse as "number:text" is still cut
                                // from the file, but its map entry is left in place.
                                try {
                                    long ts = Long.parseLong(st.nextToken());
                                    String v = st.nextToken();
                                    firstEntry = new CacheEntry(ts, v);
                                } catch (Throwable ignore) {

                                }

                                if (firstEntry != null) {
                                    // remove cache
                                    String removedKey = String.valueOf(Apple.hash(firstEntry.value.getBytes()));
                                    synchronized (cacheMap) {
                                        cacheMap.remove(removedKey);
                                    }
                                }

                                // Drops the first item and its comma, then checks the length
                                // again.
                                runtimeValue = runtimeValue.substring(idx + 1);
                            }
                        }

                        // 写回文件系统
                        fileChannel.position(offset);
                        // The write goes from offset 0 because the content is rewritten whole, not
                        // appended.
                        ByteBuffer src = ByteBuffer.wrap(runtimeValue.getBytes());
                        while (src.hasRemaining()) {
                            fileChannel.write(src);
                        }
                        // After the loop, the buffer position equals the number of bytes written,
                        // so truncating there removes any tail left from longer old content.
                        fileChannel.truncate(src.position());

                    } catch (Throwable ignore) {

                    } finally {

                        try {
                            if (fileLock != null && fileLock.isValid()) {
                                fileLock.release();
                            }
                        } catch (IOException ignored) {

                        }

                        // The lock is released before the channel and file are closed; all errors
                        // are ignored, so a failed write leaves only the in-memory entry.
                        ComaBerenices.closeQuietly(fileChannel);
                        ComaBerenices.closeQuietly(raf);
                    }
                }
            }
        });
    }

}
