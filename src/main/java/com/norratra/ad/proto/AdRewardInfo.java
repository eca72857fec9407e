/*
 * Holds one protobuf-lite message of 31 optional fields (eight numbers, twenty-two strings and a
 * nested TwoStringMessage at field 31) and records which ones were seen in the bit mask
 * bitField0_. dynamicMethod answers the library's requests: it decodes wire tags into fields and
 * sets their bits, merges another instance field by field, and hands out the shared default
 * instance, fresh instances, a Builder and a lazily created parser. writeTo and getSerializedSize
 * cover only fields whose bits are set, in ascending field order, followed by the unknown fields
 * kept while parsing. Two getter sets share the same storage: the AdInfoOrBuilder getters,
 * mirrored read-only by Builder, and a second set of final getters under other names.
 */
package com.norratra.ad.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import java.io.IOException;

/**
 * Both this class and its Builder implement AdInfoOrBuilder, so code that only reads can take
 * either; the Builder has no setters, so values reach an instance only through parsing, merging or
 * direct assignment to the public fields.
 */
public final class AdRewardInfo extends GeneratedMessageLite<AdRewardInfo, AdRewardInfo.Builder> implements AdInfoOrBuilder {
    /**
     * Created on the first ordinal-7 request in dynamicMethod under a lock on the class; volatile
     * so a thread that sees it non-null also sees the finished parser.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<AdRewardInfo> PARSER;
    /**
     * Assigned once in the static block and made immutable there; ordinals 0 and 6 of
     * dynamicMethod and the end of a stream parse all return it.
     */
    public static final AdRewardInfo DEFAULT_INSTANCE;
    /**
     * Field 25, bit 24 (0x1000000); read with readUInt32 and written with writeInt32.
     * getActiveTrackTimeList is the one getter that reports its absence as null.
     */
    public int adType_;
    /**
     * Field 31, bit 30; stays null until a parse or merge supplies it, which is why getStatus and
     * getPromptInfo substitute TwoStringMessage.DEFAULT_INSTANCE and writeTo goes through
     * getStatus.
     */
    public TwoStringMessage status_;
    /**
     * Presence mask: field number N uses bit N−1, so field 1 is 1, field 9 is 256 and field 31 is
     * 1073741824. Parsing and merging set bits, writeTo and getSerializedSize test them; a public
     * field assigned directly without its bit is left out of the output and of the size.
     */
    public int bitField0_;
    /**
     * Field 1, bit 0, an unsigned varint both when read and when written.
     */
    public int rewardTime_;
    /**
     * Field 2, bit 1; read with readUInt32, written with writeInt32. getRewardCount and
     * getExpiredAt both return it.
     */
    public int rewardCount_;
    /**
     * Field 5, bit 4; unsigned varint in both directions, returned by getAdStyle and
     * getRewardPercentage.
     */
    public int adStyle_;
    /**
     * Field 9, bit 8; signed 64-bit varint in both directions, returned by getExpireTime and
     * getFromDownloadStatus.
     */
    public long expireTime_;
    /**
     * Field 12, bit 11; signed 64-bit varint, returned by getStartTime and getNeedActivePopup.
     */
    public long startTime_;
    /**
     * Field 18, bit 17; read with readUInt32 and written with writeInt32.
     */
    public int adWidth_;
    /**
     * Field 19, bit 18; same read and write pair as adWidth_.
     */
    public int adHeight_;
    /**
     * String fields start as "" so their getters return "" rather than null for an absent field;
     * sceneName_ is field 3, bit 2, and the rest follow the field-to-bit rule of bitField0_ with
     * the numbers used in writeTo.
     */
    public String sceneName_ = "";
    public String customParam_ = "";
    public String pkgName_ = "";
    public String appName_ = "";
    public String iconUrl_ = "";
    public String landingType_ = "";
    public String downloadUrl_ = "";
    public String description_ = "";
    public String deepLink_ = "";
    public String coverUrl_ = "";
    public String finishedRewardToast_ = "";
    public String buttonText_ = "";
    public String videoUrl_ = "";
    public String adMark_ = "";
    public String extraJson_ = "";
    public String reportUrl_ = "";
    public String landingPageUrl_ = "";
    public String appVersion_ = "";
    public String title_ = "";
    public String imageUrl_ = "";
    public String brand_ = "";
    /**
     * Field 30, bit 29, the last string field; field 31 is the nested message status_.
     */
    public String extraInfo_ = "";

    public static final class Builder extends GeneratedMessageLite.Builder<AdRewardInfo, Builder> implements AdInfoOrBuilder {
        public Builder() {
            // The library builds the builder's working instance from the shared default, so a new
            // builder reads "" or 0 for every field and the empty TwoStringMessage from getStatus.
            super(AdRewardInfo.DEFAULT_INSTANCE);
        }

        @Override // com.norratra.ad.proto.AdInfoOrBuilder
        public int getAdHeight() {
            // Each Builder getter casts the library's instance field to AdRewardInfo and forwards,
            // so it reports whatever that instance holds at call time.
            return ((AdRewardInfo) this.instance).getAdHeight();
        }

        @Override // com.norratra.ad.proto.AdInfoOrBuilder
        public String getAdMark() {
            return ((AdRewardInfo) this.instance).getAdMark();
        }

        @Override // com.norratra.ad.proto.AdInfoOrBuilder
        public int getAdStyle() {
            return ((AdRewardInfo) this.instance).getAdStyle();
        }

