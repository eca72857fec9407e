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
 * Preconnect request sent at SDK init to warm up the connection to the ad server.
 */
public final class PreconnectRequest extends GeneratedMessageLite<PreconnectRequest, PreconnectRequest.Builder> implements MessageLiteOrBuilder {
    private PreconnectRequest() {
        posInfo_ = emptyProtobufList();
    }

    public static final int APP_INFO_FIELD_NUMBER = 1;
    private PreconnectAppInfo appInfo_;
    public boolean hasAppInfo() { return appInfo_ != null; }
    public PreconnectAppInfo getAppInfo() { return appInfo_ == null ? PreconnectAppInfo.getDefaultInstance() : appInfo_; }
    private void setAppInfo(PreconnectAppInfo value) {
        if (value == null) throw new NullPointerException();
        appInfo_ = value;
    }
    private void clearAppInfo() { appInfo_ = null; }

    public static final int POS_INFO_FIELD_NUMBER = 2;
    private Internal.ProtobufList<PreconnectPosInfo> posInfo_;
    public java.util.List<PreconnectPosInfo> getPosInfoList() { return posInfo_; }
    public int getPosInfoCount() { return posInfo_.size(); }
    public PreconnectPosInfo getPosInfo(int index) { return posInfo_.get(index); }
    private void addPosInfo(PreconnectPosInfo value) {
        if (value == null) throw new NullPointerException();
        if (!posInfo_.isModifiable()) posInfo_ = GeneratedMessageLite.mutableCopy(posInfo_);
        posInfo_.add(value);
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (appInfo_ != null) output.writeMessage(1, getAppInfo());
        for (int i = 0; i < posInfo_.size(); i++) output.writeMessage(2, posInfo_.get(i));
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;
        size = 0;
        if (appInfo_ != null) size += CodedOutputStream.computeMessageSize(1, getAppInfo());
        for (int i = 0; i < posInfo_.size(); i++) size += CodedOutputStream.computeMessageSize(2, posInfo_.get(i));
        memoizedSerializedSize = size;
        return size;
    }

    public static PreconnectRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<PreconnectRequest, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setAppInfo(PreconnectAppInfo value) {
            copyOnWrite();
            instance.setAppInfo(value);
            return this;
        }

        public Builder clearAppInfo() {
            copyOnWrite();
            instance.clearAppInfo();
            return this;
        }

        public Builder addPosInfo(PreconnectPosInfo value) {
            copyOnWrite();
            instance.addPosInfo(value);
            return this;
        }


    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PreconnectRequest();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE: {
                posInfo_.makeImmutable();
                return null;
            }
            case NEW_BUILDER:
                return new Builder();
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                PreconnectRequest other = (PreconnectRequest) arg1;
                appInfo_ = visitor.visitMessage(appInfo_, other.appInfo_);
                posInfo_ = visitor.visitList(posInfo_, other.posInfo_);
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
                            case 10: {
                                PreconnectAppInfo.Builder sub = appInfo_ != null ? appInfo_.toBuilder() : null;
                                appInfo_ = input.readMessage(PreconnectAppInfo.parser(), extensionRegistry);
                                if (sub != null) {
                                    sub.mergeFrom(appInfo_);
                                    appInfo_ = sub.buildPartial();
                                }
                                break;
                            }
                            case 18:
                                if (!posInfo_.isModifiable()) posInfo_ = GeneratedMessageLite.mutableCopy(posInfo_);
                                posInfo_.add(input.readMessage(PreconnectPosInfo.parser(), extensionRegistry));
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
                    synchronized (PreconnectRequest.class) {
                        if (PARSER == null) PARSER = new DefaultInstanceBasedParser<PreconnectRequest>(DEFAULT_INSTANCE);
                    }
                }
                return PARSER;
        }
        throw new UnsupportedOperationException();
    }

    private static final PreconnectRequest DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new PreconnectRequest();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static PreconnectRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<PreconnectRequest> PARSER;

    public static Parser<PreconnectRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
