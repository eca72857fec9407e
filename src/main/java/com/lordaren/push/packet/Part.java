/*
 * Base for a packet body: encode fills type, length and data, which Packet.build then reads.
 */
package com.lordaren.push.packet;

public abstract class Part {
    public byte type;
    public byte length;
    public byte[] data;

    public abstract void encode() throws Exception;
}
