/*
 * Fluent contract for device and privacy inputs. Each setter returns an ITerminalStrategy, so
 * calls can be chained. The setters match the device fields on SdkConfig.
 */
package com.ixtatix.star.strategy.terminal;

public interface ITerminalStrategy {
  public ITerminalStrategy setUserAgreePrivacy(boolean userAgreePrivacy);

  public ITerminalStrategy setMAC(String mac);
  public ITerminalStrategy setBuildModel(String buildModel);
  public ITerminalStrategy setAndroidId(String androidId);
  public ITerminalStrategy setIMEI(String imei);
  public ITerminalStrategy setOAID(String oaid);
  public ITerminalStrategy setIMSI(String imsi);
  public ITerminalStrategy setCid(String cid);
}
