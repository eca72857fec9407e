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
 * App part of an ad request: SDK app id, device model and the client id.
 */
public final class AppInfo extends GeneratedMessageLite<AppInfo, AppInfo.Builder> implements MessageLiteOrBuilder {
    private AppInfo() {
        appId_ = "";
        deviceModel_ = "";
        cid_ = "";
    }

    public static final int APP_ID_FIELD_NUMBER = 1;
    private String appId_;
    public String getAppId() { return appId_; }
    private void setAppId(String value) {
        if (value == null) throw new NullPointerException();
        appId_ = value;
    }
    private void clearAppId() { appId_ = ""; }

    public static final int DEVICE_MODEL_FIELD_NUMBER = 2;
    private String deviceModel_;
    public String getDeviceModel() { return deviceModel_; }
    private void setDeviceModel(String value) {
        if (value == null) throw new NullPointerException();
        deviceModel_ = value;
    }
    private void clearDeviceModel() { deviceModel_ = ""; }

    public static final int CID_FIELD_NUMBER = 3;
    private String cid_;
    public String getCid() { return cid_; }
    private void setCid(String value) {
        if (value == null) throw new NullPointerException();
        cid_ = value;
    }
    private void clearCid() { cid_ = ""; }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (!appId_.isEmpty()) output.writeString(1, appId_);
        if (!deviceModel_.isEmpty()) output.writeString(2, deviceModel_);
        if (!cid_.isEmpty()) output.writeString(3, cid_);
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;
        size = 0;
        if (!appId_.isEmpty()) size += CodedOutputStream.computeStringSize(1, appId_);
        if (!deviceModel_.isEmpty()) size += CodedOutputStream.computeStringSize(2, deviceModel_);
        if (!cid_.isEmpty()) size += CodedOutputStream.computeStringSize(3, cid_);
        memoizedSerializedSize = size;
        return size;
    }

    public static AppInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<AppInfo, Builder> implements MessageLiteOrBuilder {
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

        public Builder setDeviceModel(String value) {
            copyOnWrite();
            instance.setDeviceModel(value);
            return this;
        }

        public Builder clearDeviceModel() {
            copyOnWrite();
            instance.clearDeviceModel();
            return this;
        }

        public Builder setCid(String value) {
            copyOnWrite();
            instance.setCid(value);
            return this;
        }

        public Builder clearCid() {
            copyOnWrite();
            instance.clearCid();
            return this;
        }

        /** Sets the device model to this device's model (Build.MODEL). */
        public Builder defaultModel() {
            return setDeviceModel(android.os.Build.MODEL == null ? "" : android.os.Build.MODEL);
        }

    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new AppInfo();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER:
                return new Builder();
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                AppInfo other = (AppInfo) arg1;
                appId_ = visitor.visitString(!appId_.isEmpty(), appId_, !other.appId_.isEmpty(), other.appId_);
                deviceModel_ = visitor.visitString(!deviceModel_.isEmpty(), deviceModel_, !other.deviceModel_.isEmpty(), other.deviceModel_);
                cid_ = visitor.visitString(!cid_.isEmpty(), cid_, !other.cid_.isEmpty(), other.cid_);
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
                                deviceModel_ = input.readStringRequireUtf8();
                                break;
                            case 26:
                                cid_ = input.readStringRequireUtf8();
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
                    synchronized (AppInfo.class) {
                        if (PARSER == null) PARSER = new DefaultInstanceBasedParser<AppInfo>(DEFAULT_INSTANCE);
                    }
                }
                return PARSER;
        }
        throw new UnsupportedOperationException();
    }

    private static final AppInfo DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new AppInfo();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static AppInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<AppInfo> PARSER;

    public static Parser<AppInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
