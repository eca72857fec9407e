package com.norratra.ad.proto;

import com.norratra.ad.z3.CodedOutputStream;

public final class WireHelper {
    /**
     * Raw bits keep NaN payloads intact. getClass() throws at once if the output is null.
     */
    public static void writeDouble(CodedOutputStream output, double value, int fieldNumber) {
        output.getClass();
        output.c(Double.doubleToRawLongBits(value), fieldNumber);
    }
}
