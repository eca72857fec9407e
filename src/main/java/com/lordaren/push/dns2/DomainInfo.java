/*
 * Mutable record of one resolved host with location, carrier and address-version data, plus its
 * candidate addresses as IpInfo entries. getBestIp picks among those entries using IpInfo's
 * ordering, highest weight first. Every field is public and set one at a time, and nothing checks
 * that the fields agree with each other.
 */
package com.lordaren.push.dns2;

import java.util.Collections;
import java.util.List;

public class DomainInfo {
    public String accuracy;
    public String altitude;
    public String city;
    public String cityCode;
    public int countryCode;
    public String host;
    public String ispCode;
    public String ispName;
    public String isoRegion;
    public String isoRegionCode;
    /**
     * May be null or empty; getBestIp returns null in both cases.
     */
    public List<IpInfo> ipInfos;
    public int ipVersion;
    public String latitude;
    public String longitude;
    public String province;
    public String provinceCode;
    public String region;
    public String regionCode;

    /**
     * Sorts the stored list in place, so the list passed to setIpInfos is reordered as a side
     * effect. With weights 5, 20 and 10 the list becomes 20, 10, 5, and the entry weighing 20 is
     * returned. A list that cannot be modified makes Collections.sort throw
     * UnsupportedOperationException. Equal weights keep their order because Collections.sort is
     * stable.
     */
    public IpInfo getBestIp() {
        List<IpInfo> ipinfos = getIpInfos();
        if (ipinfos == null || ipinfos.size() <= 0) {
            return null;
        }
        Collections.sort(ipinfos);
        return ipinfos.get(0);
    }

    public List<IpInfo> getIpInfos() {
        return this.ipInfos;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }

    public void setIpInfos(List<IpInfo> ipInfos) {
        this.ipInfos = ipInfos;
    }

    public void setIpVersion(int ipVersion) {
        this.ipVersion = ipVersion;
    }

    public void setIsoRegion(String isoRegion) {
        this.isoRegion = isoRegion;
    }

    public void setIsoRegionCode(String isoRegionCode) {
        this.isoRegionCode = isoRegionCode;
    }

    public void setIspCode(String ispCode) {
        this.ispCode = ispCode;
    }

    public void setIspName(String ispName) {
        this.ispName = ispName;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    @Override
    public String toString() {
        return "DomainInfo{host='" + this.host + '\'' + ", ipv=" + this.ipVersion + ", region='" + this.region + '\'' + ", province='" + this.province + '\'' + ", city='" + this.city + '\'' + ", regionCode='" + this.regionCode + '\'' + ", provinceCode='" + this.provinceCode + '\'' + ", cityCode='" + this.cityCode + this.ispCode + this.ispName + '\'' + ", isoRegion='" + this.isoRegion + '\'' + ", isoRegionCode='" + this.isoRegionCode + '\'' + ", longitude='" + this.longitude + '\'' + ", latitude='" + this.latitude + this.altitude + this.accuracy + this.countryCode + ", ipInfos=" + this.ipInfos + '}';
    }
}
