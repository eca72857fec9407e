/*
 * Presents a slice of one byte array followed by a slice of another as a single byte stream. The
 * constructor clones both arrays, so later changes by the caller are not seen. readPos counts
 * bytes read across both slices; read returns 0 to 255 per byte and -1 after both are used up.
 */
package com.lordaren.push.stream;

import java.io.IOException;
import java.io.InputStream;

public class ConcatInputStream extends InputStream{
    public int firstOffset;
    public int firstLength;
    public int secondOffset;
    public int secondLength;
    public byte[] first;
    public byte[] second;

    public int readPos = 0;

    public ConcatInputStream(byte[] data1, int offset1, int length1, byte[] data2, int offset2, int length2) {
        first = data1.clone();
        second = data2.clone();
        firstOffset = offset1;
        secondOffset = offset2;
        firstLength = length1;
        secondLength = length2;
    }

    @Override
    public int read() throws IOException {
        int ret;
        if(readPos < firstLength){
            ret = first[firstOffset + readPos];
        } else if(readPos < firstLength + secondLength){
            ret = second[secondOffset + readPos - firstLength];
        } else {
            return -1;
        }

        // Java bytes are signed, so a byte of -1 is raised to 255 here and cannot be mistaken for
        // end of stream.
        if(ret < 0){
            ret += 256;
        }
        readPos++;
        return ret;
    }
}
