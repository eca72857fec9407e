/*
 * Appends the record's key prefix and a name to the builder, returning its whole text with any
 * earlier contents first.
 */
package com.norratra.ad.textutil;

import com.norratra.ad.operationsplash.OperationSplashRecord;

public final class TitledAppender {

    public static String appendNamed(OperationSplashRecord record, StringBuilder builder, String name) {
        return builder.append(record.getKeyPrefix()).append(name).toString();
    }
}
