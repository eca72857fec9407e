package com.norratra.ad.proto;

import java.io.IOException;

/**
 * Message with has-bits in bitField0_ for its singular fields, plus three repeated string fields
 * and one repeated long field.
 */
public final class SessionInfo extends com.norratra.ad.z3.l<SessionInfo, SessionInfo.Builder>
  implements com.norratra.ad.z3.w
{
  public static final SessionInfo DEFAULT_INSTANCE;
  public static volatile com.norratra.ad.z3.l.b PARSER;
  public ReportEvent3 appInfo_;
  public int bitField0_;
  public String channel_ = "";
  public MediaInfo deviceInfo_;
  public com.norratra.ad.z3.n.d<String> extras_ = com.norratra.ad.z3.l.D();
  public com.norratra.ad.z3.n.d<String> labels_ = com.norratra.ad.z3.l.D();
  public EventReport networkInfo_;
  public UserInfo2 playerInfo_;
  public int sdkVersion_;
  public String scene_ = "";
  public String source_ = "";
  public long startTime_;
  public com.norratra.ad.z3.n.d<String> tags_ = com.norratra.ad.z3.l.D();
  public String token_ = "";
  public long timeoutMs_;
  public String url_ = "";
  public com.norratra.ad.z3.n.c values_ = com.norratra.ad.z3.l.C();
  
  static
  {
    SessionInfo localSessionInfo = new SessionInfo();
    DEFAULT_INSTANCE = localSessionInfo;
    localSessionInfo.F();
  }
  
  public static SessionInfo getDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }
  
  public static Builder newBuilder()
  {
    return DEFAULT_INSTANCE.G();
  }
  
  @Override
  public final Object a(com.norratra.ad.z3.l.h paramh, Object paramObject1, Object paramObject2)
  {
    switch (paramh.ordinal())
    {
    default: 
      throw new UnsupportedOperationException();
    case 7: 
      if (PARSER == null)
      {
        synchronized (SessionInfo.class)
        {
          if (PARSER == null) {
            PARSER = new com.norratra.ad.z3.l.b<>(DEFAULT_INSTANCE);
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
    // Freezes the four repeated lists so a finished message can no longer be changed; later
    // parsing or merging copies them first.
    case 3: 
      ((com.norratra.ad.z3.c)tags_).a = false;
      ((com.norratra.ad.z3.c)labels_).a = false;
      ((com.norratra.ad.z3.c)extras_).a = false;
      ((com.norratra.ad.z3.c)values_).a = false;
      return null;
    case 2: 
    {
      com.norratra.ad.z3.g input = (com.norratra.ad.z3.g)paramObject1;
      com.norratra.ad.z3.j registry = (com.norratra.ad.z3.j)paramObject2;
      boolean done = false;
      while (!done)
      {
        try
        {
          // Tags are (field number << 3) | wire type; 0 marks the end of input.
          int tag = input.n();
          switch (tag)
          {
          case 0: 
            break;
          case 10: 
          {
            com.norratra.ad.z3.l.a builder;
            // If the sub-message was already seen, the newly parsed one is merged into it instead
            // of replacing it, so repeated occurrences of a field accumulate.
            if ((bitField0_ & 0x1) == 1) {
              builder = (MediaInfo.Builder)deviceInfo_.G();
            } else {
              builder = null;
            }
            MediaInfo parsed = deviceInfo_ = input.a(MediaInfo.DEFAULT_INSTANCE.E(), registry);
            if (builder != null)
            {
              builder.a(parsed);
              deviceInfo_ = (MediaInfo)builder.C();
            }
            bitField0_ |= 0x1;
            continue;
          }
          case 18: 
          {
            com.norratra.ad.z3.l.a builder;
            if ((bitField0_ & 0x2) == 2) {
              builder = (ReportEvent3.Builder)appInfo_.G();
            } else {
              builder = null;
            }
            ReportEvent3 parsed = appInfo_ = input.a(ReportEvent3.DEFAULT_INSTANCE.E(), registry);
            if (builder != null)
            {
              builder.a(parsed);
              appInfo_ = (ReportEvent3)builder.C();
            }
            bitField0_ |= 0x2;
            continue;
          }
          case 24: 
            bitField0_ |= 0x4;
            startTime_ = input.k();
            continue;
          // Tag 64 is field 8, varint. Field numbers 4 to 7 are not handled, so they fall through
          // to the unknown-field path.
          case 64: 
            bitField0_ |= 0x8;
            sdkVersion_ = input.j();
            continue;
          case 74: 
          {
            com.norratra.ad.z3.l.a builder;
            if ((bitField0_ & 0x10) == 16) {
              builder = (UserInfo2.Builder)playerInfo_.G();
            } else {
              builder = null;
            }
            UserInfo2 parsed = playerInfo_ = input.a(UserInfo2.DEFAULT_INSTANCE.E(), registry);
            if (builder != null)
            {
              builder.a(parsed);
              playerInfo_ = (UserInfo2)builder.C();
            }
            bitField0_ |= 0x10;
            continue;
          }
          case 82: 
          {
            String value = input.l();
            bitField0_ |= 0x20;
            scene_ = value;
            continue;
          }
          case 90: 
          {
            String value = input.l();
            bitField0_ |= 0x40;
            source_ = value;
            continue;
          }
          case 98: 
          {
            com.norratra.ad.z3.l.a builder;
            if ((bitField0_ & 0x80) == 128) {
              builder = (EventReport.Builder)networkInfo_.G();
            } else {
              builder = null;
            }
            EventReport parsed = networkInfo_ = input.a(EventReport.defaultInstance.E(), registry);
            if (builder != null)
            {
              builder.a(parsed);
              networkInfo_ = (EventReport)builder.C();
            }
            bitField0_ |= 0x80;
            continue;
          }
          case 106: 
          {
            String value = input.l();
            bitField0_ |= 0x100;
            channel_ = value;
            continue;
          }
          case 114: 
          {
            String value = input.l();
            com.norratra.ad.z3.n.d<String> list = tags_;
            // A frozen list (flag a is false) is copied into a mutable one before adding to it.
            if (!((com.norratra.ad.z3.c)list).a) {
              tags_ = com.norratra.ad.z3.l.a(list);
            }
            ((com.norratra.ad.z3.c)tags_).add(value);
            continue;
          }
          case 122: 
          {
            String value = input.l();
            com.norratra.ad.z3.n.d<String> list = labels_;
            if (!((com.norratra.ad.z3.c)list).a) {
              labels_ = com.norratra.ad.z3.l.a(list);
            }
            ((com.norratra.ad.z3.c)labels_).add(value);
            continue;
          }
          case 130: 
          {
            String value = input.l();
            com.norratra.ad.z3.n.d<String> list = extras_;
            if (!((com.norratra.ad.z3.c)list).a) {
              extras_ = com.norratra.ad.z3.l.a(list);
            }
            ((com.norratra.ad.z3.c)extras_).add(value);
            continue;
          }
          case 138: 
          {
            String value = input.l();
            bitField0_ |= 0x200;
            url_ = value;
            continue;
          }
          case 144: 
            bitField0_ |= 0x400;
            timeoutMs_ = input.k();
            continue;
          // Tag 160 is field 20 with single varints; tag 162 below is the same field in packed
          // form. Both must be accepted when reading.
          case 160: 
          {
            com.norratra.ad.z3.n.c current = values_;
            if (!((com.norratra.ad.z3.c)current).a) {
              values_ = com.norratra.ad.z3.l.a(current);
            }
            com.norratra.ad.z3.n.c target = values_;
            long value = input.k();
            com.norratra.ad.z3.s longList = (com.norratra.ad.z3.s)target;
            longList.a(value, longList.c);
            continue;
          }
          case 162: 
          {
            // Packed encoding: read values until the length-delimited limit is reached.
            int oldLimit = input.c(input.j());
            // A copy is made only when the packed block is not empty, so an empty packed field
            // leaves a frozen list untouched.
            if (!((com.norratra.ad.z3.c)values_).a && input.a() > 0) {
              values_ = com.norratra.ad.z3.l.a(values_);
            }
            while (input.a() > 0)
            {
              com.norratra.ad.z3.n.c target = values_;
              long value = input.k();
              com.norratra.ad.z3.s longList = (com.norratra.ad.z3.s)target;
              longList.a(value, longList.c);
            }
            // Restores the outer limit so reading goes on past the packed block.
            input.h = oldLimit;
            input.q();
            continue;
          }
          case 170: 
          {
            String value = input.l();
            bitField0_ |= 0x800;
            token_ = value;
            continue;
          }
          // Unknown tags are kept or skipped by a(tag, input). A false result, like tag 0, stops
          // the loop.
          default: 
            if (!a(tag, input)) {
              break;
            }
            continue;
          }
          done = true;
        }
        catch (com.norratra.ad.z3.o e)
        {
          throw new RuntimeException(e);
        }
        catch (IOException e)
        {
          throw new RuntimeException(new com.norratra.ad.z3.o(e.getMessage()));
        }
      }
      return DEFAULT_INSTANCE;
    }
    case 1: 
    {
      com.norratra.ad.z3.l.i visitor = (com.norratra.ad.z3.l.i)paramObject1;
      SessionInfo other = (SessionInfo)paramObject2;
      deviceInfo_ = ((MediaInfo)visitor.a(deviceInfo_, other.deviceInfo_));
      appInfo_ = ((ReportEvent3)visitor.a(appInfo_, other.appInfo_));
      // The has-bits, not the values, decide presence, so an explicitly set zero or empty string
      // still counts as present.
      startTime_ = visitor.a((bitField0_ & 0x4) == 4, startTime_, (other.bitField0_ & 0x4) == 4, other.startTime_);
      sdkVersion_ = visitor.a(sdkVersion_, other.sdkVersion_, (bitField0_ & 0x8) == 8, (other.bitField0_ & 0x8) == 8);
      playerInfo_ = ((UserInfo2)visitor.a(playerInfo_, other.playerInfo_));
      scene_ = visitor.a((bitField0_ & 0x20) == 32, scene_, (other.bitField0_ & 0x20) == 32, other.scene_);
      source_ = visitor.a((bitField0_ & 0x40) == 64, source_, (other.bitField0_ & 0x40) == 64, other.source_);
      networkInfo_ = ((EventReport)visitor.a(networkInfo_, other.networkInfo_));
      channel_ = visitor.a((bitField0_ & 0x100) == 256, channel_, (other.bitField0_ & 0x100) == 256, other.channel_);
      tags_ = visitor.a(tags_, other.tags_);
      labels_ = visitor.a(labels_, other.labels_);
      extras_ = visitor.a(extras_, other.extras_);
      url_ = visitor.a((bitField0_ & 0x200) == 512, url_, (other.bitField0_ & 0x200) == 512, other.url_);
      timeoutMs_ = visitor.a((bitField0_ & 0x400) == 1024, timeoutMs_, (other.bitField0_ & 0x400) == 1024, other.timeoutMs_);
      values_ = visitor.a(values_, other.values_);
      token_ = visitor.a((bitField0_ & 0x800) == 2048, token_, (other.bitField0_ & 0x800) == 2048, other.token_);
      // Has-bits are OR-ed in only for this visitor, which is the merge one.
      if (visitor == com.norratra.ad.z3.l.g.a_5) {
        bitField0_ |= other.bitField0_;
      }
      return this;
    }
    }
  }
  
  @Override
  public final int s()
  {
    int i = c_3;
    if (i != -1) {
      return i;
    }
    i = 0;
    int j = bitField0_ & 0x1;
    int m = i;
    if (j == 1)
    {
      MediaInfo localMediaInfo = deviceInfo_;
      // A null sub-message whose has-bit is set is sized, and written, as the default instance.
      m = com.norratra.ad.z3.h.a(1, localMediaInfo == null ? MediaInfo.DEFAULT_INSTANCE : localMediaInfo);
    }
    int n = m;
    if ((bitField0_ & 0x2) == 2)
    {
      ReportEvent3 localReportEvent3 = appInfo_;
      n = m + com.norratra.ad.z3.h.a(2, localReportEvent3 == null ? ReportEvent3.DEFAULT_INSTANCE : localReportEvent3);
    }
    m = n;
    if ((bitField0_ & 0x4) == 4) {
      m = n + com.norratra.ad.z3.h.b(startTime_, 3);
    }
    j = m;
    if ((bitField0_ & 0x8) == 8) {
      j = m + com.norratra.ad.z3.h.b(8, sdkVersion_);
    }
    n = j;
    if ((bitField0_ & 0x10) == 16)
    {
      UserInfo2 localUserInfo2 = playerInfo_;
      n = j + com.norratra.ad.z3.h.a(9, localUserInfo2 == null ? UserInfo2.DEFAULT_INSTANCE : localUserInfo2);
    }
    j = n;
    if ((bitField0_ & 0x20) == 32) {
      j = n + com.norratra.ad.z3.h.a(10, scene_);
    }
    m = j;
    if ((bitField0_ & 0x40) == 64) {
      m = j + com.norratra.ad.z3.h.a(11, source_);
    }
    n = m;
    if ((bitField0_ & 0x80) == 128)
    {
      EventReport localEventReport = networkInfo_;
      n = m + com.norratra.ad.z3.h.a(12, localEventReport == null ? EventReport.defaultInstance : localEventReport);
    }
    m = n;
    if ((bitField0_ & 0x100) == 256) {
      m = n + com.norratra.ad.z3.h.a(13, channel_);
    }
    for (j = 0; j < tags_.size(); j++) {
      m += com.norratra.ad.z3.h.a(tags_.get(j));
    }
    // Fields 14 and 15 need a 1-byte tag per element, and field 16 needs 2 bytes, which gives the
    // extras_.size() * 2. Example: 3 extras add 6 tag bytes on top of their length-prefixed
    // bodies.
    i = m + tags_.size();
    for (j = 0; j < labels_.size(); j++) {
      i += com.norratra.ad.z3.h.a(labels_.get(j));
    }
    j = labels_.size();
    m = 0;
    for (n = 0; n < extras_.size(); n++) {
      m += com.norratra.ad.z3.h.a(extras_.get(n));
    }
    j = j + i + m + extras_.size() * 2;
    i = j;
    if ((bitField0_ & 0x200) == 512) {
      i = j + com.norratra.ad.z3.h.a(17, url_);
    }
    j = i;
    if ((bitField0_ & 0x400) == 1024) {
      j = i + com.norratra.ad.z3.h.b(timeoutMs_, 18);
    }
    i = 0;
    m = j;
    for (;;)
    {
      n = i;
      // n ends up equal to the element count. Field 20 is written unpacked with 2-byte tags, so n
      // * 2 covers them.
      if (i >= ((com.norratra.ad.z3.s)values_).c) {
        break;
      }
      m += com.norratra.ad.z3.h.a(((com.norratra.ad.z3.s)values_).b(i));
      i++;
    }
    i = m + n * 2;
    m = i;
    if ((bitField0_ & 0x800) == 2048) {
      m = i + com.norratra.ad.z3.h.a(21, token_);
    }
    // Unknown fields kept during parsing are added to the size and written out again.
    i = m + b_4.a();
    c_3 = i;
    return i;
  }
  
  @Override
  public final void a(com.norratra.ad.z3.h paramh)
  {
    int i = bitField0_;
    int j = 1;
    if ((i & 0x1) == 1)
    {
      MediaInfo localMediaInfo = deviceInfo_;
      paramh.b(1, localMediaInfo == null ? MediaInfo.DEFAULT_INSTANCE : localMediaInfo);
    }
    if ((bitField0_ & 0x2) == 2)
    {
      ReportEvent3 localReportEvent3 = appInfo_;
      paramh.b(2, localReportEvent3 == null ? ReportEvent3.DEFAULT_INSTANCE : localReportEvent3);
    }
    if ((bitField0_ & 0x4) == 4) {
      paramh.d(startTime_, 3);
    }
    if ((bitField0_ & 0x8) == 8) {
      paramh.f(8, sdkVersion_);
    }
    if ((bitField0_ & 0x10) == 16)
    {
      UserInfo2 localUserInfo2 = playerInfo_;
      paramh.b(9, localUserInfo2 == null ? UserInfo2.DEFAULT_INSTANCE : localUserInfo2);
    }
    if ((bitField0_ & 0x20) == 32) {
      paramh.b(10, scene_);
    }
    if ((bitField0_ & 0x40) == 64) {
      paramh.b(11, source_);
    }
    if ((bitField0_ & 0x80) == 128)
    {
      EventReport localEventReport = networkInfo_;
      paramh.b(12, localEventReport == null ? EventReport.defaultInstance : localEventReport);
    }
    if ((bitField0_ & 0x100) == 256) {
      paramh.b(13, channel_);
    }
    for (i = 0; i < tags_.size(); i++) {
      paramh.b(14, tags_.get(i));
    }
    for (i = 0; i < labels_.size(); i++) {
      paramh.b(15, labels_.get(i));
    }
    for (i = 0; i < extras_.size(); i++) {
      paramh.b(16, extras_.get(i));
    }
    if ((bitField0_ & 0x200) == 512) {
      paramh.b(17, url_);
    }
    if ((bitField0_ & 0x400) == 1024) {
      paramh.d(timeoutMs_, 18);
    }
    // Values are always written unpacked as field 20, even though reading also accepts the packed
    // form.
    for (i = 0; i < ((com.norratra.ad.z3.s)values_).c; i++) {
      paramh.d(((com.norratra.ad.z3.s)values_).b(i), 20);
    }
    if ((bitField0_ & 0x800) != 2048) {
      j = 0;
    }
    if (j != 0) {
      paramh.b(21, token_);
    }
    b_4.a(paramh);
  }
  
  public static final class Builder
    extends com.norratra.ad.z3.l.a<SessionInfo, Builder>
    implements com.norratra.ad.z3.w
  {
    public Builder()
    {
      super(SessionInfo.getDefaultInstance());
    }
    
    public final ReportEvent3 getAppInfo()
    {
      ReportEvent3 appInfo = ((SessionInfo)b_4).appInfo_;
      return appInfo == null ? ReportEvent3.DEFAULT_INSTANCE : appInfo;
    }
    
    /**
     * Setting a sub-message also sets its has-bit. Passing null still marks it present, and it
     * then serializes as the default instance.
     */
    public final void setAppInfo(ReportEvent3 paramReportEvent3)
    {
      D();
      ((SessionInfo)b_4).appInfo_ = paramReportEvent3;
      ((SessionInfo)b_4).bitField0_ |= 0x2;
    }
    
    public final void setNetworkInfo(EventReport paramEventReport)
    {
      D();
      ((SessionInfo)b_4).networkInfo_ = paramEventReport;
      ((SessionInfo)b_4).bitField0_ |= 0x80;
    }
  }
}
