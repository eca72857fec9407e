/*
 * Defines a protocol buffers lite message that holds a repeated list of AdRewardInfo messages and
 * seven optional fields, two strings and five integers, each tracked by one bit of presenceBits.
 * parseFrom hands a stream to the library, which calls the stream branch of dynamicMethod to fill
 * fields and set their bits. getSerializedSize and writeTo emit only the fields whose bit is set,
 * in field-number order, so they must stay in step with each other and with the parse branch. A
 * single frozen default instance, built in the static block, seeds the builder and the parser.
 */
package com.norratra.ad.proto;

import java.io.IOException;

public final class AdEvent extends com.google.protobuf.GeneratedMessageLite<AdEvent, AdEvent.Builder> implements com.google.protobuf.MessageLiteOrBuilder {
    /**
     * Shared by every caller and frozen in the static block; it is the prototype for the parser
     * and the builder, and the value returned by the branches of dynamicMethod that break.
     */
    public static final AdEvent defaultInstance;
    /**
     * Created lazily in dynamicMethod; volatile so that a parser published by one thread is seen
     * fully built by others.
     */
    public static volatile com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser parser;
    public long endTime_;
    public com.google.protobuf.Internal.ProtobufList<AdRewardInfo> entries_;
    public int flags_;
    public String label_;
    /**
     * Bit 1 marks title, 2 priority, 4 startTime, 8 retryCount, 16 endTime, 32 flags and 64 label;
     * entries has no bit, since an empty list means unset.
     */
    public int presenceBits;
    public int priority_;
    public int retryCount_;
    public long startTime_;
    public String title_;

    /**
     * Starts from the shared default instance and declares no setters, so changes go only through
     * the library's generic builder methods.
     */
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<AdEvent, Builder> implements com.google.protobuf.MessageLiteOrBuilder {
        public Builder() {
            super(AdEvent.getDefaultInstance());
        }
    }

    static {
        AdEvent adEvent = new AdEvent();
        defaultInstance = adEvent;
        // Freezing the shared instance keeps later parses and merges from changing the default
        // that every caller sees.
        adEvent.makeImmutable();
    }

    public AdEvent() {
        // The shared empty list cannot be modified, so the parse branch copies it before its first
        // add.
        com.google.protobuf.Internal.ProtobufList<AdRewardInfo> emptyEntries = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
        this.entries_ = emptyEntries;
        // Unset strings start as "" rather than null, so getTitle returns "" until field 2 is
        // parsed.
        this.title_ = "";
        this.label_ = "";
    }

    /** The title of the response (the task list's heading); "" when unset. */
    public String getTitle() {
        return this.title_;
    }

    /** The entries (one reward/task each), in the order received. */
    public java.util.List<AdRewardInfo> getEntries() {
        // Returns the field itself rather than a copy; once the freezing branch of dynamicMethod
        // has run, the list rejects changes.
        return this.entries_;
    }

