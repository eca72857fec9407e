/*
 * Writes a double under fieldNumber as a fixed 64-bit field of its raw IEEE 754 bits, keeping NaN
 * payloads unchanged.
 */
package com.norratra.ad.proto;

import com.google.protobuf.CodedOutputStream;
import java.io.IOException;

public final class WireHelper {
    public static void writeDouble(CodedOutputStream output, double value, int fieldNumber) throws IOException {
        output.getClass();
        output.writeFixed64(fieldNumber, Double.doubleToRawLongBits(value));
    }
}
