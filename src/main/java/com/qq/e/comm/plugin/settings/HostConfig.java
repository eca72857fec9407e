/*
 * Carries a host and a union host string that DebugConsole fills from a command bundle and stores
 * in DebugConfig.hostConfig; either may be null.
 */
package com.qq.e.comm.plugin.settings;

/**
*  This class represents the host configuration
*/
public class HostConfig {

  // Variables
  private String unionHost;
  private String host;

  public String getUnionHost() {
    return this.unionHost;
  }

  public String getHost() {
    return this.host;
  }

  public void setUnionHost(String unionHost) {
    this.unionHost = unionHost;
  }

  public void setHost(String host) {
    this.host = host;
  }
}
