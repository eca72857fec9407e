package com.norratra.ad.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import java.io.IOException;

/**
 * Network part of an ad request: request time, request index and source.
 */
public final class NetworkInfo extends GeneratedMessageLite<NetworkInfo, NetworkInfo.Builder> implements MessageLiteOrBuilder {
    private NetworkInfo() {
        timestamp_ = 0L;
        index_ = 0;
        source_ = 0;
    }

    public static final int TIMESTAMP_FIELD_NUMBER = 1;
    private long timestamp_;
    public long getTimestamp() { return timestamp_; }
    private void setTimestamp(long value) { timestamp_ = value; }
    private void clearTimestamp() { timestamp_ = 0L; }

    public static final int INDEX_FIELD_NUMBER = 2;
    private int index_;
    public int getIndex() { return index_; }
    private void setIndex(int value) { index_ = value; }
    private void clearIndex() { index_ = 0; }

    public static final int SOURCE_FIELD_NUMBER = 3;
    private int source_;
    public int getSource() { return source_; }
    private void setSource(int value) { source_ = value; }
    private void clearSource() { source_ = 0; }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (timestamp_ != 0L) output.writeInt64(1, timestamp_);
        if (index_ != 0) output.writeInt32(2, index_);
        if (source_ != 0) output.writeInt32(3, source_);
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;
        size = 0;
        if (timestamp_ != 0L) size += CodedOutputStream.computeInt64Size(1, timestamp_);
        if (index_ != 0) size += CodedOutputStream.computeInt32Size(2, index_);
        if (source_ != 0) size += CodedOutputStream.computeInt32Size(3, source_);
        memoizedSerializedSize = size;
        return size;
    }

    public static NetworkInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<NetworkInfo, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setTimestamp(long value) {
            copyOnWrite();
            instance.setTimestamp(value);
            return this;
        }

        public Builder clearTimestamp() {
            copyOnWrite();
            instance.clearTimestamp();
            return this;
        }

        public Builder setIndex(int value) {
            copyOnWrite();
            instance.setIndex(value);
            return this;
        }

        public Builder clearIndex() {
            copyOnWrite();
            instance.clearIndex();
            return this;
        }

        public Builder setSource(int value) {
            copyOnWrite();
            instance.setSource(value);
            return this;
        }

        public Builder clearSource() {
            copyOnWrite();
            instance.clearSource();
            return this;
        }


    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new NetworkInfo();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER:
                return new Builder();
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                NetworkInfo other = (NetworkInfo) arg1;
                timestamp_ = visitor.visitLong(timestamp_ != 0L, timestamp_, other.timestamp_ != 0L, other.timestamp_);
                index_ = visitor.visitInt(index_ != 0, index_, other.index_ != 0, other.index_);
                source_ = visitor.visitInt(source_ != 0, source_, other.source_ != 0, other.source_);
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default:
                                if (!input.skipField(tag)) done = true;
                                break;
                            case 8:
                                timestamp_ = input.readInt64();
                                break;
                            case 16:
                                index_ = input.readInt32();
                                break;
                            case 24:
                                source_ = input.readInt32();
                                break;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
                return DEFAULT_INSTANCE;
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (NetworkInfo.class) {
                        if (PARSER == null) PARSER = new DefaultInstanceBasedParser<NetworkInfo>(DEFAULT_INSTANCE);
                    }
                }
                return PARSER;
        }
        throw new UnsupportedOperationException();
    }

    private static final NetworkInfo DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new NetworkInfo();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static NetworkInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<NetworkInfo> PARSER;

    public static Parser<NetworkInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
