/*
 * Holds one flat ad report of 28 fields (21 strings, 6 ints and one long) and converts it to and
 * from the protobuf wire format through the z3 runtime classes. writeTo and getSerializedSize walk
 * the fields in the same order and skip each field that is still at its default, and the computed
 * size is cached in memoizedSerializedSize after the first call. dynamicMethod is the single entry
 * point the runtime calls for merging, stream parsing, instance and builder creation and parser
 * lookup, and parsing fills the fields of this instance. AdReportBuilder changes a message through
 * setters that each call copyOnWrite first, and the static block creates the DEFAULT_INSTANCE that
 * both the builder and PARSER start from.
 */
package com.norratra.ad.proto;

import com.norratra.ad.z3.CodedInputStream;
import com.norratra.ad.z3.CodedOutputStream;
import com.norratra.ad.z3.ExtensionRegistryLite;
import com.norratra.ad.z3.GeneratedMessageLite;
import com.norratra.ad.z3.InvalidProtocolBufferException;
import com.norratra.ad.z3.MessageLiteOrBuilder;
import com.norratra.ad.z3.Parser;
import java.io.IOException;

public final class AdReport2 extends GeneratedMessageLite<AdReport2, AdReport2.AdReportBuilder> implements MessageLiteOrBuilder {
    /**
     * Shared empty message, created in the static block; dynamicMethod returns it for ordinals 0,
     * 2 and 6, and it seeds both AdReportBuilder and PARSER.
     */
    public static final AdReport2 DEFAULT_INSTANCE;
    /**
     * Created lazily under the class lock in dynamicMethod ordinal 7; volatile so that a thread
     * which sees it non-null also sees the fully constructed parser.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
    /**
     * String fields start as the empty string, and the empty string doubles as "not set": writeTo
     * and getSerializedSize skip it and the merge passes it as absent. They must not be null,
     * because isEmpty is called on each of them in writeTo, getSerializedSize and the merge.
     */
    public String sessionId_ = "";
    public String traceId_ = "";
    public String adId_ = "";
    public String campaignId_ = "";
    public String creativeId_ = "";
    public String placementId_ = "";
    public String appName_ = "";
    public String appPackage_ = "";
    public String deviceModel_ = "";
    public String osVersion_ = "";
    public String networkType_ = "";
    public String country_ = "";
    public String province_ = "";
    public String city_ = "";
    public String userAgent_ = "";
    /**
     * The int fields and timestamp_ start at 0, which like the empty string means "not set": a 0
     * is never written, so it reads back as 0 only because no field arrives on the wire.
     */
    public int screenWidth_;
    public int screenHeight_;
    public int sdkVersion_;
    public int pageIndex_;
    public int position_;
    public int duration_;
    public String pageUrl_ = "";
    public String referrer_ = "";
    public String title_ = "";
    public String content_ = "";
    public String reportType_ = "";
    public String extra_ = "";
    public long timestamp_;

