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
  public void setSplashContract(boolean splashContract) {
    this.splashContract = splashContract;
  }

  // Setter for splashEffect
  public void setSplashEffect(boolean splashEffect) {
    this.splashEffect = splashEffect;
  }

  // Setter for adxEffect
  public void setAdxEffect(boolean adxEffect) {
    this.adxEffect = adxEffect;
  }

  // Setter for adxContract
  public void setAdxContract(boolean adxContract) {
    this.adxContract = adxContract;
  }

  // Setter for mdpaAd
  public void setMdpaAd(boolean mdpaAd) {
    this.mdpaAd = mdpaAd;
  }

  // Setter for sspSelf
  public void setSspSelf(boolean sspSelf) {
    this.sspSelf = sspSelf;
  }

  // Setter for sspProxy
  public void setSspProxy(boolean sspProxy) {
    this.sspProxy = sspProxy;
  }

  // Setter for sspDebug
  public void setSspDebug(boolean sspDebug) {
    this.sspDebug = sspDebug;
  }

  // Setter for unionDebug
  public void setUnionDebug(boolean unionDebug) {
    this.unionDebug = unionDebug;
  }

  // Setter for sspNoFilter
  public void setSspNoFilter(boolean sspNoFilter) {
    this.sspNoFilter = sspNoFilter;
  }

  // Setter for unionNoMatch
  public void setUnionNoMatch(boolean unionNoMatch) {
    this.unionNoMatch = unionNoMatch;
  }

  // Setter for sspSelf_aids
  public void setSspSelfAids(List<Long> sspSelfAids) {
    this.sspSelfAids = sspSelfAids;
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
  public void setEffectAd(boolean effectAd) {
    this.effectAd = effectAd;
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
