/*
 * Holds an ad description as a lite protocol-buffer message of eighteen scalar fields, five
 * strings and thirteen ints, and converts it to and from the wire format. Callers change values
 * through AdInfoBuilder, whose setters copy the wrapped message before each write. writeTo and
 * getSerializedSize both skip every field that is zero or empty, so the two must stay in step.
 * dynamicMethod dispatches on the ordinal of a requested operation to merge, parse, or hand out
 * new instances, builders and the shared parser. All of these start from one frozen
 * DEFAULT_INSTANCE.
 */
package com.norratra.ad.proto;

import com.norratra.ad.z3.CodedInputStream;
import com.norratra.ad.z3.CodedOutputStream;
import com.norratra.ad.z3.GeneratedMessageLite;
import com.norratra.ad.z3.InvalidProtocolBufferException;
import com.norratra.ad.z3.MessageLiteOrBuilder;
import com.norratra.ad.z3.Parser;
import java.io.IOException;

/**
 * There is no presence bitmask here: a field counts as set only when it is nonzero or non-empty,
 * so an explicit 0 or "" cannot be told apart from an unset field, either on the wire or during a
 * merge.
 */
public final class AdInfo2 extends GeneratedMessageLite<AdInfo2, AdInfo2.AdInfoBuilder> implements MessageLiteOrBuilder {
    /**
     * Shared empty message that the builder starts from and that PARSER is built on; the static
     * block below freezes it.
     */
    public static final AdInfo2 DEFAULT_INSTANCE = new AdInfo2();
    /**
     * Created lazily under ordinal 7 of dynamicMethod; volatile so that a thread which sees a
     * non-null value also sees the fully constructed parser.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<AdInfo2> PARSER;
    /**
     * String fields start as "" rather than null because writeTo, getSerializedSize and the merge
     * all call isEmpty() on them without a null check.
     */
    public String appName_ = "";
    /**
     * Int fields default to 0, which is never written. Field numbers follow the writeTo order, not
     * this declaration order; for example pkgName_ is field 14 while rewardTime_ is 15.
     */
    public int type_;
    public int width_;
    public int height_;
    public int duration_;
    public int delay_;
    public int interval_;
    public int count_;
    public int level_;
    public int priority_;
    public String customParam_ = "";
    public String finishedRewardToast_ = "";
    public String landingPageUrl_ = "";
    public int rewardTime_;
    public int rewardCount_;
    public String pkgName_ = "";
    public int position_;
    public int extra_;

    /**
     * Mutable front end over the AdInfo2 held in instance; besides the setters it offers only
     * getAppName, so other values are read from a built message's public fields.
     */
    public static final class AdInfoBuilder extends GeneratedMessageLite.Builder<AdInfo2, AdInfoBuilder> implements MessageLiteOrBuilder {
        public AdInfoBuilder() {
            // Starts from the frozen default; the first copyOnWrite swaps in a private copy, so
            // the default itself is never changed.
            super(AdInfo2.getDefaultInstance());
        }

        /**
         * Reads without copyOnWrite, so before any setter has run it returns the default
         * instance's "".
         */
        public final String getAppName() {
            return ((AdInfo2) this.instance).appName_;
        }

        /**
         * No null check is made; a null stored in any string field makes writeTo and
         * getSerializedSize throw at isEmpty(), so callers must pass non-null text.
         */
        public final void setAppName(String str) {
            // copyOnWrite has to come before the assignment; without it the write could land on
            // the shared default or on a message already built from this builder.
            copyOnWrite();
            ((AdInfo2) this.instance).appName_ = str;
        }

        public final void setPkgName(String str) {
            copyOnWrite();
            ((AdInfo2) this.instance).pkgName_ = str;
        }

        public final void setCount(int i) {
            copyOnWrite();
            ((AdInfo2) this.instance).count_ = i;
        }

        public final void setLevel(int i) {
            copyOnWrite();
            ((AdInfo2) this.instance).level_ = i;
        }

        public final void setDuration(int i) {
            copyOnWrite();
            ((AdInfo2) this.instance).duration_ = i;
        }

        public final void setPosition(int i) {
            copyOnWrite();
            ((AdInfo2) this.instance).position_ = i;
        }

        public final void setDelay(int i) {
            copyOnWrite();
            ((AdInfo2) this.instance).delay_ = i;
        }

        public final void setHeight(int i) {
            copyOnWrite();
            ((AdInfo2) this.instance).height_ = i;
        }

