/*
 * An extended-head section with zero length and an empty data array.
 */
package com.lordaren.push.packet;

public final class EmptySection extends Section {
    public EmptySection() {
    }

    @Override
    public void encode() {
        this.length = 0;
        this.data = new byte[0];
    }
}
