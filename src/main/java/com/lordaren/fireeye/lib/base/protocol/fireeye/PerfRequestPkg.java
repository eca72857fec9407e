/*
 * Defines the performance request envelope as a JCE struct, with tags 0 to 18 following field
 * declaration order and an already-encoded payload in sBuffer. readFrom treats platformId, prodId,
 * bundleId, version, sdkId, sdkVer, cmd and sBuffer as required and the rest as optional. writeTo
 * writes those same required fields, plus uploadTime and strategylastUpdateTime, unconditionally,
 * and skips the optional strings and map when they are null. ProtocolHelper.encode2PerfRequestPkg
 * fills the struct. The static cache fields are read samples shared by all instances.
 */
package com.lordaren.fireeye.lib.base.protocol.fireeye;

import com.lordaren.fireeye.lib.base.protocol.jce.JceInputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceOutputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class PerfRequestPkg extends JceStruct {

    /**
     * Sample map passed when reading tag 11; it is filled in the static block.
     */
    static Map<String, String> cache_reserved;
    public int platformId = 0;
    public String prodId = "";
    public String bundleId = "";
    public String version = "";
    public String channel = "";
    public String sdkId = "";
    public String sdkVer = "";
    public int cmd = 0;
    /**
     * Required on both read and write; ProtocolHelper.encode2PerfRequestPkg replaces a null body
     * with an empty array before setting it.
     */
    public byte[] sBuffer = null;
    public String model = "";
    public String osVer = "";
    /**
     * Free-form string attributes; when this is null, tag 11 is left out on write.
     */
    public Map<String, String> reserved = null;
    public String deviceId = "";
    /**
     * Set from System.currentTimeMillis by ProtocolHelper, so it is in milliseconds.
     */
    public long uploadTime = 0;
    public String imei = "";
    public String qimei = "";
    public String mac = "";
    public String networkType = "";
    public long strategylastUpdateTime = 0;

    public PerfRequestPkg() {
    }

    @Override
    public void display(StringBuilder sb, int level) {

    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.platformId = jceInputStream.read(this.platformId, 0, true);
        this.prodId = jceInputStream.readString(1, true);
        this.bundleId = jceInputStream.readString(2, true);
        this.version = jceInputStream.readString(3, true);
        this.channel = jceInputStream.readString(4, false);
        this.sdkId = jceInputStream.readString(5, true);
        this.sdkVer = jceInputStream.readString(6, true);
        this.cmd = jceInputStream.read(this.cmd, 7, true);
        // cache_sBuffer is passed as the sample that makes the stream read a byte array at tag 8.
        this.sBuffer = jceInputStream.read(cache_sBuffer, 8, true);
        this.model = jceInputStream.readString(9, false);
        this.osVer = jceInputStream.readString(10, false);
        // The generic read returns Object, so the result is cast back to the string-to-string type
        // of the sample map.
        this.reserved = (Map<String, String>) jceInputStream.read(cache_reserved, 11, false);
        this.deviceId = jceInputStream.readString(12, false);
        this.uploadTime = jceInputStream.read(this.uploadTime, 13, false);

        // Tags 14 to 18 are all optional, so input that lacks them is still accepted.
        this.imei = jceInputStream.readString(14, false);
        this.qimei = jceInputStream.readString(15, false);
        this.mac = jceInputStream.readString(16, false);
        this.networkType = jceInputStream.readString(17, false);
        this.strategylastUpdateTime = jceInputStream.read(this.strategylastUpdateTime, 18, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Writes tags in the same ascending order that readFrom reads them; required fields are
        // written without any null check.
        jceOutputStream.write(this.platformId, 0);
        jceOutputStream.write(this.prodId, 1);
        jceOutputStream.write(this.bundleId, 2);
        jceOutputStream.write(this.version, 3);
        String channel = this.channel;
        if (channel != null) {
            jceOutputStream.write(channel, 4);
        }
        jceOutputStream.write(this.sdkId, 5);
        jceOutputStream.write(this.sdkVer, 6);
        jceOutputStream.write(this.cmd, 7);
        jceOutputStream.write(this.sBuffer, 8);
        String model = this.model;
        if (model != null) {
            jceOutputStream.write(model, 9);
        }
        String osVer = this.osVer;
        if (osVer != null) {
            jceOutputStream.write(osVer, 10);
        }
        Map<String, String> reserved = this.reserved;
        if (reserved != null) {
            jceOutputStream.write(reserved, 11);
        }
        String deviceId = this.deviceId;
        if (deviceId != null) {
            jceOutputStream.write(deviceId, 12);
        }
        // Primitive longs are always written, even when zero.
        jceOutputStream.write(this.uploadTime, 13);
        String imei = this.imei;
        if (imei != null) {
            jceOutputStream.write(imei, 14);
        }
        String qimei = this.qimei;
        if (qimei != null) {
            jceOutputStream.write(qimei, 15);
        }
        String mac = this.mac;
        if (mac != null) {
            jceOutputStream.write(mac, 16);
        }
        String networkType = this.networkType;
        if (networkType != null) {
            jceOutputStream.write(networkType, 17);
        }
        jceOutputStream.write(this.strategylastUpdateTime, 18);
    }

    /**
     * The fields are reset to their defaults and then overwritten, so the final values are exactly
     * the arguments. A null argument for an optional field makes writeTo skip that tag.
     */
    public PerfRequestPkg(int platformId, String prodId, String bundleId, String version, String channel, String sdkId, String sdkVer, int cmd, byte[] sBuffer, String model, String osVer, Map<String, String> reserved, String deviceId, long uploadTime, String imei, String qimei, String mac, String networkType, long strategylastUpdateTime) {
        this.platformId = 0;
        this.prodId = "";
        this.bundleId = "";
        this.version = "";
        this.channel = "";
        this.sdkId = "";
        this.sdkVer = "";
        this.cmd = 0;
        this.sBuffer = null;
        this.model = "";
        this.osVer = "";
        this.reserved = null;
        this.deviceId = "";
        this.uploadTime = 0;

        this.imei = "";
        this.qimei = "";
        this.mac = "";
        this.networkType = "";
        this.strategylastUpdateTime = 0;

        this.platformId = platformId;
        this.prodId = prodId;
        this.bundleId = bundleId;
        this.version = version;
        this.channel = channel;
        this.sdkId = sdkId;
        this.sdkVer = sdkVer;
        this.cmd = cmd;
        this.sBuffer = sBuffer;
        this.model = model;
        this.osVer = osVer;
        this.reserved = reserved;
        this.deviceId = deviceId;
        this.uploadTime = uploadTime;
        this.imei = imei;
        this.qimei = qimei;
        this.mac = mac;
        this.networkType = networkType;
        this.strategylastUpdateTime = strategylastUpdateTime;
    }

    /**
     * Static, so every instance and every readFrom call shares the same sample objects.
     */
    static byte[] cache_sBuffer = new byte[1];

    static {
        cache_sBuffer[0] = 0;

        cache_reserved = new HashMap<>();
        // A single entry with an empty-string key and value gives the map reader its key and value
        // sample types.
        cache_reserved.put("", "");
    }
}