        @Override // com.norratra.ad.proto.AdInfoOrBuilder
        public int getAdType() {
            return ((AdRewardInfo) this.instance).getAdType();
        }

        @Override // com.norratra.ad.proto.AdInfoOrBuilder
        public int getAdWidth() {
            return ((AdRewardInfo) this.instance).getAdWidth();
        }

        @Override // com.norratra.ad.proto.AdInfoOrBuilder
        public String getAppName() {
            return ((AdRewardInfo) this.instance).getAppName();
        }

        @Override // com.norratra.ad.proto.AdInfoOrBuilder
        public String getAppVersion() {
            return ((AdRewardInfo) this.instance).getAppVersion();
        }

        @Override // com.norratra.ad.proto.AdInfoOrBuilder
        public String getBrand() {
            return ((AdRewardInfo) this.instance).getBrand();
        }

        @Override // com.norratra.ad.proto.AdInfoOrBuilder
        public String getButtonText() {
            return ((AdRewardInfo) this.instance).getButtonText();
        }

        @Override // com.norratra.ad.proto.AdInfoOrBuilder
        public String getCoverUrl() {
            return ((AdRewardInfo) this.instance).getCoverUrl();
        }

        @Override // com.norratra.ad.proto.AdInfoOrBuilder
        public String getCustomParam() {
            return ((AdRewardInfo) this.instance).getCustomParam();
        }

        @Override // com.norratra.ad.proto.AdInfoOrBuilder
        public String getDeepLink() {
            return ((AdRewardInfo) this.instance).getDeepLink();
        }

        @Override // com.norratra.ad.proto.AdInfoOrBuilder
        public String getDescription() {
            return ((AdRewardInfo) this.instance).getDescription();
        }

        @Override // com.norratra.ad.proto.AdInfoOrBuilder
        public String getDownloadUrl() {
            return ((AdRewardInfo) this.instance).getDownloadUrl();
        }

        @Override // com.norratra.ad.proto.AdInfoOrBuilder
        public long getExpireTime() {
            return ((AdRewardInfo) this.instance).getExpireTime();
        }

        @Override // com.norratra.ad.proto.AdInfoOrBuilder
        public String getExtraInfo() {
            return ((AdRewardInfo) this.instance).getExtraInfo();
        }

        @Override // com.norratra.ad.proto.AdInfoOrBuilder
        public String getFinishedRewardToast() {
            return ((AdRewardInfo) this.instance).getFinishedRewardToast();
        }

        @Override // com.norratra.ad.proto.AdInfoOrBuilder
        public String getIconUrl() {
            return ((AdRewardInfo) this.instance).getIconUrl();
        }

        @Override // com.norratra.ad.proto.AdInfoOrBuilder
        public String getImageUrl() {
            return ((AdRewardInfo) this.instance).getImageUrl();
        }

        @Override // com.norratra.ad.proto.AdInfoOrBuilder
        public String getLandingPageUrl() {
            return ((AdRewardInfo) this.instance).getLandingPageUrl();
        }

        @Override // com.norratra.ad.proto.AdInfoOrBuilder
        public String getLandingType() {
            return ((AdRewardInfo) this.instance).getLandingType();
        }

        @Override // com.norratra.ad.proto.AdInfoOrBuilder
        public String getPkgName() {
            return ((AdRewardInfo) this.instance).getPkgName();
        }

        @Override // com.norratra.ad.proto.AdInfoOrBuilder
        public int getRewardCount() {
            return ((AdRewardInfo) this.instance).getRewardCount();
        }

        @Override // com.norratra.ad.proto.AdInfoOrBuilder
        public int getRewardTime() {
            return ((AdRewardInfo) this.instance).getRewardTime();
        }

        @Override // com.norratra.ad.proto.AdInfoOrBuilder
        public String getSceneName() {
            return ((AdRewardInfo) this.instance).getSceneName();
        }

        @Override // com.norratra.ad.proto.AdInfoOrBuilder
        public long getStartTime() {
            return ((AdRewardInfo) this.instance).getStartTime();
        }

        @Override // com.norratra.ad.proto.AdInfoOrBuilder
        public TwoStringMessage getStatus() {
            // Inherits the null-to-default substitution of AdRewardInfo.getStatus, so it does not
            // return null.
            return ((AdRewardInfo) this.instance).getStatus();
        }

        @Override // com.norratra.ad.proto.AdInfoOrBuilder
        public String getTitle() {
            return ((AdRewardInfo) this.instance).getTitle();
        }

        @Override // com.norratra.ad.proto.AdInfoOrBuilder
        public String getVideoUrl() {
            return ((AdRewardInfo) this.instance).getVideoUrl();
        }
    }

    /**
     * Shared immutable empty message. Every field reads as its default ("" or 0), and getStatus
     * returns the empty TwoStringMessage.
     */
    // Task entry fields as the active task response parser reads them (in TaskInfo's order).
    /** reward gold */
    public final int getExpiredAt() {
        // Same storage as getRewardCount (field 2); an absent field and an explicit 0 both read as
        // 0 here.
        return this.rewardCount_;
    }

    /** verify token */
    public final String getAdInfoJson() {
        // Field 22, which no AdInfoOrBuilder getter exposes; "" when absent.
        return this.extraJson_;
    }

    /** task status */
    public final int getRewardPercentage() {
        // Same storage as getAdStyle (field 5).
        return this.adStyle_;
    }

    /** icon */
    public final String getApkName() {
        // Same storage as getIconUrl (field 8).
        return this.iconUrl_;
    }