    public static AdEvent parseFrom(java.io.InputStream input) throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(defaultInstance, input);
    }

    public static AdEvent getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        // The library picks the branch by the enum ordinal; branches that break fall through to
        // return defaultInstance.
        switch (methodToInvoke.ordinal()) {
            case 0:
                return defaultInstance;
            case 1:
                // Each field is combined with the same field of arg1, and both presence flags are
                // passed so the visitor can tell an unset field from one set to zero or "".
                com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                AdEvent adEvent = (AdEvent) arg1;
                this.entries_ = visitor.visitList(this.entries_, adEvent.entries_);
                this.title_ = visitor.visitString((this.presenceBits & 1) == 1, this.title_, (adEvent.presenceBits & 1) == 1, adEvent.title_);
                this.priority_ = visitor.visitInt((this.presenceBits & 2) == 2, this.priority_, (adEvent.presenceBits & 2) == 2, adEvent.priority_);
                this.startTime_ = visitor.visitLong((this.presenceBits & 4) == 4, this.startTime_, (adEvent.presenceBits & 4) == 4, adEvent.startTime_);
                this.retryCount_ = visitor.visitInt((this.presenceBits & 8) == 8, this.retryCount_, (adEvent.presenceBits & 8) == 8, adEvent.retryCount_);
                this.endTime_ = visitor.visitLong((this.presenceBits & 16) == 16, this.endTime_, (adEvent.presenceBits & 16) == 16, adEvent.endTime_);
                this.flags_ = visitor.visitInt((this.presenceBits & 32) == 32, this.flags_, (adEvent.presenceBits & 32) == 32, adEvent.flags_);
                this.label_ = visitor.visitString((this.presenceBits & 64) == 64, this.label_, (adEvent.presenceBits & 64) == 64, adEvent.label_);
                // Presence bits are combined only for a merge, so fields set in either message
                // count as set afterwards.
                if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.presenceBits |= adEvent.presenceBits;
                }
                return this;
            case 2:
                boolean done = false;
                while (!done) {
                    try {
                        // A tag is the field number shifted left three bits plus the wire type,
                        // e.g. 10 = 1<<3|2 (length-delimited), 24 = 3<<3|0 (varint), 66 = 8<<3|2.
                        int tag = ((com.google.protobuf.CodedInputStream) arg0).readTag();
                        // Tag 0 marks the end of the input; unknown fields are skipped until that point
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 10) {
                            // Copy on first add, since the list may still be the shared immutable
                            // empty list.
                            if (!this.entries_.isModifiable()) {
                                this.entries_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(this.entries_);
                            }
                            this.entries_.add(((com.google.protobuf.CodedInputStream) arg0).readMessage(AdRewardInfo.DEFAULT_INSTANCE.getParserForType(), (com.google.protobuf.ExtensionRegistryLite) arg1));
                        } else if (tag == 18) {
                            String title = ((com.google.protobuf.CodedInputStream) arg0).readString();
                            this.presenceBits |= 1;
                            this.title_ = title;
                        } else if (tag == 24) {
                            this.presenceBits |= 2;
                            this.priority_ = ((com.google.protobuf.CodedInputStream) arg0).readUInt32();
                        } else if (tag == 32) {
                            this.presenceBits |= 4;
                            this.startTime_ = ((com.google.protobuf.CodedInputStream) arg0).readInt64();
                        } else if (tag == 40) {
                            this.presenceBits |= 8;
                            this.retryCount_ = ((com.google.protobuf.CodedInputStream) arg0).readUInt32();
                        } else if (tag == 48) {
                            this.presenceBits |= 16;
                            this.endTime_ = ((com.google.protobuf.CodedInputStream) arg0).readInt64();
                        } else if (tag == 56) {
                            this.presenceBits |= 32;
                            this.flags_ = ((com.google.protobuf.CodedInputStream) arg0).readUInt32();
                        } else if (tag == 66) {
                            String label = ((com.google.protobuf.CodedInputStream) arg0).readString();
                            this.presenceBits |= 64;
                            this.label_ = label;
                        } else if (!parseUnknownField(tag, (com.google.protobuf.CodedInputStream) arg0)) {
                            done = true;
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        throw new RuntimeException(e);
                    } catch (IOException ioException) {
                        // IOExceptions are rewrapped as InvalidProtocolBufferException, so every
                        // parse failure reaches the caller as a RuntimeException with that cause
                        // type.
                        throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(ioException.getMessage()));
                    }
                }
                break;
            case 3:
                // Only the list is frozen; the other fields hold primitives and immutable strings.
                this.entries_.makeImmutable();
                return null;
            case 4:
                return new AdEvent();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                if (parser == null) {
                    synchronized (AdEvent.class) {
                        // Checked a second time under the lock so two threads racing here do not
                        // both create a parser.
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
        // -1 means the size has not been computed yet; the cached value is never reset here, so
        // fields must not change after the first call.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        for (int i = 0; i < this.entries_.size(); i++) {
            // Each entry is counted with its field-1 tag and length prefix, matching the
            // writeMessage calls in writeTo.
            size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, this.entries_.get(i));
        }
        if ((this.presenceBits & 1) == 1) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(2, this.title_);
        }
        if ((this.presenceBits & 2) == 2) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(3, this.priority_);
        }
        if ((this.presenceBits & 4) == 4) {
            size += com.google.protobuf.CodedOutputStream.computeInt64Size(4, this.startTime_);
        }
        if ((this.presenceBits & 8) == 8) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(5, this.retryCount_);
        }
        if ((this.presenceBits & 16) == 16) {
            size += com.google.protobuf.CodedOutputStream.computeInt64Size(6, this.endTime_);
        }
        if ((this.presenceBits & 32) == 32) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(7, this.flags_);
        }
        if ((this.presenceBits & 64) == 64) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(8, this.label_);
        }
        // Unknown fields kept from parsing are counted, because writeTo also writes them.
        int total = size + this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = total;
        return total;
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        for (int i = 0; i < this.entries_.size(); i++) {
            // Fields are written in the same order, and under the same presence checks, as
            // getSerializedSize counts them.
            output.writeMessage(1, this.entries_.get(i));
        }
        if ((this.presenceBits & 1) == 1) {
            output.writeString(2, this.title_);
        }
        if ((this.presenceBits & 2) == 2) {
            output.writeInt32(3, this.priority_);
        }
        if ((this.presenceBits & 4) == 4) {
            output.writeInt64(4, this.startTime_);
        }
        if ((this.presenceBits & 8) == 8) {
            output.writeInt32(5, this.retryCount_);
        }
        if ((this.presenceBits & 16) == 16) {
            output.writeInt64(6, this.endTime_);
        }
        if ((this.presenceBits & 32) == 32) {
            output.writeInt32(7, this.flags_);
        }
        if ((this.presenceBits & 64) == 64) {
            output.writeString(8, this.label_);
        }
        // Unknown fields go last, after all known fields.
        this.unknownFields.writeTo(output);
    }
}
