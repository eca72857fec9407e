/*
 * Helpers for IP strings and InetAddress objects used by the hook: one checks whether a string is
 * a numeric IP, one checks whether any IP answers a reachability probe, and two convert between
 * InetAddress arrays and IP strings. A static block resolves private members by reflection once.
 * resolveAddresses uses them to write a domain into addresses built from bare IPs, and isIpAddress
 * uses them on older SDKs. Each helper catches its own errors and returns false or null instead of
 * throwing.
 */
package com.qq.e.comm.net.dns.hook;

import android.net.InetAddresses;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Patterns;

import com.qq.e.comm.util.ArrayUtilStub;
import com.qq.e.comm.util.GDTLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * {@link InetAddress}的辅助类。
 */
public final class InetAddressUtil {
    /**
     * Set when the host name is a direct field of InetAddress; when it is, the two holder members
     * below are left null.
     */
    private static Field hostNameField;
    /**
     * This field and holderMethod are used together: holderMethod returns the holder object, and
     * this field sets the name on that holder.
     */
    private static Field holderHostNameField;
    private static Method holderMethod;
    private static Method isNumericMethod;

    static {
        try {
            // The holder lookup below is tried only when this direct field is not found.
            Field field = InetAddress.class.getDeclaredField("hostName");
            field.setAccessible(true);
            hostNameField = field;
        } catch (Exception e) {
            GDTLogger.e("InetAddressUtil " + e.getMessage());
            try {
                Class<?> holderClass = Class.forName("java.net.InetAddress$InetAddressHolder");
                Field hostNameField = holderClass.getDeclaredField("hostName");
                hostNameField.setAccessible(true);
                holderHostNameField = hostNameField;

                Method holderMethod = InetAddress.class.getDeclaredMethod("holder");
                holderMethod.setAccessible(true);
                InetAddressUtil.holderMethod = holderMethod;

            } catch (Throwable exception) {
                GDTLogger.e("InetAddressUtil " + exception.getMessage());
            }
        }

        try {
            // Used only below SDK Q, where the public numeric-address check is not available.
            Method method = InetAddress.class.getDeclaredMethod("isNumeric", String.class);
            method.setAccessible(true);
            isNumericMethod = method;
        } catch (Throwable ignored) {
            GDTLogger.e("InetAddressUtil " + ignored.getMessage());
        }

    }

    public static boolean isIpAddress(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        try {
            //根据sdk版本走新接口或者反射
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return InetAddresses.isNumericAddress(host);
            } else {
                if (isNumericMethod == null) {
                    // A missing reflective method gives false without trying the regex; the regex
                    // is used only when a call throws.
                    return false;
                }
                return (Boolean) isNumericMethod.invoke(null, host);
            }
        } catch (Throwable throwable) {
            GDTLogger.e("InetAddressUtil invoke isNumeric failed" + throwable.getMessage());
            //fallback到正则表达式
            return Patterns.IP_ADDRESS.matcher(host).matches();
        }
    }

    /**
     * 判断ip是否可达，只要有任意一个可达，整体就认为可达
     */
    public static boolean anyReachable(String[] ips) {
        // Null or empty input counts as unreachable.
        if (ArrayUtilStub.isNullOrEmpty(ips)) {
            return false;
        }
        try {
            for (String ip : ips) {
                if (TextUtils.isEmpty(ip)) {
                    // An empty entry stops the loop with false, even if a later entry would have
                    // answered.
                    return false;
                }
                GDTLogger.d("InetAddressUtil  reachable check " + ip);
                InetAddress address = InetAddress.getByName(ip);
                long start = SystemClock.uptimeMillis();
                // Each probe waits up to 64 ms, so a list of n unreachable IPs can take about n×64
                // ms, plus name parsing.
                boolean reachable = address.isReachable(64);
                GDTLogger.d("InetAddressUtil  reachable ? "
                    + reachable + " cost = " + (SystemClock.uptimeMillis() - start));
                // The first reachable IP ends the scan with true; the rest are not probed.
                if (reachable) {
                    return true;
                }
            }
            return false;
        } catch (Throwable throwable) {
            GDTLogger.e("InetAddressUtil [isReachable] ", throwable);
        }
        return false;
    }

    /**
     * 从{@link InetAddress}数组中挑出IP地址组成字符串数组。
     *
     * @param addresses {@link InetAddress}数组。
     * @return IP地址字符串数组。
     */
    public static String[] toIpStrings(InetAddress[] addresses) {
        try {
            // Null or empty input gives null, not an empty array.
            if (addresses == null || addresses.length == 0) {
                return null;
            }

            List<String> list = new ArrayList<>();
            for (InetAddress address : addresses) {
                if (address != null) {
                    String ip = address.getHostAddress();
                    if (!TextUtils.isEmpty(ip)) {
                        list.add(ip);
                    }
                }
            }
            // Null addresses and empty host strings are skipped, so an array of only nulls gives
            // an empty array rather than null.
            return list.toArray(new String[0]);
        } catch (Throwable e) {
            GDTLogger.e("InetAddressUtil [getIps] ", e);
        }
        return null;
    }

    public static InetAddress[] resolveAddresses(String domain, String[] ips) {
        // A null or empty IP list, or an empty domain, gives null before any parsing.
        if (ips == null || ips.length == 0 || TextUtils.isEmpty(domain)) {
            return null;
        }
        List<InetAddress> addressList = new ArrayList<>();
        for (String ip : ips) {
            // Strings that are not IPs are skipped without a log line; getByName is called only on
            // numeric IPs, so it does not start a DNS query.
            if (isIpAddress(ip)) {
                try {
                    InetAddress address = InetAddress.getByName(ip);
                    if (address == null) {
                        GDTLogger.i("InetAddressUtil getByName null, ip: " + ip);
                        continue;
                    }
                    // 将地址的hostName设为域名
                    if (hostNameField != null) {
                        hostNameField.set(address, domain);
                    } else if (holderHostNameField != null && holderMethod != null) {
                        // Used on runtimes where the name is stored on the holder object, not on
                        // InetAddress itself; if neither path resolved, the address keeps no
                        // domain name.
                        holderHostNameField.set(holderMethod.invoke(address), domain);
                    }
                    GDTLogger.d("InetAddressUtil " + String.format("host = %s, ip = %s", domain, ip));
                    addressList.add(address);
                } catch (Exception e) {
                    GDTLogger.e("InetAddressUtil getByName failed, ip: " + ip, e);
                }
            }
        }
        GDTLogger.d("InetAddressUtil getInetAddresses, ipSize: " + ips.length + ", ips: " + ips
            + ", InetAddressSize: " + addressList.size() + ", InetAddresses: "
            + Arrays.toString(addressList.toArray()));
        // Null, not an empty array, when nothing was converted, matching the null check callers
        // make with isNotNullAndEmpty.
        if (addressList.isEmpty()) {
            return null;
        }
        return addressList.toArray(new InetAddress[0]);
    }

}