    /** timing start */
    public final long getNeedActivePopup() {
        // Same storage as getStartTime (field 12); 0 when absent.
        return this.startTime_;
    }

    /** task id */
    public final String getTmaeRewardToast() {
        // Same storage as getSceneName (field 3).
        return this.sceneName_;
    }

    /** main title */
    public final String getTrackingTime() {
        // Same storage as getTitle (field 27).
        return this.title_;
    }

    /** timing end */
    public final long getFromDownloadStatus() {
        // Same storage as getExpireTime (field 9); 0 when absent.
        return this.expireTime_;
    }

    /** sub title */
    public final String getStartTracking() {
        // Same storage as getDescription (field 13).
        return this.description_;
    }

    /** biz task id */
    public final String getTrackingPoints() {
        // Same storage as getAdMark (field 21).
        return this.adMark_;
    }

    /** reward content text */
    public final String getTrackingPopup() {
        // Same storage as getButtonText (field 17).
        return this.buttonText_;
    }

    /** reward banner image */
    public final String getParam2() {
        // Same storage as getImageUrl (field 28).
        return this.imageUrl_;
    }

    /** next active cool down */
    public final int getRewardModel() {
        // Same storage as getAdWidth (field 18).
        return this.adWidth_;
    }

    /** next active reward gold */
    public final int getNeedUninstall() {
        // Same storage as getAdHeight (field 19).
        return this.adHeight_;
    }

    /** reward icon */
    public final String getStartTrackingHref() {
        // Same storage as getCoverUrl (field 15).
        return this.coverUrl_;
    }

    /** reward text colour */
    public final String getPlanId() {
        // Same storage as getBrand (field 29).
        return this.brand_;
    }

    /** pos id */
    public final String getAdId() {
        // Field 23, which no AdInfoOrBuilder getter exposes; "" when absent.
        return this.reportUrl_;
    }

    /** reinstall type; null when the answer does not carry it (field 25) */
    public final Integer getActiveTrackTimeList() {
        // Tests bit 24 rather than the value, so a present 0 comes back as Integer 0 and only a
        // missing field gives null; bitField0_ 0x1000001 with adType_ 0 yields 0, while bitField0_
        // 0x1 yields null whatever adType_ holds.
        return (this.bitField0_ & 0x1000000) != 0 ? Integer.valueOf(this.adType_) : null;
    }

    /** mini program user name */
    public final String getToSource() {
        // Same storage as getDeepLink (field 14).
        return this.deepLink_;
    }

    /** mini program path */
    public final String getThirdPartyId() {
        // Same storage as getLandingType (field 10).
        return this.landingType_;
    }

    /** mini program token */
    public final String getThirdRequestId() {
        // Same storage as getDownloadUrl (field 11).
        return this.downloadUrl_;
    }

    /** mini program trace data */
    public final String getLogoUrl() {
        // Same storage as getExtraInfo (field 30).
        return this.extraInfo_;
    }

    /** prompt title and content */
    public final TwoStringMessage getPromptInfo() {
        // Same result as getStatus: the stored message, or the empty default while status_ is
        // null.
        return this.status_ == null ? TwoStringMessage.DEFAULT_INSTANCE : this.status_;
    }

    public static AdRewardInfo getDefaultInstance() {
        // Returns the one shared instance rather than a copy; its public fields are shared by
        // every caller.
        return DEFAULT_INSTANCE;
    }

    @Override // com.norratra.ad.proto.AdInfoOrBuilder
    public int getAdHeight() {
        return this.adHeight_;
    }

    @Override // com.norratra.ad.proto.AdInfoOrBuilder
    public String getAdMark() {
        return this.adMark_;
    }

    @Override // com.norratra.ad.proto.AdInfoOrBuilder
    public int getAdStyle() {
        return this.adStyle_;
    }

    @Override // com.norratra.ad.proto.AdInfoOrBuilder
    public int getAdType() {
        // Returns 0 when field 25 is absent, unlike getActiveTrackTimeList, which returns null
        // then.
        return this.adType_;
    }

    @Override // com.norratra.ad.proto.AdInfoOrBuilder
    public int getAdWidth() {
        return this.adWidth_;
    }

    @Override // com.norratra.ad.proto.AdInfoOrBuilder
    public String getAppName() {
        return this.appName_;
    }

    @Override // com.norratra.ad.proto.AdInfoOrBuilder
    public String getAppVersion() {
        return this.appVersion_;
    }

    @Override // com.norratra.ad.proto.AdInfoOrBuilder
    public String getBrand() {
        return this.brand_;
    }

    @Override // com.norratra.ad.proto.AdInfoOrBuilder
    public String getButtonText() {
        return this.buttonText_;
    }

    @Override // com.norratra.ad.proto.AdInfoOrBuilder
    public String getCoverUrl() {
        return this.coverUrl_;
    }

    @Override // com.norratra.ad.proto.AdInfoOrBuilder
    public String getCustomParam() {
        return this.customParam_;
    }

    @Override // com.norratra.ad.proto.AdInfoOrBuilder
    public String getDeepLink() {
        return this.deepLink_;
    }

    @Override // com.norratra.ad.proto.AdInfoOrBuilder
    public String getDescription() {
        return this.description_;
    }

    @Override // com.norratra.ad.proto.AdInfoOrBuilder
    public String getDownloadUrl() {
        return this.downloadUrl_;
    }

    @Override // com.norratra.ad.proto.AdInfoOrBuilder
    public long getExpireTime() {
        return this.expireTime_;
    }

