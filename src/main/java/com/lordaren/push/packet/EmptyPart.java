/*
 * A body part with type 2 and no data, for packets that carry no body.
 */
package com.lordaren.push.packet;

public final class EmptyPart extends Part {
    public EmptyPart() {
    }

    @Override
    public void encode() throws Exception {
        this.type = 2;
        this.data = new byte[0];
        this.length = 0;
    }
}
