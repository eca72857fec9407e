/*
 * Defines a protobuf-lite message with three strings and three 64-bit integers whose presence is
 * tracked in bitField0, so a field set to "" or 0 is still encoded once its bit is on.
 * dynamicMethod dispatches on the ordinal of the requested operation: merging with another
 * message, parsing a stream into this object, or creating instances, builders and a shared parser.
 * getSerializedSize and writeTo walk the same fields in field-number order and both include
 * unrecognised fields kept from parsing, so a change to one must be mirrored in the other.
 */
package com.norratra.ad.proto;

import java.io.IOException;

public final class StatsInfo extends com.google.protobuf.GeneratedMessageLite<StatsInfo, StatsInfo.Builder> implements com.google.protobuf.MessageLiteOrBuilder {
    public static final StatsInfo defaultInstance;
    /**
     * Assigned only in case 7 of dynamicMethod and reused afterwards; volatile, so the unlocked
     * null check there sees a fully built parser.
     */
    public static volatile com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser parser;
    /**
     * Presence bits: 1 env, 2 hostName, 4 appName, 8 curTimeStamp, 16 endTimeStamp, 32
     * currentVersionName; size and write count a field only when its bit is set, whatever its
     * value.
     */
    public int bitField0;
    public long curTimeStamp;
    public long endTimeStamp;
    public long currentVersionName;
    public String env = "";
    public String hostName = "";
    public String appName = "";

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<StatsInfo, StatsInfo.Builder> implements com.google.protobuf.MessageLiteOrBuilder {
        public Builder() {
            super(StatsInfo.getDefaultInstance());
        }
    }

    static {
        // Stores the shared default instance and marks it immutable with makeImmutable() before
        // any static accessor can return it.
        StatsInfo statsInfo = new StatsInfo();
        defaultInstance = statsInfo;
        statsInfo.makeImmutable();
    }

    public static StatsInfo getDefaultInstance() {
        return defaultInstance;
    }

    /**
     * Goes through the library's getParserForType(); the only code in this class that creates a
     * parser is case 7 of dynamicMethod.
     */
    public static com.google.protobuf.Parser<StatsInfo> parser() {
        return defaultInstance.getParserForType();
    }

