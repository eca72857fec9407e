/*
 * A body part that carries text as type 1, encoded as UTF-8.
 */
package com.lordaren.push.packet;

public final class StringPart extends Part {
    public final String body;

    public StringPart(String body) {
        this.body = body;
    }

    @Override
    public void encode() throws Exception {
        this.type = 1;
        this.data = this.body.getBytes("UTF-8");
        // The limit is in bytes, not chars. For example, 100 three-byte characters make 300 bytes
        // and are rejected.
        if (this.data.length > 255) {
            throw new IllegalArgumentException("body of " + this.data.length + " bytes does not fit the one-byte length");
        }
        this.length = (byte) this.data.length;
    }
}
