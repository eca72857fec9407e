/*
 * Base for a packet's extended-head section: encode fills length and data, which Packet.build then
 * reads.
 */
package com.lordaren.push.packet;

public abstract class Section {
    public byte length;
    public byte[] data;

    public abstract void encode();
}
