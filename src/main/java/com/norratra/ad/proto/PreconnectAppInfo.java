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
 * The app part of a preconnect request: SDK app id, user and device fields (cleared for preconnect) and the device info text.
 */
public final class PreconnectAppInfo extends GeneratedMessageLite<PreconnectAppInfo, PreconnectAppInfo.Builder> implements MessageLiteOrBuilder {
    private PreconnectAppInfo() {
        appId_ = "";
        user_ = "";
        device_ = "";
        deviceInfo_ = "";
    }

    public static final int APP_ID_FIELD_NUMBER = 1;
    private String appId_;
    public String getAppId() { return appId_; }
    private void setAppId(String value) {
        if (value == null) throw new NullPointerException();
        appId_ = value;
    }
    private void clearAppId() { appId_ = ""; }

    public static final int USER_FIELD_NUMBER = 2;
    private String user_;
    public String getUser() { return user_; }
    private void setUser(String value) {
        if (value == null) throw new NullPointerException();
        user_ = value;
    }
    private void clearUser() { user_ = ""; }

    public static final int DEVICE_FIELD_NUMBER = 3;
    private String device_;
    public String getDevice() { return device_; }
    private void setDevice(String value) {
        if (value == null) throw new NullPointerException();
        device_ = value;
    }
    private void clearDevice() { device_ = ""; }

    public static final int DEVICE_INFO_FIELD_NUMBER = 4;
    private String deviceInfo_;
    public String getDeviceInfo() { return deviceInfo_; }
    private void setDeviceInfo(String value) {
        if (value == null) throw new NullPointerException();
        deviceInfo_ = value;
    }
    private void clearDeviceInfo() { deviceInfo_ = ""; }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (!appId_.isEmpty()) output.writeString(1, appId_);
        if (!user_.isEmpty()) output.writeString(2, user_);
        if (!device_.isEmpty()) output.writeString(3, device_);
        if (!deviceInfo_.isEmpty()) output.writeString(4, deviceInfo_);
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;
        size = 0;
        if (!appId_.isEmpty()) size += CodedOutputStream.computeStringSize(1, appId_);
        if (!user_.isEmpty()) size += CodedOutputStream.computeStringSize(2, user_);
        if (!device_.isEmpty()) size += CodedOutputStream.computeStringSize(3, device_);
        if (!deviceInfo_.isEmpty()) size += CodedOutputStream.computeStringSize(4, deviceInfo_);
        memoizedSerializedSize = size;
        return size;
    }

    public static PreconnectAppInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<PreconnectAppInfo, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setAppId(String value) {
            copyOnWrite();
            instance.setAppId(value);
            return this;
        }

        public Builder clearAppId() {
            copyOnWrite();
            instance.clearAppId();
            return this;
        }

        public Builder setUser(String value) {
            copyOnWrite();
            instance.setUser(value);
            return this;
        }

        public Builder clearUser() {
            copyOnWrite();
            instance.clearUser();
            return this;
        }

        public Builder setDevice(String value) {
            copyOnWrite();
            instance.setDevice(value);
            return this;
        }

        public Builder clearDevice() {
            copyOnWrite();
            instance.clearDevice();
            return this;
        }

        public Builder setDeviceInfo(String value) {
            copyOnWrite();
            instance.setDeviceInfo(value);
            return this;
        }

        public Builder clearDeviceInfo() {
            copyOnWrite();
            instance.clearDeviceInfo();
            return this;
        }


    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PreconnectAppInfo();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER:
                return new Builder();
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                PreconnectAppInfo other = (PreconnectAppInfo) arg1;
                appId_ = visitor.visitString(!appId_.isEmpty(), appId_, !other.appId_.isEmpty(), other.appId_);
                user_ = visitor.visitString(!user_.isEmpty(), user_, !other.user_.isEmpty(), other.user_);
                device_ = visitor.visitString(!device_.isEmpty(), device_, !other.device_.isEmpty(), other.device_);
                deviceInfo_ = visitor.visitString(!deviceInfo_.isEmpty(), deviceInfo_, !other.deviceInfo_.isEmpty(), other.deviceInfo_);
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
                            case 10:
                                appId_ = input.readStringRequireUtf8();
                                break;
                            case 18:
                                user_ = input.readStringRequireUtf8();
                                break;
                            case 26:
                                device_ = input.readStringRequireUtf8();
                                break;
                            case 34:
                                deviceInfo_ = input.readStringRequireUtf8();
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
                    synchronized (PreconnectAppInfo.class) {
                        if (PARSER == null) PARSER = new DefaultInstanceBasedParser<PreconnectAppInfo>(DEFAULT_INSTANCE);
                    }
                }
                return PARSER;
        }
        throw new UnsupportedOperationException();
    }

    private static final PreconnectAppInfo DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new PreconnectAppInfo();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static PreconnectAppInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<PreconnectAppInfo> PARSER;

    public static Parser<PreconnectAppInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
