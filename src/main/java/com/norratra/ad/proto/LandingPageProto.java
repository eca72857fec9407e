/*
 * Holds a message of 21 single-valued fields plus a repeated list of TwoStringMessage entries, and
 * converts it to and from the protocol buffer wire format with the lite runtime. Each
 * single-valued field has one presence bit in bitField0_: parsing sets the bit, merging ORs the
 * bits, and sizing and writing emit only fields whose bit is set. dynamicMethod is the entry the
 * runtime calls for merging, parsing, freezing, creating instances and builders, and looking up
 * the parser, chosen by the ordinal of the requested operation. getSerializedSize and writeTo walk
 * the fields in the same field-number order, so the size reported and the bytes written must stay
 * matched. One frozen default instance and one lazily built parser are shared between callers.
 */
package com.norratra.ad.proto;

import java.io.IOException;

/**
 * Instances stay mutable through their public fields until frozen; memoizedSerializedSize and
 * unknownFields used below belong to the base class.
 */
public final class LandingPageProto extends com.google.protobuf.GeneratedMessageLite<LandingPageProto, LandingPageProto.Builder> implements com.google.protobuf.MessageLiteOrBuilder {
    /**
     * Built on first request in the parser case of dynamicMethod and then reused; volatile so the
     * double-checked lock there publishes a fully built object.
     */
    public static volatile com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
    /**
     * Shared empty message with every presence bit clear; frozen in the static block so no caller
     * can grow its list.
     */
    public static final LandingPageProto DEFAULT_INSTANCE = new LandingPageProto();
    /**
     * Presence bits: field number n uses bit 1 << (n - 1), so url (field 2) is 2 and buttonText
     * (field 21) is 1048576. The repeated items list has no bit; its size alone decides what is
     * written.
     */
    public int bitField0_;
    /**
     * Field 16, bit 32768; declared first but encoded after retryCount, because output order
     * follows field numbers, not declaration order.
     */
    public int timeoutMs_;
    /**
     * Field 1; parsing stores only 0 through 6, other numbers go to unknown fields.
     */
    public int type_;
    /**
     * An unset string field reads as empty; whether it is emitted depends only on its presence
     * bit, so an explicitly set empty string is still written as a tag with zero length.
     */
    public String url_ = "";
    public String path_ = "";
    public String query_ = "";
    public String fragment_ = "";
    public String scheme_ = "";
    public String domain_ = "";
    public String referrer_ = "";
    public String userAgent_ = "";
    public String cookie_ = "";
    public String token_ = "";
    public String signature_ = "";
    /**
     * Field 13, bit 4096; read as an unsigned varint but sized and written as int32, where a
     * negative int costs ten bytes.
     */
    public int maxAge_;
    public String redirectUrl_ = "";
    /**
     * Field 15, bit 16384; encoded the same way as maxAge_.
     */
    public int retryCount_;
    public String title_ = "";
    public String subtitle_ = "";
    public String description_ = "";
    public String imageUrl_ = "";
    public String buttonText_ = "";
    /**
     * Field 22; starts as the shared empty list, which is unmodifiable, so parsing swaps in a
     * mutable copy before the first add.
     */
    public com.google.protobuf.Internal.ProtobufList<TwoStringMessage> items_ = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();

    /**
     * Seeds the base builder with the shared default instance.
     */
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<LandingPageProto, Builder> implements com.google.protobuf.MessageLiteOrBuilder {
        public Builder() {
            super(LandingPageProto.getDefaultInstance());
        }
    }