        public final void setRewardTime(int i) {
            copyOnWrite();
            ((AdInfo2) this.instance).rewardTime_ = i;
        }

        public final void setInterval(int i) {
            copyOnWrite();
            ((AdInfo2) this.instance).interval_ = i;
        }

        public final void setWidth(int i) {
            copyOnWrite();
            ((AdInfo2) this.instance).width_ = i;
        }

        public final void setPriority(int i) {
            copyOnWrite();
            ((AdInfo2) this.instance).priority_ = i;
        }

        public final void setRewardCount(int i) {
            copyOnWrite();
            ((AdInfo2) this.instance).rewardCount_ = i;
        }

        public final void setCustomParam(String str) {
            copyOnWrite();
            ((AdInfo2) this.instance).customParam_ = str;
        }

        public final void setFinishedRewardToast(String str) {
            copyOnWrite();
            ((AdInfo2) this.instance).finishedRewardToast_ = str;
        }

        public final void setLandingPageUrl(String str) {
            copyOnWrite();
            ((AdInfo2) this.instance).landingPageUrl_ = str;
        }

        /**
         * Any int, negatives included, is stored as given; only 0 is left off the wire.
         */
        public final void setExtra(int i) {
            copyOnWrite();
            ((AdInfo2) this.instance).extra_ = i;
        }

        public final void setType(int i) {
            copyOnWrite();
            ((AdInfo2) this.instance).type_ = i;
        }
    }

