/*
 * Holds a four-field message (a long, a string and two ints) whose fields have explicit presence
 * tracked in bitField0_, so a field holding 0 or "" is still written when its bit is set.
 * dynamicMethod handles merging, parsing, creation and parser lookup for the protobuf-lite
 * runtime; parsing sets a bit for each field it reads and keeps unrecognised fields in
 * unknownFields. getSerializedSize and writeTo test the same bits in field order 1 to 4 and both
 * include unknownFields, and the size is cached after the first call.
 */
package com.norratra.ad.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import java.io.IOException;

public final class EventHeader extends GeneratedMessageLite<EventHeader, EventHeader.EventHeaderBuilder> implements MessageLiteOrBuilder {

    public static final EventHeader DEFAULT_INSTANCE;

    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;

    // presence bits: 1 = longValue_, 2 = stringValue_, 4 = firstIntValue_, 8 = secondIntValue_
    public int bitField0_;

    /**
     * Field 1, written with writeInt64; a negative value therefore takes 10 varint bytes plus the
     * tag, while 300 takes 2 plus the tag.
     */
    public long longValue_;

    public String stringValue_ = "";

    /**
     * Fields 3 and 4 (secondIntValue_) are written as uint32, so a negative int is sent as its
     * unsigned 32-bit value, for example -1 as 4294967295 in 5 varint bytes.
     */
    public int firstIntValue_;

    public int secondIntValue_;

    public static final class EventHeaderBuilder extends GeneratedMessageLite.Builder<EventHeader, EventHeaderBuilder> implements MessageLiteOrBuilder {
        public EventHeaderBuilder() {
            super(EventHeader.getDefaultInstance());
        }
    }

    /**
     * Uses the same ordinal dispatch as AdReport2: ordinals 0, 2 and 6 end at DEFAULT_INSTANCE, 1
     * merges, 2 parses into this, 3 returns null, 4 and 5 create, 7 returns the parser, and any
     * other ordinal throws.
     */
    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                // merge the other message's set fields through the visitor
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                EventHeader other = (EventHeader) arg1;
                // Presence comes from bitField0_ rather than from the values, so a set field
                // holding 0 or "" still counts as present in the merge.
                this.longValue_ = visitor.visitLong((this.bitField0_ & 1) == 1, this.longValue_, (other.bitField0_ & 1) == 1, other.longValue_);
                this.stringValue_ = visitor.visitString((this.bitField0_ & 2) == 2, this.stringValue_, (other.bitField0_ & 2) == 2, other.stringValue_);
                this.firstIntValue_ = visitor.visitInt((this.bitField0_ & 4) == 4, this.firstIntValue_, (other.bitField0_ & 4) == 4, other.firstIntValue_);
                this.secondIntValue_ = visitor.visitInt((this.bitField0_ & 8) == 8, this.secondIntValue_, (other.bitField0_ & 8) == 8, other.secondIntValue_);
                // Only the merge-from visitor ORs in the other message's bits, for example 0b0001
                // | 0b0110 = 0b0111; any other visitor leaves bitField0_ unchanged.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0_ |= other.bitField0_;
                }
                return this;
            case 2:
                // read fields from the input stream until the end tag
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        if (tag != 0) {
                            // Tag 8 is field 1 as a varint, 18 is field 2 length-delimited, and 24
                            // and 32 are fields 3 and 4 as varints (field*8 + wire type).
                            if (tag == 8) {
                                this.bitField0_ |= 1;
                                this.longValue_ = input.readInt64();
                                continue;
                            }
                            if (tag == 18) {
                                // Field 2 uses readString rather than a UTF-8-checking read, and
                                // its bit is set only after the read has returned.
                                String value = input.readString();
                                this.bitField0_ |= 2;
                                this.stringValue_ = value;
                                continue;
                            }
                            if (tag == 24) {
                                this.bitField0_ |= 4;
                                this.firstIntValue_ = input.readUInt32();
                                continue;
                            }
                            if (tag == 32) {
                                this.bitField0_ |= 8;
                                this.secondIntValue_ = input.readUInt32();
                                continue;
                            }
                            // parseUnknownField stores an unrecognised field in unknownFields,
                            // which getSerializedSize and writeTo add back; a false return ends
                            // the loop, as tag 0 does.
                            if (parseUnknownField(tag, input)) {
                                continue;
                            }
                        }
                        done = true;
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                break;
            case 3:
                return null;
            case 4:
                return new EventHeader();
            case 5:
                return new EventHeaderBuilder();
            case 6:
                break;
            case 7:
                if (PARSER == null) {
                    synchronized (EventHeader.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    /**
     * Caches the result in memoizedSerializedSize, where -1 means not yet computed. For example,
     * with only bit 1 set and longValue_ = 300, the result is 1 tag byte + 2 varint bytes = 3,
     * plus the bytes of any unknown fields.
     */
    @Override // com.google.protobuf.GeneratedMessageLite
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int total = (this.bitField0_ & 1) == 1 ? com.google.protobuf.CodedOutputStream.computeInt64Size(1, this.longValue_) : 0;
        if ((this.bitField0_ & 2) == 2) {
            total += CodedOutputStream.computeStringSize(2, this.stringValue_);
        }
        if ((this.bitField0_ & 4) == 4) {
            total += com.google.protobuf.CodedOutputStream.computeUInt32Size(3, this.firstIntValue_);
        }
        if ((this.bitField0_ & 8) == 8) {
            total += com.google.protobuf.CodedOutputStream.computeUInt32Size(4, this.secondIntValue_);
        }
        int result = this.unknownFields.getSerializedSize() + total;
        this.memoizedSerializedSize = result;
        return result;
    }

    /**
     * Writes the set fields in order 1 to 4 and then the kept unknown fields, so fields that were
     * parsed but not recognised survive a round trip; the byte count must match getSerializedSize.
     */
    @Override // com.google.protobuf.GeneratedMessageLite
    public final void writeTo(com.google.protobuf.CodedOutputStream codedOutputStream) throws IOException {
        if ((this.bitField0_ & 1) == 1) {
            codedOutputStream.writeInt64(1, this.longValue_);
        }
        if ((this.bitField0_ & 2) == 2) {
            codedOutputStream.writeString(2, this.stringValue_);
        }
        if ((this.bitField0_ & 4) == 4) {
            codedOutputStream.writeUInt32(3, this.firstIntValue_);
        }
        if ((this.bitField0_ & 8) == 8) {
            codedOutputStream.writeUInt32(4, this.secondIntValue_);
        }
        this.unknownFields.writeTo(codedOutputStream);
    }

    static {
        // The default instance is created and made immutable during class initialization, before
        // the builder constructor or the parser can reach it.
        EventHeader eventHeader = new EventHeader();
        DEFAULT_INSTANCE = eventHeader;
        eventHeader.makeImmutable();
    }

    public static EventHeader getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
