package com.norratra.ad.proto;

import java.io.IOException;

/**
 * Message holding a repeated AdConfig list under field 1; it has no presence bits, so an empty
 * list writes nothing.
 */
public final class ItemList extends com.norratra.ad.z3.l<ItemList, ItemList.Builder> implements com.norratra.ad.z3.w {
    public static final ItemList DEFAULT_INSTANCE;
    public static volatile com.norratra.ad.z3.l.b PARSER = null;
    public com.norratra.ad.z3.n.d<AdConfig> items = com.norratra.ad.z3.l.D();

    public static final class Builder extends com.norratra.ad.z3.l.a<ItemList, Builder> implements com.norratra.ad.z3.w {
        public Builder() {
            super(ItemList.getDefaultInstance());
        }
    }

    static {
        ItemList itemList = new ItemList();
        DEFAULT_INSTANCE = itemList;
        // The shared default instance is made immutable before anyone can read it, so parsing and
        // merging must work on fresh instances.
        itemList.F();
    }

    public static ItemList getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Handles the generated-message operation selected by the method ordinal.
    @Override
    public final Object a(com.norratra.ad.z3.l.h method, Object arg0, Object arg1) {
        int ordinal = method.ordinal();
        if (ordinal == 0) {
            return DEFAULT_INSTANCE;
        }
        if (ordinal == 1) {
            // Merging hands both lists to the visitor, so the merge rule (append or replace)
            // belongs to the visitor, not to this class.
            this.items = ((com.norratra.ad.z3.l.i) arg0).a(this.items, ((ItemList) arg1).items);
            return this;
        } else if (ordinal == 2) {
            com.norratra.ad.z3.g input = (com.norratra.ad.z3.g) arg0;
            com.norratra.ad.z3.j registry = (com.norratra.ad.z3.j) arg1;
            boolean done = false;
            // Reads fields until the end of input or a tag that cannot be skipped.
            while (!done) {
                try {
                    int tag = input.n();
                    if (tag != 0) {
                        // Tag 10 is field 1 with wire type 2, one length-delimited AdConfig per
                        // occurrence; repeated tags append in input order.
                        if (tag == 10) {
                            // A list frozen by ordinal 3 is copied into a mutable one before the
                            // first add, so an immutable list is never written to.
                            if (!((com.norratra.ad.z3.c) this.items).a) {
                                this.items = com.norratra.ad.z3.l.a(this.items);
                            }
                            this.items.add((AdConfig) input.a(AdConfig.DEFAULT_INSTANCE.E(), registry));
                        } else if (!input.f(tag)) {
                            done = true;
                        }
                    } else {
                        done = true;
                    }
                } catch (com.norratra.ad.z3.o e) {
                    throw new RuntimeException(e);
                } catch (IOException e) {
                    // IO failures are rewrapped in the parse exception type, so callers see one
                    // failure kind for bad or short input.
                    throw new RuntimeException(new com.norratra.ad.z3.o(e.getMessage()));
                }
            }
            return DEFAULT_INSTANCE;
        } else if (ordinal == 3) {
            ((com.norratra.ad.z3.c) this.items).a = false;
            return null;
        } else if (ordinal != 4) {
            if (ordinal == 5) {
                return new Builder();
            }
            if (ordinal != 6) {
                if (ordinal == 7) {
                    if (PARSER == null) {
                        synchronized (ItemList.class) {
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
        } else {
            return new ItemList();
        }
    }

    @Override
    public final int s() {
        // Size is cached in c_3 with -1 meaning unset; changing items after this call leaves the
        // cached size stale.
        int cached = this.c_3;
        if (cached != -1) {
            return cached;
        }
        int size = 0;
        for (int index = 0; index < this.items.size(); index++) {
            size += com.norratra.ad.z3.h.a(1, this.items.get(index));
        }
        this.c_3 = size;
        return size;
    }

    @Override
    public final void a(com.norratra.ad.z3.h output) {
        for (int i = 0; i < this.items.size(); i++) {
            output.b(1, this.items.get(i));
        }
    }
}
