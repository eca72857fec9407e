package com.norratra.ad.proto;

import java.io.IOException;

/**
 * Message with one repeated AdRewardInfo field (1) and seven optional scalar fields (2 to 8);
 * presenceBits records which optional fields were set, bit 1 for title up to bit 64 for label.
 */
public final class AdEvent extends com.norratra.ad.z3.l<AdEvent, AdEvent.Builder> implements com.norratra.ad.z3.w {
    public static final AdEvent defaultInstance;
    public static volatile com.norratra.ad.z3.l.b parser;
    public long endTime_;
    /**
     * Repeated field 1; it carries no presence bit, so an empty list is simply not written.
     */
    public com.norratra.ad.z3.n.d<AdRewardInfo> entries_;
    public int flags_;
    public String label_;
    public int presenceBits;
    public int priority_;
    public int retryCount_;
    public long startTime_;
    public String title_;

    public static final class Builder extends com.norratra.ad.z3.l.a<AdEvent, Builder> implements com.norratra.ad.z3.w {
        public Builder() {
            super(AdEvent.getDefaultInstance());
        }
    }

    static {
        // The shared default instance is frozen right after construction so callers can hand it
        // out without copying.
        AdEvent adEvent = new AdEvent();
        defaultInstance = adEvent;
        adEvent.F();
    }

    public AdEvent() {
        // Every instance starts with the shared empty list; parsing swaps in a mutable copy before
        // the first add.
        com.norratra.ad.z3.n.d<AdRewardInfo> emptyEntries = com.norratra.ad.z3.l.D();
        this.entries_ = emptyEntries;
        // Unset strings default to "" rather than null, so size and write code never sees a null
        // for an unset field.
        this.title_ = "";
        this.label_ = "";
    }

