/*
 * Holds six string fields describing an app and a device, and writes, sizes, merges and reads them
 * back by numeric tags. The write method a(h) and the size method s() walk the same six fields in
 * the same order and skip empty ones, so the two must change together. The dispatch method a(l.h,
 * ...) picks its behavior by ordinal: merging from another profile, reading tags from an input,
 * making instances or builders, or lazily creating one shared parser. DeviceProfileBuilder edits
 * its held instance through one setter per field.
 */
package com.norratra.ad.proto;

import com.norratra.ad.z3.g;
import com.norratra.ad.z3.h;
import com.norratra.ad.z3.j;
import com.norratra.ad.z3.l;
import com.norratra.ad.z3.o;
import com.norratra.ad.z3.w;
import com.norratra.ad.z3.y;
import java.io.IOException;

/**
 * 设备信息
 */
public final class DeviceProfile
        extends l<DeviceProfile, DeviceProfile.DeviceProfileBuilder>
        implements w {

    public String appName;

    public String appVersion;

    public String channel;

    public String packageName;

    public String deviceModel;

    public String osVersion;

    /**
     * Every field starts as the empty string rather than null because a(h), s() and the merge case
     * call isEmpty on each one; an untouched instance writes nothing and sizes to 0.
     */
    public DeviceProfile() {
        this.appName = "";
        this.appVersion = "";
        this.channel = "";
        this.packageName = "";
        this.deviceModel = "";
        this.osVersion = "";
    }

    public static DeviceProfile getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static y<DeviceProfile> getParser() {
        return DEFAULT_INSTANCE.E();
    }

    @Override
    public final void a(h codedOutputStream) {
        // Fields go out in ascending number 1 to 6 and only when non-empty, so an empty string and
        // a never-set field produce the same output.
        if (!this.appName.isEmpty()) {
            codedOutputStream.b(1, this.appName);
        }
        if (!this.appVersion.isEmpty()) {
            codedOutputStream.b(2, this.appVersion);
        }
        if (!this.channel.isEmpty()) {
            codedOutputStream.b(3, this.channel);
        }
        if (!this.packageName.isEmpty()) {
            codedOutputStream.b(4, this.packageName);
        }
        if (!this.deviceModel.isEmpty()) {
            codedOutputStream.b(5, this.deviceModel);
        }
        if (!this.osVersion.isEmpty()) {
            codedOutputStream.b(6, this.osVersion);
        }
    }

    @Override
    public final int s() {
        // c_3 caches the size; -1 means not yet computed, and any other value is returned without
        // looking at the fields.
        int memoizedSize = this.c_3;
        if (memoizedSize != -1) {
            return memoizedSize;
        }
        // Example: with only appName and osVersion non-empty, the result is h.a(1, appName) +
        // h.a(6, osVersion).
        int size = !this.appName.isEmpty() ? h.a(1, this.appName) + 0 : 0;
        if (!this.appVersion.isEmpty()) {
            size += h.a(2, this.appVersion);
        }
        if (!this.channel.isEmpty()) {
            size += h.a(3, this.channel);
        }
        if (!this.packageName.isEmpty()) {
            size += h.a(4, this.packageName);
        }
        if (!this.deviceModel.isEmpty()) {
            size += h.a(5, this.deviceModel);
        }
        if (!this.osVersion.isEmpty()) {
            size += h.a(6, this.osVersion);
        }
        this.c_3 = size;
        return size;
    }

    @Override
    public final Object a(l.h method, Object arg1, Object arg2) {
        // Ordinals above 7 throw UnsupportedOperationException, and ordinal 6 breaks out of the
        // switch to the closing return of DEFAULT_INSTANCE.
        switch (method.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                l.i visitor = (l.i) arg1;
                DeviceProfile deviceProfile = (DeviceProfile) arg2;
                // For each field the merge passes whether this and deviceProfile hold a non-empty
                // value, plus both values, and stores what visitor.a returns back into this
                // instance.
                this.appName = visitor.a(!this.appName.isEmpty(), this.appName, !deviceProfile.appName.isEmpty(), deviceProfile.appName);
                this.appVersion = visitor.a(!this.appVersion.isEmpty(), this.appVersion, !deviceProfile.appVersion.isEmpty(), deviceProfile.appVersion);
                this.channel = visitor.a(!this.channel.isEmpty(), this.channel, !deviceProfile.channel.isEmpty(), deviceProfile.channel);
                this.packageName = visitor.a(!this.packageName.isEmpty(), this.packageName, !deviceProfile.packageName.isEmpty(), deviceProfile.packageName);
                this.deviceModel = visitor.a(!this.deviceModel.isEmpty(), this.deviceModel, !deviceProfile.deviceModel.isEmpty(), deviceProfile.deviceModel);
                this.osVersion = visitor.a(!this.osVersion.isEmpty(), this.osVersion, !deviceProfile.osVersion.isEmpty(), deviceProfile.osVersion);
                return this;
            case 2:
                g input = (g) arg1;
                j extensionRegistry = (j) arg2;
                boolean done = false;
                // Reads until input.n() returns 0, or input.f(n) returns false for an unmatched
                // tag; tags 10, 18, 26, 34, 42 and 50 set fields in the same order as numbers 1 to
                // 6 in a(h), and a repeated tag keeps its last value.
                while (!done) {
                    try {
                        int n = input.n();
                        if (n != 0) {
                            if (n == 10) {
                                this.appName = input.m();
                            } else if (n == 18) {
                                this.appVersion = input.m();
                            } else if (n == 26) {
                                this.channel = input.m();
                            } else if (n == 34) {
                                this.packageName = input.m();
                            } else if (n == 42) {
                                this.deviceModel = input.m();
                            } else if (n != 50) {
                                if (!input.f(n)) {
                                    done = true;
                                }
                            } else {
                                this.osVersion = input.m();
                            }
                        } else {
                            done = true;
                        }
                    } catch (o e) {
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new o(e.getMessage()));
                    }
                }
                return DEFAULT_INSTANCE;
            case 3:
                return null;
            case 4:
                return new DeviceProfile();
            case 5:
                return new DeviceProfileBuilder();
            case 6:
                break;
            case 7:
                // Double-checked locking creates PARSER once; the field is volatile so a thread
                // that sees it non-null also sees the finished object.
                if (PARSER == null) {
                    synchronized (DeviceProfile.class) {
                        if (PARSER == null) {
                            PARSER = new l.b<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    public static final class DeviceProfileBuilder
            extends l.a<DeviceProfile, DeviceProfileBuilder>
            implements w {
        public DeviceProfileBuilder() {
            super(DeviceProfile.getDefaultInstance());
        }

        /**
         * Each setter calls D() before reading b_4, and getClass() throws NullPointerException if
         * b_4 is null; the argument is not checked, and a stored null makes a later a(h) call
         * throw at isEmpty.
         */
        public final void setChannel(String str) {
            D();
            DeviceProfile deviceProfile = this.b_4;
            deviceProfile.getClass();
            deviceProfile.channel = str;
        }

        public final void setPackageName(String str) {
            D();
            DeviceProfile deviceProfile = this.b_4;
            deviceProfile.getClass();
            deviceProfile.packageName = str;
        }

        public final void setAppName(String appName) {
            D();
            DeviceProfile deviceProfile = this.b_4;
            deviceProfile.getClass();
            deviceProfile.appName = appName;
        }

        public final void setDeviceModel(String str) {
            D();
            DeviceProfile deviceProfile = this.b_4;
            deviceProfile.getClass();
            deviceProfile.deviceModel = str;
        }

        public final void setOsVersion(String str) {
            D();
            DeviceProfile deviceProfile = this.b_4;
            deviceProfile.getClass();
            deviceProfile.osVersion = str;
        }

        public final void setAppVersion(String str) {
            D();
            DeviceProfile deviceProfile = this.b_4;
            deviceProfile.getClass();
            deviceProfile.appVersion = str;
        }
    }

    public static final DeviceProfile DEFAULT_INSTANCE;

    public static volatile l.b PARSER;

    static {
        // DEFAULT_INSTANCE is assigned before F() is called on it; the builder constructor and
        // getParser both read it, so they depend on this block having run.
        DeviceProfile deviceProfile = new DeviceProfile();
        DEFAULT_INSTANCE = deviceProfile;
        deviceProfile.F();
    }
}
