/*
 * Serializes a message into the binary frame held by a ByteHolder. build calls encode on the body
 * part and the extended-head section, then concatenates twelve fields whose sizes the assertions
 * pin down. createEmpty builds the smallest such frame.
 */
package com.lordaren.push.packet;

import com.lordaren.push.bytes.ByteEncoder;
import com.lordaren.push.bytes.ByteHolder;

public class Packet extends ByteHolder {
    public Packet(byte[] data) {
        super(data);
    }

    public static Packet createEmpty() {
        try {
            // With an empty body and section, the frame is 1+2+8+2+1+1+0+2+2+1+0+4 = 24 bytes. Any
            // exception yields null instead of a packet.
            return build("", 0, new StringPart(""), (short) 0, new EmptySection());
        } catch (Exception e) {
            return null;
        }
    }

    public static Packet build(String event, long msgId, Part bodyPart, short needRSP, Section extendedHeadSection) throws Exception {
        byte[] first = ByteEncoder.encodeByte((byte) 1);
        assert first.length == 1;
        // A non-empty event needs at least two chars, since only charAt(0) and charAt(1) are
        // written. A one-char event throws, and longer events keep only their first two chars.
        byte[] second = event.isEmpty() ? ByteEncoder.encodeEmptyShort() : ByteEncoder.encodeChars(event.charAt(0), event.charAt(1));
        assert second.length == 2;
        byte[] third = ByteEncoder.encodeLong(msgId);
        assert third.length == 8;
        byte[] fourth = ByteEncoder.encodeEmptyShort();
        assert fourth.length == 2;
        bodyPart.encode();
        byte[] fifth = ByteEncoder.encodeByte(bodyPart.type);
        assert fifth.length == 1;
        // The length byte is signed in Java, so the & 255 in the assertion reads it as 0–255. A
        // 200-byte body is stored as -56 and still checks against 200.
        byte[] sixth = ByteEncoder.encodeByte(bodyPart.length);
        assert sixth.length == 1;
        byte[] seventh = bodyPart.data.clone();
        assert seventh.length == (bodyPart.length & 255);
        byte[] eighth = ByteEncoder.encodeShort(needRSP);
        assert eighth.length == 2;
        byte[] nineth = ByteEncoder.encodeEmptyShort();
        assert nineth.length == 2;
        // encode must run before length and data are read, because encode is what fills them.
        extendedHeadSection.encode();
        byte[] tenth = ByteEncoder.encodeByte(extendedHeadSection.length);
        assert tenth.length == 1;
        byte[] eleventh = extendedHeadSection.data.clone();
        assert eleventh.length == (extendedHeadSection.length & 255);
        byte[] Twelfth = ByteEncoder.encodeEmptyInt();
        assert Twelfth.length == 4;
        return new Packet(ByteEncoder.concat(first, second, third, fourth, fifth, sixth, seventh, eighth, nineth, tenth, eleventh, Twelfth));
    }
}
