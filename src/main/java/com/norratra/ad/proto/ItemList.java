/*
 * Holds a repeated list of AdConfig messages as field number 1 and implements the protobuf-lite
 * message operations for it by hand. dynamicMethod is the single entry point the library calls,
 * and the ordinal picks visiting, stream parsing, freezing, instance or builder creation, or
 * parser lookup. Parsing appends each embedded record to items, and getSerializedSize and writeTo
 * walk the same list to size and emit it. Unknown fields are skipped while parsing and never
 * written back.
 */
package com.norratra.ad.proto;

import java.io.IOException;

public final class ItemList extends com.google.protobuf.GeneratedMessageLite<ItemList, ItemList.Builder> implements com.google.protobuf.MessageLiteOrBuilder {
    /**
     * Built once in the static block and frozen; several ordinals return it, and builders and the
     * parser use it as their prototype.
     */
    public static final ItemList DEFAULT_INSTANCE;
    public static volatile com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser PARSER = null;
    /**
     * Starts as the library's shared empty list, which cannot be modified, so code that adds to it
     * must first swap in a mutable copy.
     */
    public com.google.protobuf.Internal.ProtobufList<AdConfig> items = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<ItemList, Builder> implements com.google.protobuf.MessageLiteOrBuilder {
        public Builder() {
            super(ItemList.getDefaultInstance());
        }
    }

    static {
        ItemList itemList = new ItemList();
        DEFAULT_INSTANCE = itemList;
        itemList.makeImmutable();
    }

    public static ItemList getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Handles the generated-message operation selected by the method ordinal.
    @Override
    public final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        int ordinal = method.ordinal();
        if (ordinal == 0) {
            return DEFAULT_INSTANCE;
        }
        if (ordinal == 1) {
            // Ordinal 1 passes both lists to the visitor and keeps whatever list it returns, so
            // the merge or comparison rule for repeated fields comes from the library, not from
            // this class.
            this.items = ((com.google.protobuf.GeneratedMessageLite.Visitor) arg0).visitList(this.items, ((ItemList) arg1).items);
            return this;
        } else if (ordinal == 2) {
            com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
            com.google.protobuf.ExtensionRegistryLite registry = (com.google.protobuf.ExtensionRegistryLite) arg1;
            boolean done = false;
            // Reads fields until the end of input or a tag that cannot be skipped.
            while (!done) {
                try {
                    // readTag returns 0 at the end of input, which ends the loop; tag 10 is field
                    // 1 with wire type 2 (1 << 3 | 2), a length-delimited embedded message.
                    int tag = input.readTag();
                    if (tag != 0) {
                        if (tag == 10) {
                            // Only the first appended record triggers the copy; later records
                            // reuse the now modifiable list, and a record repeated in the input is
                            // appended again rather than merged.
                            if (!this.items.isModifiable()) {
                                this.items = com.google.protobuf.GeneratedMessageLite.mutableCopy(this.items);
                            }
                            this.items.add((AdConfig) input.readMessage(AdConfig.getDefaultInstance().getParserForType(), registry));
                        } else if (!input.skipField(tag)) {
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
            // Ordinal 3 freezes the list, so a parsed or built message cannot be changed through
            // it afterwards.
            this.items.makeImmutable();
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
                                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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
    public final int getSerializedSize() {
        // Size is cached in memoizedSerializedSize with -1 meaning unset; changing items after this call leaves the
        // cached size stale.
        int cached = this.memoizedSerializedSize;
        if (cached != -1) {
            return cached;
        }
        int size = 0;
        for (int index = 0; index < this.items.size(); index++) {
            // Each element costs a tag byte, a varint length and its own serialized size; for
            // example, an element of 5 bytes adds 1 + 1 + 5 = 7.
            size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, this.items.get(index));
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        for (int i = 0; i < this.items.size(); i++) {
            output.writeMessage(1, this.items.get(i));
        }
    }
}
