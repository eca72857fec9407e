/*
 * Lets callers set device identifiers, the build model and the privacy-consent flag on the
 * per-appKey config. Each setter casts the held ConfigHolder to SdkConfig, writes one field, and
 * returns this so calls can be chained. The writes land in the shared config object, so every
 * other reader of that config sees them immediately.
 */
package com.ixtatix.star.adapter;

import com.ixtatix.star.config.ConfigHolder;
import com.ixtatix.star.config.SdkConfig;
import com.ixtatix.star.strategy.terminal.ITerminalStrategy;

public final class TerminalStrategyAdapter implements ITerminalStrategy {
    public final ConfigHolder config;

    public TerminalStrategyAdapter(ConfigHolder config) {
        this.config = config;
    }

    @Override
    public ITerminalStrategy setAndroidId(String androidId) {
        ((SdkConfig) config).androidId = androidId;
        return this;
    }

    @Override
    public ITerminalStrategy setBuildModel(String buildModel) {
        ((SdkConfig) config).buildModel = buildModel;
        return this;
    }

    @Override
    public ITerminalStrategy setCid(String cid) {
        ((SdkConfig) config).cid = cid;
        return this;
    }

    @Override
    public ITerminalStrategy setIMEI(String IMEI) {
        ((SdkConfig) config).imei = IMEI;
        return this;
    }

    @Override
    public ITerminalStrategy setIMSI(String IMSI) {
        ((SdkConfig) config).imsi = IMSI;
        return this;
    }

    @Override
    public ITerminalStrategy setMAC(String MAC) {
        ((SdkConfig) config).mac = MAC;
        return this;
    }

    @Override
    public ITerminalStrategy setOAID(String OAID) {
        ((SdkConfig) config).oaid = OAID;
        return this;
    }

    @Override
    public ITerminalStrategy setUserAgreePrivacy(boolean userAgreePrivacy) {
        ((SdkConfig) config).userAgreePrivacy = userAgreePrivacy;
        return this;
    }
}
