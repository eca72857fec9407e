/*
 * Carries an acknowledgement with a string id and an integer count, and records each field's
 * presence in explicit bits so that an empty id or a zero count can still be sent. Parsing sets
 * those bits and keeps unrecognised fields in unknownFields. getSerializedSize and writeTo both
 * add that retained data after the known fields, so a parsed message re-serialises with its
 * unknown fields intact. Builder declares no setters of its own.
 */
package com.norratra.ad.proto;

import java.io.IOException;

public final class ReportAck extends com.google.protobuf.GeneratedMessageLite<ReportAck, ReportAck.Builder> implements com.google.protobuf.MessageLiteOrBuilder {
    public static final ReportAck DEFAULT_INSTANCE = new ReportAck();
    public static volatile com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
    // Bit 1 marks id as set, bit 2 marks count as set.
    public int presence;
    public int count;
    /**
     * An empty id is still written once bit 1 is set, and a count of 0 that is marked set still
     * costs two bytes (one tag byte plus one value byte), because presence decides and the value
     * does not.
     */
    public String id = "";

    // Generated-message operations, selected by the ordinal of the requested method.
    @Override
    public final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor)arg0;
                ReportAck other = (ReportAck)arg1;
                // Presence comes from the bits rather than from the values, so a set-but-empty id
                // in other still counts as present.
                this.id = visitor.visitString((this.presence & 1) == 1, this.id, (other.presence & 1) == 1, other.id);
                this.count = visitor.visitInt((this.presence & 2) == 2, this.count, (other.presence & 2) == 2, other.count);
                // Bits are combined only for a merge, so fields taken from other stay marked as
                // set; any other visitor leaves presence as it is.
                if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.presence |= other.presence;
                }
                return this;
            case 2:
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream)arg0;
                com.google.protobuf.ExtensionRegistryLite registry = (com.google.protobuf.ExtensionRegistryLite)arg1;
                boolean done = false;
                // Reads tagged fields until the end of input or an unknown tag that cannot be kept.
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10:
                                // readString does not reject invalid UTF-8. The bit is set only
                                // after the read succeeds, so a failed read leaves presence
                                // unchanged.
                                String s = input.readString();
                                this.presence |= 1;
                                this.id = s;
                                break;
                            case 16:
                                // Tag 16 is field 2 with the varint wire type. Here the bit is set
                                // before the read, so a failed read still marks count as present,
                                // but the exception ends the parse.
                                this.presence |= 2;
                                // readUInt32 and the writeInt32 in writeTo agree on every
                                // non-negative value; a negative count is written as a ten-byte
                                // varint, and computeInt32Size counts the same ten bytes.
                                this.count = input.readUInt32();
                                break;
                            default: {
                                // Unknown tags go to parseUnknownField(tag, input) on this message, not to
                                // input.f; their bytes are then counted in s() and written back
                                // out through instance.
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                break;
            case 3:
                return null;
            case 4:
                return new ReportAck();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                if (PARSER == null) {
                    synchronized (ReportAck.class) {
                        if (PARSER == null) {
                            PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    public static ReportAck getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<ReportAck> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    public final int getSerializedSize() {
        // The cached value is returned without rechecking fields, so a message must not change
        // after its size has been read.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.presence & 1) == 1) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(1, this.id);
        }
        if ((this.presence & 2) == 2) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(2, this.count);
        }
        // The cached size adds unknownFields.getSerializedSize(), so retained unknown data is counted. It must match what
        // a(output) writes after the known fields.
        this.memoizedSerializedSize = size + this.unknownFields.getSerializedSize();
        return this.memoizedSerializedSize;
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        if ((this.presence & 1) == 1) {
            output.writeString(1, this.id);
        }
        if ((this.presence & 2) == 2) {
            output.writeInt32(2, this.count);
        }
        // Unknown fields go last, after the known ones in field-number order, which is the same
        // order getSerializedSize sums them in.
        this.unknownFields.writeTo(output);
    }

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<ReportAck, ReportAck.Builder> implements com.google.protobuf.MessageLiteOrBuilder {
        public Builder() {
            super(ReportAck.getDefaultInstance());
        }
    }
}
