package com.norratra.ad.proto;

import java.io.IOException;

/**
 * Message with an optional integer count (field 1, presence bit 1) and repeated strings (field 2).
 */
public final class AdTagList extends com.norratra.ad.z3.l<AdTagList, AdTagList.Builder> implements com.norratra.ad.z3.w {
    public static final AdTagList defaultInstance;
    public static volatile com.norratra.ad.z3.l.b parser;
    public int count_;
    public int presenceBits;
    public com.norratra.ad.z3.n.d<String> tags_;

    public static final class Builder extends com.norratra.ad.z3.l.a<AdTagList, Builder> implements com.norratra.ad.z3.w {
        public Builder() {
            super(AdTagList.getDefaultInstance());
        }
    }

    static {
        AdTagList adTagList = new AdTagList();
        defaultInstance = adTagList;
        adTagList.F();
    }

    public AdTagList() {
        com.norratra.ad.z3.n.d<String> emptyTags = com.norratra.ad.z3.l.D();
        this.tags_ = emptyTags;
    }

    public static AdTagList getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final Object a(com.norratra.ad.z3.l.h methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return defaultInstance;
            case 1:
                com.norratra.ad.z3.l.i visitor = (com.norratra.ad.z3.l.i) arg0;
                AdTagList adTagList = (AdTagList) arg1;
                // The old count and flag are captured before the merge call overwrites count_.
                boolean hasCount = (this.presenceBits & 1) == 1;
                int count = this.count_;
                this.count_ = visitor.a(count, adTagList.count_, hasCount, (adTagList.presenceBits & 1) == 1);
                this.tags_ = visitor.a(this.tags_, adTagList.tags_);
                if (visitor == com.norratra.ad.z3.l.g.a_5) {
                    this.presenceBits |= adTagList.presenceBits;
                }
                return this;
            case 2:
                boolean done = false;
                while (!done) {
                    try {
                        int tag = ((com.norratra.ad.z3.g) arg0).n();
                        // Tag 0 marks the end of the input; unknown fields are skipped until that point
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 8) {
                            // Tag 8 is field 1 as a varint.
                            this.presenceBits |= 1;
                            this.count_ = ((com.norratra.ad.z3.g) arg0).j();
                        } else if (tag == 18) {
                            // Tag 18 is field 2 length-delimited; each occurrence appends one
                            // string, duplicates included.
                            String value = ((com.norratra.ad.z3.g) arg0).l();
                            if (!((com.norratra.ad.z3.c) this.tags_).a) {
                                this.tags_ = com.norratra.ad.z3.l.a(this.tags_);
                            }
                            this.tags_.add(value);
                        } else if (!a(tag, (com.norratra.ad.z3.g) arg0)) {
                            done = true;
                        }
                    } catch (com.norratra.ad.z3.o e) {
                        throw new RuntimeException(e);
                    } catch (IOException ioException) {
                        throw new RuntimeException(new com.norratra.ad.z3.o(ioException.getMessage()));
                    }
                }
                break;
            case 3:
                ((com.norratra.ad.z3.c) this.tags_).a = false;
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
                        if (parser == null) {
                            parser = new com.norratra.ad.z3.l.b<>(defaultInstance);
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
    public final int s() {
        int size = this.c_3;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.presenceBits & 1) == 1) {
            // Assignment, not addition, since the size is still zero at this point.
            size = com.norratra.ad.z3.h.b(1, this.count_);
        }
        for (int i = 0; i < this.tags_.size(); i++) {
            // Only the payload size of each string is summed here; the tag bytes are added below.
            size += com.norratra.ad.z3.h.a(this.tags_.get(i));
        }
        // Adds one byte per tag for field 2, because its tag 18 fits in a single varint byte; e.g.
        // three tags of 4 bytes each with no count give 3*(1+4)+3 = 18 bytes before unknown
        // fields.
        int total = size + this.tags_.size() + this.b_4.a();
        this.c_3 = total;
        return total;
    }

    @Override
    public final void a(com.norratra.ad.z3.h output) {
        if ((this.presenceBits & 1) == 1) {
            // The count must be written before the tags so the bytes match what s() sized.
            output.f(1, this.count_);
        }
        for (int i = 0; i < this.tags_.size(); i++) {
            output.b(2, this.tags_.get(i));
        }
        this.b_4.a(output);
    }
}
