/*
 * Identifies an image format from the leading bytes of a ByteBuffer and returns an int code, or 0
 * when nothing matches or the data ends early. getImageType reads big-endian values through
 * ByteBufferReader, tests JPEG, GIF, PNG, RIFF and ftyp signatures in that order, and moves the
 * caller's buffer position.
 */
package com.norratra.ad.imageformat;

import androidx.annotation.NonNull;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ImageTypeDetector {
    @NonNull
    public static int getImageType(@NonNull ByteBuffer byteBuffer) {
        ByteBufferReader byteBufferReader = new ByteBufferReader(byteBuffer);
        try {
            int readUInt16 = byteBufferReader.readUInt16();
            // JPEG start of image 0xFFD8
            if (readUInt16 == 65496) {
                return 2;
            }
            // Shifting keeps earlier bytes in the high positions, so three bytes compare as one
            // value. The PNG constant below is negative because its first byte lands in the int
            // sign bit.
            int firstThreeBytes = readUInt16 << 8 | byteBufferReader.readUInt8();
            // "GIF"
            if (firstThreeBytes == 4671814) {
                return 1;
            }
            int firstFourBytes = firstThreeBytes << 8 | byteBufferReader.readUInt8();
            // PNG signature 0x89504E47
            if (firstFourBytes != -1991225785) {
                // "RIFF"
                if (firstFourBytes != 1380533830) {
                    // "ftyp"; the first four bytes are the box size here
                    if ((byteBufferReader.readUInt16() << 16 | byteBufferReader.readUInt16()) != 1718909296) {
                        return 0;
                    }
                    // A matching major brand returns 9 at once; otherwise the 4-byte minor version
                    // is skipped and the compatible brands are scanned.
                    int majorBrand = byteBufferReader.readUInt16() << 16 | byteBufferReader.readUInt16();
                    // "avif" or "avis"
                    if (majorBrand != 1635150182 && majorBrand != 1635150195) {
                        byteBufferReader.skip(4L);
                        // Taking 16 bytes (size, type, major brand, minor version) off the box
                        // size leaves the brand list. For example, a size of 28 leaves 12, so
                        // three brands are read, and at most five are read for any size.
                        int remaining = firstFourBytes - 16;
                        if (remaining % 4 != 0) {
                            return 0;
                        }
                        for (int brandIndex = 0; brandIndex < 5 && remaining > 0; brandIndex++, remaining -= 4) {
                            int compatibleBrand = byteBufferReader.readUInt16() << 16 | byteBufferReader.readUInt16();
                            if (compatibleBrand == 1635150182 || compatibleBrand == 1635150195) {
                                return 9;
                            }
                        }
                        return 0;
                    }
                    return 9;
                }
                byteBufferReader.skip(4L);
                // "WEBP"
                if ((byteBufferReader.readUInt16() << 16 | byteBufferReader.readUInt16()) != 1464156752) {
                    return 0;
                }
                int chunkHeader = byteBufferReader.readUInt16() << 16 | byteBufferReader.readUInt16();
                // "VP8" followed by the chunk variant
                if ((chunkHeader & (-256)) != 1448097792) {
                    return 0;
                }
                // The low byte of the chunk header picks the variant; any variant other than 'X'
                // or 'L' returns 7.
                int variant = chunkHeader & 255;
                // 'X': extended format with flags
                if (variant == 88) {
                    // Skips the chunk size to reach the flags byte. Bit value 2 returns 8;
                    // otherwise bit value 16 chooses 6 over 7.
                    byteBufferReader.skip(4L);
                    short flags = byteBufferReader.readUInt8();
                    if ((flags & 2) != 0) {
                        return 8;
                    }
                    if ((flags & 16) == 0) {
                        return 7;
                    }
                } else {
                    // 'L': lossless format
                    if (variant != 76) {
                        return 7;
                    }
                    byteBufferReader.skip(4L);
                    if ((byteBufferReader.readUInt8() & 8) == 0) {
                        return 7;
                    }
                }
                return 6;
            }
            // Move to the PNG colour type
            byteBufferReader.skip(21L);
        } catch (EndOfFileException e) {
            return 0;
        }
        try {
            // This byte is 25 bytes in (4 read plus 21 skipped); 3 or more returns 4, lower values
            // return 5.
            if (byteBufferReader.readUInt8() >= 3) {
                return 4;
            }
        } catch (EndOfFileException e) {
            // Colour type missing: treated as a plain PNG
        }
        return 5;
    }

    public static final class ByteBufferReader {
        public final ByteBuffer buffer;

        public ByteBufferReader(ByteBuffer byteBuffer) {
            this.buffer = byteBuffer;
            byteBuffer.order(ByteOrder.BIG_ENDIAN);
        }

        public final int readUInt16() throws EndOfFileException {
            // Java evaluates the left operand first, so the first byte read becomes the high byte.
            return (readUInt8() << 8) | readUInt8();
        }

        public final short readUInt8() throws EndOfFileException {
            if (this.buffer.remaining() < 1) {
                throw new EndOfFileException();
            }
            // Masking gives 0 to 255 instead of a sign-extended negative value.
            return (short) (this.buffer.get() & 255);
        }

        public final long skip(long count) {
            // Clamps to the bytes remaining and never throws, so a short buffer fails on the next
            // read instead; the int cast cannot overflow.
            int min = (int) Math.min(this.buffer.remaining(), count);
            ByteBuffer byteBuffer = this.buffer;
            ((Buffer) byteBuffer).position(byteBuffer.position() + min);
            return min;
        }
    }
}