    static {
        // Freezes the shared default at class load, before any builder or parser built on it can
        // be used.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static AdInfo2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Every call asks the same shared default instance, so all callers get the parser tied to that
     * one prototype.
     */
    public static Parser<AdInfo2> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    public final void writeTo(CodedOutputStream output) {
        if (!this.appName_.isEmpty()) {
            output.writeString(1, this.appName_);
        }
        int type = this.type_;
        if (type != 0) {
            // Each int goes to d together with its field number; that number must match the one
            // used in getSerializedSize and the tag in the parse switch (here 2 and tag 16).
            output.d(2, type);
        }
        int width = this.width_;
        if (width != 0) {
            output.d(3, width);
        }
        int height = this.height_;
        if (height != 0) {
            output.d(4, height);
        }
        int duration = this.duration_;
        if (duration != 0) {
            output.d(5, duration);
        }
        int delay = this.delay_;
        if (delay != 0) {
            output.d(6, delay);
        }
        int interval = this.interval_;
        if (interval != 0) {
            output.d(7, interval);
        }
        int count = this.count_;
        if (count != 0) {
            output.d(8, count);
        }
        int level = this.level_;
        if (level != 0) {
            output.d(9, level);
        }
        int priority = this.priority_;
        if (priority != 0) {
            output.d(10, priority);
        }
        if (!this.customParam_.isEmpty()) {
            output.writeString(11, this.customParam_);
        }
        if (!this.finishedRewardToast_.isEmpty()) {
            output.writeString(12, this.finishedRewardToast_);
        }
        if (!this.landingPageUrl_.isEmpty()) {
            output.writeString(13, this.landingPageUrl_);
        }
        if (!this.pkgName_.isEmpty()) {
            // pkgName_ is field 14, so it is written here between landingPageUrl_ (13) and
            // rewardTime_ (15), not at its place in the declarations.
            output.writeString(14, this.pkgName_);
        }
        int rewardTime = this.rewardTime_;
        if (rewardTime != 0) {
            output.d(15, rewardTime);
        }
        int rewardCount = this.rewardCount_;
        if (rewardCount != 0) {
            output.d(16, rewardCount);
        }
        int position = this.position_;
        if (position != 0) {
            output.d(17, position);
        }
        int extra = this.extra_;
        if (extra != 0) {
            output.d(18, extra);
        }
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        // -1 marks the size as not yet computed. Once a size is stored below, later calls return
        // it without looking at the fields again, so fields must not change after the first call.
        if (size != -1) {
            return size;
        }
        // Starting value: the size of field 1 when appName_ is non-empty, otherwise 0.
        int total = !this.appName_.isEmpty() ? CodedOutputStream.computeStringSize(1, this.appName_) + 0 : 0;
        int type = this.type_;
        if (type != 0) {
            // Ints are sized with a and their field number, paired one for one with the d calls in
            // writeTo.
            total += CodedOutputStream.a(2, type);
        }
        int width = this.width_;
        if (width != 0) {
            total += CodedOutputStream.a(3, width);
        }
        int height = this.height_;
        if (height != 0) {
            total += CodedOutputStream.a(4, height);
        }
        int duration = this.duration_;
        if (duration != 0) {
            total += CodedOutputStream.a(5, duration);
        }
        int delay = this.delay_;
        if (delay != 0) {
            total += CodedOutputStream.a(6, delay);
        }
        int interval = this.interval_;
        if (interval != 0) {
            total += CodedOutputStream.a(7, interval);
        }
        int count = this.count_;
        if (count != 0) {
            total += CodedOutputStream.a(8, count);
        }
        int level = this.level_;
        if (level != 0) {
            total += CodedOutputStream.a(9, level);
        }
        int priority = this.priority_;
        if (priority != 0) {
            total += CodedOutputStream.a(10, priority);
        }
        if (!this.customParam_.isEmpty()) {
            total += CodedOutputStream.computeStringSize(11, this.customParam_);
        }
        if (!this.finishedRewardToast_.isEmpty()) {
            total += CodedOutputStream.computeStringSize(12, this.finishedRewardToast_);
        }
        if (!this.landingPageUrl_.isEmpty()) {
            total += CodedOutputStream.computeStringSize(13, this.landingPageUrl_);
        }
        if (!this.pkgName_.isEmpty()) {
            total += CodedOutputStream.computeStringSize(14, this.pkgName_);
        }
        int rewardTime = this.rewardTime_;
        if (rewardTime != 0) {
            total += CodedOutputStream.a(15, rewardTime);
        }
        int rewardCount = this.rewardCount_;
        if (rewardCount != 0) {
            total += CodedOutputStream.a(16, rewardCount);
        }
        int position = this.position_;
        if (position != 0) {
            total += CodedOutputStream.a(17, position);
        }
        int extra = this.extra_;
        if (extra != 0) {
            total += CodedOutputStream.a(18, extra);
        }
        // The sum is cached so that repeated size queries, for example while writing nested
        // messages, skip the eighteen checks.
        this.memoizedSerializedSize = total;
        return total;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1: {
                // merge the fields of another message into this one
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                AdInfo2 other = (AdInfo2) arg1;
                // For strings, presence means non-empty. Both flags and both values go to
                // visitString, and its result replaces this message's field.
                this.appName_ = visitor.visitString(!this.appName_.isEmpty(), this.appName_, !other.appName_.isEmpty(), other.appName_);
                int type = this.type_;
                boolean hasType = type != 0;
                int otherType = other.type_;
                // visitor.a receives this value, the other value and a nonzero flag for each, in
                // that order, and its result overwrites type_. Every int field below repeats this
                // pattern, so a 0 in other is always passed as absent.
                this.type_ = visitor.a(type, otherType, hasType, otherType != 0);
                int width = this.width_;
                boolean hasWidth = width != 0;
                int otherWidth = other.width_;
                this.width_ = visitor.a(width, otherWidth, hasWidth, otherWidth != 0);
                int height = this.height_;
                boolean hasHeight = height != 0;
                int otherHeight = other.height_;
                this.height_ = visitor.a(height, otherHeight, hasHeight, otherHeight != 0);
                int duration = this.duration_;
                boolean hasDuration = duration != 0;
                int otherDuration = other.duration_;
                this.duration_ = visitor.a(duration, otherDuration, hasDuration, otherDuration != 0);
                int delay = this.delay_;
                boolean hasDelay = delay != 0;
                int otherDelay = other.delay_;
                this.delay_ = visitor.a(delay, otherDelay, hasDelay, otherDelay != 0);
                int interval = this.interval_;
                boolean hasInterval = interval != 0;
                int otherInterval = other.interval_;
                this.interval_ = visitor.a(interval, otherInterval, hasInterval, otherInterval != 0);
                int count = this.count_;
                boolean hasCount = count != 0;
                int otherCount = other.count_;
                this.count_ = visitor.a(count, otherCount, hasCount, otherCount != 0);
                int level = this.level_;
                boolean hasLevel = level != 0;
                int otherLevel = other.level_;
                this.level_ = visitor.a(level, otherLevel, hasLevel, otherLevel != 0);
                int priority = this.priority_;
                boolean hasPriority = priority != 0;
                int otherPriority = other.priority_;
                this.priority_ = visitor.a(priority, otherPriority, hasPriority, otherPriority != 0);
                this.customParam_ = visitor.visitString(!this.customParam_.isEmpty(), this.customParam_, !other.customParam_.isEmpty(), other.customParam_);
                this.finishedRewardToast_ = visitor.visitString(!this.finishedRewardToast_.isEmpty(), this.finishedRewardToast_, !other.finishedRewardToast_.isEmpty(), other.finishedRewardToast_);
                this.landingPageUrl_ = visitor.visitString(!this.landingPageUrl_.isEmpty(), this.landingPageUrl_, !other.landingPageUrl_.isEmpty(), other.landingPageUrl_);
                this.pkgName_ = visitor.visitString(!this.pkgName_.isEmpty(), this.pkgName_, !other.pkgName_.isEmpty(), other.pkgName_);
                int rewardTime = this.rewardTime_;
                boolean hasRewardTime = rewardTime != 0;
                int otherRewardTime = other.rewardTime_;
                this.rewardTime_ = visitor.a(rewardTime, otherRewardTime, hasRewardTime, otherRewardTime != 0);
                int rewardCount = this.rewardCount_;
                boolean hasRewardCount = rewardCount != 0;
                int otherRewardCount = other.rewardCount_;
                this.rewardCount_ = visitor.a(rewardCount, otherRewardCount, hasRewardCount, otherRewardCount != 0);
                int position = this.position_;
                boolean hasPosition = position != 0;
                int otherPosition = other.position_;
                this.position_ = visitor.a(position, otherPosition, hasPosition, otherPosition != 0);
                int extra = this.extra_;
                boolean hasExtra = extra != 0;
                int otherExtra = other.extra_;
                this.extra_ = visitor.a(extra, otherExtra, hasExtra, otherExtra != 0);
                // Returns the message being merged into, not other.
                return this;
            }
            case 2: {
                // read fields from the input stream until the end tag
                CodedInputStream input = (CodedInputStream) arg0;
                // Each known tag overwrites its field, so a field that appears twice keeps the
                // last value read.
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.n();
                        // Cases are protocol-buffer tags, field number times 8 plus wire type. For
                        // example 10 = 1×8+2 is appName_ as a length-delimited string, 16 = 2×8+0
                        // is type_ as a varint, and 144 = 18×8 is extra_.
                        switch (tag) {
                            case 0:
                                // A 0 ends the message.
                                done = true;
                                break;
                            case 10:
                                this.appName_ = input.m();
                                break;
                            case 16:
                                this.type_ = input.j();
                                break;
                            case 24:
                                this.width_ = input.j();
                                break;
                            case 32:
                                this.height_ = input.j();
                                break;
                            case 40:
                                this.duration_ = input.j();
                                break;
                            case 48:
                                this.delay_ = input.j();
                                break;
                            case 56:
                                this.interval_ = input.j();
                                break;
                            case 64:
                                this.count_ = input.j();
                                break;
                            case 72:
                                this.level_ = input.j();
                                break;
                            case 80:
                                this.priority_ = input.j();
                                break;
                            case 90:
                                this.customParam_ = input.m();
                                break;
                            case 98:
                                this.finishedRewardToast_ = input.m();
                                break;
                            case 106:
                                this.landingPageUrl_ = input.m();
                                break;
                            case 114:
                                this.pkgName_ = input.m();
                                break;
                            case 120:
                                this.rewardTime_ = input.j();
                                break;
                            // 128 = 16×8 is rewardCount_; only the decoded tag value is compared
                            // here.
                            case 128:
                                this.rewardCount_ = input.j();
                                break;
                            case 136:
                                this.position_ = input.j();
                                break;
                            case 144:
                                this.extra_ = input.j();
                                break;
                            default:
                                // Any other tag goes to skipField and its data is dropped; a false
                                // result ends parsing just as tag 0 does.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse errors are wrapped in RuntimeException because dynamicMethod
                        // declares no checked exceptions.
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        // Other I/O errors are first turned into InvalidProtocolBufferException
                        // with the same message, so the wrapper always holds that one type.
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()));
                    }
                }
                // The parsed values are now in this message; control falls to the final return of
                // DEFAULT_INSTANCE.
                break;
            }
            case 3:
                return null;
            case 4:
                return new AdInfo2();
            case 5:
                return new AdInfoBuilder();
            case 6:
                break;
            case 7:
                // Double-checked locking: the unsynchronized test avoids taking the lock once
                // PARSER exists, and the test inside the lock stops a second thread that waited on
                // the lock from building another parser.
                if (PARSER == null) {
                    synchronized (AdInfo2.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }
}
