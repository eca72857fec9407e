/*
 * Defines a protocol buffers lite message with one optional count (field 1, presence bit 1) and a
 * repeated list of strings (field 2). The library drives merging, parsing and freezing through
 * dynamicMethod. getSerializedSize and writeTo lay out the same fields in the same order, count
 * first, then tags, then any unknown fields kept from parsing. A frozen static default instance
 * seeds the builder and the lazily created parser.
 */
package com.norratra.ad.proto;

import java.io.IOException;

public final class AdTagList extends com.google.protobuf.GeneratedMessageLite<AdTagList, AdTagList.Builder> implements com.google.protobuf.MessageLiteOrBuilder {
    public static final AdTagList defaultInstance;
    /**
     * Created on first request in dynamicMethod; volatile so other threads see the parser fully
     * built.
     */
    public static volatile com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser parser;
    public int count_;
    /**
     * Only bit 1 is used, for count_; tags_ has no bit, since an empty list means unset.
     */
    public int presenceBits;
    public com.google.protobuf.Internal.ProtobufList<String> tags_;

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<AdTagList, Builder> implements com.google.protobuf.MessageLiteOrBuilder {
        public Builder() {
            super(AdTagList.getDefaultInstance());
        }
    }

    static {
        AdTagList adTagList = new AdTagList();
        defaultInstance = adTagList;
        adTagList.makeImmutable();
    }

    public AdTagList() {
        // The shared empty list cannot be modified, so the parse branch copies it before the first
        // add.
        com.google.protobuf.Internal.ProtobufList<String> emptyTags = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
        this.tags_ = emptyTags;
    }

    public static AdTagList getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return defaultInstance;
            case 1:
                com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                AdTagList adTagList = (AdTagList) arg1;
                // The visitor gets both presence flags, so it can tell an unset count from a count
                // of zero; the tag lists are combined separately.
                boolean hasCount = (this.presenceBits & 1) == 1;
                int count = this.count_;
                this.count_ = visitor.visitInt(hasCount, count, (adTagList.presenceBits & 1) == 1, adTagList.count_);
                this.tags_ = visitor.visitList(this.tags_, adTagList.tags_);
                // Presence bits are combined only for a merge.
                if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.presenceBits |= adTagList.presenceBits;
                }
                return this;
            case 2:
                boolean done = false;
                while (!done) {
                    try {
                        // 8 = 1<<3|0 is field 1 as a varint; 18 = 2<<3|2 is field 2 as a
                        // length-delimited string.
                        int tag = ((com.google.protobuf.CodedInputStream) arg0).readTag();
                        // Tag 0 marks the end of the input; unknown fields are skipped until that point
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 8) {
                            this.presenceBits |= 1;
                            this.count_ = ((com.google.protobuf.CodedInputStream) arg0).readUInt32();
                        } else if (tag == 18) {
                            String value = ((com.google.protobuf.CodedInputStream) arg0).readString();
                            // Copy on first add, since the list may still be the shared immutable
                            // empty list.
                            if (!this.tags_.isModifiable()) {
                                this.tags_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(this.tags_);
                            }
                            this.tags_.add(value);
                        } else if (!parseUnknownField(tag, (com.google.protobuf.CodedInputStream) arg0)) {
                            done = true;
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        throw new RuntimeException(e);
                    } catch (IOException ioException) {
                        // IOExceptions are rewrapped as InvalidProtocolBufferException, so every
                        // failure surfaces as a RuntimeException with that cause type.
                        throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(ioException.getMessage()));
                    }
                }
                break;
            case 3:
                // Only the list needs freezing; count_ is a primitive.
                this.tags_.makeImmutable();
                return null;
            case 4:
                return new AdTagList();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                if (parser == null) {
                    synchronized (AdTagList.class) {
                        // Checked again under the lock so racing threads do not both create a
                        // parser.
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
        // -1 means the size has not been computed; the cache is not cleared here, so fields must
        // not change after the first call.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.presenceBits & 1) == 1) {
            // Plain assignment is enough because size is still 0 at this point.
            size = com.google.protobuf.CodedOutputStream.computeUInt32Size(1, this.count_);
        }
        for (int i = 0; i < this.tags_.size(); i++) {
            // This counts each string's length prefix and bytes but not its tag; the tags are
            // added on the next line.
            size += com.google.protobuf.CodedOutputStream.computeStringSizeNoTag(this.tags_.get(i));
        }
        // tags_.size() adds one byte per string for tag 18, which fits in one byte. For example,
        // "ab" and "c" give (1+2)+(1+1)+2 = 7 bytes, plus the count field if its bit is set.
        int total = size + this.tags_.size() + this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = total;
        return total;
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        if ((this.presenceBits & 1) == 1) {
            // Written as field 1 only when bit 1 is set, matching the size computation.
            output.writeUInt32(1, this.count_);
        }
        for (int i = 0; i < this.tags_.size(); i++) {
            output.writeString(2, this.tags_.get(i));
        }
        // Unknown fields are written last, after the count and the tags.
        this.unknownFields.writeTo(output);
    }
}
