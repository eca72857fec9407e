/*
 * Three global static switches, all false by default; nothing here reads them.
 */
package com.lordaren.push.flags;

public class PushFlags {

  public static boolean enabled = false;

  public static boolean verbose = false;

  public static boolean testMode = false;
}
