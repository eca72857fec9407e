/*
 * Reads a whole file into a loaded read-only memory map and writes a ByteBuffer into a file. Both
 * methods close their channel and RandomAccessFile on success and on failure, and they rethrow
 * failures, checked IOExceptions included, through sneakyThrow without a throws clause.
 */
package com.norratra.ad.util;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.atomic.AtomicReference;

public final class MappedFileUtils {
    public static final AtomicReference<byte[]> bufferCache = new AtomicReference<>();

    @NonNull
    public static MappedByteBuffer mapFile(@NonNull File file) {
        try {
            FileChannel fileChannel = null;
            RandomAccessFile randomAccessFile = null;
            MappedByteBuffer mappedByteBuffer;
            try {
                long length = file.length();
                // A MappedByteBuffer is indexed by int, so a file longer than Integer.MAX_VALUE
                // bytes cannot be mapped whole.
                if (length > Integer.MAX_VALUE) {
                    throw new IOException("File too large to map into memory");
                }
                // File.length returns 0 for a missing file too, so a missing file fails here as
                // well as an empty one.
                if (length == 0L) {
                    throw new IOException("File unsuitable for memory mapping");
                }
                randomAccessFile = new RandomAccessFile(file, "r");
                fileChannel = randomAccessFile.getChannel();
                // load asks the OS to page the whole mapping into physical memory now rather than
                // on first access.
                mappedByteBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0L, length).load();
            } catch (Throwable th) {
                if (fileChannel != null) {
                    try {
                        fileChannel.close();
                    } catch (IOException unused) {
                    }
                }
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close();
                    } catch (IOException unused2) {
                    }
                }
                throw th;
            }
            // An established mapping does not depend on its channel, so the returned buffer stays
            // readable after these closes.
            try {
                fileChannel.close();
            } catch (IOException unused3) {
            }
            try {
                randomAccessFile.close();
            } catch (IOException unused4) {
            }
            return mappedByteBuffer;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static void writeBuffer(@NonNull ByteBuffer byteBuffer, @NonNull File file) {
        try {
            ((Buffer) byteBuffer).position(0);
            FileChannel fileChannel = null;
            RandomAccessFile randomAccessFile = null;
            try {
                // "rw" creates a missing file and does not truncate an existing one; writing
                // starts at offset 0.
                randomAccessFile = new RandomAccessFile(file, "rw");
                fileChannel = randomAccessFile.getChannel();
                fileChannel.write(byteBuffer);
                // Flushes the written content to the storage device before returning, without
                // forcing metadata.
                fileChannel.force(false);
                fileChannel.close();
                randomAccessFile.close();
            } catch (Throwable th) {
                if (fileChannel != null) {
                    try {
                        fileChannel.close();
                    } catch (IOException unused) {
                    }
                }
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close();
                    } catch (IOException unused2) {
                    }
                }
                throw th;
            }
            try {
                fileChannel.close();
            } catch (IOException unused3) {
            }
            try {
                randomAccessFile.close();
            } catch (IOException unused4) {
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The erased cast emits no check, so the throwable leaves unchanged; the RuntimeException
        // return type lets callers write throw sneakyThrow(th).
        throw (T) throwable;
    }
}
