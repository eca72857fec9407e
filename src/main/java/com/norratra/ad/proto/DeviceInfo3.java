/*
 * Holds a protobuf-lite message of three integer version parts and five strings, together with a
 * builder, a wire-format parser and a serializer. Reading goes through dynamicMethod, whose stream
 * case fills fields by tag, while getSerializedSize and writeTo walk the same eight fields in
 * field-number order. A field counts as present only when it is nonzero or non-empty, so a default
 * value is neither sized nor written and reads back as the default. The immutable
 * DEFAULT_INSTANCE, built once in the static block, is what both the builder and the parser start
 * from.
 */
package com.norratra.ad.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import java.io.IOException;

public final class DeviceInfo3 extends GeneratedMessageLite<DeviceInfo3, DeviceInfo3.Builder> implements MessageLiteOrBuilder {
    /**
     * Shared and immutable after the static block; it is also what dynamicMethod returns for cases
     * 0, 2 and 6.
     */
    public static final DeviceInfo3 DEFAULT_INSTANCE;
    /**
     * Created lazily by dynamicMethod case 7; being volatile, a thread that sees it non-null
     * outside the lock also sees the fully built parser.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<DeviceInfo3> parser;
    public int major_;
    public int minor_;
    public int patch_;
    /**
     * Strings start as empty rather than null because the size, write and merge code call isEmpty
     * on them directly.
     */
    public String name_ = "";
    public String os_ = "";
    public String model_ = "";
    public String brand_ = "";
    public String region_ = "";

    public static final class Builder extends GeneratedMessageLite.Builder<DeviceInfo3, DeviceInfo3.Builder> implements MessageLiteOrBuilder {
        public Builder() {
            // Starts from the shared default instance; each setter copies it before its first
            // write.
            super(DeviceInfo3.getDefaultInstance());
        }

        public void setMajor(int major) {
            // copyOnWrite must run before the write so the change lands on this builder's own
            // instance and never on the immutable DEFAULT_INSTANCE.
            copyOnWrite();
            ((DeviceInfo3) this.instance).major_ = major;
        }

        public void setMinor(int minor) {
            copyOnWrite();
            ((DeviceInfo3) this.instance).minor_ = minor;
        }

        public void setName(String name) {
            copyOnWrite();
            ((DeviceInfo3) this.instance).name_ = name;
        }

        public void setOs(String os) {
            copyOnWrite();
            ((DeviceInfo3) this.instance).os_ = os;
        }

        public void setPatch(int patch) {
            copyOnWrite();
            ((DeviceInfo3) this.instance).patch_ = patch;
        }
    }

    static {
        // makeImmutable is called once here, so later changes must go through copies; builders and
        // the parser from case 7 both start from this instance.
        DeviceInfo3 deviceInfo3 = new DeviceInfo3();
        DEFAULT_INSTANCE = deviceInfo3;
        deviceInfo3.makeImmutable();
    }