    @Override // com.norratra.ad.proto.AdInfoOrBuilder
    public String getExtraInfo() {
        return this.extraInfo_;
    }

    @Override // com.norratra.ad.proto.AdInfoOrBuilder
    public String getFinishedRewardToast() {
        return this.finishedRewardToast_;
    }

    @Override // com.norratra.ad.proto.AdInfoOrBuilder
    public String getIconUrl() {
        return this.iconUrl_;
    }

    @Override // com.norratra.ad.proto.AdInfoOrBuilder
    public String getImageUrl() {
        return this.imageUrl_;
    }

    @Override // com.norratra.ad.proto.AdInfoOrBuilder
    public String getLandingPageUrl() {
        return this.landingPageUrl_;
    }

    @Override // com.norratra.ad.proto.AdInfoOrBuilder
    public String getLandingType() {
        return this.landingType_;
    }

    @Override // com.norratra.ad.proto.AdInfoOrBuilder
    public String getPkgName() {
        return this.pkgName_;
    }

    @Override // com.norratra.ad.proto.AdInfoOrBuilder
    public int getRewardCount() {
        // Read from the wire as unsigned but returned as a Java int, so a value above 2147483647
        // comes back negative.
        return this.rewardCount_;
    }

    @Override // com.norratra.ad.proto.AdInfoOrBuilder
    public int getRewardTime() {
        return this.rewardTime_;
    }

    @Override // com.norratra.ad.proto.AdInfoOrBuilder
    public String getSceneName() {
        return this.sceneName_;
    }

    @Override // com.norratra.ad.proto.AdInfoOrBuilder
    public long getStartTime() {
        return this.startTime_;
    }

    @Override // com.norratra.ad.proto.AdInfoOrBuilder
    public TwoStringMessage getStatus() {
        TwoStringMessage twoStringMessage = this.status_;
        // A null status_ reads as the empty default, so callers need no null check.
        return twoStringMessage == null ? TwoStringMessage.DEFAULT_INSTANCE : twoStringMessage;
    }

    @Override // com.norratra.ad.proto.AdInfoOrBuilder
    public String getTitle() {
        return this.title_;
    }

