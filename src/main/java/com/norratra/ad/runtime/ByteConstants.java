/*
 * Holds four shared zero-length byte arrays, each a separate instance, so identity comparison
 * tells them apart.
 */
package com.norratra.ad.runtime;

public final class ByteConstants {
  public static final byte[] emptyBytesA = new byte[0];
  
  public static final byte[] emptyBytesB = new byte[0];
  
  public static final byte[] emptyBytesC = new byte[0];
  
  public static final byte[] emptyBytesD = new byte[0];
}