    public static AdEvent getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final Object a(com.norratra.ad.z3.l.h methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return defaultInstance;
            case 1:
                com.norratra.ad.z3.l.i visitor = (com.norratra.ad.z3.l.i) arg0;
                AdEvent adEvent = (AdEvent) arg1;
                this.entries_ = visitor.a(this.entries_, adEvent.entries_);
                // Merge keeps the other message's value only where its presence bit is set; the
                // repeated list is combined through the visitor.
                this.title_ = visitor.a((this.presenceBits & 1) == 1, this.title_, (adEvent.presenceBits & 1) == 1, adEvent.title_);
                this.priority_ = visitor.a(this.priority_, adEvent.priority_, (this.presenceBits & 2) == 2, (adEvent.presenceBits & 2) == 2);
                this.startTime_ = visitor.a((this.presenceBits & 4) == 4, this.startTime_, (adEvent.presenceBits & 4) == 4, adEvent.startTime_);
                this.retryCount_ = visitor.a(this.retryCount_, adEvent.retryCount_, (this.presenceBits & 8) == 8, (adEvent.presenceBits & 8) == 8);
                this.endTime_ = visitor.a((this.presenceBits & 16) == 16, this.endTime_, (adEvent.presenceBits & 16) == 16, adEvent.endTime_);
                this.flags_ = visitor.a(this.flags_, adEvent.flags_, (this.presenceBits & 32) == 32, (adEvent.presenceBits & 32) == 32);
                this.label_ = visitor.a((this.presenceBits & 64) == 64, this.label_, (adEvent.presenceBits & 64) == 64, adEvent.label_);
                // Only this visitor merges presence bits; after the OR, a field set on either side
                // counts as set here.
                if (visitor == com.norratra.ad.z3.l.g.a_5) {
                    this.presenceBits |= adEvent.presenceBits;
                }
                return this;
            case 2:
                boolean done = false;
                while (!done) {
                    try {
                        // Tags are (field number << 3) | wire type, e.g. 18 = field 2
                        // length-delimited, 24 = field 3 varint, 66 = field 8 length-delimited.
                        int tag = ((com.norratra.ad.z3.g) arg0).n();
                        // Tag 0 marks the end of the input; unknown fields are skipped until that point
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 10) {
                            // The list may still be the shared immutable default or a frozen one,
                            // so it is copied before adding.
                            if (!((com.norratra.ad.z3.c) this.entries_).a) {
                                this.entries_ = com.norratra.ad.z3.l.a(this.entries_);
                            }
                            this.entries_.add(((com.norratra.ad.z3.g) arg0).a(AdRewardInfo.defaultInstance.E(), (com.norratra.ad.z3.j) arg1));
                        } else if (tag == 18) {
                            String title = ((com.norratra.ad.z3.g) arg0).l();
                            this.presenceBits |= 1;
                            this.title_ = title;
                        } else if (tag == 24) {
                            this.presenceBits |= 2;
                            this.priority_ = ((com.norratra.ad.z3.g) arg0).j();
                        } else if (tag == 32) {
                            this.presenceBits |= 4;
                            this.startTime_ = ((com.norratra.ad.z3.g) arg0).k();
                        } else if (tag == 40) {
                            this.presenceBits |= 8;
                            this.retryCount_ = ((com.norratra.ad.z3.g) arg0).j();
                        } else if (tag == 48) {
                            this.presenceBits |= 16;
                            this.endTime_ = ((com.norratra.ad.z3.g) arg0).k();
                        } else if (tag == 56) {
                            this.presenceBits |= 32;
                            this.flags_ = ((com.norratra.ad.z3.g) arg0).j();
                        } else if (tag == 66) {
                            String label = ((com.norratra.ad.z3.g) arg0).l();
                            this.presenceBits |= 64;
                            this.label_ = label;
                        } else if (!a(tag, (com.norratra.ad.z3.g) arg0)) {
                            done = true;
                        }
                    } catch (com.norratra.ad.z3.o e) {
                        // Parse failures are wrapped unchecked because this dispatch method
                        // declares no checked exceptions.
                        throw new RuntimeException(e);
                    } catch (IOException ioException) {
                        throw new RuntimeException(new com.norratra.ad.z3.o(ioException.getMessage()));
                    }
                }
                break;
            case 3:
                ((com.norratra.ad.z3.c) this.entries_).a = false;
                return null;
            case 4:
                return new AdEvent();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // Double-checked locking on the volatile field creates one parser per class even
                // under concurrent first calls.
                if (parser == null) {
                    synchronized (AdEvent.class) {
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
        // A cached size of -1 means not computed yet; the cache holds only while the message is
        // not mutated.
        int size = this.c_3;
        if (size != -1) {
            return size;
        }
        size = 0;
        for (int i = 0; i < this.entries_.size(); i++) {
            size += com.norratra.ad.z3.h.a(1, this.entries_.get(i));
        }
        if ((this.presenceBits & 1) == 1) {
            size += com.norratra.ad.z3.h.a(2, this.title_);
        }
        if ((this.presenceBits & 2) == 2) {
            size += com.norratra.ad.z3.h.a(3, this.priority_);
        }
        if ((this.presenceBits & 4) == 4) {
            // The 64-bit fields pass the value before the field number, the reverse of the 32-bit
            // helpers.
            size += com.norratra.ad.z3.h.b(this.startTime_, 4);
        }
        if ((this.presenceBits & 8) == 8) {
            size += com.norratra.ad.z3.h.a(5, this.retryCount_);
        }
        if ((this.presenceBits & 16) == 16) {
            size += com.norratra.ad.z3.h.b(this.endTime_, 6);
        }
        if ((this.presenceBits & 32) == 32) {
            size += com.norratra.ad.z3.h.a(7, this.flags_);
        }
        if ((this.presenceBits & 64) == 64) {
            size += com.norratra.ad.z3.h.a(8, this.label_);
        }
        // Unknown fields kept from parsing are counted and written back so a round trip does not
        // drop them.
        int total = size + this.b_4.a();
        this.c_3 = total;
        return total;
    }

    @Override
    public final void a(com.norratra.ad.z3.h output) {
        // Writing order must match the field numbers used in s(), or the cached size would
        // disagree with the bytes written.
        for (int i = 0; i < this.entries_.size(); i++) {
            output.b(1, this.entries_.get(i));
        }
        if ((this.presenceBits & 1) == 1) {
            output.b(2, this.title_);
        }
        if ((this.presenceBits & 2) == 2) {
            output.d(3, this.priority_);
        }
        if ((this.presenceBits & 4) == 4) {
            output.d(this.startTime_, 4);
        }
        if ((this.presenceBits & 8) == 8) {
            output.d(5, this.retryCount_);
        }
        if ((this.presenceBits & 16) == 16) {
            output.d(this.endTime_, 6);
        }
        if ((this.presenceBits & 32) == 32) {
            output.d(7, this.flags_);
        }
        if ((this.presenceBits & 64) == 64) {
            output.b(8, this.label_);
        }
        this.b_4.a(output);
    }
}
