/*
 * Holds media metadata as eight optional fields with explicit presence: four unsigned integers and
 * four strings, numbered 1 to 7 and 9, each tracked by one bit of bitField0_. The Builder setters,
 * the stream parser in dynamicMethod, the merge step, getSerializedSize and writeTo all set or
 * test the same bits. A field counts only when its bit is set, even if it holds a default value.
 * Unknown fields are kept while parsing and written back after the known ones.
 */
package com.norratra.ad.proto;

import java.io.IOException;

public final class MediaInfo extends com.google.protobuf.GeneratedMessageLite<MediaInfo, MediaInfo.Builder> implements com.google.protobuf.MessageLiteOrBuilder {
    public static final MediaInfo DEFAULT_INSTANCE;
    public static volatile com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser PARSER = null;
    /**
     * Presence mask: bit 1 is title_, 2 width_, 4 height_, 8 bitrate_, 16 url_, 32 mimeType_, 64
     * durationMs_, 128 checksum_. For example, a value of 5 means only title_ and height_ are
     * serialized.
     */
    public int bitField0_;
    public int bitrate_;
    public String title_ = "";
    public String url_ = "";
    public String mimeType_ = "";
    public int width_;
    public int height_;
    public int durationMs_;
    public String checksum_ = "";

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<MediaInfo, Builder> implements com.google.protobuf.MessageLiteOrBuilder {

        // Setters of the user info of the active task request: 1 uin, 2 login source, 3 login
        // state, 4 member level, 5 login app id, 6 login open id, 7 ad signed.

    public final Builder setTitle(String value) {
      // copyOnWrite runs before each write so the builder does not change an instance it shares,
      // such as the frozen default; each setter then marks its bit, stores the value and returns
      // this for chaining.
      copyOnWrite();
      MediaInfo _o = (MediaInfo) instance;
      _o.bitField0_ |= 1;
      _o.title_ = value;
      return this;
    }

    public final Builder setChecksum(int value) {
      // Stores into width_ under bit 2, so writeTo emits the value as field 2.
      copyOnWrite();
      MediaInfo _o = (MediaInfo) instance;
      _o.bitField0_ |= 2;
      _o.width_ = value;
      return this;
    }

    public final Builder setHeight(int value) {
      // Setting 0 still sets bit 4, so height is written as two bytes (tag 24 and the value 0)
      // rather than omitted.
      copyOnWrite();
      MediaInfo _o = (MediaInfo) instance;
      _o.bitField0_ |= 4;
      _o.height_ = value;
      return this;
    }

    public final Builder setBitrate(int value) {
      copyOnWrite();
      MediaInfo _o = (MediaInfo) instance;
      _o.bitField0_ |= 8;
      _o.bitrate_ = value;
      return this;
    }

    public final Builder setUrl(String value) {
      copyOnWrite();
      MediaInfo _o = (MediaInfo) instance;
      _o.bitField0_ |= 16;
      _o.url_ = value;
      return this;
    }

    public final Builder setMimeType(String value) {
      copyOnWrite();
      MediaInfo _o = (MediaInfo) instance;
      _o.bitField0_ |= 32;
      _o.mimeType_ = value;
      return this;
    }

    public final Builder setAdSigned(int value) {
      // Stores into durationMs_ under bit 64, so writeTo emits the value as field 7.
      copyOnWrite();
      MediaInfo _o = (MediaInfo) instance;
      _o.bitField0_ |= 64;
      _o.durationMs_ = value;
      return this;
    }
        public Builder() {
            super(MediaInfo.getDefaultInstance());
        }
    }

