/*
 * Defines a protocol-buffers lite message with 42 optional fields (numbers 1 to 42, with 11 and 18
 * unused) of string, int32 and int64 type, and a Builder that fills them. Each field has a
 * presence bit in bitField0_ or bitField1_. writeTo and getSerializedSize emit only the fields
 * whose bit is set, in ascending field order. MERGE_FROM_STREAM sets the same bits while parsing,
 * so a parse followed by a write reproduces the fields that were present. Builder setters go
 * through copyOnWrite on the shared instance, then set a bit and a value. Several setter and
 * getter names differ from the field they touch, so the field number in each body is what counts.
 */
package com.norratra.ad.proto;

/**
 * The message extends the lite runtime base class, which drives serialization, parsing, merging
 * and building through dynamicMethod below, with its Builder as the second type argument.
 */
public final class ReportEvent3  extends com.google.protobuf.GeneratedMessageLite<com.norratra.ad.proto.ReportEvent3, com.norratra.ad.proto.ReportEvent3.Builder> implements com.google.protobuf.MessageLiteOrBuilder {
  /**
   * Every string field starts as the empty string rather than null, so getters on a fresh or
   * default instance never return null; int and long fields keep Java's default of 0. Presence is
   * tracked separately by the bit fields, so "" with a clear bit means "not set".
   */
  public ReportEvent3() {
    title_ = "";
    url_ = "";
    content_ = "";
    author_ = "";
    summary_ = "";
    coverUrl_ = "";
    source_ = "";
    category_ = "";
    tag_ = "";
    region_ = "";
    language_ = "";
    version_ = "";
    platform_ = "";
    channel_ = "";
    sessionId_ = "";
    requestId_ = "";
    traceId_ = "";
    userId_ = "";
    deviceModel_ = "";
    osVersion_ = "";
    networkType_ = "";
    carrier_ = "";
    appVersion_ = "";
    extra_ = "";
    callback_ = "";
    scene_ = "";
    position_ = "";
    placement_ = "";
    label_ = "";
  }
  // presence bits: bitField0_ covers fields 1..34, bitField1_ covers fields 35..42
  public int bitField0_;
  /**
   * Only the low eight bits are used here, one per field 35 to 42 in order: 0x1 is field 35
   * (offset_), 0x20 is field 40 (width_), 0x80 is field 42 (label_).
   */
  public int bitField1_;
  public java.lang.String title_;
  public int pageIndex_;
  public int pageCount_;
  public int level_;
  public java.lang.String url_;
  public java.lang.String content_;
  public java.lang.String author_;
  public java.lang.String summary_;
  /**
   * Only written by setDefaultMode in the Builder, which stores 2, or by parsing tag 72 (field 9,
   * varint).
   */
  public int mode_;
  public java.lang.String coverUrl_;
  public java.lang.String source_;
  public java.lang.String category_;
  public java.lang.String tag_;
  public java.lang.String region_;
  public java.lang.String language_;
  public java.lang.String version_;
  public java.lang.String platform_;
  public java.lang.String channel_;
  public java.lang.String sessionId_;
  public java.lang.String requestId_;
  public java.lang.String traceId_;
  public java.lang.String userId_;
  public java.lang.String deviceModel_;
  public java.lang.String osVersion_;
  public java.lang.String networkType_;
  public java.lang.String carrier_;
  public java.lang.String appVersion_;
  public java.lang.String extra_;
  /**
   * The long fields (31, 32, 34, 35, 36) go on the wire as int64 varints, so a negative value
   * costs the full 10 bytes.
   */
  public long startTime_;
  public long endTime_;
  public java.lang.String callback_;
  public long duration_;
  public long offset_;
  public long size_;
  public java.lang.String scene_;
  public java.lang.String position_;
  public java.lang.String placement_;
  public int width_;
  public int height_;
  public java.lang.String label_;

  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
    // Fields are written strictly in ascending field-number order, each guarded by its presence
    // bit, so an unset field costs zero bytes. This order must stay in step with the bit layout
    // used by the setters and the parser; a mismatched mask would silently drop or misplace a
    // field.
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      // writeString emits tag, length and UTF-8 bytes; for field 1 the tag byte is (1 << 3) | 2 =
      // 10, the same value the parser matches below.
      output.writeString(1, title_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeInt32(2, pageIndex_);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      output.writeInt32(3, pageCount_);
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      output.writeInt32(4, level_);
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      output.writeString(5, url_);
    }
    if (((bitField0_ & 0x00000020) == 0x00000020)) {
      output.writeString(6, content_);
    }
    if (((bitField0_ & 0x00000040) == 0x00000040)) {
      output.writeString(7, author_);
    }
    if (((bitField0_ & 0x00000080) == 0x00000080)) {
      output.writeString(8, summary_);
    }
    if (((bitField0_ & 0x00000100) == 0x00000100)) {
      output.writeInt32(9, mode_);
    }
    if (((bitField0_ & 0x00000200) == 0x00000200)) {
      output.writeString(10, coverUrl_);
    }
    if (((bitField0_ & 0x00000400) == 0x00000400)) {
      output.writeString(12, source_);
    }
    if (((bitField0_ & 0x00000800) == 0x00000800)) {
      output.writeString(13, category_);
    }
    if (((bitField0_ & 0x00001000) == 0x00001000)) {
      output.writeString(14, tag_);
    }
    if (((bitField0_ & 0x00002000) == 0x00002000)) {
      output.writeString(15, region_);
    }
    if (((bitField0_ & 0x00004000) == 0x00004000)) {
      output.writeString(16, language_);
    }
    if (((bitField0_ & 0x00008000) == 0x00008000)) {
      output.writeString(17, version_);
    }
    if (((bitField0_ & 0x00010000) == 0x00010000)) {
      output.writeString(19, platform_);
    }
    if (((bitField0_ & 0x00020000) == 0x00020000)) {
      output.writeString(20, channel_);
    }
    if (((bitField0_ & 0x00040000) == 0x00040000)) {
      output.writeString(21, sessionId_);
    }
    if (((bitField0_ & 0x00080000) == 0x00080000)) {
      output.writeString(22, requestId_);
    }
    if (((bitField0_ & 0x00100000) == 0x00100000)) {
      output.writeString(23, traceId_);
    }
    if (((bitField0_ & 0x00200000) == 0x00200000)) {
      output.writeString(24, userId_);
    }
    if (((bitField0_ & 0x00400000) == 0x00400000)) {
      output.writeString(25, deviceModel_);
    }
    if (((bitField0_ & 0x00800000) == 0x00800000)) {
      output.writeString(26, osVersion_);
    }
    if (((bitField0_ & 0x01000000) == 0x01000000)) {
      output.writeString(27, networkType_);
    }
    if (((bitField0_ & 0x02000000) == 0x02000000)) {
      output.writeString(28, carrier_);
    }
    if (((bitField0_ & 0x04000000) == 0x04000000)) {
      output.writeString(29, appVersion_);
    }
    if (((bitField0_ & 0x08000000) == 0x08000000)) {
      output.writeString(30, extra_);
    }
    if (((bitField0_ & 0x10000000) == 0x10000000)) {
      output.writeInt64(31, startTime_);
    }
    if (((bitField0_ & 0x20000000) == 0x20000000)) {
      output.writeInt64(32, endTime_);
    }
    if (((bitField0_ & 0x40000000) == 0x40000000)) {
      output.writeString(33, callback_);
    }
    // 0x80000000 is the int sign bit, so both sides of the comparison are the same negative int
    // and the test still works for field 34.
    if (((bitField0_ & 0x80000000) == 0x80000000)) {
      output.writeInt64(34, duration_);
    }
    if (((bitField1_ & 0x00000001) == 0x00000001)) {
      output.writeInt64(35, offset_);
    }
    if (((bitField1_ & 0x00000002) == 0x00000002)) {
      output.writeInt64(36, size_);
    }
    if (((bitField1_ & 0x00000004) == 0x00000004)) {
      output.writeString(37, scene_);
    }
    if (((bitField1_ & 0x00000008) == 0x00000008)) {
      output.writeString(38, position_);
    }
    if (((bitField1_ & 0x00000010) == 0x00000010)) {
      output.writeString(39, placement_);
    }
    if (((bitField1_ & 0x00000020) == 0x00000020)) {
      output.writeInt32(40, width_);
    }
    if (((bitField1_ & 0x00000040) == 0x00000040)) {
      output.writeInt32(41, height_);
    }
    if (((bitField1_ & 0x00000080) == 0x00000080)) {
      output.writeString(42, label_);
    }
    // Unknown fields kept from an earlier parse are appended after all known fields, so data from
    // newer senders survives a read-modify-write.
    unknownFields.writeTo(output);
  }

  @java.lang.Override
  public int getSerializedSize() {
    // memoizedSerializedSize holds -1 until the first call, then caches the total. The cache is
    // only correct while no field changes after that first call, because nothing in this class
    // resets it when the public fields are written directly.
    int firstReturn = memoizedSerializedSize;
    if (firstReturn != -1) return firstReturn;
    int firstConfig = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      // Each compute call adds tag size, length prefix and payload. For example, title_ = "abc"
      // gives 1 tag byte + 1 length byte + 3 = 5 bytes, while a string in field 33 needs a 2-byte
      // tag because 33 << 3 | 2 = 266 is above 127.
      firstConfig += com.google.protobuf.CodedOutputStream.computeStringSize(1, title_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      // computeInt32Size sign-extends negatives, so pageIndex_ = -1 counts as 1 tag byte + 10
      // value bytes = 11, matching what writeInt32 emits.
      firstConfig += com.google.protobuf.CodedOutputStream.computeInt32Size(2, pageIndex_);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      firstConfig += com.google.protobuf.CodedOutputStream.computeInt32Size(3, pageCount_);
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      firstConfig += com.google.protobuf.CodedOutputStream.computeInt32Size(4, level_);
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      firstConfig += com.google.protobuf.CodedOutputStream.computeStringSize(5, url_);
    }
    if (((bitField0_ & 0x00000020) == 0x00000020)) {
      firstConfig += com.google.protobuf.CodedOutputStream.computeStringSize(6, content_);
    }
    if (((bitField0_ & 0x00000040) == 0x00000040)) {
      firstConfig += com.google.protobuf.CodedOutputStream.computeStringSize(7, author_);
    }
    if (((bitField0_ & 0x00000080) == 0x00000080)) {
      firstConfig += com.google.protobuf.CodedOutputStream.computeStringSize(8, summary_);
    }
    if (((bitField0_ & 0x00000100) == 0x00000100)) {
      firstConfig += com.google.protobuf.CodedOutputStream.computeInt32Size(9, mode_);
    }
    if (((bitField0_ & 0x00000200) == 0x00000200)) {
      firstConfig += com.google.protobuf.CodedOutputStream.computeStringSize(10, coverUrl_);
    }
    if (((bitField0_ & 0x00000400) == 0x00000400)) {
      firstConfig += com.google.protobuf.CodedOutputStream.computeStringSize(12, source_);
    }
    if (((bitField0_ & 0x00000800) == 0x00000800)) {
      firstConfig += com.google.protobuf.CodedOutputStream.computeStringSize(13, category_);
    }
    if (((bitField0_ & 0x00001000) == 0x00001000)) {
      firstConfig += com.google.protobuf.CodedOutputStream.computeStringSize(14, tag_);
    }
    if (((bitField0_ & 0x00002000) == 0x00002000)) {
      firstConfig += com.google.protobuf.CodedOutputStream.computeStringSize(15, region_);
    }
    if (((bitField0_ & 0x00004000) == 0x00004000)) {
      firstConfig += com.google.protobuf.CodedOutputStream.computeStringSize(16, language_);
    }
    if (((bitField0_ & 0x00008000) == 0x00008000)) {
      firstConfig += com.google.protobuf.CodedOutputStream.computeStringSize(17, version_);
    }
    if (((bitField0_ & 0x00010000) == 0x00010000)) {
      firstConfig += com.google.protobuf.CodedOutputStream.computeStringSize(19, platform_);
    }
    if (((bitField0_ & 0x00020000) == 0x00020000)) {
      firstConfig += com.google.protobuf.CodedOutputStream.computeStringSize(20, channel_);
    }
    if (((bitField0_ & 0x00040000) == 0x00040000)) {
      firstConfig += com.google.protobuf.CodedOutputStream.computeStringSize(21, sessionId_);
    }
    if (((bitField0_ & 0x00080000) == 0x00080000)) {
      firstConfig += com.google.protobuf.CodedOutputStream.computeStringSize(22, requestId_);
    }
    if (((bitField0_ & 0x00100000) == 0x00100000)) {
      firstConfig += com.google.protobuf.CodedOutputStream.computeStringSize(23, traceId_);
    }
    if (((bitField0_ & 0x00200000) == 0x00200000)) {
      firstConfig += com.google.protobuf.CodedOutputStream.computeStringSize(24, userId_);
    }
    if (((bitField0_ & 0x00400000) == 0x00400000)) {
      firstConfig += com.google.protobuf.CodedOutputStream.computeStringSize(25, deviceModel_);
    }
    if (((bitField0_ & 0x00800000) == 0x00800000)) {
      firstConfig += com.google.protobuf.CodedOutputStream.computeStringSize(26, osVersion_);
    }
    if (((bitField0_ & 0x01000000) == 0x01000000)) {
      firstConfig += com.google.protobuf.CodedOutputStream.computeStringSize(27, networkType_);
    }
    if (((bitField0_ & 0x02000000) == 0x02000000)) {
      firstConfig += com.google.protobuf.CodedOutputStream.computeStringSize(28, carrier_);
    }
    if (((bitField0_ & 0x04000000) == 0x04000000)) {
      firstConfig += com.google.protobuf.CodedOutputStream.computeStringSize(29, appVersion_);
    }
    if (((bitField0_ & 0x08000000) == 0x08000000)) {
      firstConfig += com.google.protobuf.CodedOutputStream.computeStringSize(30, extra_);
    }
    if (((bitField0_ & 0x10000000) == 0x10000000)) {
      firstConfig += com.google.protobuf.CodedOutputStream.computeInt64Size(31, startTime_);
    }
    if (((bitField0_ & 0x20000000) == 0x20000000)) {
      firstConfig += com.google.protobuf.CodedOutputStream.computeInt64Size(32, endTime_);
    }
    if (((bitField0_ & 0x40000000) == 0x40000000)) {
      firstConfig += com.google.protobuf.CodedOutputStream.computeStringSize(33, callback_);
    }
    if (((bitField0_ & 0x80000000) == 0x80000000)) {
      firstConfig += com.google.protobuf.CodedOutputStream.computeInt64Size(34, duration_);
    }
    if (((bitField1_ & 0x00000001) == 0x00000001)) {
      firstConfig += com.google.protobuf.CodedOutputStream.computeInt64Size(35, offset_);
    }
    if (((bitField1_ & 0x00000002) == 0x00000002)) {
      firstConfig += com.google.protobuf.CodedOutputStream.computeInt64Size(36, size_);
    }
    if (((bitField1_ & 0x00000004) == 0x00000004)) {
      firstConfig += com.google.protobuf.CodedOutputStream.computeStringSize(37, scene_);
    }
    if (((bitField1_ & 0x00000008) == 0x00000008)) {
      firstConfig += com.google.protobuf.CodedOutputStream.computeStringSize(38, position_);
    }
    if (((bitField1_ & 0x00000010) == 0x00000010)) {
      firstConfig += com.google.protobuf.CodedOutputStream.computeStringSize(39, placement_);
    }
    if (((bitField1_ & 0x00000020) == 0x00000020)) {
      firstConfig += com.google.protobuf.CodedOutputStream.computeInt32Size(40, width_);
    }
    if (((bitField1_ & 0x00000040) == 0x00000040)) {
      firstConfig += com.google.protobuf.CodedOutputStream.computeInt32Size(41, height_);
    }
    if (((bitField1_ & 0x00000080) == 0x00000080)) {
      firstConfig += com.google.protobuf.CodedOutputStream.computeStringSize(42, label_);
    }
    // Unknown-field bytes are added so the total matches exactly what writeTo produces, including
    // its trailing unknownFields.writeTo call.
    firstConfig += unknownFields.getSerializedSize();
    // Caching here is why callers such as a length-delimited writer can ask for the size and then
    // write without the per-field work being repeated.
    memoizedSerializedSize = firstConfig;
    return firstConfig;
  }


  // Read back by the request's tag string (ActiveTaskRequests): the same fields the setters above fill.
  public final long getStartTime() { return startTime_; }
  /**
   * Returns field 34, the value setDuration2 stores; setDuration writes a different field (30) as
   * a string.
   */
  public final long getDuration2() { return duration_; }
  public final String getLanguage() { return language_; }
  /**
   * Returns size_ (field 36), which setWidth fills as a long; width_ (field 40) is a separate int
   * set by setDeviceLevelValue.
   */
  public final long getWidth() { return size_; }
  /**
   * Returns endTime_ (field 32), the field setHeight fills; height_ (field 41) is set by
   * setCallback instead.
   */
  public final long getHeight() { return endTime_; }
  public final String getZone() { return region_; }
  /**
   * Returns version_ (field 17), filled by setOsVer, not osVersion_ (field 26), which setOsVersion
   * fills.
   */
  public final String getOsVer() { return version_; }
  public final String getManufacturer() { return category_; }
  public final String getDeviceBrandAndModel() { return deviceModel_; }
  /**
   * Returns offset_ (field 35), the long written by setTimestamp; setOffset writes the string
   * field 38 instead.
   */
  public final long getTimestamp() { return offset_; }

  public static Builder newBuilder() {
  	// toBuilder on the immutable default instance reaches NEW_BUILDER in dynamicMethod, so every
  	// builder starts from the all-default instance with no presence bits set.
  	return DEFAULT_INSTANCE.toBuilder();
  }

  public static final class Builder
  			extends com.google.protobuf.GeneratedMessageLite.Builder<com.norratra.ad.proto.ReportEvent3, Builder>
  			implements com.google.protobuf.MessageLiteOrBuilder {
    /**
     * The int argument is not read; this overload exists so NEW_BUILDER can construct a builder,
     * and it simply defers to the no-argument constructor.
     */
    public Builder(int ignored) {
      this();
    }

	/**
	 * Sets field 9 to the fixed value 2 and marks it present, so writeTo emits tag 72 followed by
	 * the single varint byte 2.
	 */
	public Builder setDefaultMode() {
      copyOnWrite();
      ReportEvent3 _o = instance;
      _o.bitField0_ |= 0x100;
      _o.mode_ = 2;
      return this;
    }

    /**
     * Sets the presence bit for field 25 while emptying the value, so after this call writeTo
     * still emits field 25 as a zero-length string: 2 tag bytes (202) plus 1 length byte, 3 bytes
     * in all.
     */
    public Builder clearDeviceModel() {
      copyOnWrite();
      ReportEvent3 _o = instance;
      _o.bitField0_ |= 0x400000;
      _o.deviceModel_ = "";
      return this;
    }
	public Builder setSummary(java.lang.String arg0) {
        copyOnWrite();
        ReportEvent3 _o = instance;
		// Forces a NullPointerException for a null argument before any field is touched; the
		// result of getClass is discarded.
		arg0.getClass();
        _o.bitField0_ |= 0x80;
        _o.summary_ = arg0;
        return this;
    }

	public Builder setPosition(java.lang.String arg0) {
        copyOnWrite();
        ReportEvent3 _o = instance;
		// Same null guard as setSummary; setOffset writes this same field 38 without the guard,
		// and whichever runs last wins.
		arg0.getClass();
        _o.bitField1_ |= 0x8;
        _o.position_ = arg0;
        return this;
    }


    // Setters of the device/phone fields the active task request fills (ActiveTaskRequests):
    // 24 session id (AMS), 2 network type, 3 operator, 4 muid type, 17 os version, 26 app version,
    // 5 client ip, 8 app id, 10 mac, 13 manufacturer, 25 brand and model, 6 android id, 21 run id,
    // 23 trace id, 22 request id, 12 wifi ip, 37 wifi mac, 42 rom name, 14 oaid, 38 screen size,
    // 39 qimei, 30 qimei version, 29 rom version, 40 device level, 41 rooted/pad flag, 7 device uuid,
    // 31 screen height, 34 screen width, 16 language, 35 boot time, 36 ram, 32 disk (bytes),
    // 15 time zone, 19 platform, 20 host channel. (9 stays the os, setDefaultMode.)

    public final Builder setUserId(String value) {
      // copyOnWrite detaches the builder's instance from any message already returned by build(),
      // so setters never change a built message. Callers must pass a non-null value: none of these
      // setters checks, so a null would only fail later, when the size is computed or the message
      // written.
      copyOnWrite();
      ReportEvent3 _o = (ReportEvent3) instance;
      _o.bitField0_ |= 0x00200000;
      _o.userId_ = value;
      return this;
    }

    public final Builder setPageIndex(int value) {
      // Field 2 is an int32 varint, so values 0 to 127 cost one byte after the tag and negatives
      // cost ten.
      copyOnWrite();
      ReportEvent3 _o = (ReportEvent3) instance;
      _o.bitField0_ |= 0x00000002;
      _o.pageIndex_ = value;
      return this;
    }

    public final Builder setPageCount(int value) {
      copyOnWrite();
      ReportEvent3 _o = (ReportEvent3) instance;
      _o.bitField0_ |= 0x00000004;
      _o.pageCount_ = value;
      return this;
    }

    public final Builder setLevel(int value) {
      copyOnWrite();
      ReportEvent3 _o = (ReportEvent3) instance;
      _o.bitField0_ |= 0x00000008;
      _o.level_ = value;
      return this;
    }

    public final Builder setOsVer(String value) {
      copyOnWrite();
      ReportEvent3 _o = (ReportEvent3) instance;
      _o.bitField0_ |= 0x00008000;
      _o.version_ = value;
      return this;
    }

    public final Builder setOsVersion(String value) {
      copyOnWrite();
      ReportEvent3 _o = (ReportEvent3) instance;
      // Field 26 (osVersion_) is distinct from field 17 (version_), which setOsVer fills; the two
      // setters never overwrite each other.
      _o.bitField0_ |= 0x00800000;
      _o.osVersion_ = value;
      return this;
    }

    public final Builder setIp(String value) {
      copyOnWrite();
      ReportEvent3 _o = (ReportEvent3) instance;
      // Stores the value in url_, field 5, so it goes on the wire with tag 42.
      _o.bitField0_ |= 0x00000010;
      _o.url_ = value;
      return this;
    }

    public final Builder setAppId(String value) {
      copyOnWrite();
      ReportEvent3 _o = (ReportEvent3) instance;
      // Writes summary_ (field 8), the same field setSummary writes. Calling both keeps only the
      // later value, and this path skips setSummary's null guard.
      _o.bitField0_ |= 0x00000080;
      _o.summary_ = value;
      return this;
    }

    public final Builder setImei(String value) {
      copyOnWrite();
      ReportEvent3 _o = (ReportEvent3) instance;
      // Stores into coverUrl_, field 10 (tag 82).
      _o.bitField0_ |= 0x00000200;
      _o.coverUrl_ = value;
      return this;
    }

    public final Builder setManufacturer(String value) {
      copyOnWrite();
      ReportEvent3 _o = (ReportEvent3) instance;
      _o.bitField0_ |= 0x00000800;
      _o.category_ = value;
      return this;
    }

    public final Builder setDeviceBrandAndModel(String value) {
      copyOnWrite();
      ReportEvent3 _o = (ReportEvent3) instance;
      // Fills field 25. clearDeviceModel writes the same field and bit, so a later
      // clearDeviceModel call turns the stored value into an empty but still present string.
      _o.bitField0_ |= 0x00400000;
      _o.deviceModel_ = value;
      return this;
    }

    public final Builder setAndroidId(String value) {
      copyOnWrite();
      ReportEvent3 _o = (ReportEvent3) instance;
      // Stores into content_, field 6 (tag 50).
      _o.bitField0_ |= 0x00000020;
      _o.content_ = value;
      return this;
    }

    public final Builder setSessionId(String value) {
      copyOnWrite();
      ReportEvent3 _o = (ReportEvent3) instance;
      _o.bitField0_ |= 0x00040000;
      _o.sessionId_ = value;
      return this;
    }

    public final Builder setTraceId(String value) {
      copyOnWrite();
      ReportEvent3 _o = (ReportEvent3) instance;
      _o.bitField0_ |= 0x00100000;
      _o.traceId_ = value;
      return this;
    }

    public final Builder setRequestId(String value) {
      copyOnWrite();
      ReportEvent3 _o = (ReportEvent3) instance;
      _o.bitField0_ |= 0x00080000;
      _o.requestId_ = value;
      return this;
    }

    public final Builder setSource(String value) {
      copyOnWrite();
      ReportEvent3 _o = (ReportEvent3) instance;
      _o.bitField0_ |= 0x00000400;
      _o.source_ = value;
      return this;
    }

    public final Builder setScene(String value) {
      copyOnWrite();
      ReportEvent3 _o = (ReportEvent3) instance;
      _o.bitField1_ |= 0x00000004;
      _o.scene_ = value;
      return this;
    }

    public final Builder setLabel(String value) {
      copyOnWrite();
      ReportEvent3 _o = (ReportEvent3) instance;
      _o.bitField1_ |= 0x00000080;
      _o.label_ = value;
      return this;
    }

    public final Builder setOaid(String value) {
      copyOnWrite();
      ReportEvent3 _o = (ReportEvent3) instance;
      // Stores into tag_, field 14 (tag 114).
      _o.bitField0_ |= 0x00001000;
      _o.tag_ = value;
      return this;
    }

    public final Builder setOffset(String value) {
      copyOnWrite();
      ReportEvent3 _o = (ReportEvent3) instance;
      // Stores into position_ (field 38, bitField1_ bit 0x8), shared with setPosition; the last
      // call wins.
      _o.bitField1_ |= 0x00000008;
      _o.position_ = value;
      return this;
    }

    public final Builder setSize(String value) {
      copyOnWrite();
      ReportEvent3 _o = (ReportEvent3) instance;
      // Stores into placement_, field 39, as a string despite the numeric-sounding setter name.
      _o.bitField1_ |= 0x00000010;
      _o.placement_ = value;
      return this;
    }

    public final Builder setDuration(String value) {
      copyOnWrite();
      ReportEvent3 _o = (ReportEvent3) instance;
      // Stores into extra_, field 30, a string; the int64 field 34 is set by setDuration2.
      _o.bitField0_ |= 0x08000000;
      _o.extra_ = value;
      return this;
    }

    public final Builder setEndTime(String value) {
      copyOnWrite();
      ReportEvent3 _o = (ReportEvent3) instance;
      // Stores into appVersion_, field 29, a string; the int64 field 32 is set by setHeight.
      _o.bitField0_ |= 0x04000000;
      _o.appVersion_ = value;
      return this;
    }

    public final Builder setDeviceLevelValue(int value) {
      copyOnWrite();
      ReportEvent3 _o = (ReportEvent3) instance;
      // Fills width_ (field 40, int32), which the getWidth getter does not read.
      _o.bitField1_ |= 0x00000020;
      _o.width_ = value;
      return this;
    }

    public final Builder setDeviceUuid(String value) {
      copyOnWrite();
      ReportEvent3 _o = (ReportEvent3) instance;
      // Stores into author_, field 7 (tag 58).
      _o.bitField0_ |= 0x00000040;
      _o.author_ = value;
      return this;
    }

    public final Builder setStartTime(long value) {
      copyOnWrite();
      ReportEvent3 _o = (ReportEvent3) instance;
      _o.bitField0_ |= 0x10000000;
      _o.startTime_ = value;
      return this;
    }

    public final Builder setDuration2(long value) {
      copyOnWrite();
      ReportEvent3 _o = (ReportEvent3) instance;
      // Setting the top bit of bitField0_ makes it negative; that is harmless because every test
      // masks and compares with the same int constant.
      _o.bitField0_ |= 0x80000000;
      _o.duration_ = value;
      return this;
    }

    public final Builder setLanguage(String value) {
      copyOnWrite();
      ReportEvent3 _o = (ReportEvent3) instance;
      _o.bitField0_ |= 0x00004000;
      _o.language_ = value;
      return this;
    }

    public final Builder setTimestamp(long value) {
      copyOnWrite();
      ReportEvent3 _o = (ReportEvent3) instance;
      // Fills offset_ (field 35), the first bit of bitField1_; getTimestamp reads it back.
      _o.bitField1_ |= 0x00000001;
      _o.offset_ = value;
      return this;
    }

    public final Builder setWidth(long value) {
      copyOnWrite();
      ReportEvent3 _o = (ReportEvent3) instance;
      // Fills size_ (field 36, int64), the field getWidth returns.
      _o.bitField1_ |= 0x00000002;
      _o.size_ = value;
      return this;
    }

    public final Builder setHeight(long value) {
      copyOnWrite();
      ReportEvent3 _o = (ReportEvent3) instance;
      // Fills endTime_ (field 32, int64), the field getHeight returns.
      _o.bitField0_ |= 0x20000000;
      _o.endTime_ = value;
      return this;
    }

    public final Builder setZone(String value) {
      copyOnWrite();
      ReportEvent3 _o = (ReportEvent3) instance;
      _o.bitField0_ |= 0x00002000;
      _o.region_ = value;
      return this;
    }

    public final Builder setPlatform(String value) {
      copyOnWrite();
      ReportEvent3 _o = (ReportEvent3) instance;
      _o.bitField0_ |= 0x00010000;
      _o.platform_ = value;
      return this;
    }

    public final Builder setChannel(String value) {
      copyOnWrite();
      ReportEvent3 _o = (ReportEvent3) instance;
      _o.bitField0_ |= 0x00020000;
      _o.channel_ = value;
      return this;
    }

    public final Builder setCallback(int value) {
      copyOnWrite();
      ReportEvent3 _o = (ReportEvent3) instance;
      // Takes an int and stores it in height_ (field 41); the string field callback_ (33) is left
      // untouched.
      _o.bitField1_ |= 0x00000040;
      _o.height_ = value;
      return this;
    }

    public final Builder clearNetworkType() {
      copyOnWrite();
      ReportEvent3 _o = (ReportEvent3) instance;
      // Unlike clearDeviceModel, this clears the presence bit, so writeTo and getSerializedSize
      // skip field 27 entirely.
      _o.bitField0_ &= ~0x01000000;
      _o.networkType_ = "";
      return this;
    }

    public final Builder clearCarrier() {
      copyOnWrite();
      ReportEvent3 _o = (ReportEvent3) instance;
      // Clears bit 0x02000000, so field 28 is no longer emitted; resetting to "" keeps the
      // getter-facing value non-null.
      _o.bitField0_ &= ~0x02000000;
      _o.carrier_ = "";
      return this;
    }
    public Builder() {
      // Starts from the shared immutable default instance; the first setter's copyOnWrite replaces
      // it with a private mutable copy before any write.
      super(ReportEvent3.getDefaultInstance());
    }

  }

  @java.lang.Override
  public final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    // The lite runtime calls this single method for instance creation, merging, parsing and parser
    // lookup; any operation not listed falls to the default branch and throws.
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        // Fresh mutable instances come from the constructor, so parsing and copyOnWrite always
        // start from empty strings and clear bits.
        return new com.norratra.ad.proto.ReportEvent3();
      }
      case IS_INITIALIZED: {
        // The runtime reads a non-null result as "initialized"; this message has no required
        // fields, so every instance passes.
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // There are no repeated, map or nested message fields to freeze, so nothing needs to be
        // done here.
        return null;
      }
      case NEW_BUILDER: {
        // The int argument is not read, so the runtime's arguments to this case make no
        // difference.
        return new Builder(0);
      }
      case VISIT: {
  		// arg0 is the visitor, such as merge or equality, and arg1 is the other message. Each
  		// field passes both presence flags so the visitor can choose. Under merge, a field present
  		// in other replaces this one; for example, pageIndex_ 3 (set) merged with an other lacking
  		// bit 0x2 stays 3, and with other's 7 set it becomes 7.
  		Visitor visitor = (Visitor) arg0;
  		com.norratra.ad.proto.ReportEvent3 other = (com.norratra.ad.proto.ReportEvent3) arg1;
  		// Presence masks in this case must match those in writeTo and the parser; for fields 1 to
  		// 34 the mask is 1 << (index in bitField0_), not the field number.
  		title_ = visitor.visitString(
  		    ((bitField0_ & 0x1) == 1),
  		    title_,
  		    ((other.bitField0_ & 0x1) == 1),
  		    other.title_);
		pageIndex_ = visitor.visitInt(((bitField0_ & 0x2) == 2), pageIndex_, ((other.bitField0_ & 0x2) == 2), other.pageIndex_);
		pageCount_ = visitor.visitInt(((bitField0_ & 0x4) == 4), pageCount_, ((other.bitField0_ & 0x4) == 4), other.pageCount_);
		level_ = visitor.visitInt(((bitField0_ & 0x8) == 8), level_, ((other.bitField0_ & 0x8) == 8), other.level_);
        url_ = visitor.visitString(
            ((bitField0_ & 0x10) == 16),
            url_,
            ((other.bitField0_ & 0x10) == 16),
            other.url_);
        content_ = visitor.visitString(
            ((bitField0_ & 0x20) == 32),
            content_,
            ((other.bitField0_ & 0x20) == 32),
            other.content_);
        author_ = visitor.visitString(
            ((bitField0_ & 0x40) == 64),
            author_,
            ((other.bitField0_ & 0x40) == 64),
            other.author_);
        summary_ = visitor.visitString(
            ((bitField0_ & 0x80) == 128),
            summary_,
            ((other.bitField0_ & 0x80) == 128),
            other.summary_);
        mode_ = visitor.visitInt(((bitField0_ & 0x100) == 256), mode_, ((other.bitField0_ & 0x100) == 256), other.mode_);
        coverUrl_ = visitor.visitString(
            ((bitField0_ & 0x200) == 512),
            coverUrl_,
            ((other.bitField0_ & 0x200) == 512),
            other.coverUrl_);
        source_ = visitor.visitString(
            ((bitField0_ & 0x400) == 1024),
            source_,
            ((other.bitField0_ & 0x400) == 1024),
            other.source_);
        category_ = visitor.visitString(
            ((bitField0_ & 0x800) == 2048),
            category_,
            ((other.bitField0_ & 0x800) == 2048),
            other.category_);
        tag_ = visitor.visitString(
            ((bitField0_ & 0x1000) == 4096),
            tag_,
            ((other.bitField0_ & 0x1000) == 4096),
            other.tag_);
        region_ = visitor.visitString(
            ((bitField0_ & 0x2000) == 8192),
            region_,
            ((other.bitField0_ & 0x2000) == 8192),
            other.region_);
        language_ = visitor.visitString(
            ((bitField0_ & 0x4000) == 16384),
            language_,
            ((other.bitField0_ & 0x4000) == 16384),
            other.language_);
        version_ = visitor.visitString(
            ((bitField0_ & 0x8000) == 32768),
            version_,
            ((other.bitField0_ & 0x8000) == 32768),
            other.version_);
        platform_ = visitor.visitString(
            ((bitField0_ & 0x10000) == 65536),
            platform_,
            ((other.bitField0_ & 0x10000) == 65536),
            other.platform_);
        channel_ = visitor.visitString(
            ((bitField0_ & 0x20000) == 131072),
            channel_,
            ((other.bitField0_ & 0x20000) == 131072),
            other.channel_);
        sessionId_ = visitor.visitString(
            ((bitField0_ & 0x40000) == 262144),
            sessionId_,
            ((other.bitField0_ & 0x40000) == 262144),
            other.sessionId_);
        requestId_ = visitor.visitString(
            ((bitField0_ & 0x80000) == 524288),
            requestId_,
            ((other.bitField0_ & 0x80000) == 524288),
            other.requestId_);
        traceId_ = visitor.visitString(
            ((bitField0_ & 0x100000) == 1048576),
            traceId_,
            ((other.bitField0_ & 0x100000) == 1048576),
            other.traceId_);
        userId_ = visitor.visitString(
            ((bitField0_ & 0x200000) == 2097152),
            userId_,
            ((other.bitField0_ & 0x200000) == 2097152),
            other.userId_);
        deviceModel_ = visitor.visitString(
            ((bitField0_ & 0x400000) == 4194304),
            deviceModel_,
            ((other.bitField0_ & 0x400000) == 4194304),
            other.deviceModel_);
        osVersion_ = visitor.visitString(
            ((bitField0_ & 0x800000) == 8388608),
            osVersion_,
            ((other.bitField0_ & 0x800000) == 8388608),
            other.osVersion_);
        networkType_ = visitor.visitString(
            ((bitField0_ & 0x1000000) == 16777216),
            networkType_,
            ((other.bitField0_ & 0x1000000) == 16777216),
            other.networkType_);
        carrier_ = visitor.visitString(
            ((bitField0_ & 0x2000000) == 33554432),
            carrier_,
            ((other.bitField0_ & 0x2000000) == 33554432),
            other.carrier_);
        appVersion_ = visitor.visitString(
            ((bitField0_ & 0x4000000) == 67108864),
            appVersion_,
            ((other.bitField0_ & 0x4000000) == 67108864),
            other.appVersion_);
        extra_ = visitor.visitString(
            ((bitField0_ & 0x8000000) == 134217728),
            extra_,
            ((other.bitField0_ & 0x8000000) == 134217728),
            other.extra_);
        startTime_ = visitor.visitLong(
            ((bitField0_ & 0x10000000) == 268435456),
            startTime_,
            ((other.bitField0_ & 0x10000000) == 268435456),
            other.startTime_);
        endTime_ = visitor.visitLong(
            ((bitField0_ & 0x20000000) == 536870912),
            endTime_,
            ((other.bitField0_ & 0x20000000) == 536870912),
            other.endTime_);
        callback_ = visitor.visitString(
            ((bitField0_ & 0x40000000) == 1073741824),
            callback_,
            ((other.bitField0_ & 0x40000000) == 1073741824),
            other.callback_);
        // For field 34 the comparison uses the hex constant because the decimal form of the sign
        // bit would be negative; both forms compare correctly against the masked int.
        duration_ = visitor.visitLong(
            ((bitField0_ & 0x80000000) == 0x80000000),
            duration_,
            ((other.bitField0_ & 0x80000000) == 0x80000000),
            other.duration_);
        offset_ = visitor.visitLong(
            ((bitField1_ & 0x1) == 1),
            offset_,
            ((other.bitField1_ & 0x1) == 1),
            other.offset_);
        size_ = visitor.visitLong(
            ((bitField1_ & 0x2) == 2),
            size_,
            ((other.bitField1_ & 0x2) == 2),
            other.size_);
        scene_ = visitor.visitString(
            ((bitField1_ & 0x4) == 4),
            scene_,
            ((other.bitField1_ & 0x4) == 4),
            other.scene_);
        position_ = visitor.visitString(
            ((bitField1_ & 0x8) == 8),
            position_,
            ((other.bitField1_ & 0x8) == 8),
            other.position_);
        placement_ = visitor.visitString(
            ((bitField1_ & 0x10) == 16),
            placement_,
            ((other.bitField1_ & 0x10) == 16),
            other.placement_);
		width_ = visitor.visitInt(((bitField1_ & 0x20) == 32), width_, ((other.bitField1_ & 0x20) == 32), other.width_);
		height_ = visitor.visitInt(((bitField1_ & 0x40) == 64), height_, ((other.bitField1_ & 0x40) == 64), other.height_);
		label_ = visitor.visitString(
            ((bitField1_ & 0x80) == 128),
            label_,
            ((other.bitField1_ & 0x80) == 128),
            other.label_);
        // Presence bits are OR-ed in only for a merge, so fields set in either message stay set
        // afterwards. An equality visitor leaves this message's bits alone.
        if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
          bitField0_ |= other.bitField0_;
		  bitField1_ |= other.bitField1_;
        }
        return this;
      }
      case MERGE_FROM_STREAM: {
        com.google.protobuf.CodedInputStream input =
                (com.google.protobuf.CodedInputStream) arg0;
        com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                (com.google.protobuf.ExtensionRegistryLite) arg1;
        // Reads tag/value pairs until end of input (tag 0) or an end-group tag. A field seen twice
        // keeps its last value because each case simply overwrites.
        boolean done = false;
        while (!done) {
          try {
            // A tag is (field << 3) | wire type: type 0 for varints (int32/int64) and type 2 for
            // length-delimited strings. Field 9 as a varint is 9 << 3 = 72, and field 42 as a
            // string is 42 * 8 + 2 = 338.
            int tag = input.readTag();
            switch (tag) {
              // readTag returns 0 at clean end of input, which is the normal way this loop ends.
              case 0:
                done = true;
                break;
              // For string cases the value is read before the bit is set, so a failed read leaves
              // that field's presence unchanged.
              case 10: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x1;
                  title_ = s;
                  break;
              }
			  // In int cases the bit is set before readInt32; if that read throws, the exception
			  // escapes the loop anyway, so no partially parsed message is returned as if it were
			  // whole.
			  case 16: {
			      bitField0_ |= 0x2;
			      pageIndex_ = input.readInt32();
				  break;
			  }
			  case 24: {
			      bitField0_ |= 0x4;
			      pageCount_ = input.readInt32();
				  break;
			  }
			  case 32: {
			      bitField0_ |= 0x8;
			      level_ = input.readInt32();
				  break;
			  }
              case 42: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x10;
                  url_ = s;
                  break;
              }
              case 50: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x20;
                  content_ = s;
                  break;
              }
              case 58: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x40;
                  author_ = s;
                  break;
              }
              case 66: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x80;
                  summary_ = s;
                  break;
              }
              case 72: {
                  bitField0_ |= 0x100;
                  mode_ = input.readInt32();
                  break;
              }
              case 82: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x200;
                  coverUrl_ = s;
                  break;
              }
              case 98: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x400;
                  source_ = s;
                  break;
              }
              case 106: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x800;
                  category_ = s;
                  break;
              }
              case 114: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x1000;
                  tag_ = s;
                  break;
              }
              case 122: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x2000;
                  region_ = s;
                  break;
              }
              // From field 16 on, tags exceed 127 and occupy two varint bytes on the wire; readTag
              // decodes them into a single int like any other.
              case 130: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x4000;
                  language_ = s;
                  break;
              }
              case 138: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x8000;
                  version_ = s;
                  break;
              }
              case 154: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x10000;
                  platform_ = s;
                  break;
              }
              case 162: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x20000;
                  channel_ = s;
                  break;
              }
              case 170: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x40000;
                  sessionId_ = s;
                  break;
              }
              case 178: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x80000;
                  requestId_ = s;
                  break;
              }
              case 186: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x100000;
                  traceId_ = s;
                  break;
              }
              case 194: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x200000;
                  userId_ = s;
                  break;
              }
              case 202: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x400000;
                  deviceModel_ = s;
                  break;
              }
              case 210: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x800000;
                  osVersion_ = s;
                  break;
              }
              case 218: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x1000000;
                  networkType_ = s;
                  break;
              }
              case 226: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x2000000;
                  carrier_ = s;
                  break;
              }
              case 234: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x4000000;
                  appVersion_ = s;
                  break;
              }
              case 242: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x8000000;
                  extra_ = s;
                  break;
              }
              // Field 31 with wire type 0: 31 << 3 = 248. A string arriving under field 31 would
              // have tag 250 and would go to the default branch instead.
              case 248: {
                  bitField0_ |= 0x10000000;
                  startTime_ = input.readInt64();
                  break;
              }
              case 256: {
                  bitField0_ |= 0x20000000;
                  endTime_ = input.readInt64();
                  break;
              }
              case 266: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x40000000;
                  callback_ = s;
                  break;
              }
              case 272: {
                  // Field 34 varint (272) sets the sign bit of bitField0_, the last bit of the
                  // first word; field 35 onward moves to bitField1_.
                  bitField0_ |= 0x80000000;
                  duration_ = input.readInt64();
                  break;
              }
              case 280: {
                  bitField1_ |= 0x1;
                  offset_ = input.readInt64();
                  break;
              }
              case 288: {
                  bitField1_ |= 0x2;
                  size_ = input.readInt64();
                  break;
              }
              case 298: {
                  java.lang.String s = input.readString();
                  bitField1_ |= 0x4;
                  scene_ = s;
                  break;
              }
              case 306: {
                  java.lang.String s = input.readString();
                  bitField1_ |= 0x8;
                  position_ = s;
                  break;
              }
              case 314: {
                  java.lang.String s = input.readString();
                  bitField1_ |= 0x10;
                  placement_ = s;
                  break;
              }
			  case 320: {
			      bitField1_ |= 0x20;
			      width_ = input.readInt32();
				  break;
			  }
			  case 328: {
			      bitField1_ |= 0x40;
			      height_ = input.readInt32();
				  break;
			  }
			  // Field 42 as a string: 42 << 3 | 2 = 338, the highest tag this parser recognizes.
			  case 338: {
                  java.lang.String s = input.readString();
                  bitField1_ |= 0x80;
                  label_ = s;
                  break;
              }
              default: {
                // Unrecognized tags, including known field numbers with an unexpected wire type,
                // are stored in unknownFields and written back later. A false return means an
                // end-group tag, which stops parsing this message.
                if (!parseUnknownField(tag, input)) {
                  done = true;
                }
                break;
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // The runtime path here cannot throw checked exceptions, so the protocol error is
            // wrapped in a RuntimeException with this partly filled message attached as the
            // unfinished message.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Plain I/O failures are first converted to InvalidProtocolBufferException with the
            // same message, so callers see one exception type either way.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // fall through
      }
      // After a successful stream merge, control falls into this case and returns
      // DEFAULT_INSTANCE; the parsed data lives in this instance, not in the returned value.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking: the volatile PARSER makes the unsynchronized first read see a
        // fully built parser, and the second check inside the lock stops two threads from each
        // creating one.
        if (PARSER == null) {
          synchronized(ReportEvent3.class) {
            if (PARSER == null) {
              // The parser builds each message by asking DEFAULT_INSTANCE for a new mutable
              // instance and then running MERGE_FROM_STREAM on it.
              PARSER = new com.google.protobuf.GeneratedMessageLite.
					DefaultInstanceBasedParser<com.norratra.ad.proto.ReportEvent3>(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
      default: {
        throw new UnsupportedOperationException();
      }
    }
  }

  public static final com.norratra.ad.proto.ReportEvent3 DEFAULT_INSTANCE;
  static {
    // Built once at class load, before any builder or parser can use it, since both depend on this
    // instance.
    DEFAULT_INSTANCE = new ReportEvent3();
    // Freezing the default instance lets builders and parsers share it safely; copyOnWrite copies
    // it before any setter writes.
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static com.norratra.ad.proto.ReportEvent3 getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Starts as null and is filled lazily by GET_PARSER, never at class load.
   */
  public static volatile com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<com.norratra.ad.proto.ReportEvent3> PARSER;

}