    public static DeviceInfo3 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<DeviceInfo3> newParser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    // Cases follow the ordinals of MethodToInvoke.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // Set only by the stream case, to stop its read loop.
        boolean done = false;
        switch (method.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                DeviceInfo3 other = (DeviceInfo3) arg1;
                // Each field passes whether this and the other message hold a non-default value,
                // plus both values, and stores the visitor's result back, so presence here means
                // nonzero or non-empty rather than a separate bit.
                this.name_ = visitor.visitString(!this.name_.isEmpty(), this.name_, !other.name_.isEmpty(), other.name_);
                int major = this.major_;
                boolean visitingMajor = major != 0;
                int otherMajor = other.major_;
                this.major_ = visitor.a(major, otherMajor, visitingMajor, otherMajor != 0);
                int minor = this.minor_;
                boolean visitingMinor = minor != 0;
                int otherMinor = other.minor_;
                this.minor_ = visitor.a(minor, otherMinor, visitingMinor, otherMinor != 0);
                int patch = this.patch_;
                boolean visitingPatch = patch != 0;
                int otherPatch = other.patch_;
                this.patch_ = visitor.a(patch, otherPatch, visitingPatch, otherPatch != 0);
                this.os_ = visitor.visitString(!this.os_.isEmpty(), this.os_, !other.os_.isEmpty(), other.os_);
                this.model_ = visitor.visitString(!this.model_.isEmpty(), this.model_, !other.model_.isEmpty(), other.model_);
                this.brand_ = visitor.visitString(!this.brand_.isEmpty(), this.brand_, !other.brand_.isEmpty(), other.brand_);
                this.region_ = visitor.visitString(!this.region_.isEmpty(), this.region_, !other.region_.isEmpty(), other.region_);
                return this;
            case 2:
                CodedInputStream codedInputStream = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                // Each tag is the field number shifted left three bits plus the wire type: 10 is
                // field 1 (1<<3|2, length-delimited), 16, 24 and 32 are fields 2 to 4 as varints
                // (for example 3<<3|0 = 24), and 42 to 66 are fields 5 to 8, length-delimited. A
                // later occurrence of the same tag overwrites the earlier value.
                while (!done) {
                    try {
                        int tag = codedInputStream.readTag();
                        // readTag gives 0 at end of input, which falls through to setting done.
                        if (tag != 0) {
                            if (tag == 10) {
                                this.name_ = codedInputStream.m();
                                continue;
                            } else if (tag == 16) {
                                this.major_ = codedInputStream.j();
                                continue;
                            } else if (tag == 24) {
                                this.minor_ = codedInputStream.j();
                                continue;
                            } else if (tag == 32) {
                                this.patch_ = codedInputStream.j();
                                continue;
                            } else if (tag == 42) {
                                this.os_ = codedInputStream.m();
                                continue;
                            } else if (tag == 50) {
                                this.model_ = codedInputStream.m();
                                continue;
                            } else if (tag == 58) {
                                this.brand_ = codedInputStream.m();
                                continue;
                            } else if (tag == 66) {
                                this.region_ = codedInputStream.m();
                                continue;
                            } else if (codedInputStream.skipField(tag)) {
                                continue;
                            }
                        }
                        done = true;
                    } catch (InvalidProtocolBufferException e) {
                        // Parse errors leave dynamicMethod as unchecked exceptions; a plain
                        // IOException is first wrapped so the cause is always an
                        // InvalidProtocolBufferException.
                        throw new RuntimeException(e);
                    } catch (IOException ioException) {
                        throw new RuntimeException(new InvalidProtocolBufferException(ioException.getMessage()));
                    }
                }
                // Falls out of the switch, so the call returns DEFAULT_INSTANCE rather than this.
                break;
            case 3:
                return null;
            case 4:
                return new DeviceInfo3();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // Checked again inside the lock so a thread that waited does not replace a parser
                // another thread already created; every caller then shares one parser.
                if (parser == null) {
                    synchronized (DeviceInfo3.class) {
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    @Override
    public final int getSerializedSize() {
        int size;
        int memoized = this.memoizedSerializedSize;
        // -1 means not yet computed; any other value is returned as cached, so fields must not
        // change after the first call.
        if (memoized != -1) {
            return memoized;
        }
        if (this.name_.isEmpty()) {
            size = 0;
        } else {
            // Field 1 opens the sum: for example a name "abc" adds one tag byte, one length byte
            // and three data bytes, 5 in all, while an empty name adds nothing.
            size = CodedOutputStream.computeStringSize(1, this.name_) + 0;
        }
        int major = this.major_;
        // A zero version part is skipped, matching writeTo, which also leaves it out.
        if (major != 0) {
            size += CodedOutputStream.a(2, major);
        }
        int minor = this.minor_;
        if (minor != 0) {
            size += CodedOutputStream.a(3, minor);
        }
        int patch = this.patch_;
        if (patch != 0) {
            size += CodedOutputStream.a(4, patch);
        }
        if (!this.os_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(5, this.os_);
        }
        if (!this.model_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(6, this.model_);
        }
        if (!this.brand_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(7, this.brand_);
        }
        if (!this.region_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(8, this.region_);
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final void writeTo(CodedOutputStream output) {
        // Fields are written in field-number order under the same non-default tests as
        // getSerializedSize, so the same fields are sized and written.
        if (!this.name_.isEmpty()) {
            output.writeString(1, this.name_);
        }
        int major = this.major_;
        if (major != 0) {
            output.d(2, major);
        }
        int minor = this.minor_;
        if (minor != 0) {
            output.d(3, minor);
        }
        int patch = this.patch_;
        if (patch != 0) {
            output.d(4, patch);
        }
        if (!this.os_.isEmpty()) {
            output.writeString(5, this.os_);
        }
        if (!this.model_.isEmpty()) {
            output.writeString(6, this.model_);
        }
        if (!this.brand_.isEmpty()) {
            output.writeString(7, this.brand_);
        }
        if (!this.region_.isEmpty()) {
            output.writeString(8, this.region_);
        }
    }
}