    @Override // com.norratra.ad.proto.AdInfoOrBuilder
    public String getVideoUrl() {
        return this.videoUrl_;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // Used only by the parse loop of ordinal 2; set on end of input or when an unknown field
        // cannot be kept.
        boolean done = false;
        // The ordinal of the library's MethodToInvoke enum selects the operation, so each case
        // depends on that enum's declaration order.
        switch (method.ordinal()) {
            case 0:
                // Ordinal 0 answers with the shared default instance, a non-null result.
                return DEFAULT_INSTANCE;
            case 1:
                // Ordinal 1 visits field by field: arg0 is the visitor, arg1 the other message;
                // each visit call gets both presence flags and both values and returns the value
                // this instance keeps.
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                AdRewardInfo other = (AdRewardInfo) arg1;
                // In a merge where this lacks field 1 and other has rewardTime_ 5 with bit 0 set,
                // the visitor returns 5 and rewardTime_ becomes 5.
                this.rewardTime_ = visitor.visitInt((this.bitField0_ & 1) == 1, this.rewardTime_, (other.bitField0_ & 1) == 1, other.rewardTime_);
                this.rewardCount_ = visitor.visitInt((this.bitField0_ & 2) == 2, this.rewardCount_, (other.bitField0_ & 2) == 2, other.rewardCount_);
                this.sceneName_ = visitor.visitString((this.bitField0_ & 4) == 4, this.sceneName_, (other.bitField0_ & 4) == 4, other.sceneName_);
                this.customParam_ = visitor.visitString((this.bitField0_ & 8) == 8, this.customParam_, (other.bitField0_ & 8) == 8, other.customParam_);
                this.adStyle_ = visitor.visitInt((this.bitField0_ & 16) == 16, this.adStyle_, (other.bitField0_ & 16) == 16, other.adStyle_);
                this.pkgName_ = visitor.visitString((this.bitField0_ & 32) == 32, this.pkgName_, (other.bitField0_ & 32) == 32, other.pkgName_);
                this.appName_ = visitor.visitString((this.bitField0_ & 64) == 64, this.appName_, (other.bitField0_ & 64) == 64, other.appName_);
                this.iconUrl_ = visitor.visitString((this.bitField0_ & 128) == 128, this.iconUrl_, (other.bitField0_ & 128) == 128, other.iconUrl_);
                this.expireTime_ = visitor.visitLong((this.bitField0_ & 256) == 256, this.expireTime_, (other.bitField0_ & 256) == 256, other.expireTime_);
                this.landingType_ = visitor.visitString((this.bitField0_ & 512) == 512, this.landingType_, (other.bitField0_ & 512) == 512, other.landingType_);
                this.downloadUrl_ = visitor.visitString((this.bitField0_ & 1024) == 1024, this.downloadUrl_, (other.bitField0_ & 1024) == 1024, other.downloadUrl_);
                this.startTime_ = visitor.visitLong((this.bitField0_ & 2048) == 2048, this.startTime_, (other.bitField0_ & 2048) == 2048, other.startTime_);
                this.description_ = visitor.visitString((this.bitField0_ & 4096) == 4096, this.description_, (other.bitField0_ & 4096) == 4096, other.description_);
                this.deepLink_ = visitor.visitString((this.bitField0_ & 8192) == 8192, this.deepLink_, (other.bitField0_ & 8192) == 8192, other.deepLink_);
                this.coverUrl_ = visitor.visitString((this.bitField0_ & 16384) == 16384, this.coverUrl_, (other.bitField0_ & 16384) == 16384, other.coverUrl_);
                this.finishedRewardToast_ = visitor.visitString((this.bitField0_ & 32768) == 32768, this.finishedRewardToast_, (other.bitField0_ & 32768) == 32768, other.finishedRewardToast_);
                this.buttonText_ = visitor.visitString((this.bitField0_ & 65536) == 65536, this.buttonText_, (other.bitField0_ & 65536) == 65536, other.buttonText_);
                this.adWidth_ = visitor.visitInt((this.bitField0_ & 131072) == 131072, this.adWidth_, (other.bitField0_ & 131072) == 131072, other.adWidth_);
                this.adHeight_ = visitor.visitInt((this.bitField0_ & 262144) == 262144, this.adHeight_, (other.bitField0_ & 262144) == 262144, other.adHeight_);
                this.videoUrl_ = visitor.visitString((this.bitField0_ & 524288) == 524288, this.videoUrl_, (other.bitField0_ & 524288) == 524288, other.videoUrl_);
                this.adMark_ = visitor.visitString((this.bitField0_ & 1048576) == 1048576, this.adMark_, (other.bitField0_ & 1048576) == 1048576, other.adMark_);
                this.extraJson_ = visitor.visitString((this.bitField0_ & 2097152) == 2097152, this.extraJson_, (other.bitField0_ & 2097152) == 2097152, other.extraJson_);
                this.reportUrl_ = visitor.visitString((this.bitField0_ & 4194304) == 4194304, this.reportUrl_, (other.bitField0_ & 4194304) == 4194304, other.reportUrl_);
                this.landingPageUrl_ = visitor.visitString((this.bitField0_ & 8388608) == 8388608, this.landingPageUrl_, (other.bitField0_ & 8388608) == 8388608, other.landingPageUrl_);
                this.adType_ = visitor.visitInt((this.bitField0_ & 16777216) == 16777216, this.adType_, (other.bitField0_ & 16777216) == 16777216, other.adType_);
                this.appVersion_ = visitor.visitString((this.bitField0_ & 33554432) == 33554432, this.appVersion_, (other.bitField0_ & 33554432) == 33554432, other.appVersion_);
                this.title_ = visitor.visitString((this.bitField0_ & 67108864) == 67108864, this.title_, (other.bitField0_ & 67108864) == 67108864, other.title_);
                this.imageUrl_ = visitor.visitString((this.bitField0_ & 134217728) == 134217728, this.imageUrl_, (other.bitField0_ & 134217728) == 134217728, other.imageUrl_);
                this.brand_ = visitor.visitString((this.bitField0_ & 268435456) == 268435456, this.brand_, (other.bitField0_ & 268435456) == 268435456, other.brand_);
                this.extraInfo_ = visitor.visitString((this.bitField0_ & 536870912) == 536870912, this.extraInfo_, (other.bitField0_ & 536870912) == 536870912, other.extraInfo_);
                // status_ is visited without presence flags; the visitor works from the two
                // references, either of which may be null.
                this.status_ = (TwoStringMessage) visitor.visitMessage(this.status_, other.status_);
                // Only a merge ORs the other message's bits into this one, so a field taken from
                // other is also marked present; any other visitor leaves bitField0_ unchanged.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0_ |= other.bitField0_;
                }
                return this;
            case 2:
                // Ordinal 2 decodes arg0 as a CodedInputStream into this instance; arg1, the
                // extension registry, is passed on only for the nested status message.
                CodedInputStream codedInputStream = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                while (!done) {
                    try {
                        // readTag returns the field number shifted left three bits plus the wire
                        // type; 8 is field 1 as varint (1<<3|0) and 26 is field 3 length-delimited
                        // (3<<3|2).
                        int n = codedInputStream.readTag();
                        // tag 0 marks the end of the input
                        if (n != 0) {
                            // Each recognised tag sets its presence bit and overwrites the field,
                            // so a scalar or string that appears twice in the input keeps its last
                            // value.
                            if (n == 8) {
                                this.bitField0_ |= 1;
                                this.rewardTime_ = codedInputStream.readUInt32();
                            } else if (n != 16) {
                                if (n != 26) {
                                    if (n == 34) {
                                        String value = codedInputStream.readString();
                                        this.bitField0_ |= 8;
                                        this.customParam_ = value;
                                    } else if (n != 40) {
                                        if (n == 50) {
                                            String value = codedInputStream.readString();
                                            this.bitField0_ |= 32;
                                            this.pkgName_ = value;
                                        } else if (n != 58) {
                                            if (n != 66) {
                                                if (n == 72) {
                                                    this.bitField0_ |= 256;
                                                    // Signed 64-bit varint, matching writeInt64 for
                                                    // field 9 in writeTo.
                                                    this.expireTime_ = codedInputStream.readInt64();
                                                } else if (n != 82) {
                                                    if (n == 90) {
                                                        String value = codedInputStream.readString();
                                                        this.bitField0_ |= 1024;
                                                        this.downloadUrl_ = value;
                                                    } else if (n != 96) {
                                                        if (n != 106) {
                                                            if (n != 114) {
                                                                if (n != 122) {
                                                                    if (n == 130) {
                                                                        String value = codedInputStream.readString();
                                                                        this.bitField0_ |= 32768;
                                                                        this.finishedRewardToast_ = value;
                                                                    } else if (n != 138) {
                                                                        if (n == 144) {
                                                                            this.bitField0_ |= 131072;
                                                                            this.adWidth_ = codedInputStream.readUInt32();
                                                                        } else if (n != 152) {
                                                                            if (n == 162) {
                                                                                String value = codedInputStream.readString();
                                                                                this.bitField0_ |= 524288;
                                                                                this.videoUrl_ = value;
                                                                            } else if (n != 170) {
                                                                                if (n == 178) {
                                                                                    String value = codedInputStream.readString();
                                                                                    this.bitField0_ |= 2097152;
                                                                                    this.extraJson_ = value;
                                                                                } else if (n != 186) {
                                                                                    if (n != 194) {
                                                                                        if (n == 200) {
                                                                                            this.bitField0_ |= 16777216;
                                                                                            // The only place a parse sets bit 24, the bit
                                                                                            // getActiveTrackTimeList tests.
                                                                                            this.adType_ = codedInputStream.readUInt32();
                                                                                        } else if (n != 210) {
                                                                                            if (n == 218) {
                                                                                                String value = codedInputStream.readString();
                                                                                                this.bitField0_ |= 67108864;
                                                                                                this.title_ = value;
                                                                                            } else if (n != 226) {
                                                                                                if (n != 234) {
                                                                                                    if (n != 242) {
                                                                                                        if (n == 250) {
                                                                                                            TwoStringMessage.Builder subBuilder = null;
                                                                                                            // Bit 30 already set means field 31 was read before,
                                                                                                            // either earlier in this stream or by an earlier
                                                                                                            // merge.
                                                                                                            if ((this.bitField0_ & 1073741824) == 1073741824) {
                                                                                                                // The builder is taken from the earlier message
                                                                                                                // before status_ is overwritten below, since the old
                                                                                                                // value is needed for the merge.
                                                                                                                subBuilder = (TwoStringMessage.Builder) this.status_.toBuilder();
                                                                                                            }
                                                                                                            // readMessage reads a length prefix and decodes that
                                                                                                            // many bytes with TwoStringMessage's parser.
                                                                                                            TwoStringMessage twoStringMessage = codedInputStream.readMessage(TwoStringMessage.DEFAULT_INSTANCE.getParserForType(), extensionRegistry);
                                                                                                            this.status_ = twoStringMessage;
                                                                                                            // A repeated field 31 merges rather than replaces:
                                                                                                            // fields set in the new occurrence win, the others
                                                                                                            // keep the earlier values, and buildPartial builds
                                                                                                            // without an initialization check.
                                                                                                            if (subBuilder != null) {
                                                                                                                subBuilder.mergeFrom(twoStringMessage);
                                                                                                                this.status_ = (TwoStringMessage) subBuilder.buildPartial();
                                                                                                            }
                                                                                                            this.bitField0_ |= 1073741824;
                                                                                                        } else if (!parseUnknownField(n, codedInputStream)) {
                                                                                                            done = true;
                                                                                                        }
                                                                                                    } else {
                                                                                                        String value = codedInputStream.readString();
                                                                                                        this.bitField0_ |= 536870912;
                                                                                                        this.extraInfo_ = value;
                                                                                                    }
                                                                                                } else {
                                                                                                    String value = codedInputStream.readString();
                                                                                                    this.bitField0_ |= 268435456;
                                                                                                    this.brand_ = value;
                                                                                                }
                                                                                            } else {
                                                                                                String value = codedInputStream.readString();
                                                                                                this.bitField0_ |= 134217728;
                                                                                                this.imageUrl_ = value;
                                                                                            }
                                                                                        } else {
                                                                                            String value = codedInputStream.readString();
                                                                                            this.bitField0_ |= 33554432;
                                                                                            this.appVersion_ = value;
                                                                                        }
                                                                                    } else {
                                                                                        String value = codedInputStream.readString();
                                                                                        this.bitField0_ |= 8388608;
                                                                                        this.landingPageUrl_ = value;
                                                                                    }
                                                                                } else {
                                                                                    String value = codedInputStream.readString();
                                                                                    this.bitField0_ |= 4194304;
                                                                                    this.reportUrl_ = value;
                                                                                }
                                                                            } else {
                                                                                String value = codedInputStream.readString();
                                                                                this.bitField0_ |= 1048576;
                                                                                this.adMark_ = value;
                                                                            }
                                                                        } else {
                                                                            this.bitField0_ |= 262144;
                                                                            this.adHeight_ = codedInputStream.readUInt32();
                                                                        }
                                                                    } else {
                                                                        String value = codedInputStream.readString();
                                                                        this.bitField0_ |= 65536;
                                                                        this.buttonText_ = value;
                                                                    }
                                                                } else {
                                                                    String value = codedInputStream.readString();
                                                                    this.bitField0_ |= 16384;
                                                                    this.coverUrl_ = value;
                                                                }
                                                            } else {
                                                                String value = codedInputStream.readString();
                                                                this.bitField0_ |= 8192;
                                                                this.deepLink_ = value;
                                                            }
                                                        } else {
                                                            String value = codedInputStream.readString();
                                                            this.bitField0_ |= 4096;
                                                            this.description_ = value;
                                                        }
                                                    } else {
                                                        this.bitField0_ |= 2048;
                                                        this.startTime_ = codedInputStream.readInt64();
                                                    }
                                                } else {
                                                    String value = codedInputStream.readString();
                                                    this.bitField0_ |= 512;
                                                    this.landingType_ = value;
                                                }
                                            } else {
                                                String value = codedInputStream.readString();
                                                this.bitField0_ |= 128;
                                                this.iconUrl_ = value;
                                            }
                                        } else {
                                            String value = codedInputStream.readString();
                                            this.bitField0_ |= 64;
                                            this.appName_ = value;
                                        }
                                    } else {
                                        this.bitField0_ |= 16;
                                        this.adStyle_ = codedInputStream.readUInt32();
                                    }
                                } else {
                                    String value = codedInputStream.readString();
                                    this.bitField0_ |= 4;
                                    this.sceneName_ = value;
                                }
                            } else {
                                this.bitField0_ |= 2;
                                this.rewardCount_ = codedInputStream.readUInt32();
                            }
                        } else {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse errors leave the method unchecked, wrapped in RuntimeException,
                        // since dynamicMethod declares no checked exceptions.
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        // Plain I/O errors are first turned into InvalidProtocolBufferException
                        // with the same message, so the wrapped cause has one type for both kinds
                        // of failure.
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()));
                    }
                }
                // After parsing, control falls through to the final return of DEFAULT_INSTANCE;
                // the decoded data lives in this instance, not in the returned value.
                break;
            case 3:
                // Ordinal 3 has nothing to do for this class and answers null.
                return null;
            case 4:
                // Ordinal 4 returns a fresh instance with every field at its default and
                // bitField0_ 0.
                return new AdRewardInfo();
            case 5:
                // Ordinal 5 returns a new Builder started from the shared default.
                return new Builder();
            case 6:
                // Ordinal 6 breaks out to the final return of DEFAULT_INSTANCE.
                break;
            case 7:
                // Double-checked: the unlocked test skips the lock once the parser exists, and the
                // locked test stops two racing threads from each creating one.
                if (PARSER == null) {
                    synchronized (AdRewardInfo.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                // Any ordinal beyond 7 is rejected.
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        // Fields go out in ascending field number, each only when its bit is set; a set field
        // holding 0 or "" is still written, so rewardTime_ 0 with bit 0 gives tag 8 followed by a
        // single 0 byte.
        if ((this.bitField0_ & 1) == 1) {
            output.writeUInt32(1, this.rewardTime_);
        }
        if ((this.bitField0_ & 2) == 2) {
            // For values from 0 to 2147483647 writeInt32 emits the same bytes that readUInt32
            // reads back in dynamicMethod.
            output.writeInt32(2, this.rewardCount_);
        }
        if ((this.bitField0_ & 4) == 4) {
            output.writeString(3, this.sceneName_);
        }
        if ((this.bitField0_ & 8) == 8) {
            output.writeString(4, this.customParam_);
        }
        if ((this.bitField0_ & 16) == 16) {
            output.writeUInt32(5, this.adStyle_);
        }
        if ((this.bitField0_ & 32) == 32) {
            output.writeString(6, this.pkgName_);
        }
        if ((this.bitField0_ & 64) == 64) {
            output.writeString(7, this.appName_);
        }
        if ((this.bitField0_ & 128) == 128) {
            output.writeString(8, this.iconUrl_);
        }
        if ((this.bitField0_ & 256) == 256) {
            // A negative 64-bit value is written as a ten-byte varint.
            output.writeInt64(9, this.expireTime_);
        }
        if ((this.bitField0_ & 512) == 512) {
            output.writeString(10, this.landingType_);
        }
        if ((this.bitField0_ & 1024) == 1024) {
            output.writeString(11, this.downloadUrl_);
        }
        if ((this.bitField0_ & 2048) == 2048) {
            output.writeInt64(12, this.startTime_);
        }
        if ((this.bitField0_ & 4096) == 4096) {
            output.writeString(13, this.description_);
        }
        if ((this.bitField0_ & 8192) == 8192) {
            output.writeString(14, this.deepLink_);
        }
        if ((this.bitField0_ & 16384) == 16384) {
            output.writeString(15, this.coverUrl_);
        }
        if ((this.bitField0_ & 32768) == 32768) {
            output.writeString(16, this.finishedRewardToast_);
        }
        if ((this.bitField0_ & 65536) == 65536) {
            output.writeString(17, this.buttonText_);
        }
        if ((this.bitField0_ & 131072) == 131072) {
            output.writeInt32(18, this.adWidth_);
        }
        if ((this.bitField0_ & 262144) == 262144) {
            output.writeInt32(19, this.adHeight_);
        }
        if ((this.bitField0_ & 524288) == 524288) {
            output.writeString(20, this.videoUrl_);
        }
        if ((this.bitField0_ & 1048576) == 1048576) {
            output.writeString(21, this.adMark_);
        }
        if ((this.bitField0_ & 2097152) == 2097152) {
            output.writeString(22, this.extraJson_);
        }
        if ((this.bitField0_ & 4194304) == 4194304) {
            output.writeString(23, this.reportUrl_);
        }
        if ((this.bitField0_ & 8388608) == 8388608) {
            output.writeString(24, this.landingPageUrl_);
        }
        if ((this.bitField0_ & 16777216) == 16777216) {
            // Written whenever bit 24 is set, even for 0, so a present 0 survives a write and
            // re-parse and getActiveTrackTimeList still returns 0.
            output.writeInt32(25, this.adType_);
        }
        if ((this.bitField0_ & 33554432) == 33554432) {
            output.writeString(26, this.appVersion_);
        }
        if ((this.bitField0_ & 67108864) == 67108864) {
            output.writeString(27, this.title_);
        }
        if ((this.bitField0_ & 134217728) == 134217728) {
            output.writeString(28, this.imageUrl_);
        }
        if ((this.bitField0_ & 268435456) == 268435456) {
            output.writeString(29, this.brand_);
        }
        if ((this.bitField0_ & 536870912) == 536870912) {
            output.writeString(30, this.extraInfo_);
        }
        if ((this.bitField0_ & 1073741824) == 1073741824) {
            // Goes through getStatus rather than status_, so a set bit with a null field writes
            // the empty default message.
            output.writeMessage(31, getStatus());
        }
        // Unknown fields kept by the parse come last, so fields this class does not know survive a
        // parse and re-write, placed after the known ones.
        this.unknownFields.writeTo(output);
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public int getSerializedSize() {
        // -1 means not yet counted; any other value is the total stored by an earlier call and is
        // returned without recounting, so fields changed after that call are not counted again.
        int memoizedSize = this.memoizedSerializedSize;
        if (memoizedSize != -1) {
            return memoizedSize;
        }
        // Same bit tests and field order as writeTo, so the count matches the bytes written;
        // rewardTime_ 300 costs one tag byte plus a two-byte varint, 3 in all.
        int size = (this.bitField0_ & 1) == 1 ? com.google.protobuf.CodedOutputStream.computeUInt32Size(1, this.rewardTime_) + 0 : 0;
        if ((this.bitField0_ & 2) == 2) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(2, this.rewardCount_);
        }
        if ((this.bitField0_ & 4) == 4) {
            // computeStringSize counts tag, length prefix and UTF-8 bytes; "ab" under field 3
            // costs 1 + 1 + 2 = 4.
            size += com.google.protobuf.CodedOutputStream.computeStringSize(3, this.sceneName_);
        }
        if ((this.bitField0_ & 8) == 8) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(4, this.customParam_);
        }
        if ((this.bitField0_ & 16) == 16) {
            size += com.google.protobuf.CodedOutputStream.computeUInt32Size(5, this.adStyle_);
        }
        if ((this.bitField0_ & 32) == 32) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(6, this.pkgName_);
        }
        if ((this.bitField0_ & 64) == 64) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(7, this.appName_);
        }
        if ((this.bitField0_ & 128) == 128) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(8, this.iconUrl_);
        }
        if ((this.bitField0_ & 256) == 256) {
            size += com.google.protobuf.CodedOutputStream.computeInt64Size(9, this.expireTime_);
        }
        if ((this.bitField0_ & 512) == 512) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(10, this.landingType_);
        }
        if ((this.bitField0_ & 1024) == 1024) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(11, this.downloadUrl_);
        }
        if ((this.bitField0_ & 2048) == 2048) {
            size += com.google.protobuf.CodedOutputStream.computeInt64Size(12, this.startTime_);
        }
        if ((this.bitField0_ & 4096) == 4096) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(13, this.description_);
        }
        if ((this.bitField0_ & 8192) == 8192) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(14, this.deepLink_);
        }
        if ((this.bitField0_ & 16384) == 16384) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(15, this.coverUrl_);
        }
        if ((this.bitField0_ & 32768) == 32768) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(16, this.finishedRewardToast_);
        }
        if ((this.bitField0_ & 65536) == 65536) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(17, this.buttonText_);
        }
        if ((this.bitField0_ & 131072) == 131072) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(18, this.adWidth_);
        }
        if ((this.bitField0_ & 262144) == 262144) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(19, this.adHeight_);
        }
        if ((this.bitField0_ & 524288) == 524288) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(20, this.videoUrl_);
        }
        if ((this.bitField0_ & 1048576) == 1048576) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(21, this.adMark_);
        }
        if ((this.bitField0_ & 2097152) == 2097152) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(22, this.extraJson_);
        }
        if ((this.bitField0_ & 4194304) == 4194304) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(23, this.reportUrl_);
        }
        if ((this.bitField0_ & 8388608) == 8388608) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(24, this.landingPageUrl_);
        }
        if ((this.bitField0_ & 16777216) == 16777216) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(25, this.adType_);
        }
        if ((this.bitField0_ & 33554432) == 33554432) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(26, this.appVersion_);
        }
        if ((this.bitField0_ & 67108864) == 67108864) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(27, this.title_);
        }
        if ((this.bitField0_ & 134217728) == 134217728) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(28, this.imageUrl_);
        }
        if ((this.bitField0_ & 268435456) == 268435456) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(29, this.brand_);
        }
        if ((this.bitField0_ & 536870912) == 536870912) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(30, this.extraInfo_);
        }
        if ((this.bitField0_ & 1073741824) == 1073741824) {
            // computeMessageSize adds tag and length prefix to the nested message's size; field 31
            // needs a two-byte tag because 250 is above 127.
            size += com.google.protobuf.CodedOutputStream.computeMessageSize(31, getStatus());
        }
        // Unknown fields are counted too, matching the final step of writeTo.
        int totalSize = this.unknownFields.getSerializedSize() + size;
        // Stored so the next call returns at the -1 check without recounting.
        this.memoizedSerializedSize = totalSize;
        return totalSize;
    }

    static {
        // Built by the implicit no-argument constructor, so every field holds its default and no
        // bit is set.
        AdRewardInfo adRewardInfo = new AdRewardInfo();
        DEFAULT_INSTANCE = adRewardInfo;
        // makeImmutable marks the shared default as frozen before any builder, parser or caller
        // gets hold of it.
        adRewardInfo.makeImmutable();
    }
}
