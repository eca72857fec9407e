/*
 * Loads a bundled, gzip-compressed public suffix resource into two byte arrays and searches them.
 * The resource holds two length-prefixed blocks: the suffix list, then the exception list.
 * readTheList fills both arrays under the instance lock, then releases readCompleted so waiting
 * threads can proceed. binarySearch is a static lookup over one block. It matches a domain given
 * as an array of label byte arrays against sorted entries separated by '\n'.
 */
package com.lordaren.push.publicsuffix;

import com.lordaren.push.io.BufferedSource;
import com.lordaren.push.io.GzipSource;
import com.lordaren.push.io.Sources;
import com.lordaren.push.io.Timeout;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/** A database of public suffixes. */
public final class PublicSuffixDatabase {
    /** Name of the bundled public suffix resource. */
    private static final String PUBLIC_SUFFIX_RESOURCE = "publicsuffixes.gz";

    /**
     * Single-byte label holding '*', for comparing against wildcard entries.
     */
    public static final byte[] WILDCARD_LABEL = {'*'};

    public static final String[] EMPTY_RULE = new String[0];
    public static final String[] WILDCARD_RULE = new String[] {"*"};

    /**
     * Shared instance. The list is not loaded until readTheList is called.
     */
    public static final PublicSuffixDatabase INSTANCE = new PublicSuffixDatabase();

    public final AtomicBoolean listRead = new AtomicBoolean(false);

    /**
     * Both arrays stay null until readTheList succeeds. Writes to them happen under the instance
     * lock.
     */
    public byte[] publicSuffixListBytes;
    public byte[] exceptionListBytes;

    /** Released once the list has been read. */
    public final CountDownLatch readCompleted = new CountDownLatch(1);

    /**
     * If the resource is missing, the method returns early without counting down readCompleted, so
     * the arrays stay null. A read error throws out of the try block, with the same result.
     */
    public final void readTheList() throws EOFException {
        byte[] publicSuffixListBytes;
        byte[] publicSuffixExceptionListBytes;
        InputStream resource = PublicSuffixDatabase.class.getResourceAsStream(PUBLIC_SUFFIX_RESOURCE);
        if(resource == null) return;
        // Each block is an int byte count followed by exactly that many bytes. readFully fills the
        // whole array or fails, so a truncated stream cannot leave a partly filled list.
        try (BufferedSource bufferedSource = new BufferedSource(new GzipSource(Sources.source(resource, new Timeout())))) {
            int totalBytes = bufferedSource.readInt();
            publicSuffixListBytes = new byte[totalBytes];
            bufferedSource.readFully(publicSuffixListBytes);

            int totalExceptionBytes = bufferedSource.readInt();
            publicSuffixExceptionListBytes = new byte[totalExceptionBytes];
            bufferedSource.readFully(publicSuffixExceptionListBytes);
        }

        // Both arrays are published together under one lock, so a reader holding the lock sees
        // either neither list or both.
        synchronized (this) {
            this.publicSuffixListBytes = publicSuffixListBytes;
            this.exceptionListBytes = publicSuffixExceptionListBytes;
        }

        // Counted down only after both fields are set, so a thread released by await sees the
        // loaded arrays.
        readCompleted.countDown();
    }

    /**
     * Binary search over '\n'-separated, sorted entries for the one equal to the labels
     * starting at labelIndex joined by '.'; returns null if there is none.
     */
    public static String binarySearch(byte[] bytes, byte[][] labels, int labelIndex) {
        // low and high are byte offsets, not entry indexes. Each probe lands mid-entry and is
        // snapped back to the start of that entry.
        int low = 0;
        int high = bytes.length;
        while (low < high) {
            // The loop below walks back to the previous '\n'. For the first entry it stops at -1,
            // so the increment that follows yields 0, the array start.
            int mid = (low + high) / 2;

            // Search for a '\n' that marks the start of a value. Don't go back past the start of the array.
            while (mid > -1 && bytes[mid] != '\n') {
                mid--;
            }
            mid++;
            // Now look for the ending '\n'.
            int end = 1;
            // Requires every entry, including the last, to end with '\n'. end stops on that
            // terminator, so it equals the entry's length.
            while (bytes[mid + end] != '\n') {
                end++;
            }
            int publicSuffixLength = mid + end - mid;

            int compareResult;
            // The cursor walks the labels from labelIndex onward, comparing one byte at a time
            // against the entry, as if the labels were joined by '.'.
            int currentLabelIndex = labelIndex;
            int currentLabelByteIndex = 0;
            int byteIndex = 0;
            boolean expectDot = false;
            while (true) {
                int byte0;
                if (expectDot) {
                    byte0 = '.';
                    expectDot = false;
                } else {
                    // Masked with 0xff so bytes compare as unsigned values, matching sort order
                    // for non-ASCII bytes.
                    byte0 = labels[currentLabelIndex][currentLabelByteIndex] & 0xff;
                }
                int byte1 = bytes[mid + byteIndex] & 0xff;
                compareResult = byte0 - byte1;
                if (compareResult != 0) {
                    break;
                }

                byteIndex++;
                currentLabelByteIndex++;
                // The whole entry has matched a prefix of the joined labels; the length check
                // below decides the result.
                if (byteIndex == publicSuffixLength) {
                    break;
                }
                if (labels[currentLabelIndex].length == currentLabelByteIndex) {
                    // We've reached the end of this label. Move to the next.
                    if (currentLabelIndex == labels.length - 1) {
                        break;
                    }
                    currentLabelIndex++;
                    // Set to -1 because the next pass compares the '.' and then increments this to
                    // 0, the first byte of the next label.
                    currentLabelByteIndex = -1;
                    expectDot = true;
                }
            }

            // Negative means the labels sort before this entry. Example: labels {"com"} against
            // "co.uk" matches 'c' and 'o', then 'm'(109) minus '.'(46) is positive, so the search
            // moves right past this entry's terminator.
            if (compareResult < 0) {
                high = mid - 1;
            } else if (compareResult > 0) {
                low = mid + end + 1;
            } else {
                // We found a match, but are the lengths equal?
                int publicSuffixBytesLeft = publicSuffixLength - byteIndex;
                int labelBytesLeft = labels[currentLabelIndex].length - currentLabelByteIndex;
                for (int i = currentLabelIndex + 1; i < labels.length; i++) {
                    labelBytesLeft += labels[i].length;
                }

                if (labelBytesLeft < publicSuffixBytesLeft) {
                    high = mid - 1;
                } else if (labelBytesLeft > publicSuffixBytesLeft) {
                    low = mid + end + 1;
                } else {
                    return new String(bytes, mid, publicSuffixLength, StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }
}