    static {
        // Freezing here, before any caller can reach the instance, keeps the shared empty message
        // unchangeable.
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Returns the one shared frozen instance, not a copy; callers must not write to its fields.
     */
    public static LandingPageProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Dispatches on the operation's ordinal: 0 and 6 yield the default instance, 1 applies a
     * visitor field by field, 2 parses from a stream, 3 freezes the list, 4 and 5 create a fresh
     * message or builder, 7 returns the shared parser; any other ordinal throws
     * UnsupportedOperationException.
     */
    @Override
    public final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1: {
                // Merge the fields of another message into this one
                com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                LandingPageProto landingPageProto = (LandingPageProto) arg1;
                // Each visitInt or visitString call gets presence and value for this and the other
                // message and returns the value to keep; with the merge visitor the other
                // message's value wins when its bit is set.
                boolean hasType = (this.bitField0_ & 1) == 1;
                int type = this.type_;
                boolean otherHasType = (landingPageProto.bitField0_ & 1) == 1;
                this.type_ = visitor.visitInt(hasType, type, otherHasType, landingPageProto.type_);
                this.url_ = visitor.visitString((this.bitField0_ & 2) == 2, this.url_, (landingPageProto.bitField0_ & 2) == 2, landingPageProto.url_);
                this.path_ = visitor.visitString((this.bitField0_ & 4) == 4, this.path_, (landingPageProto.bitField0_ & 4) == 4, landingPageProto.path_);
                this.query_ = visitor.visitString((this.bitField0_ & 8) == 8, this.query_, (landingPageProto.bitField0_ & 8) == 8, landingPageProto.query_);
                this.fragment_ = visitor.visitString((this.bitField0_ & 16) == 16, this.fragment_, (landingPageProto.bitField0_ & 16) == 16, landingPageProto.fragment_);
                this.scheme_ = visitor.visitString((this.bitField0_ & 32) == 32, this.scheme_, (landingPageProto.bitField0_ & 32) == 32, landingPageProto.scheme_);
                this.domain_ = visitor.visitString((this.bitField0_ & 64) == 64, this.domain_, (landingPageProto.bitField0_ & 64) == 64, landingPageProto.domain_);
                this.referrer_ = visitor.visitString((this.bitField0_ & 128) == 128, this.referrer_, (landingPageProto.bitField0_ & 128) == 128, landingPageProto.referrer_);
                this.userAgent_ = visitor.visitString((this.bitField0_ & 256) == 256, this.userAgent_, (landingPageProto.bitField0_ & 256) == 256, landingPageProto.userAgent_);
                this.cookie_ = visitor.visitString((this.bitField0_ & 512) == 512, this.cookie_, (landingPageProto.bitField0_ & 512) == 512, landingPageProto.cookie_);
                this.token_ = visitor.visitString((this.bitField0_ & 1024) == 1024, this.token_, (landingPageProto.bitField0_ & 1024) == 1024, landingPageProto.token_);
                this.signature_ = visitor.visitString((this.bitField0_ & 2048) == 2048, this.signature_, (landingPageProto.bitField0_ & 2048) == 2048, landingPageProto.signature_);
                boolean hasMaxAge = (this.bitField0_ & 4096) == 4096;
                int maxAge = this.maxAge_;
                boolean otherHasMaxAge = (landingPageProto.bitField0_ & 4096) == 4096;
                this.maxAge_ = visitor.visitInt(hasMaxAge, maxAge, otherHasMaxAge, landingPageProto.maxAge_);
                this.redirectUrl_ = visitor.visitString((this.bitField0_ & 8192) == 8192, this.redirectUrl_, (landingPageProto.bitField0_ & 8192) == 8192, landingPageProto.redirectUrl_);
                boolean hasRetryCount = (this.bitField0_ & 16384) == 16384;
                int retryCount = this.retryCount_;
                boolean otherHasRetryCount = (landingPageProto.bitField0_ & 16384) == 16384;
                this.retryCount_ = visitor.visitInt(hasRetryCount, retryCount, otherHasRetryCount, landingPageProto.retryCount_);
                boolean hasTimeoutMs = (this.bitField0_ & 32768) == 32768;
                int timeoutMs = this.timeoutMs_;
                boolean otherHasTimeoutMs = (landingPageProto.bitField0_ & 32768) == 32768;
                this.timeoutMs_ = visitor.visitInt(hasTimeoutMs, timeoutMs, otherHasTimeoutMs, landingPageProto.timeoutMs_);
                this.title_ = visitor.visitString((this.bitField0_ & 65536) == 65536, this.title_, (landingPageProto.bitField0_ & 65536) == 65536, landingPageProto.title_);
                this.subtitle_ = visitor.visitString((this.bitField0_ & 131072) == 131072, this.subtitle_, (landingPageProto.bitField0_ & 131072) == 131072, landingPageProto.subtitle_);
                this.description_ = visitor.visitString((this.bitField0_ & 262144) == 262144, this.description_, (landingPageProto.bitField0_ & 262144) == 262144, landingPageProto.description_);
                this.imageUrl_ = visitor.visitString((this.bitField0_ & 524288) == 524288, this.imageUrl_, (landingPageProto.bitField0_ & 524288) == 524288, landingPageProto.imageUrl_);
                this.buttonText_ = visitor.visitString((this.bitField0_ & 1048576) == 1048576, this.buttonText_, (landingPageProto.bitField0_ & 1048576) == 1048576, landingPageProto.buttonText_);
                // The list has no presence flags; the visitor combines the two lists directly.
                this.items_ = visitor.visitList(this.items_, landingPageProto.items_);
                // Only a merge changes presence: OR-ing keeps every field either side had, e.g.
                // this 0b0011 and other 0b0100 give 0b0111. Other visitors leave bitField0_ as it
                // was.
                if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0_ = landingPageProto.bitField0_ | this.bitField0_;
                }
                return this;
            }
            case 2: {
                // Read fields from the wire format until the end of input
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite registry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // Tags pack field number and wire type as (field << 3) | type, e.g. 18 =
                        // (2 << 3) | 2 for the length-delimited url, and 128 = (16 << 3) | 0 for
                        // the varint timeoutMs.
                        int tag = input.readTag();
                        switch (tag) {
                            // readTag returns 0 when input runs out, which ends the loop.
                            case 0:
                                done = true;
                                break;
                            case 8: {
                                int typeValue = input.readUInt32();
                                // Values outside 0..6 leave bit 1 clear and type_ at its previous
                                // value.
                                if (!(typeValue == 0 || typeValue == 1 || typeValue == 2 || typeValue == 3 || typeValue == 4 || typeValue == 5 || typeValue == 6)) {
                                    // Unrecognized enum values are kept as unknown varint fields
                                    mergeVarintField(1, typeValue);
                                    break;
                                } else {
                                    this.bitField0_ |= 1;
                                    this.type_ = typeValue;
                                    break;
                                }
                            }
                            case 18: {
                                String value = input.readString();
                                // A repeated tag overwrites the earlier value, so the last
                                // occurrence wins; the same holds for every single-valued case
                                // below.
                                this.bitField0_ |= 2;
                                this.url_ = value;
                                break;
                            }
                            case 26: {
                                String value = input.readString();
                                this.bitField0_ |= 4;
                                this.path_ = value;
                                break;
                            }
                            case 34: {
                                String value = input.readString();
                                this.bitField0_ |= 8;
                                this.query_ = value;
                                break;
                            }
                            case 42: {
                                String value = input.readString();
                                this.bitField0_ |= 16;
                                this.fragment_ = value;
                                break;
                            }
                            case 50: {
                                String value = input.readString();
                                this.bitField0_ |= 32;
                                this.scheme_ = value;
                                break;
                            }
                            case 58: {
                                String value = input.readString();
                                this.bitField0_ |= 64;
                                this.domain_ = value;
                                break;
                            }
                            case 66: {
                                String value = input.readString();
                                this.bitField0_ |= 128;
                                this.referrer_ = value;
                                break;
                            }
                            case 74: {
                                String value = input.readString();
                                this.bitField0_ |= 256;
                                this.userAgent_ = value;
                                break;
                            }
                            case 82: {
                                String value = input.readString();
                                this.bitField0_ |= 512;
                                this.cookie_ = value;
                                break;
                            }
                            case 90: {
                                String value = input.readString();
                                this.bitField0_ |= 1024;
                                this.token_ = value;
                                break;
                            }
                            case 98: {
                                String value = input.readString();
                                this.bitField0_ |= 2048;
                                this.signature_ = value;
                                break;
                            }
                            // maxAge, retryCount and timeoutMs accept any varint without a range
                            // check, unlike type.
                            case 104:
                                this.bitField0_ |= 4096;
                                this.maxAge_ = input.readUInt32();
                                break;
                            case 114: {
                                String value = input.readString();
                                this.bitField0_ |= 8192;
                                this.redirectUrl_ = value;
                                break;
                            }
                            case 120:
                                this.bitField0_ |= 16384;
                                this.retryCount_ = input.readUInt32();
                                break;
                            // Field 16's tag, 128, needs two varint bytes; readTag returns it like
                            // a one-byte tag.
                            case 128:
                                this.bitField0_ |= 32768;
                                this.timeoutMs_ = input.readUInt32();
                                break;
                            case 138: {
                                String value = input.readString();
                                this.bitField0_ |= 65536;
                                this.title_ = value;
                                break;
                            }
                            case 146: {
                                String value = input.readString();
                                this.bitField0_ |= 131072;
                                this.subtitle_ = value;
                                break;
                            }
                            case 154: {
                                String value = input.readString();
                                this.bitField0_ |= 262144;
                                this.description_ = value;
                                break;
                            }
                            case 162: {
                                String value = input.readString();
                                this.bitField0_ |= 524288;
                                this.imageUrl_ = value;
                                break;
                            }
                            case 170: {
                                String value = input.readString();
                                this.bitField0_ |= 1048576;
                                this.buttonText_ = value;
                                break;
                            }
                            // Each occurrence of tag 178 appends one element, so items keep wire
                            // order.
                            case 178: {
                                // The list may be the shared empty list or a frozen one; copying
                                // first keeps either from being modified.
                                if (!this.items_.isModifiable()) {
                                    this.items_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(this.items_);
                                }
                                com.google.protobuf.Internal.ProtobufList<TwoStringMessage> items = this.items_;
                                // The nested message is parsed with its own parser and the same
                                // registry, bounded by its length prefix.
                                TwoStringMessage item = input.readMessage(TwoStringMessage.DEFAULT_INSTANCE.getParserForType(), registry);
                                items.add(item);
                                break;
                            }
                            // Unknown tags are kept in unknownFields so writeTo re-emits them; a
                            // false return stops the loop without storing the field.
                            default:
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                    break;
                                } else {
                                    break;
                                }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(e2.getMessage()));
                    }
                }
                // Parsing fills this instance and then returns the default instance from the end
                // of the method, not this.
                break;
            }
            case 3:
                // Only the list needs freezing; scalar and string fields are left as they are.
                this.items_.makeImmutable();
                return null;
            case 4:
                return new LandingPageProto();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // Double-checked locking: the unsynchronized read skips the lock once the parser
                // exists, and the second check stops two threads from each building one.
                if (PARSER == null) {
                    synchronized (LandingPageProto.class) {
                        if (PARSER == null) {
                            PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        // Reached after parsing and for ordinal 6.
        return DEFAULT_INSTANCE;
    }

    @Override
    public final int getSerializedSize() {
        // -1 marks that no size has been cached; a cached total is returned even if fields changed
        // after it was computed, so set fields before the first call.
        int cached = this.memoizedSerializedSize;
        if (cached != -1) {
            return cached;
        }
        int size = 0;
        if ((this.bitField0_ & 1) == 1) {
            int type = this.type_;
            // Tag 1 fits in one byte, so type 3 costs 1 + 1 = 2 bytes.
            size = 0 + com.google.protobuf.CodedOutputStream.computeTagSize(1) + com.google.protobuf.CodedOutputStream.computeInt32SizeNoTag(type);
        }
        if ((this.bitField0_ & 2) == 2) {
            // computeStringSize counts tag, length prefix and UTF-8 bytes: url "abc" costs 1 + 1 +
            // 3 = 5.
            size += com.google.protobuf.CodedOutputStream.computeStringSize(2, this.url_);
        }
        if ((this.bitField0_ & 4) == 4) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(3, this.path_);
        }
        if ((this.bitField0_ & 8) == 8) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(4, this.query_);
        }
        if ((this.bitField0_ & 16) == 16) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(5, this.fragment_);
        }
        if ((this.bitField0_ & 32) == 32) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(6, this.scheme_);
        }
        if ((this.bitField0_ & 64) == 64) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(7, this.domain_);
        }
        if ((this.bitField0_ & 128) == 128) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(8, this.referrer_);
        }
        if ((this.bitField0_ & 256) == 256) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(9, this.userAgent_);
        }
        if ((this.bitField0_ & 512) == 512) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(10, this.cookie_);
        }
        if ((this.bitField0_ & 1024) == 1024) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(11, this.token_);
        }
        if ((this.bitField0_ & 2048) == 2048) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(12, this.signature_);
        }
        if ((this.bitField0_ & 4096) == 4096) {
            // computeInt32Size charges ten bytes for a negative value, matching what writeInt32
            // emits.
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(13, this.maxAge_);
        }
        if ((this.bitField0_ & 8192) == 8192) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(14, this.redirectUrl_);
        }
        if ((this.bitField0_ & 16384) == 16384) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(15, this.retryCount_);
        }
        if ((this.bitField0_ & 32768) == 32768) {
            // Field 16 needs a two-byte tag: timeoutMs 500 costs 2 + 2 = 4 bytes.
            size += com.google.protobuf.CodedOutputStream.computeUInt32Size(16, this.timeoutMs_);
        }
        if ((this.bitField0_ & 65536) == 65536) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(17, this.title_);
        }
        if ((this.bitField0_ & 131072) == 131072) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(18, this.subtitle_);
        }
        if ((this.bitField0_ & 262144) == 262144) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(19, this.description_);
        }
        if ((this.bitField0_ & 524288) == 524288) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(20, this.imageUrl_);
        }
        if ((this.bitField0_ & 1048576) == 1048576) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(21, this.buttonText_);
        }
        // Each element costs its tag, its length prefix and its own serialized size; an empty list
        // adds nothing.
        for (int index = 0; index < this.items_.size(); index++) {
            size += com.google.protobuf.CodedOutputStream.computeMessageSize(22, this.items_.get(index));
        }
        // Unknown fields kept from parsing are counted too, since writeTo emits them.
        int total = this.unknownFields.getSerializedSize() + size;
        this.memoizedSerializedSize = total;
        return total;
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        // Fields go out in the same order and under the same bits that getSerializedSize counts;
        // changing one method without the other makes the reported size wrong.
        if ((this.bitField0_ & 1) == 1) {
            output.writeInt32(1, this.type_);
        }
        if ((this.bitField0_ & 2) == 2) {
            output.writeString(2, this.url_);
        }
        if ((this.bitField0_ & 4) == 4) {
            output.writeString(3, this.path_);
        }
        if ((this.bitField0_ & 8) == 8) {
            output.writeString(4, this.query_);
        }
        if ((this.bitField0_ & 16) == 16) {
            output.writeString(5, this.fragment_);
        }
        if ((this.bitField0_ & 32) == 32) {
            output.writeString(6, this.scheme_);
        }
        if ((this.bitField0_ & 64) == 64) {
            output.writeString(7, this.domain_);
        }
        if ((this.bitField0_ & 128) == 128) {
            output.writeString(8, this.referrer_);
        }
        if ((this.bitField0_ & 256) == 256) {
            output.writeString(9, this.userAgent_);
        }
        if ((this.bitField0_ & 512) == 512) {
            output.writeString(10, this.cookie_);
        }
        if ((this.bitField0_ & 1024) == 1024) {
            output.writeString(11, this.token_);
        }
        if ((this.bitField0_ & 2048) == 2048) {
            output.writeString(12, this.signature_);
        }
        if ((this.bitField0_ & 4096) == 4096) {
            output.writeInt32(13, this.maxAge_);
        }
        if ((this.bitField0_ & 8192) == 8192) {
            output.writeString(14, this.redirectUrl_);
        }
        if ((this.bitField0_ & 16384) == 16384) {
            output.writeInt32(15, this.retryCount_);
        }
        if ((this.bitField0_ & 32768) == 32768) {
            // Written as unsigned, unlike the other int fields, to match the size computed for it.
            output.writeUInt32(16, this.timeoutMs_);
        }
        if ((this.bitField0_ & 65536) == 65536) {
            output.writeString(17, this.title_);
        }
        if ((this.bitField0_ & 131072) == 131072) {
            output.writeString(18, this.subtitle_);
        }
        if ((this.bitField0_ & 262144) == 262144) {
            output.writeString(19, this.description_);
        }
        if ((this.bitField0_ & 524288) == 524288) {
            output.writeString(20, this.imageUrl_);
        }
        if ((this.bitField0_ & 1048576) == 1048576) {
            output.writeString(21, this.buttonText_);
        }
        // Elements are written in list order, each as a length-delimited field 22.
        for (int index = 0; index < this.items_.size(); index++) {
            output.writeMessage(22, this.items_.get(index));
        }
        // Unknown fields go last, after all known ones, so a re-parse meets them after the items.
        this.unknownFields.writeTo(output);
    }
}
