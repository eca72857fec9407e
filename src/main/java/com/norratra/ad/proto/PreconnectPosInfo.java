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
 * One ad slot of a preconnect request: slot id, request type and how many ads it would ask for.
 */
public final class PreconnectPosInfo extends GeneratedMessageLite<PreconnectPosInfo, PreconnectPosInfo.Builder> implements MessageLiteOrBuilder {
    private PreconnectPosInfo() {
        posId_ = 0L;
        requestType_ = 0;
        adCount_ = 0;
    }

    public static final int POS_ID_FIELD_NUMBER = 1;
    private long posId_;
    public long getPosId() { return posId_; }
    private void setPosId(long value) { posId_ = value; }
    private void clearPosId() { posId_ = 0L; }

    public static final int REQUEST_TYPE_FIELD_NUMBER = 2;
    private int requestType_;
    public int getRequestType() { return requestType_; }
    private void setRequestType(int value) { requestType_ = value; }
    private void clearRequestType() { requestType_ = 0; }

    public static final int AD_COUNT_FIELD_NUMBER = 3;
    private int adCount_;
    public int getAdCount() { return adCount_; }
    private void setAdCount(int value) { adCount_ = value; }
    private void clearAdCount() { adCount_ = 0; }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (posId_ != 0L) output.writeInt64(1, posId_);
        if (requestType_ != 0) output.writeInt32(2, requestType_);
        if (adCount_ != 0) output.writeInt32(3, adCount_);
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;
        size = 0;
        if (posId_ != 0L) size += CodedOutputStream.computeInt64Size(1, posId_);
        if (requestType_ != 0) size += CodedOutputStream.computeInt32Size(2, requestType_);
        if (adCount_ != 0) size += CodedOutputStream.computeInt32Size(3, adCount_);
        memoizedSerializedSize = size;
        return size;
    }

    public static PreconnectPosInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<PreconnectPosInfo, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setPosId(long value) {
            copyOnWrite();
            instance.setPosId(value);
            return this;
        }

        public Builder clearPosId() {
            copyOnWrite();
            instance.clearPosId();
            return this;
        }

        public Builder setRequestType(int value) {
            copyOnWrite();
            instance.setRequestType(value);
            return this;
        }

        public Builder clearRequestType() {
            copyOnWrite();
            instance.clearRequestType();
            return this;
        }

        public Builder setAdCount(int value) {
            copyOnWrite();
            instance.setAdCount(value);
            return this;
        }

        public Builder clearAdCount() {
            copyOnWrite();
            instance.clearAdCount();
            return this;
        }


    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PreconnectPosInfo();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER:
                return new Builder();
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                PreconnectPosInfo other = (PreconnectPosInfo) arg1;
                posId_ = visitor.visitLong(posId_ != 0L, posId_, other.posId_ != 0L, other.posId_);
                requestType_ = visitor.visitInt(requestType_ != 0, requestType_, other.requestType_ != 0, other.requestType_);
                adCount_ = visitor.visitInt(adCount_ != 0, adCount_, other.adCount_ != 0, other.adCount_);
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
                                posId_ = input.readInt64();
                                break;
                            case 16:
                                requestType_ = input.readInt32();
                                break;
                            case 24:
                                adCount_ = input.readInt32();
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
                    synchronized (PreconnectPosInfo.class) {
                        if (PARSER == null) PARSER = new DefaultInstanceBasedParser<PreconnectPosInfo>(DEFAULT_INSTANCE);
                    }
                }
                return PARSER;
        }
        throw new UnsupportedOperationException();
    }

    private static final PreconnectPosInfo DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new PreconnectPosInfo();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static PreconnectPosInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<PreconnectPosInfo> PARSER;

    public static Parser<PreconnectPosInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