    @Override
    public final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        // The requested operation is identified by its ordinal.
        switch (methodToInvoke.ordinal()) {
            case 0:
                return defaultInstance;
            // Each visit call gets this side's presence and value, then the other side's, with
            // presence read from bitField0 rather than from the values themselves.
            case 1: {
                com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) obj;
                StatsInfo statsInfo = (StatsInfo) obj2;
                this.env = visitor.visitString((this.bitField0 & 1) == 1, this.env, (statsInfo.bitField0 & 1) == 1, statsInfo.env);
                this.hostName = visitor.visitString((this.bitField0 & 2) == 2, this.hostName, (statsInfo.bitField0 & 2) == 2, statsInfo.hostName);
                this.appName = visitor.visitString((this.bitField0 & 4) == 4, this.appName, (statsInfo.bitField0 & 4) == 4, statsInfo.appName);
                this.curTimeStamp = visitor.visitLong((this.bitField0 & 8) == 8, this.curTimeStamp, (statsInfo.bitField0 & 8) == 8, statsInfo.curTimeStamp);
                this.endTimeStamp = visitor.visitLong((this.bitField0 & 16) == 16, this.endTimeStamp, (statsInfo.bitField0 & 16) == 16, statsInfo.endTimeStamp);
                this.currentVersionName = visitor.visitLong((this.bitField0 & 32) == 32, this.currentVersionName, (statsInfo.bitField0 & 32) == 32, statsInfo.currentVersionName);
                // Presence bits are only combined when merging from another message.
                if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    // e.g. this has 1 (env) and statsInfo has 6 (hostName and appName), so the
                    // merged bitField0 is 7.
                    this.bitField0 |= statsInfo.bitField0;
                }
                return this;
            }
            // Reads tags until 0 or one parseUnknownField rejects. Each tag is the field number
            // times eight plus the wire type, 2 for length-delimited strings and 0 for varint
            // int64s, e.g. 10 = 1·8 + 2 for env and 48 = 6·8 + 0 for currentVersionName. Every
            // known field also sets its bit, so a value read as "" or 0 is still counted and
            // written later.
            case 2: {
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) obj;
                com.google.protobuf.ExtensionRegistryLite extensionRegistryLite = (com.google.protobuf.ExtensionRegistryLite) obj2;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        if (tag != 0) {
                            if (tag == 10) {
                                String value = input.readString();
                                this.bitField0 |= 1;
                                this.env = value;
                                continue;
                            }
                            if (tag == 18) {
                                String value = input.readString();
                                this.bitField0 |= 2;
                                this.hostName = value;
                                continue;
                            }
                            if (tag == 26) {
                                String value = input.readString();
                                this.bitField0 |= 4;
                                this.appName = value;
                                continue;
                            }
                            if (tag == 32) {
                                this.bitField0 |= 8;
                                this.curTimeStamp = input.readInt64();
                                continue;
                            }
                            if (tag == 40) {
                                this.bitField0 |= 16;
                                this.endTimeStamp = input.readInt64();
                                continue;
                            }
                            if (tag == 48) {
                                this.bitField0 |= 32;
                                this.currentVersionName = input.readInt64();
                                continue;
                            }
                            // Unrecognised fields go through parseUnknownField(tag, input), which writes them into
                            // instance, so they count in the size and are written out at the end.
                            if (parseUnknownField(tag, input)) {
                                continue;
                            }
                        }
                        done = true;
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(e2.getMessage()));
                    } finally {
                    }
                }
                // Parsed values remain on this object; the method returns defaultInstance after
                // the switch.
                break;
            }
            case 3:
                return null;
            case 4:
                return new StatsInfo();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // Double-checked locking: the inner null check stops two threads that both saw
                // null from creating two parsers.
                if (parser == null) {
                    synchronized (StatsInfo.class) {
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
        return defaultInstance;
    }

    @Override
    public final int getSerializedSize() {
        // memoizedSerializedSize is treated as unset while it is -1; any other value is returned
        // without recounting.
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        // e.g. env = "abc" costs 1 tag byte + 1 length byte + 3 = 5 bytes, and curTimeStamp = 1
        // with bit 8 set costs 1 + 1 = 2, giving 7 before unknown fields; a negative int64 always
        // takes a 10-byte varint.
        int computeStringSize = (this.bitField0 & 1) == 1 ? com.google.protobuf.CodedOutputStream.computeStringSize(1, this.env) : 0;
        if ((this.bitField0 & 2) == 2) {
            computeStringSize += com.google.protobuf.CodedOutputStream.computeStringSize(2, this.hostName);
        }
        if ((this.bitField0 & 4) == 4) {
            computeStringSize += com.google.protobuf.CodedOutputStream.computeStringSize(3, this.appName);
        }
        if ((this.bitField0 & 8) == 8) {
            computeStringSize += com.google.protobuf.CodedOutputStream.computeInt64Size(4, this.curTimeStamp);
        }
        if ((this.bitField0 & 16) == 16) {
            computeStringSize += com.google.protobuf.CodedOutputStream.computeInt64Size(5, this.endTimeStamp);
        }
        if ((this.bitField0 & 32) == 32) {
            computeStringSize += com.google.protobuf.CodedOutputStream.computeInt64Size(6, this.currentVersionName);
        }
        // Adds the length of the retained unknown fields so the size matches what a() writes,
        // including instance.
        int serializedSize = this.unknownFields.getSerializedSize() + computeStringSize;
        this.memoizedSerializedSize = serializedSize;
        return serializedSize;
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream codedOutputStream) throws IOException {
        // Writes fields 1 to 6 in order and only where the bit is set, e.g. bitField0 = 5 writes
        // env and appName but not hostName.
        if ((this.bitField0 & 1) == 1) {
            codedOutputStream.writeString(1, this.env);
        }
        if ((this.bitField0 & 2) == 2) {
            codedOutputStream.writeString(2, this.hostName);
        }
        if ((this.bitField0 & 4) == 4) {
            codedOutputStream.writeString(3, this.appName);
        }
        if ((this.bitField0 & 8) == 8) {
            codedOutputStream.writeInt64(4, this.curTimeStamp);
        }
        if ((this.bitField0 & 16) == 16) {
            codedOutputStream.writeInt64(5, this.endTimeStamp);
        }
        if ((this.bitField0 & 32) == 32) {
            codedOutputStream.writeInt64(6, this.currentVersionName);
        }
        // Appended after field 6 so the bytes written equal getSerializedSize(), which adds
        // unknownFields.getSerializedSize() to the known fields.
        this.unknownFields.writeTo(codedOutputStream);
    }
}