    /**
     * Static access to the parser of DEFAULT_INSTANCE; class initialization guarantees the static
     * block has run before this method can execute.
     */
    public static Parser<AdReport2> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Writes the fields in ascending field-number order, 1 to 28, skipping each one still at its
     * default, so an all-default message writes no bytes. Strings go through writeString(field,
     * value), the six ints through d(field, value), and timestamp_ through d(value, 28) with the
     * value first. Any change here must be mirrored in getSerializedSize, because its cached total
     * has to equal the number of bytes written.
     */
    @Override // com.norratra.ad.z3.GeneratedMessageLite
    public final void writeTo(CodedOutputStream codedOutputStream) {
        // A string is written only when non-empty, so setting a field to "" through the builder
        // removes it from the output instead of writing an empty string.
        if (!this.sessionId_.isEmpty()) {
            codedOutputStream.writeString(1, this.sessionId_);
        }
        if (!this.traceId_.isEmpty()) {
            codedOutputStream.writeString(2, this.traceId_);
        }
        if (!this.adId_.isEmpty()) {
            codedOutputStream.writeString(3, this.adId_);
        }
        if (!this.campaignId_.isEmpty()) {
            codedOutputStream.writeString(4, this.campaignId_);
        }
        if (!this.creativeId_.isEmpty()) {
            codedOutputStream.writeString(5, this.creativeId_);
        }
        if (!this.placementId_.isEmpty()) {
            codedOutputStream.writeString(6, this.placementId_);
        }
        if (!this.appName_.isEmpty()) {
            codedOutputStream.writeString(7, this.appName_);
        }
        if (!this.appPackage_.isEmpty()) {
            codedOutputStream.writeString(8, this.appPackage_);
        }
        if (!this.deviceModel_.isEmpty()) {
            codedOutputStream.writeString(9, this.deviceModel_);
        }
        if (!this.osVersion_.isEmpty()) {
            codedOutputStream.writeString(10, this.osVersion_);
        }
        if (!this.networkType_.isEmpty()) {
            codedOutputStream.writeString(11, this.networkType_);
        }
        if (!this.country_.isEmpty()) {
            codedOutputStream.writeString(12, this.country_);
        }
        if (!this.province_.isEmpty()) {
            codedOutputStream.writeString(13, this.province_);
        }
        if (!this.city_.isEmpty()) {
            codedOutputStream.writeString(14, this.city_);
        }
        if (!this.userAgent_.isEmpty()) {
            codedOutputStream.writeString(15, this.userAgent_);
        }
        // Each int is copied to a local before the zero test and the write; negative values are
        // non-zero and therefore written.
        int screenWidth = this.screenWidth_;
        if (screenWidth != 0) {
            codedOutputStream.d(16, screenWidth);
        }
        int screenHeight = this.screenHeight_;
        if (screenHeight != 0) {
            codedOutputStream.d(17, screenHeight);
        }
        int sdkVersion = this.sdkVersion_;
        if (sdkVersion != 0) {
            codedOutputStream.d(18, sdkVersion);
        }
        int pageIndex = this.pageIndex_;
        if (pageIndex != 0) {
            codedOutputStream.d(19, pageIndex);
        }
        int position = this.position_;
        if (position != 0) {
            codedOutputStream.d(20, position);
        }
        int duration = this.duration_;
        if (duration != 0) {
            codedOutputStream.d(21, duration);
        }
        // Fields 22 to 27 are strings again, after the int block, so the order of writes is not
        // grouped by type but follows the field numbers.
        if (!this.pageUrl_.isEmpty()) {
            codedOutputStream.writeString(22, this.pageUrl_);
        }
        if (!this.referrer_.isEmpty()) {
            codedOutputStream.writeString(23, this.referrer_);
        }
        if (!this.title_.isEmpty()) {
            codedOutputStream.writeString(24, this.title_);
        }
        if (!this.content_.isEmpty()) {
            codedOutputStream.writeString(25, this.content_);
        }
        if (!this.reportType_.isEmpty()) {
            codedOutputStream.writeString(26, this.reportType_);
        }
        if (!this.extra_.isEmpty()) {
            codedOutputStream.writeString(27, this.extra_);
        }
        // timestamp_ is field 28, the last one written; a timestamp of 0 counts as absent, so such
        // a report carries no field 28 at all.
        long timestamp = this.timestamp_;
        if (timestamp != 0) {
            codedOutputStream.d(timestamp, 28);
        }
    }

