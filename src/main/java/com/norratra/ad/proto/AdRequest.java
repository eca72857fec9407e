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
 * Protobuf ad request (app and network parts), as the domain probe sends it.
 */
public final class AdRequest extends GeneratedMessageLite<AdRequest, AdRequest.Builder> implements MessageLiteOrBuilder {
    private AdRequest() {
    }

    public static final int APP_INFO_FIELD_NUMBER = 1;
    private AppInfo appInfo_;
    public boolean hasAppInfo() { return appInfo_ != null; }
    public AppInfo getAppInfo() { return appInfo_ == null ? AppInfo.getDefaultInstance() : appInfo_; }
    private void setAppInfo(AppInfo value) {
        if (value == null) throw new NullPointerException();
        appInfo_ = value;
    }
    private void clearAppInfo() { appInfo_ = null; }

    public static final int NETWORK_INFO_FIELD_NUMBER = 2;
    private NetworkInfo networkInfo_;
    public boolean hasNetworkInfo() { return networkInfo_ != null; }
    public NetworkInfo getNetworkInfo() { return networkInfo_ == null ? NetworkInfo.getDefaultInstance() : networkInfo_; }
    private void setNetworkInfo(NetworkInfo value) {
        if (value == null) throw new NullPointerException();
        networkInfo_ = value;
    }
    private void clearNetworkInfo() { networkInfo_ = null; }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (appInfo_ != null) output.writeMessage(1, getAppInfo());
        if (networkInfo_ != null) output.writeMessage(2, getNetworkInfo());
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;
        size = 0;
        if (appInfo_ != null) size += CodedOutputStream.computeMessageSize(1, getAppInfo());
        if (networkInfo_ != null) size += CodedOutputStream.computeMessageSize(2, getNetworkInfo());
        memoizedSerializedSize = size;
        return size;
    }

    public static AdRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<AdRequest, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setAppInfo(AppInfo value) {
            copyOnWrite();
            instance.setAppInfo(value);
            return this;
        }

        public Builder clearAppInfo() {
            copyOnWrite();
            instance.clearAppInfo();
            return this;
        }

        public Builder setNetworkInfo(NetworkInfo value) {
            copyOnWrite();
            instance.setNetworkInfo(value);
            return this;
        }

        public Builder clearNetworkInfo() {
            copyOnWrite();
            instance.clearNetworkInfo();
            return this;
        }


    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new AdRequest();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER:
                return new Builder();
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                AdRequest other = (AdRequest) arg1;
                appInfo_ = visitor.visitMessage(appInfo_, other.appInfo_);
                networkInfo_ = visitor.visitMessage(networkInfo_, other.networkInfo_);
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
                                AppInfo.Builder sub = appInfo_ != null ? appInfo_.toBuilder() : null;
                                appInfo_ = input.readMessage(AppInfo.parser(), extensionRegistry);
                                if (sub != null) {
                                    sub.mergeFrom(appInfo_);
                                    appInfo_ = sub.buildPartial();
                                }
                                break;
                            }
                            case 18: {
                                NetworkInfo.Builder sub = networkInfo_ != null ? networkInfo_.toBuilder() : null;
                                networkInfo_ = input.readMessage(NetworkInfo.parser(), extensionRegistry);
                                if (sub != null) {
                                    sub.mergeFrom(networkInfo_);
                                    networkInfo_ = sub.buildPartial();
                                }
                                break;
                            }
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
                    synchronized (AdRequest.class) {
                        if (PARSER == null) PARSER = new DefaultInstanceBasedParser<AdRequest>(DEFAULT_INSTANCE);
                    }
                }
                return PARSER;
        }
        throw new UnsupportedOperationException();
    }

    private static final AdRequest DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new AdRequest();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static AdRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<AdRequest> PARSER;

    public static Parser<AdRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
