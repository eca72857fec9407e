/*
 * Holds six numeric playback figures and converts them to and from the protobuf wire format by
 * hand. a(h, ...) switches on the ordinal of its first argument to parse into this object, merge
 * another instance in, or hand out the shared default instance, a new instance, a builder or the
 * parser. s() adds up the encoded size and caches it in c_3, and a(h) writes the same fields in
 * field order. A field equal to zero counts as unset, so it is neither sized nor written.
 */
package com.norratra.ad.proto;

import java.io.IOException;

public final class PlaybackStats extends com.norratra.ad.z3.l<PlaybackStats, PlaybackStats.Builder>
  implements com.norratra.ad.z3.w
{
  public static final PlaybackStats DEFAULT_INSTANCE;
  public static volatile com.norratra.ad.z3.l.b PARSER;
  public long duration_;
  public int errorCode_;
  public double latency_;
  public double rate_;
  public int sampleCount_;
  public long timestamp_;
  
  /**
   * The default instance is created and stored once, before F() is called on it; ordinals 0 and 6
   * and the Builder constructor hand it out.
   */
  static
  {
    PlaybackStats localPlaybackStats = new PlaybackStats();
    DEFAULT_INSTANCE = localPlaybackStats;
    localPlaybackStats.F();
  }
  
  public static PlaybackStats getDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }
  
  public static com.norratra.ad.z3.y<PlaybackStats> parser()
  {
    return DEFAULT_INSTANCE.E();
  }
  
  @Override
  public final Object a(com.norratra.ad.z3.l.h paramh, Object paramObject1, Object paramObject2)
  {
    // Ordinal 7 gives the lazily built parser, 0 and 6 the default instance, 5 a new Builder, 4 a
    // new empty message, 3 null, 2 parses into this and 1 merges another message in; any other
    // ordinal throws.
    switch (paramh.ordinal())
    {
    default: 
      throw new UnsupportedOperationException();
    case 7: 
      // The check without the lock avoids synchronizing once the parser exists, the check inside
      // it stops two threads from both creating one, and the volatile field makes the finished
      // parser visible to other threads.
      if (PARSER == null)
      {
        synchronized (PlaybackStats.class)
        {
          if (PARSER == null) {
            PARSER = new com.norratra.ad.z3.l.b<>(DEFAULT_INSTANCE);
          }
        }
      }
      return PARSER;
    case 0: 
    case 6: 
      return DEFAULT_INSTANCE;
    case 5: 
      return new Builder();
    case 4: 
      return new PlaybackStats();
    case 3: 
      return null;
    case 2: 
    {
      // Values are stored straight into this object's fields, so a field that appears twice in the
      // input keeps its last value.
      com.norratra.ad.z3.g input = (com.norratra.ad.z3.g)paramObject1;
      com.norratra.ad.z3.j registry = (com.norratra.ad.z3.j)paramObject2;
      boolean done = false;
      while (!done)
      {
        try
        {
          // Tags are (field number << 3) | wire type; 0 marks the end of input.
          int tag = input.n();
          if (tag != 0)
          {
            // Tag 8 is field 1 with wire type 0; tags 25 and 33 are fields 3 and 4 with wire type
            // 1 (25 = 3 << 3 | 1), whose 64 bits are turned into a double by longBitsToDouble.
            if (tag == 8)
            {
              sampleCount_ = input.j();
              continue;
            }
            if (tag == 16)
            {
              timestamp_ = input.k();
              continue;
            }
            if (tag == 25)
            {
              latency_ = Double.longBitsToDouble(input.i());
              continue;
            }
            if (tag == 33)
            {
              rate_ = Double.longBitsToDouble(input.i());
              continue;
            }
            if (tag == 40)
            {
              errorCode_ = input.j();
              continue;
            }
            if (tag == 48)
            {
              duration_ = input.k();
              continue;
            }
            // Any other tag is passed to input.f(tag); a true result keeps reading, while a false
            // result, like tag 0, sets done and ends the loop.
            if (input.f(tag)) {
              continue;
            }
          }
          done = true;
        }
        catch (com.norratra.ad.z3.o e)
        {
          // Both exception kinds leave as unchecked RuntimeExceptions; an IOException is first
          // wrapped in a z3.o carrying the same message.
          throw new RuntimeException(e);
        }
        catch (IOException e)
        {
          throw new RuntimeException(new com.norratra.ad.z3.o(e.getMessage()));
        }
      }
      // The parsed values stay in this object; what is returned is the shared default instance.
      return DEFAULT_INSTANCE;
    }
    case 1: 
    {
      com.norratra.ad.z3.l.i visitor = (com.norratra.ad.z3.l.i)paramObject1;
      PlaybackStats other = (PlaybackStats)paramObject2;
      // Each visitor call gets both values plus whether each is nonzero; int fields pass the two
      // values first and the flags after, while long and double fields pass each flag before its
      // value.
      sampleCount_ = visitor.a(sampleCount_, other.sampleCount_, sampleCount_ != 0, other.sampleCount_ != 0);
      timestamp_ = visitor.a(timestamp_ != 0L, timestamp_, other.timestamp_ != 0L, other.timestamp_);
      latency_ = visitor.a(latency_ != 0.0D, latency_, other.latency_ != 0.0D, other.latency_);
      rate_ = visitor.a(rate_ != 0.0D, rate_, other.rate_ != 0.0D, other.rate_);
      errorCode_ = visitor.a(errorCode_, other.errorCode_, errorCode_ != 0, other.errorCode_ != 0);
      duration_ = visitor.a(duration_ != 0L, duration_, other.duration_ != 0L, other.duration_);
      return this;
    }
    }
  }
  
  @Override
  public final int s()
  {
    // A cached value of -1 means the size has not been computed yet.
    int i = c_3;
    if (i != -1) {
      return i;
    }
    i = 0;
    int j = sampleCount_;
    if (j != 0) {
      i = 0 + com.norratra.ad.z3.h.a(1, j);
    }
    long l = timestamp_;
    int k = i;
    if (l != 0L) {
      k = i + com.norratra.ad.z3.h.a(l, 2);
    }
    i = k;
    // Because -0.0 != 0.0 is false in Java, a negative zero counts as unset and is skipped, while
    // NaN is unequal to 0.0 and is counted.
    if (latency_ != 0.0D) {
      i = k + com.norratra.ad.z3.h.a(3);
    }
    j = i;
    if (rate_ != 0.0D) {
      j = i + com.norratra.ad.z3.h.a(4);
    }
    k = errorCode_;
    i = j;
    if (k != 0) {
      i = j + com.norratra.ad.z3.h.a(5, k);
    }
    l = duration_;
    j = i;
    if (l != 0L) {
      j = i + com.norratra.ad.z3.h.a(l, 6);
    }
    c_3 = j;
    return j;
  }
  
  @Override
  public final void a(com.norratra.ad.z3.h paramh)
  {
    // Uses the same nonzero tests as s(), so exactly the fields counted there are written, in
    // order 1 to 6.
    int i = sampleCount_;
    if (i != 0) {
      paramh.d(1, i);
    }
    long l = timestamp_;
    if (l != 0L) {
      paramh.d(l, 2);
    }
    double d = latency_;
    if (d != 0.0D) {
      // Doubles go through OutputHelper.writeDouble, which takes the field number last.
      OutputHelper.writeDouble(paramh, d, 3);
    }
    d = rate_;
    if (d != 0.0D) {
      OutputHelper.writeDouble(paramh, d, 4);
    }
    i = errorCode_;
    if (i != 0) {
      paramh.d(5, i);
    }
    l = duration_;
    if (l != 0L) {
      paramh.d(l, 6);
    }
  }
  
  /**
   * Each setter calls D() and then stores into the message held in b_4; setting a value to zero
   * makes it unset for s() and a(h).
   */
  public static final class Builder
    extends com.norratra.ad.z3.l.a<PlaybackStats, Builder>
    implements com.norratra.ad.z3.w
  {
    public Builder()
    {
      super(PlaybackStats.getDefaultInstance());
    }
    
    public final void setDuration(long paramLong)
    {
      D();
      ((PlaybackStats)b_4).duration_ = paramLong;
    }
    
    public final void setErrorCode(int paramInt)
    {
      D();
      ((PlaybackStats)b_4).errorCode_ = paramInt;
    }
    
    public final void setLatency(double paramDouble)
    {
      D();
      ((PlaybackStats)b_4).latency_ = paramDouble;
    }
    
    public final void setRate(double paramDouble)
    {
      D();
      ((PlaybackStats)b_4).rate_ = paramDouble;
    }
    
    public final void setSampleCount(int paramInt)
    {
      D();
      ((PlaybackStats)b_4).sampleCount_ = paramInt;
    }
    
    public final void setTimestamp(long paramLong)
    {
      D();
      ((PlaybackStats)b_4).timestamp_ = paramLong;
    }
  }
}