    /**
     * Returns the cached byte count whenever memoizedSerializedSize is not -1; otherwise it sums
     * the per-field sizes under the same conditions and field numbers as writeTo and stores the
     * total. The cache assumes the fields no longer change once the size has been computed.
     */
    @Override // com.norratra.ad.z3.GeneratedMessageLite
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        // The first field initializes total instead of adding to it, so the sum starts at 0 when
        // sessionId_ is empty.
        int total = this.sessionId_.isEmpty() ? 0 : CodedOutputStream.computeStringSize(1, this.sessionId_);
        if (!this.traceId_.isEmpty()) {
            total += CodedOutputStream.computeStringSize(2, this.traceId_);
        }
        if (!this.adId_.isEmpty()) {
            total += CodedOutputStream.computeStringSize(3, this.adId_);
        }
        if (!this.campaignId_.isEmpty()) {
            total += CodedOutputStream.computeStringSize(4, this.campaignId_);
        }
        if (!this.creativeId_.isEmpty()) {
            total += CodedOutputStream.computeStringSize(5, this.creativeId_);
        }
        if (!this.placementId_.isEmpty()) {
            total += CodedOutputStream.computeStringSize(6, this.placementId_);
        }
        if (!this.appName_.isEmpty()) {
            total += CodedOutputStream.computeStringSize(7, this.appName_);
        }
        if (!this.appPackage_.isEmpty()) {
            total += CodedOutputStream.computeStringSize(8, this.appPackage_);
        }
        if (!this.deviceModel_.isEmpty()) {
            total += CodedOutputStream.computeStringSize(9, this.deviceModel_);
        }
        if (!this.osVersion_.isEmpty()) {
            total += CodedOutputStream.computeStringSize(10, this.osVersion_);
        }
        if (!this.networkType_.isEmpty()) {
            total += CodedOutputStream.computeStringSize(11, this.networkType_);
        }
        if (!this.country_.isEmpty()) {
            total += CodedOutputStream.computeStringSize(12, this.country_);
        }
        if (!this.province_.isEmpty()) {
            total += CodedOutputStream.computeStringSize(13, this.province_);
        }
        if (!this.city_.isEmpty()) {
            total += CodedOutputStream.computeStringSize(14, this.city_);
        }
        if (!this.userAgent_.isEmpty()) {
            total += CodedOutputStream.computeStringSize(15, this.userAgent_);
        }
        // The int sizes come from a(field, value), paired with the d(field, value) calls in
        // writeTo under the same field numbers; the long uses a(timestamp, 28), mirroring the
        // argument order of d(timestamp, 28).
        int screenWidth = this.screenWidth_;
        if (screenWidth != 0) {
            total += CodedOutputStream.a(16, screenWidth);
        }
        int screenHeight = this.screenHeight_;
        if (screenHeight != 0) {
            total += CodedOutputStream.a(17, screenHeight);
        }
        int sdkVersion = this.sdkVersion_;
        if (sdkVersion != 0) {
            total += CodedOutputStream.a(18, sdkVersion);
        }
        int pageIndex = this.pageIndex_;
        if (pageIndex != 0) {
            total += CodedOutputStream.a(19, pageIndex);
        }
        int position = this.position_;
        if (position != 0) {
            total += CodedOutputStream.a(20, position);
        }
        int duration = this.duration_;
        if (duration != 0) {
            total += CodedOutputStream.a(21, duration);
        }
        if (!this.pageUrl_.isEmpty()) {
            total += CodedOutputStream.computeStringSize(22, this.pageUrl_);
        }
        if (!this.referrer_.isEmpty()) {
            total += CodedOutputStream.computeStringSize(23, this.referrer_);
        }
        if (!this.title_.isEmpty()) {
            total += CodedOutputStream.computeStringSize(24, this.title_);
        }
        if (!this.content_.isEmpty()) {
            total += CodedOutputStream.computeStringSize(25, this.content_);
        }
        if (!this.reportType_.isEmpty()) {
            total += CodedOutputStream.computeStringSize(26, this.reportType_);
        }
        if (!this.extra_.isEmpty()) {
            total += CodedOutputStream.computeStringSize(27, this.extra_);
        }
        long timestamp = this.timestamp_;
        if (timestamp != 0) {
            total += CodedOutputStream.a(timestamp, 28);
        }
        // Storing the total makes later calls return at the -1 check. No unknown-field bytes are
        // added, because parsing skips unrecognised fields instead of keeping them.
        this.memoizedSerializedSize = total;
        return total;
    }

    /**
     * Builds a report by setting fields one at a time on this.instance, which starts as the
     * default instance handed to the super constructor. Every setter calls copyOnWrite before it
     * stores into this.instance, and any new setter has to keep that order.
     */
    public static final class AdReportBuilder extends GeneratedMessageLite.Builder<AdReport2, AdReportBuilder> implements MessageLiteOrBuilder {
        public AdReportBuilder() {
            super(AdReport2.getDefaultInstance());
        }

        /**
         * Stores value as given, for field 1 (tag 10). An empty value drops the field from the
         * output, and a null value makes the later isEmpty calls throw NullPointerException.
         * message.getClass() is called on the message, not on value, so value is not checked here.
         */
        public final void setSessionId(String value) {
            copyOnWrite();
            AdReport2 message = (AdReport2) this.instance;
            AdReport2 defaultInstance = AdReport2.DEFAULT_INSTANCE;
            message.getClass();
            message.sessionId_ = value;
        }

        public final void setTraceId(String value) {
            copyOnWrite();
            AdReport2 message = (AdReport2) this.instance;
            AdReport2 defaultInstance = AdReport2.DEFAULT_INSTANCE;
            message.getClass();
            message.traceId_ = value;
        }

        /**
         * Field 3, read back under tag 26 = 3*8+2; the same empty and null rules as setSessionId
         * apply.
         */
        public final void setAdId(String value) {
            copyOnWrite();
            AdReport2 message = (AdReport2) this.instance;
            AdReport2 defaultInstance = AdReport2.DEFAULT_INSTANCE;
            message.getClass();
            message.adId_ = value;
        }

        public final void setCampaignId(String value) {
            copyOnWrite();
            AdReport2 message = (AdReport2) this.instance;
            AdReport2 defaultInstance = AdReport2.DEFAULT_INSTANCE;
            message.getClass();
            message.campaignId_ = value;
        }

        public final void setCreativeId(String value) {
            copyOnWrite();
            AdReport2 message = (AdReport2) this.instance;
            AdReport2 defaultInstance = AdReport2.DEFAULT_INSTANCE;
            message.getClass();
            message.creativeId_ = value;
        }

        public final void setPlacementId(String value) {
            copyOnWrite();
            AdReport2 message = (AdReport2) this.instance;
            AdReport2 defaultInstance = AdReport2.DEFAULT_INSTANCE;
            message.getClass();
            message.placementId_ = value;
        }

        /**
         * Field 8 (tag 66); like the other string setters it replaces any earlier value, and the
         * last call before serialization wins.
         */
        public final void setAppPackage(String value) {
            copyOnWrite();
            AdReport2 message = (AdReport2) this.instance;
            AdReport2 defaultInstance = AdReport2.DEFAULT_INSTANCE;
            message.getClass();
            message.appPackage_ = value;
        }

        public final void setDeviceModel(String value) {
            copyOnWrite();
            AdReport2 message = (AdReport2) this.instance;
            AdReport2 defaultInstance = AdReport2.DEFAULT_INSTANCE;
            message.getClass();
            message.deviceModel_ = value;
        }

        public final void setOsVersion(String value) {
            copyOnWrite();
            AdReport2 message = (AdReport2) this.instance;
            AdReport2 defaultInstance = AdReport2.DEFAULT_INSTANCE;
            message.getClass();
            message.osVersion_ = value;
        }

        public final void setNetworkType(String value) {
            copyOnWrite();
            AdReport2 message = (AdReport2) this.instance;
            AdReport2 defaultInstance = AdReport2.DEFAULT_INSTANCE;
            message.getClass();
            message.networkType_ = value;
        }

        public final void setCountry(String value) {
            copyOnWrite();
            AdReport2 message = (AdReport2) this.instance;
            AdReport2 defaultInstance = AdReport2.DEFAULT_INSTANCE;
            message.getClass();
            message.country_ = value;
        }

        public final void setProvince(String value) {
            copyOnWrite();
            AdReport2 message = (AdReport2) this.instance;
            AdReport2 defaultInstance = AdReport2.DEFAULT_INSTANCE;
            message.getClass();
            message.province_ = value;
        }

        public final void setCity(String value) {
            copyOnWrite();
            AdReport2 message = (AdReport2) this.instance;
            AdReport2 defaultInstance = AdReport2.DEFAULT_INSTANCE;
            message.getClass();
            message.city_ = value;
        }

        /**
         * Field 15, the last string before the int block; its tag 122 = 15*8+2 is the highest tag
         * below 128, so it still fits in one varint byte.
         */
        public final void setUserAgent(String value) {
            copyOnWrite();
            AdReport2 message = (AdReport2) this.instance;
            AdReport2 defaultInstance = AdReport2.DEFAULT_INSTANCE;
            message.getClass();
            message.userAgent_ = value;
        }

        /**
         * Field 16 is the first whose tag, 128 = 16*8+0, needs two varint bytes on the wire.
         * Passing 0 makes the field absent again for writeTo.
         */
        public final void setScreenWidth(int value) {
            copyOnWrite();
            ((AdReport2) this.instance).screenWidth_ = value;
        }

        public final void setScreenHeight(int value) {
            copyOnWrite();
            ((AdReport2) this.instance).screenHeight_ = value;
        }

        public final void setSdkVersion(int value) {
            copyOnWrite();
            ((AdReport2) this.instance).sdkVersion_ = value;
        }

        public final void setPageIndex(int value) {
            copyOnWrite();
            ((AdReport2) this.instance).pageIndex_ = value;
        }

        public final void setPosition(int value) {
            copyOnWrite();
            ((AdReport2) this.instance).position_ = value;
        }

        /**
         * Field 21 (tag 168), the last int field; 0 means absent, while negative values are stored
         * and written.
         */
        public final void setDuration(int value) {
            copyOnWrite();
            ((AdReport2) this.instance).duration_ = value;
        }

        /**
         * Field 22 (tag 178 = 22*8+2) starts the second group of strings after the ints.
         */
        public final void setPageUrl(String value) {
            copyOnWrite();
            AdReport2 message = (AdReport2) this.instance;
            AdReport2 defaultInstance = AdReport2.DEFAULT_INSTANCE;
            message.getClass();
            message.pageUrl_ = value;
        }

        public final void setReferrer(String value) {
            copyOnWrite();
            AdReport2 message = (AdReport2) this.instance;
            AdReport2 defaultInstance = AdReport2.DEFAULT_INSTANCE;
            message.getClass();
            message.referrer_ = value;
        }

        public final void setTitle(String value) {
            copyOnWrite();
            AdReport2 message = (AdReport2) this.instance;
            AdReport2 defaultInstance = AdReport2.DEFAULT_INSTANCE;
            message.getClass();
            message.title_ = value;
        }

        public final void setContent(String value) {
            copyOnWrite();
            AdReport2 message = (AdReport2) this.instance;
            AdReport2 defaultInstance = AdReport2.DEFAULT_INSTANCE;
            message.getClass();
            message.content_ = value;
        }

        /**
         * Field 26 (tag 210); the same empty-string rule applies, so an empty report type is not
         * sent.
         */
        public final void setReportType(String value) {
            copyOnWrite();
            AdReport2 message = (AdReport2) this.instance;
            AdReport2 defaultInstance = AdReport2.DEFAULT_INSTANCE;
            message.getClass();
            message.reportType_ = value;
        }
    }

    /**
     * Dispatches on the ordinal of method rather than on enum constants, so the case numbers
     * depend on the declaration order of MethodToInvoke. Ordinals 0, 2 and 6 end by returning
     * DEFAULT_INSTANCE, 1 merges arg1 into this, 2 parses arg0 into this, 3 returns null, 4 and 5
     * create a new message and a new builder, 7 returns the lazily made parser, and any other
     * ordinal throws UnsupportedOperationException.
     */
    @Override // com.norratra.ad.z3.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                // merge the other message's set fields through the visitor
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                // Each field is passed with a presence flag derived from its value (non-empty for
                // strings, non-zero for numbers), and the visitor's return value replaces this
                // field; nothing in this branch writes to other.
                AdReport2 other = (AdReport2) arg1;
                this.sessionId_ = visitor.visitString(!this.sessionId_.isEmpty(), this.sessionId_, !other.sessionId_.isEmpty(), other.sessionId_);
                this.traceId_ = visitor.visitString(!this.traceId_.isEmpty(), this.traceId_, !other.traceId_.isEmpty(), other.traceId_);
                this.adId_ = visitor.visitString(!this.adId_.isEmpty(), this.adId_, !other.adId_.isEmpty(), other.adId_);
                this.campaignId_ = visitor.visitString(!this.campaignId_.isEmpty(), this.campaignId_, !other.campaignId_.isEmpty(), other.campaignId_);
                this.creativeId_ = visitor.visitString(!this.creativeId_.isEmpty(), this.creativeId_, !other.creativeId_.isEmpty(), other.creativeId_);
                this.placementId_ = visitor.visitString(!this.placementId_.isEmpty(), this.placementId_, !other.placementId_.isEmpty(), other.placementId_);
                this.appName_ = visitor.visitString(!this.appName_.isEmpty(), this.appName_, !other.appName_.isEmpty(), other.appName_);
                this.appPackage_ = visitor.visitString(!this.appPackage_.isEmpty(), this.appPackage_, !other.appPackage_.isEmpty(), other.appPackage_);
                this.deviceModel_ = visitor.visitString(!this.deviceModel_.isEmpty(), this.deviceModel_, !other.deviceModel_.isEmpty(), other.deviceModel_);
                this.osVersion_ = visitor.visitString(!this.osVersion_.isEmpty(), this.osVersion_, !other.osVersion_.isEmpty(), other.osVersion_);
                this.networkType_ = visitor.visitString(!this.networkType_.isEmpty(), this.networkType_, !other.networkType_.isEmpty(), other.networkType_);
                this.country_ = visitor.visitString(!this.country_.isEmpty(), this.country_, !other.country_.isEmpty(), other.country_);
                this.province_ = visitor.visitString(!this.province_.isEmpty(), this.province_, !other.province_.isEmpty(), other.province_);
                this.city_ = visitor.visitString(!this.city_.isEmpty(), this.city_, !other.city_.isEmpty(), other.city_);
                this.userAgent_ = visitor.visitString(!this.userAgent_.isEmpty(), this.userAgent_, !other.userAgent_.isEmpty(), other.userAgent_);
                // Int fields go through visitor.a with the argument order (this value, other
                // value, this present, other present), which differs from visitString and
                // visitLong, where each flag comes before its value; keep that order when adding
                // an int field.
                int screenWidth = this.screenWidth_;
                int otherScreenWidth = other.screenWidth_;
                this.screenWidth_ = visitor.a(screenWidth, otherScreenWidth, screenWidth != 0, otherScreenWidth != 0);
                int screenHeight = this.screenHeight_;
                this.screenHeight_ = visitor.a(screenHeight, other.screenHeight_, screenHeight != 0, other.screenHeight_ != 0);
                int sdkVersion = this.sdkVersion_;
                this.sdkVersion_ = visitor.a(sdkVersion, other.sdkVersion_, sdkVersion != 0, other.sdkVersion_ != 0);
                int pageIndex = this.pageIndex_;
                this.pageIndex_ = visitor.a(pageIndex, other.pageIndex_, pageIndex != 0, other.pageIndex_ != 0);
                int position = this.position_;
                this.position_ = visitor.a(position, other.position_, position != 0, other.position_ != 0);
                int duration = this.duration_;
                this.duration_ = visitor.a(duration, other.duration_, duration != 0, other.duration_ != 0);
                this.pageUrl_ = visitor.visitString(!this.pageUrl_.isEmpty(), this.pageUrl_, !other.pageUrl_.isEmpty(), other.pageUrl_);
                this.referrer_ = visitor.visitString(!this.referrer_.isEmpty(), this.referrer_, !other.referrer_.isEmpty(), other.referrer_);
                this.title_ = visitor.visitString(!this.title_.isEmpty(), this.title_, !other.title_.isEmpty(), other.title_);
                this.content_ = visitor.visitString(!this.content_.isEmpty(), this.content_, !other.content_.isEmpty(), other.content_);
                this.reportType_ = visitor.visitString(!this.reportType_.isEmpty(), this.reportType_, !other.reportType_.isEmpty(), other.reportType_);
                this.extra_ = visitor.visitString(!this.extra_.isEmpty(), this.extra_, !other.extra_.isEmpty(), other.extra_);
                long timestamp = this.timestamp_;
                // timestamp_ is the only long and uses visitLong with the flag-before-value order.
                this.timestamp_ = visitor.visitLong(timestamp != 0, timestamp, other.timestamp_ != 0, other.timestamp_);
                // Returns this, now merged, whereas the parse branch below returns
                // DEFAULT_INSTANCE.
                return this;
            case 2:
                // read fields from the input stream until the end tag
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                // done becomes true on tag 0, which marks the end of the input, or when skipField
                // returns false; every recognised tag continues the loop.
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Each label is the field number times 8 plus the wire type: 10 =
                            // 1*8+2 is field 1 as a length-delimited string, 128 = 16*8+0 is field
                            // 16 as a varint, and 224 = 28*8+0 is field 28.
                            case 10:
                                // A field that occurs more than once is overwritten each time, so
                                // the last occurrence in the input wins.
                                this.sessionId_ = input.readStringRequireUtf8();
                                continue;
                            case 18:
                                this.traceId_ = input.readStringRequireUtf8();
                                continue;
                            case 26:
                                this.adId_ = input.readStringRequireUtf8();
                                continue;
                            case 34:
                                this.campaignId_ = input.readStringRequireUtf8();
                                continue;
                            case 42:
                                this.creativeId_ = input.readStringRequireUtf8();
                                continue;
                            case 50:
                                this.placementId_ = input.readStringRequireUtf8();
                                continue;
                            case 58:
                                this.appName_ = input.readStringRequireUtf8();
                                continue;
                            case 66:
                                this.appPackage_ = input.readStringRequireUtf8();
                                continue;
                            case 74:
                                this.deviceModel_ = input.readStringRequireUtf8();
                                continue;
                            case 82:
                                this.osVersion_ = input.readStringRequireUtf8();
                                continue;
                            case 90:
                                this.networkType_ = input.readStringRequireUtf8();
                                continue;
                            case 98:
                                this.country_ = input.readStringRequireUtf8();
                                continue;
                            case 106:
                                this.province_ = input.readStringRequireUtf8();
                                continue;
                            case 114:
                                this.city_ = input.readStringRequireUtf8();
                                continue;
                            case 122:
                                this.userAgent_ = input.readStringRequireUtf8();
                                continue;
                            // Fields 16 to 21, the six ints, are read with j(), and field 28, the
                            // long, is read with k().
                            case 128:
                                this.screenWidth_ = input.j();
                                continue;
                            case 136:
                                this.screenHeight_ = input.j();
                                continue;
                            case 144:
                                this.sdkVersion_ = input.j();
                                continue;
                            case 152:
                                this.pageIndex_ = input.j();
                                continue;
                            case 160:
                                this.position_ = input.j();
                                continue;
                            case 168:
                                this.duration_ = input.j();
                                continue;
                            case 178:
                                this.pageUrl_ = input.readStringRequireUtf8();
                                continue;
                            case 186:
                                this.referrer_ = input.readStringRequireUtf8();
                                continue;
                            case 194:
                                this.title_ = input.readStringRequireUtf8();
                                continue;
                            case 202:
                                this.content_ = input.readStringRequireUtf8();
                                continue;
                            case 210:
                                this.reportType_ = input.readStringRequireUtf8();
                                continue;
                            case 218:
                                this.extra_ = input.readStringRequireUtf8();
                                continue;
                            case 224:
                                this.timestamp_ = input.k();
                                continue;
                            // Unrecognised tags are skipped and their bytes dropped, so writeTo
                            // never writes them back; a false return from skipField ends the loop
                            // just as tag 0 does.
                            default:
                                if (!input.skipField(tag)) {
                                    done = true;
                                    break;
                                } else {
                                    continue;
                                }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse errors leave as a RuntimeException wrapping
                        // InvalidProtocolBufferException. A plain IOException is first rewrapped
                        // using only its message, so its original stack trace is not carried
                        // along. Fields read before the error stay set on this.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                // The parsed values live in this; the DEFAULT_INSTANCE returned after the switch
                // is not the parsed message.
                break;
            case 3:
                return null;
            case 4:
                return new AdReport2();
            case 5:
                return new AdReportBuilder();
            case 6:
                break;
            case 7:
                // Double-checked locking: the unsynchronised check keeps later calls lock-free,
                // and the second check inside the lock stops two threads that both saw null from
                // creating two parsers.
                if (PARSER == null) {
                    synchronized (AdReport2.class) {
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

    static {
        // Runs once during class initialization, which the JVM serializes, so no other thread can
        // read DEFAULT_INSTANCE before makeImmutable has been called on it.
        AdReport2 adReport2 = new AdReport2();
        DEFAULT_INSTANCE = adReport2;
        adReport2.makeImmutable();
    }

    /**
     * Used by the builder constructor; it returns the same object on every call.
     */
    public static AdReport2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