    static {
        MediaInfo mediaInfo = new MediaInfo();
        DEFAULT_INSTANCE = mediaInfo;
        mediaInfo.makeImmutable();
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static MediaInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Handles the generated-message operation selected by the method ordinal.
    @Override
    public final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        int ordinal = method.ordinal();
        boolean done = false;
        if (ordinal == 0) {
            return DEFAULT_INSTANCE;
        }
        if (ordinal == 1) {
            MediaInfo other = (MediaInfo) arg1;
            // For each field the visitor receives both presence flags and both values and returns
            // the value to keep; the bits themselves change only in the merge case below.
            this.title_ = ((com.google.protobuf.GeneratedMessageLite.Visitor) arg0).visitString((this.bitField0_ & 1) == 1, this.title_, (other.bitField0_ & 1) == 1, other.title_);
            this.width_ = ((com.google.protobuf.GeneratedMessageLite.Visitor) arg0).visitInt((this.bitField0_ & 2) == 2, this.width_, (other.bitField0_ & 2) == 2, other.width_);
            this.height_ = ((com.google.protobuf.GeneratedMessageLite.Visitor) arg0).visitInt((this.bitField0_ & 4) == 4, this.height_, (other.bitField0_ & 4) == 4, other.height_);
            this.bitrate_ = ((com.google.protobuf.GeneratedMessageLite.Visitor) arg0).visitInt((this.bitField0_ & 8) == 8, this.bitrate_, (other.bitField0_ & 8) == 8, other.bitrate_);
            this.url_ = ((com.google.protobuf.GeneratedMessageLite.Visitor) arg0).visitString((this.bitField0_ & 16) == 16, this.url_, (other.bitField0_ & 16) == 16, other.url_);
            this.mimeType_ = ((com.google.protobuf.GeneratedMessageLite.Visitor) arg0).visitString((this.bitField0_ & 32) == 32, this.mimeType_, (other.bitField0_ & 32) == 32, other.mimeType_);
            this.durationMs_ = ((com.google.protobuf.GeneratedMessageLite.Visitor) arg0).visitInt((this.bitField0_ & 64) == 64, this.durationMs_, (other.bitField0_ & 64) == 64, other.durationMs_);
            this.checksum_ = ((com.google.protobuf.GeneratedMessageLite.Visitor) arg0).visitString((this.bitField0_ & 128) == 128, this.checksum_, (other.bitField0_ & 128) == 128, other.checksum_);
            // Only a merge adds the other message's bits, so a field present only in other becomes
            // present here; other visitors leave bitField0_ as it is.
            if (arg0 == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                this.bitField0_ |= other.bitField0_;
            }
            return this;
        } else if (ordinal == 2) {
            com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
            com.google.protobuf.ExtensionRegistryLite registry = (com.google.protobuf.ExtensionRegistryLite) arg1;
            // Reads fields until the end of input or a tag that cannot be kept as unknown.
            while (!done) {
                try {
                    // Tags combine field number and wire type as number << 3 | type: 10 is string
                    // field 1; 16, 24, 32 and 56 are varint fields 2, 3, 4 and 7; 42 and 50 are
                    // strings 5 and 6; 74 is string 9.
                    int tag = input.readTag();
                    if (tag != 0) {
                        if (tag == 10) {
                            String value = input.readString();
                            this.bitField0_ |= 1;
                            this.title_ = value;
                        } else if (tag == 16) {
                            this.bitField0_ |= 2;
                            // readUInt32 returns the varint as a Java int, so a value above
                            // 2147483647 arrives negative, and writeUInt32 emits the same 32 bits
                            // again.
                            this.width_ = input.readUInt32();
                        } else if (tag == 24) {
                            this.bitField0_ |= 4;
                            this.height_ = input.readUInt32();
                        } else if (tag == 32) {
                            this.bitField0_ |= 8;
                            this.bitrate_ = input.readUInt32();
                        } else if (tag == 42) {
                            String value = input.readString();
                            this.bitField0_ |= 16;
                            this.url_ = value;
                        } else if (tag == 50) {
                            String value = input.readString();
                            this.bitField0_ |= 32;
                            this.mimeType_ = value;
                        } else if (tag == 56) {
                            this.bitField0_ |= 64;
                            this.durationMs_ = input.readUInt32();
                        } else if (tag == 74) {
                            String value = input.readString();
                            this.bitField0_ |= 128;
                            this.checksum_ = value;
                        } else if (!parseUnknownField(tag, input)) {
                            done = true;
                        }
                    } else {
                        done = true;
                    }
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    throw new RuntimeException(e);
                } catch (IOException e) {
                    throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()));
                }
            }
            return DEFAULT_INSTANCE;
        } else if (ordinal == 3) {
            // Ordinal 3 has nothing of its own to freeze, since every field here is a String or an
            // int.
            return null;
        } else {
            if (ordinal == 4) {
                return new MediaInfo();
            }
            if (ordinal == 5) {
                return new Builder();
            }
            if (ordinal != 6) {
                if (ordinal == 7) {
                    // The parser is built at most once; the second check inside the lock stops two
                    // racing threads from each creating one, and both then return the same
                    // instance.
                    if (PARSER == null) {
                        synchronized (MediaInfo.class) {
                            if (PARSER == null) {
                                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }
    }

    @Override
    public final int getSerializedSize() {
        int size;
        int cached = this.memoizedSerializedSize;
        if (cached != -1) {
            return cached;
        }
        int checksumSize = 0;
        // Only fields with their bit set count. Example: title_ "ab" and width_ 300 with bits 1
        // and 2 set cost 1 + 1 + 2 = 4 bytes for the string and 1 + 2 = 3 for the varint, so 7
        // plus any unknown fields.
        if ((this.bitField0_ & 1) == 1) {
            size = com.google.protobuf.CodedOutputStream.computeStringSize(1, this.title_);
        } else {
            size = 0;
        }
        if ((this.bitField0_ & 2) == 2) {
            size += com.google.protobuf.CodedOutputStream.computeUInt32Size(2, this.width_);
        }
        if ((this.bitField0_ & 4) == 4) {
            size += com.google.protobuf.CodedOutputStream.computeUInt32Size(3, this.height_);
        }
        if ((this.bitField0_ & 8) == 8) {
            size += com.google.protobuf.CodedOutputStream.computeUInt32Size(4, this.bitrate_);
        }
        if ((this.bitField0_ & 16) == 16) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(5, this.url_);
        }
        if ((this.bitField0_ & 32) == 32) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(6, this.mimeType_);
        }
        if ((this.bitField0_ & 64) == 64) {
            size += com.google.protobuf.CodedOutputStream.computeUInt32Size(7, this.durationMs_);
        }
        if ((this.bitField0_ & 128) == 128) {
            checksumSize = com.google.protobuf.CodedOutputStream.computeStringSize(9, this.checksum_);
        }
        // checksum_ is sized separately but added here together with the other fields and the kept
        // unknown fields, matching writeTo, which emits field 9 and then unknownFields.
        int serializedSize = this.unknownFields.getSerializedSize() + size + checksumSize;
        this.memoizedSerializedSize = serializedSize;
        return serializedSize;
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        // Fields are written in ascending number order with the same bit tests as
        // getSerializedSize, so the bytes written match the cached size while the message is
        // unchanged.
        if ((this.bitField0_ & 1) == 1) {
            output.writeString(1, this.title_);
        }
        if ((this.bitField0_ & 2) == 2) {
            output.writeUInt32(2, this.width_);
        }
        if ((this.bitField0_ & 4) == 4) {
            output.writeUInt32(3, this.height_);
        }
        if ((this.bitField0_ & 8) == 8) {
            output.writeUInt32(4, this.bitrate_);
        }
        if ((this.bitField0_ & 16) == 16) {
            output.writeString(5, this.url_);
        }
        if ((this.bitField0_ & 32) == 32) {
            output.writeString(6, this.mimeType_);
        }
        if ((this.bitField0_ & 64) == 64) {
            output.writeUInt32(7, this.durationMs_);
        }
        if ((this.bitField0_ & 128) == 128) {
            output.writeString(9, this.checksum_);
        }
        this.unknownFields.writeTo(output);
    }
}
