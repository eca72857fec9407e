/*
 * Carries a session record of nested messages, strings, numbers and repeated lists, converted to
 * and from the protobuf wire format through GeneratedMessageLite's dynamicMethod protocol. Each
 * singular field records presence in bitField0_, and only fields whose bit is set are sized and
 * written, so a zero or empty value that was set still goes out. Repeated strings and the long
 * list carry no bit and are written once per element. Parsing merges into this object,
 * getSerializedSize memoizes its total, and writeTo emits fields in the same order the size code
 * counts them. The Builder changes the wrapped instance only after copyOnWrite, setting each
 * presence bit with its value.
 */
package com.norratra.ad.proto;

import java.io.IOException;

public final class SessionInfo extends com.google.protobuf.GeneratedMessageLite<SessionInfo, SessionInfo.Builder>
  implements com.google.protobuf.MessageLiteOrBuilder
{
  public static final SessionInfo DEFAULT_INSTANCE;
  public static volatile com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
  public ReportEvent3 appInfo_;
  /**
   * Presence bits: 0x1 field 1, 0x2 field 2, 0x4 field 3, 0x8 field 8, 0x10 field 9, 0x20 field
   * 10, 0x40 field 11, 0x80 field 12, 0x100 field 13, 0x200 field 17, 0x400 field 18, 0x800 field
   * 21.
   */
  public int bitField0_;
  public String channel_ = "";
  public MediaInfo deviceInfo_;
  /**
   * The lists start as the library's shared empty lists, which are not modifiable, so every path
   * that adds to them first checks isModifiable and swaps in a mutableCopy.
   */
  public com.google.protobuf.Internal.ProtobufList<String> extras_ = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
  public com.google.protobuf.Internal.ProtobufList<String> labels_ = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
  public EventReport networkInfo_;
  public UserInfo2 playerInfo_;
  public int sdkVersion_;
  public String scene_ = "";
  public String source_ = "";
  public long startTime_;
  public com.google.protobuf.Internal.ProtobufList<String> tags_ = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
  public String token_ = "";
  public long timeoutMs_;
  public String url_ = "";
  /**
   * values_ is field 20: parsing accepts both one value per tag and the packed form, but writeTo
   * emits one tag per element.
   */
  public com.google.protobuf.Internal.LongList values_ = com.google.protobuf.GeneratedMessageLite.emptyLongList();
  
  static
  {
    // The default instance is frozen with makeImmutable, so its repeated lists cannot be added to
    // in place.
    SessionInfo localSessionInfo = new SessionInfo();
    DEFAULT_INSTANCE = localSessionInfo;
    localSessionInfo.makeImmutable();
  }
  
  public static SessionInfo getDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }
  
  /**
   * Builds from the default instance, so every field starts unset.
   */
  public static Builder newBuilder()
  {
    return DEFAULT_INSTANCE.toBuilder();
  }
  
  @Override
  public final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke paramh, Object paramObject1, Object paramObject2)
  {
    // Ordinal 0 and 6 return the default instance, 7 the lazily built parser, 5 a new Builder, 4 a
    // new empty message, 3 freezes the lists, 2 parses into this and 1 merges another message in;
    // anything else throws.
    switch (paramh.ordinal())
    {
    default: 
      throw new UnsupportedOperationException();
    case 0: 
      return DEFAULT_INSTANCE;
    case 7: 
      // The check without the lock skips synchronizing once the parser exists, the check inside
      // stops two threads from both creating one, and the volatile field publishes the finished
      // parser.
      if (PARSER == null)
      {
        synchronized (SessionInfo.class)
        {
          if (PARSER == null) {
            PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
          }
        }
      }
      return PARSER;
    case 6: 
      return DEFAULT_INSTANCE;
    case 5: 
      return new Builder();
    case 4: 
      return new SessionInfo();
    case 3: 
      // Only the four lists are frozen; any later add must copy them first, as the parse and
      // Builder paths do.
      tags_.makeImmutable();
      labels_.makeImmutable();
      extras_.makeImmutable();
      values_.makeImmutable();
      return null;
    case 2: 
    {
      com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream)paramObject1;
      com.google.protobuf.ExtensionRegistryLite registry = (com.google.protobuf.ExtensionRegistryLite)paramObject2;
      boolean done = false;
      while (!done)
      {
        try
        {
          // Tags are (field number << 3) | wire type; 0 marks the end of input.
          int tag = input.readTag();
          // Example tag values: 10 = 1 << 3 | 2 is field 1 length-delimited, 160 = 20 << 3 | 0 is
          // one varint for field 20, and 162 = 20 << 3 | 2 is a packed run of field 20.
          switch (tag)
          {
          case 0: 
            break;
          case 10: 
          {
            com.google.protobuf.GeneratedMessageLite.Builder builder;
            // If field 1 is already present, a builder of the old message is taken before the
            // field is overwritten, and the newly read message is merged into it, so two
            // occurrences of field 1 combine rather than replace each other.
            if ((bitField0_ & 0x1) == 1) {
              builder = (MediaInfo.Builder)deviceInfo_.toBuilder();
            } else {
              builder = null;
            }
            MediaInfo parsed = deviceInfo_ = input.readMessage(MediaInfo.DEFAULT_INSTANCE.getParserForType(), registry);
            if (builder != null)
            {
              builder.mergeFrom(parsed);
              deviceInfo_ = (MediaInfo)builder.buildPartial();
            }
            bitField0_ |= 0x1;
            continue;
          }
          case 18: 
          {
            com.google.protobuf.GeneratedMessageLite.Builder builder;
            if ((bitField0_ & 0x2) == 2) {
              builder = (ReportEvent3.Builder)appInfo_.toBuilder();
            } else {
              builder = null;
            }
            ReportEvent3 parsed = appInfo_ = input.readMessage(ReportEvent3.DEFAULT_INSTANCE.getParserForType(), registry);
            if (builder != null)
            {
              builder.mergeFrom(parsed);
              appInfo_ = (ReportEvent3)builder.buildPartial();
            }
            bitField0_ |= 0x2;
            continue;
          }
          // Scalar fields set their bit and keep the last value read.
          case 24: 
            bitField0_ |= 0x4;
            startTime_ = input.readInt64();
            continue;
          case 64: 
            bitField0_ |= 0x8;
            sdkVersion_ = input.readUInt32();
            continue;
          case 74: 
          {
            com.google.protobuf.GeneratedMessageLite.Builder builder;
            if ((bitField0_ & 0x10) == 16) {
              builder = (UserInfo2.Builder)playerInfo_.toBuilder();
            } else {
              builder = null;
            }
            UserInfo2 parsed = playerInfo_ = input.readMessage(UserInfo2.DEFAULT_INSTANCE.getParserForType(), registry);
            if (builder != null)
            {
              builder.mergeFrom(parsed);
              playerInfo_ = (UserInfo2)builder.buildPartial();
            }
            bitField0_ |= 0x10;
            continue;
          }
          case 82: 
          {
            // String fields also keep only the last occurrence.
            String value = input.readString();
            bitField0_ |= 0x20;
            scene_ = value;
            continue;
          }
          case 90: 
          {
            String value = input.readString();
            bitField0_ |= 0x40;
            source_ = value;
            continue;
          }
          case 98: 
          {
            com.google.protobuf.GeneratedMessageLite.Builder builder;
            if ((bitField0_ & 0x80) == 128) {
              builder = (EventReport.Builder)networkInfo_.toBuilder();
            } else {
              builder = null;
            }
            EventReport parsed = networkInfo_ = input.readMessage(EventReport.defaultInstance.getParserForType(), registry);
            if (builder != null)
            {
              builder.mergeFrom(parsed);
              networkInfo_ = (EventReport)builder.buildPartial();
            }
            bitField0_ |= 0x80;
            continue;
          }
          case 106: 
          {
            String value = input.readString();
            bitField0_ |= 0x100;
            channel_ = value;
            continue;
          }
          case 114: 
          {
            String value = input.readString();
            // Each occurrence appends one string; the list is copied first when it is the frozen
            // default or was frozen by ordinal 3.
            com.google.protobuf.Internal.ProtobufList<String> list = tags_;
            if (!list.isModifiable()) {
              tags_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(list);
            }
            tags_.add(value);
            continue;
          }
          case 122: 
          {
            String value = input.readString();
            com.google.protobuf.Internal.ProtobufList<String> list = labels_;
            if (!list.isModifiable()) {
              labels_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(list);
            }
            labels_.add(value);
            continue;
          }
          case 130: 
          {
            String value = input.readString();
            com.google.protobuf.Internal.ProtobufList<String> list = extras_;
            if (!list.isModifiable()) {
              extras_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(list);
            }
            extras_.add(value);
            continue;
          }
          case 138: 
          {
            String value = input.readString();
            bitField0_ |= 0x200;
            url_ = value;
            continue;
          }
          case 144: 
            bitField0_ |= 0x400;
            timeoutMs_ = input.readInt64();
            continue;
          case 160: 
          {
            // Unpacked form: one long per tag.
            com.google.protobuf.Internal.LongList current = values_;
            if (!current.isModifiable()) {
              values_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(current);
            }
            com.google.protobuf.Internal.LongList target = values_;
            long value = input.readInt64();
            com.google.protobuf.Internal.LongList longList = target;
            longList.addLong(value);
            continue;
          }
          case 162: 
          {
            // Packed encoding: read values until the length-delimited limit is reached.
            int oldLimit = input.pushLimit(input.readUInt32());
            // The list is copied only when the run has at least one byte, so an empty run leaves a
            // frozen list as it is.
            if (!values_.isModifiable() && input.getBytesUntilLimit() > 0) {
              values_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(values_);
            }
            while (input.getBytesUntilLimit() > 0)
            {
              com.google.protobuf.Internal.LongList target = values_;
              long value = input.readInt64();
              com.google.protobuf.Internal.LongList longList = target;
              longList.addLong(value);
            }
            input.popLimit(oldLimit);
            continue;
          }
          case 170: 
          {
            String value = input.readString();
            bitField0_ |= 0x800;
            token_ = value;
            continue;
          }
          // Unknown tags are kept or skipped by parseUnknownField(tag, input). A false result, like tag 0, stops
          // the loop.
          default: 
            if (!parseUnknownField(tag, input)) {
              break;
            }
            continue;
          }
          done = true;
        }
        catch (com.google.protobuf.InvalidProtocolBufferException e)
        {
          // Errors leave as unchecked RuntimeExceptions; an IOException is first turned into an
          // InvalidProtocolBufferException with the same message.
          throw new RuntimeException(e);
        }
        catch (IOException e)
        {
          throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()));
        }
      }
      // The parsed values stay in this object; the shared default instance is what is returned.
      return DEFAULT_INSTANCE;
    }
    case 1: 
    {
      com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor)paramObject1;
      SessionInfo other = (SessionInfo)paramObject2;
      // Nested messages go through visitMessage, scalars and strings pass both presence bits with
      // their values, and lists go through visitList or visitLongList.
      deviceInfo_ = ((MediaInfo)visitor.visitMessage(deviceInfo_, other.deviceInfo_));
      appInfo_ = ((ReportEvent3)visitor.visitMessage(appInfo_, other.appInfo_));
      startTime_ = visitor.visitLong((bitField0_ & 0x4) == 4, startTime_, (other.bitField0_ & 0x4) == 4, other.startTime_);
      sdkVersion_ = visitor.visitInt((bitField0_ & 0x8) == 8, sdkVersion_, (other.bitField0_ & 0x8) == 8, other.sdkVersion_);
      playerInfo_ = ((UserInfo2)visitor.visitMessage(playerInfo_, other.playerInfo_));
      scene_ = visitor.visitString((bitField0_ & 0x20) == 32, scene_, (other.bitField0_ & 0x20) == 32, other.scene_);
      source_ = visitor.visitString((bitField0_ & 0x40) == 64, source_, (other.bitField0_ & 0x40) == 64, other.source_);
      networkInfo_ = ((EventReport)visitor.visitMessage(networkInfo_, other.networkInfo_));
      channel_ = visitor.visitString((bitField0_ & 0x100) == 256, channel_, (other.bitField0_ & 0x100) == 256, other.channel_);
      tags_ = visitor.visitList(tags_, other.tags_);
      labels_ = visitor.visitList(labels_, other.labels_);
      extras_ = visitor.visitList(extras_, other.extras_);
      url_ = visitor.visitString((bitField0_ & 0x200) == 512, url_, (other.bitField0_ & 0x200) == 512, other.url_);
      timeoutMs_ = visitor.visitLong((bitField0_ & 0x400) == 1024, timeoutMs_, (other.bitField0_ & 0x400) == 1024, other.timeoutMs_);
      values_ = visitor.visitLongList(values_, other.values_);
      token_ = visitor.visitString((bitField0_ & 0x800) == 2048, token_, (other.bitField0_ & 0x800) == 2048, other.token_);
      // Presence bits are combined only for the merge visitor, so fields merged in from other stay
      // marked as set; other visitors leave bitField0_ unchanged.
      if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
        bitField0_ |= other.bitField0_;
      }
      return this;
    }
    }
  }
  
  @Override
  public final int getSerializedSize()
  {
    // -1 means the size has not been computed yet.
    int i = memoizedSerializedSize;
    if (i != -1) {
      return i;
    }
    i = 0;
    int j = bitField0_ & 0x1;
    int m = i;
    if (j == 1)
    {
      MediaInfo localMediaInfo = deviceInfo_;
      // A message field whose bit is set but whose value is null is sized as its default instance,
      // matching what writeTo writes.
      m = com.google.protobuf.CodedOutputStream.computeMessageSize(1, localMediaInfo == null ? MediaInfo.DEFAULT_INSTANCE : localMediaInfo);
    }
    int n = m;
    if ((bitField0_ & 0x2) == 2)
    {
      ReportEvent3 localReportEvent3 = appInfo_;
      n = m + com.google.protobuf.CodedOutputStream.computeMessageSize(2, localReportEvent3 == null ? ReportEvent3.DEFAULT_INSTANCE : localReportEvent3);
    }
    m = n;
    if ((bitField0_ & 0x4) == 4) {
      m = n + com.google.protobuf.CodedOutputStream.computeInt64Size(3, startTime_);
    }
    j = m;
    if ((bitField0_ & 0x8) == 8) {
      j = m + com.google.protobuf.CodedOutputStream.computeUInt32Size(8, sdkVersion_);
    }
    n = j;
    if ((bitField0_ & 0x10) == 16)
    {
      UserInfo2 localUserInfo2 = playerInfo_;
      n = j + com.google.protobuf.CodedOutputStream.computeMessageSize(9, localUserInfo2 == null ? UserInfo2.DEFAULT_INSTANCE : localUserInfo2);
    }
    j = n;
    if ((bitField0_ & 0x20) == 32) {
      j = n + com.google.protobuf.CodedOutputStream.computeStringSize(10, scene_);
    }
    m = j;
    if ((bitField0_ & 0x40) == 64) {
      m = j + com.google.protobuf.CodedOutputStream.computeStringSize(11, source_);
    }
    n = m;
    if ((bitField0_ & 0x80) == 128)
    {
      EventReport localEventReport = networkInfo_;
      n = m + com.google.protobuf.CodedOutputStream.computeMessageSize(12, localEventReport == null ? EventReport.defaultInstance : localEventReport);
    }
    m = n;
    if ((bitField0_ & 0x100) == 256) {
      m = n + com.google.protobuf.CodedOutputStream.computeStringSize(13, channel_);
    }
    // Tags of fields 14 (114) and 15 (122) are below 128 and take one byte each, added via size(),
    // while field 16's tag 130 needs two varint bytes, hence extras_.size() * 2. For example, tags
    // ["a", "bc"] adds 2 + 3 + 2 = 7 bytes.
    for (j = 0; j < tags_.size(); j++) {
      m += com.google.protobuf.CodedOutputStream.computeStringSizeNoTag(tags_.get(j));
    }
    i = m + tags_.size();
    for (j = 0; j < labels_.size(); j++) {
      i += com.google.protobuf.CodedOutputStream.computeStringSizeNoTag(labels_.get(j));
    }
    j = labels_.size();
    m = 0;
    for (n = 0; n < extras_.size(); n++) {
      m += com.google.protobuf.CodedOutputStream.computeStringSizeNoTag(extras_.get(n));
    }
    j = j + i + m + extras_.size() * 2;
    i = j;
    if ((bitField0_ & 0x200) == 512) {
      i = j + com.google.protobuf.CodedOutputStream.computeStringSize(17, url_);
    }
    j = i;
    if ((bitField0_ & 0x400) == 1024) {
      j = i + com.google.protobuf.CodedOutputStream.computeInt64Size(18, timeoutMs_);
    }
    i = 0;
    m = j;
    // The loop exits with n equal to values_.size(). Each value is sized as its own field 20 with
    // a two-byte tag (160 is at least 128), matching the unpacked output of writeTo.
    for (;;)
    {
      n = i;
      if (i >= values_.size()) {
        break;
      }
      m += com.google.protobuf.CodedOutputStream.computeInt64SizeNoTag(values_.getLong(i));
      i++;
    }
    i = m + n * 2;
    m = i;
    if ((bitField0_ & 0x800) == 2048) {
      m = i + com.google.protobuf.CodedOutputStream.computeStringSize(21, token_);
    }
    // Unknown fields kept during parsing are counted last, and the total is cached for later
    // calls.
    i = m + unknownFields.getSerializedSize();
    memoizedSerializedSize = i;
    return i;
  }
  
  @Override
  public final void writeTo(com.google.protobuf.CodedOutputStream paramh) throws IOException
  {
    int i = bitField0_;
    // j starts at 1 and is cleared when bit 0x800 is off, so field 21 is written only when it was
    // set.
    int j = 1;
    if ((i & 0x1) == 1)
    {
      MediaInfo localMediaInfo = deviceInfo_;
      paramh.writeMessage(1, localMediaInfo == null ? MediaInfo.DEFAULT_INSTANCE : localMediaInfo);
    }
    if ((bitField0_ & 0x2) == 2)
    {
      ReportEvent3 localReportEvent3 = appInfo_;
      paramh.writeMessage(2, localReportEvent3 == null ? ReportEvent3.DEFAULT_INSTANCE : localReportEvent3);
    }
    if ((bitField0_ & 0x4) == 4) {
      paramh.writeInt64(3, startTime_);
    }
    if ((bitField0_ & 0x8) == 8) {
      paramh.writeUInt32(8, sdkVersion_);
    }
    if ((bitField0_ & 0x10) == 16)
    {
      UserInfo2 localUserInfo2 = playerInfo_;
      paramh.writeMessage(9, localUserInfo2 == null ? UserInfo2.DEFAULT_INSTANCE : localUserInfo2);
    }
    if ((bitField0_ & 0x20) == 32) {
      paramh.writeString(10, scene_);
    }
    if ((bitField0_ & 0x40) == 64) {
      paramh.writeString(11, source_);
    }
    if ((bitField0_ & 0x80) == 128)
    {
      EventReport localEventReport = networkInfo_;
      paramh.writeMessage(12, localEventReport == null ? EventReport.defaultInstance : localEventReport);
    }
    if ((bitField0_ & 0x100) == 256) {
      paramh.writeString(13, channel_);
    }
    // Repeated strings are written one tag per element, so an empty list writes nothing.
    for (i = 0; i < tags_.size(); i++) {
      paramh.writeString(14, tags_.get(i));
    }
    for (i = 0; i < labels_.size(); i++) {
      paramh.writeString(15, labels_.get(i));
    }
    for (i = 0; i < extras_.size(); i++) {
      paramh.writeString(16, extras_.get(i));
    }
    if ((bitField0_ & 0x200) == 512) {
      paramh.writeString(17, url_);
    }
    if ((bitField0_ & 0x400) == 1024) {
      paramh.writeInt64(18, timeoutMs_);
    }
    // Each long gets its own field 20 tag; the packed form is never produced here.
    for (i = 0; i < values_.size(); i++) {
      paramh.writeInt64(20, values_.getLong(i));
    }
    if ((bitField0_ & 0x800) != 2048) {
      j = 0;
    }
    if (j != 0) {
      paramh.writeString(21, token_);
    }
    // Unknown fields are written after all known ones, as getSerializedSize counts them.
    unknownFields.writeTo(paramh);
  }
  
  public static final class Builder
    extends com.google.protobuf.GeneratedMessageLite.Builder<SessionInfo, Builder>
    implements com.google.protobuf.MessageLiteOrBuilder
  {
    public Builder()
    {
      super(SessionInfo.getDefaultInstance());
    }
    
    public final ReportEvent3 getAppInfo()
    {
      // A null field reads as ReportEvent3's default instance rather than null.
      ReportEvent3 appInfo = ((SessionInfo)instance).appInfo_;
      return appInfo == null ? ReportEvent3.DEFAULT_INSTANCE : appInfo;
    }
    
    public final void setAppInfo(ReportEvent3 paramReportEvent3)
    {
      // copyOnWrite runs before any write, so a message already handed out from the builder is not
      // changed.
      copyOnWrite();
      ((SessionInfo)instance).appInfo_ = paramReportEvent3;
      ((SessionInfo)instance).bitField0_ |= 0x2;
    }
    

    // The active task request (ActiveTaskRequests): 1 user info, 2 phone info, 3 last pull time,
    // 8 user type, 9 location, 10 cookie, 11 ad user info, 13 seq, 14/15/16 experiment ids, new
    // experiment ids and A/B hit ids, 18 request time, 21 tag string.
    public final void setMediaInfo(MediaInfo value)
    {
      // Stores the MediaInfo in deviceInfo_ and sets bit 0x1, so it is written as field 1.
      copyOnWrite();
      ((SessionInfo)instance).deviceInfo_ = value;
      ((SessionInfo)instance).bitField0_ |= 0x1;
    }

    public final void setDeviceInfo(ReportEvent3 value)
    {
      // Delegates to setAppInfo, which stores into appInfo_ and sets bit 0x2, written as field 2.
      setAppInfo(value);
    }

    public final ReportEvent3 getDeviceInfo()
    {
      return getAppInfo();
    }

    public final long getTimeoutMs()
    {
      return ((SessionInfo)instance).timeoutMs_;
    }

    public final String getChannel()
    {
      return ((SessionInfo)instance).channel_;
    }

    public final void addAllValues(Iterable<String> values)
    {
      // Appends each string to tags_, written as field 14. A frozen list is copied even when the
      // iterable is empty.
      copyOnWrite();
      SessionInfo o = (SessionInfo)instance;
      if (!o.tags_.isModifiable()) {
        o.tags_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(o.tags_);
      }
      for (String v : values) {
        o.tags_.add(v);
      }
    }

    public final void addAllLabels(Iterable<String> values)
    {
      copyOnWrite();
      SessionInfo o = (SessionInfo)instance;
      if (!o.labels_.isModifiable()) {
        o.labels_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(o.labels_);
      }
      for (String v : values) {
        o.labels_.add(v);
      }
    }

    public final void addAllExtras(Iterable<String> values)
    {
      copyOnWrite();
      SessionInfo o = (SessionInfo)instance;
      if (!o.extras_.isModifiable()) {
        o.extras_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(o.extras_);
      }
      for (String v : values) {
        o.extras_.add(v);
      }
    }

    /**
     * The Builder-returning setters allow chaining and set the presence bit along with the value,
     * so for example setStartTime(0) still makes writeTo emit field 3 with value 0.
     */
    public final Builder setStartTime(long value) {
      copyOnWrite();
      SessionInfo _o = (SessionInfo) instance;
      _o.bitField0_ |= 0x4;
      _o.startTime_ = value;
      return this;
    }

    public final Builder setSdkVersion(int value) {
      copyOnWrite();
      SessionInfo _o = (SessionInfo) instance;
      _o.bitField0_ |= 0x8;
      _o.sdkVersion_ = value;
      return this;
    }

    public final Builder setPlayerInfo(UserInfo2 value) {
      copyOnWrite();
      SessionInfo _o = (SessionInfo) instance;
      _o.bitField0_ |= 0x10;
      _o.playerInfo_ = value;
      return this;
    }

    public final Builder setScene(String value) {
      copyOnWrite();
      SessionInfo _o = (SessionInfo) instance;
      _o.bitField0_ |= 0x20;
      _o.scene_ = value;
      return this;
    }

    public final Builder setSource(String value) {
      copyOnWrite();
      SessionInfo _o = (SessionInfo) instance;
      _o.bitField0_ |= 0x40;
      _o.source_ = value;
      return this;
    }

    public final Builder setChannel(String value) {
      copyOnWrite();
      SessionInfo _o = (SessionInfo) instance;
      _o.bitField0_ |= 0x100;
      _o.channel_ = value;
      return this;
    }

    public final Builder setTimeoutMs(long value) {
      copyOnWrite();
      SessionInfo _o = (SessionInfo) instance;
      _o.bitField0_ |= 0x400;
      _o.timeoutMs_ = value;
      return this;
    }

    /**
     * Stores the string in token_ and sets bit 0x800, so it is written as field 21.
     */
    public final Builder setTags(String value) {
      copyOnWrite();
      SessionInfo _o = (SessionInfo) instance;
      _o.bitField0_ |= 0x800;
      _o.token_ = value;
      return this;
    }
    /**
     * Sets bit 0x80 even for a null value, in which case field 12 is sized and written as
     * EventReport's default instance.
     */
    public final void setNetworkInfo(EventReport paramEventReport)
    {
      copyOnWrite();
      ((SessionInfo)instance).networkInfo_ = paramEventReport;
      ((SessionInfo)instance).bitField0_ |= 0x80;
    }
  }
}
