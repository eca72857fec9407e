package com.qq.e.comm.plugin.settings;

import java.util.List;

/**
* This class represents the force configuration
*/
public class ForceConfig {

  // Variables
  private long aid;
  /**
   * Zero means unset for both aid fields; aid stays 0 whenever sspSelf is true.
   */
  private long unionOnSspAid;
  private String uin;
  private String ttc;
  private boolean unionDebug;
  private boolean sspSelf;
  private boolean effectAd;
  private boolean unionNoMatch;
  private boolean sspDebug;
  private boolean sspNoFilter;
  private boolean splashContract;
  private boolean splashEffect;
  private boolean adxEffect;
  private boolean adxContract;
  private boolean mdpaAd;
  private boolean sspProxy;

  /**
   * Stays null unless sspSelf was set with a valid list; entries may be 0 for empty or unparseable
   * pieces.
   */
  private List<Long> sspSelfAids;

  // Setter for unionOnSspAid
  public void setUnionOnSspAid(long unionOnSspAid) {
    this.unionOnSspAid = unionOnSspAid;
  }

  // Setter for splashContract
  public void setSplashContract(boolean z) {
    this.splashContract = z;
  }

  // Setter for splashEffect
  public void setSplashEffect(boolean z) {
    this.splashEffect = z;
  }

  // Setter for adxEffect
  public void setAdxEffect(boolean z) {
    this.adxEffect = z;
  }

  // Setter for adxContract
  public void setAdxContract(boolean z) {
    this.adxContract = z;
  }

  // Setter for mdpaAd
  public void setMdpaAd(boolean z) {
    this.mdpaAd = z;
  }

  // Setter for sspSelf
  public void setSspSelf(boolean z) {
    this.sspSelf = z;
  }

  // Setter for sspProxy
  public void setSspProxy(boolean z) {
    this.sspProxy = z;
  }

  // Setter for sspDebug
  public void setSspDebug(boolean z) {
    this.sspDebug = z;
  }

  // Setter for unionDebug
  public void setUnionDebug(boolean z) {
    this.unionDebug = z;
  }

  // Setter for sspNoFilter
  public void setSspNoFilter(boolean z) {
    this.sspNoFilter = z;
  }

  // Setter for unionNoMatch
  public void setUnionNoMatch(boolean unionNoMatch) {
    this.unionNoMatch = unionNoMatch;
  }

  // Setter for sspSelf_aids
  public void setSspSelfAids(List<Long> list) {
    this.sspSelfAids = list;
  }

  // Getter for uin
  public String getUin() {
    // Only uin, ttc and unionDebug can be read back from this class; the other fields have setters
    // only.
    return this.uin;
  }

  // Getter for unionDebug
  public boolean isUnionDebug() {
    return this.unionDebug;
  }

  // Setter for effectAd
  public void setEffectAd(boolean z) {
    this.effectAd = z;
  }

  // Setter for uin
  public void setUin(String uin) {
    this.uin = uin;
  }

  // Getter for ttc
  public String getTtc() {
    return this.ttc;
  }

  // Setter for aid
  public void setAid(long aid) {
    this.aid = aid;
  }

  // Setter for ttc
  public void setTtc(String ttc) {
    this.ttc = ttc;
  }
}
