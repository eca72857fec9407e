package com.norratra.ad.proto;

import java.io.IOException;

/**
 * Message whose fields carry explicit presence in bitField0_: bit 1 title, 2 width, 4 height, 8
 * bitrate, 16 url, 32 mimeType, 64 durationMs, 128 checksum; a field is read, merged, sized and
 * written only when its bit is set.
 */
public final class MediaInfo extends com.norratra.ad.z3.l<MediaInfo, MediaInfo.Builder> implements com.norratra.ad.z3.w {
    public static final MediaInfo DEFAULT_INSTANCE;
    public static volatile com.norratra.ad.z3.l.b PARSER = null;
    public int bitField0_;
    public int bitrate_;
    public String title_ = "";
    public String url_ = "";
    public String mimeType_ = "";
    public int width_;
    public int height_;
    public int durationMs_;
    public String checksum_ = "";

    public static final class Builder extends com.norratra.ad.z3.l.a<MediaInfo, Builder> implements com.norratra.ad.z3.w {
        public Builder() {
            super(MediaInfo.getDefaultInstance());
        }
    }

    static {
        MediaInfo mediaInfo = new MediaInfo();
        DEFAULT_INSTANCE = mediaInfo;
        mediaInfo.F();
    }

    public static MediaInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Handles the generated-message operation selected by the method ordinal.
    @Override
    public final Object a(com.norratra.ad.z3.l.h method, Object arg0, Object arg1) {
        int ordinal = method.ordinal();
        boolean done = false;
        if (ordinal == 0) {
            return DEFAULT_INSTANCE;
        }
        if (ordinal == 1) {
            MediaInfo other = (MediaInfo) arg1;
            // String merges pass presence flags before each value, number merges pass them after;
            // swapping the order would mix up values and flags.
            this.title_ = ((com.norratra.ad.z3.l.i) arg0).a((this.bitField0_ & 1) == 1, this.title_, (other.bitField0_ & 1) == 1, other.title_);
            this.width_ = ((com.norratra.ad.z3.l.i) arg0).a(this.width_, other.width_, (this.bitField0_ & 2) == 2, (other.bitField0_ & 2) == 2);
            this.height_ = ((com.norratra.ad.z3.l.i) arg0).a(this.height_, other.height_, (this.bitField0_ & 4) == 4, (other.bitField0_ & 4) == 4);
            this.bitrate_ = ((com.norratra.ad.z3.l.i) arg0).a(this.bitrate_, other.bitrate_, (this.bitField0_ & 8) == 8, (other.bitField0_ & 8) == 8);
            this.url_ = ((com.norratra.ad.z3.l.i) arg0).a((this.bitField0_ & 16) == 16, this.url_, (other.bitField0_ & 16) == 16, other.url_);
            this.mimeType_ = ((com.norratra.ad.z3.l.i) arg0).a((this.bitField0_ & 32) == 32, this.mimeType_, (other.bitField0_ & 32) == 32, other.mimeType_);
            this.durationMs_ = ((com.norratra.ad.z3.l.i) arg0).a(this.durationMs_, other.durationMs_, (this.bitField0_ & 64) == 64, (other.bitField0_ & 64) == 64);
            this.checksum_ = ((com.norratra.ad.z3.l.i) arg0).a((this.bitField0_ & 128) == 128, this.checksum_, (other.bitField0_ & 128) == 128, other.checksum_);
            // Presence bits are combined only for this visitor instance, so other visitors leave
            // bitField0_ as it was.
            if (arg0 == com.norratra.ad.z3.l.g.a_5) {
                this.bitField0_ |= other.bitField0_;
            }
            return this;
        } else if (ordinal == 2) {
            com.norratra.ad.z3.g input = (com.norratra.ad.z3.g) arg0;
            com.norratra.ad.z3.j registry = (com.norratra.ad.z3.j) arg1;
            // Reads fields until the end of input or a tag that cannot be kept as unknown.
            while (!done) {
                try {
                    int tag = input.n();
                    if (tag != 0) {
                        // Each tag is field number times 8 plus wire type, e.g. 10 = 1*8+2 for the
                        // title string and 16 = 2*8+0 for the width varint.
                        if (tag == 10) {
                            String value = input.l();
                            this.bitField0_ |= 1;
                            this.title_ = value;
                        } else if (tag == 16) {
                            this.bitField0_ |= 2;
                            this.width_ = input.j();
                        } else if (tag == 24) {
                            this.bitField0_ |= 4;
                            this.height_ = input.j();
                        } else if (tag == 32) {
                            this.bitField0_ |= 8;
                            this.bitrate_ = input.j();
                        } else if (tag == 42) {
                            String value = input.l();
                            this.bitField0_ |= 16;
                            this.url_ = value;
                        } else if (tag == 50) {
                            String value = input.l();
                            this.bitField0_ |= 32;
                            this.mimeType_ = value;
                        } else if (tag == 56) {
                            this.bitField0_ |= 64;
                            this.durationMs_ = input.j();
                        } else if (tag == 74) {
                            String value = input.l();
                            this.bitField0_ |= 128;
                            this.checksum_ = value;
                        } else if (!a(tag, input)) {
                            done = true;
                        }
                    } else {
                        done = true;
                    }
                } catch (com.norratra.ad.z3.o e) {
                    throw new RuntimeException(e);
                } catch (IOException e) {
                    throw new RuntimeException(new com.norratra.ad.z3.o(e.getMessage()));
                }
            }
            return DEFAULT_INSTANCE;
        } else if (ordinal == 3) {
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
                    if (PARSER == null) {
                        synchronized (MediaInfo.class) {
                            if (PARSER == null) {
                                PARSER = new com.norratra.ad.z3.l.b(DEFAULT_INSTANCE);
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
    public final int s() {
        int size;
        int cached = this.c_3;
        if (cached != -1) {
            return cached;
        }
        // Checksum size is kept separate and added last, in the same field order as the writer,
        // which puts field 9 after field 7.
        int checksumSize = 0;
        if ((this.bitField0_ & 1) == 1) {
            size = com.norratra.ad.z3.h.a(1, this.title_);
        } else {
            size = 0;
        }
        if ((this.bitField0_ & 2) == 2) {
            size += com.norratra.ad.z3.h.b(2, this.width_);
        }
        if ((this.bitField0_ & 4) == 4) {
            size += com.norratra.ad.z3.h.b(3, this.height_);
        }
        if ((this.bitField0_ & 8) == 8) {
            size += com.norratra.ad.z3.h.b(4, this.bitrate_);
        }
        if ((this.bitField0_ & 16) == 16) {
            size += com.norratra.ad.z3.h.a(5, this.url_);
        }
        if ((this.bitField0_ & 32) == 32) {
            size += com.norratra.ad.z3.h.a(6, this.mimeType_);
        }
        if ((this.bitField0_ & 64) == 64) {
            size += com.norratra.ad.z3.h.b(7, this.durationMs_);
        }
        if ((this.bitField0_ & 128) == 128) {
            checksumSize = com.norratra.ad.z3.h.a(9, this.checksum_);
        }
        // The unknown-field size must be included, otherwise buffers sized from this total would
        // be too short for what a(h) writes.
        int serializedSize = this.b_4.a() + size + checksumSize;
        this.c_3 = serializedSize;
        return serializedSize;
    }

    @Override
    public final void a(com.norratra.ad.z3.h output) {
        if ((this.bitField0_ & 1) == 1) {
            output.b(1, this.title_);
        }
        if ((this.bitField0_ & 2) == 2) {
            output.f(2, this.width_);
        }
        if ((this.bitField0_ & 4) == 4) {
            output.f(3, this.height_);
        }
        if ((this.bitField0_ & 8) == 8) {
            output.f(4, this.bitrate_);
        }
        if ((this.bitField0_ & 16) == 16) {
            output.b(5, this.url_);
        }
        if ((this.bitField0_ & 32) == 32) {
            output.b(6, this.mimeType_);
        }
        if ((this.bitField0_ & 64) == 64) {
            output.f(7, this.durationMs_);
        }
        if ((this.bitField0_ & 128) == 128) {
            output.b(9, this.checksum_);
        }
        // Unknown fields are written after all known fields, matching their place in the size
        // total.
        this.b_4.a(output);
    }
}
