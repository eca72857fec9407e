/*
 * Classifies the device's active connection into this class's TYPE_* codes. The public checks call
 * getNetworkType(Context), which wraps the active NetworkInfo from ConnectivityManager in a
 * NetworkBean. Missing or disconnected info gives TYPE_NONE, Wi-Fi gives TYPE_WIFI, and any
 * failure gives TYPE_UNKNOWN. Mobile connections are refined through TelephonyManager into 2G, 3G,
 * 4G or 5G codes. For LTE-class radio types, the service state of the default data subscription is
 * searched for an NR state, which separates 5G non-standalone from 4G.
 */
package com.lordaren.fireeye.lib.base.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

public final class NetworkUtil {

    private static final String TAG = "NetworkUtil";

    /**
     * These are radio type codes compared with TelephonyManager's constants: 19 is matched as an
     * LTE-class type, and 20 is what adjustNetworkType returns when NR is seen.
     */
    public static final int SUPPORT_NETWORK_TYPE_LTE_CA = 19;
    public static final int SUPPORT_NETWORK_TYPE_NR = 20;

    /**
     * These are result codes of this class, in a separate range from the platform radio constants.
     * Only TYPE_NONE counts as unavailable, so TYPE_UNKNOWN still reports a network.
     */
    public static final int TYPE_INIT = 900;
    public static final int TYPE_UNKNOWN = 1010;
    public static final int TYPE_NONE = 1000;
    public static final int TYPE_WIFI = 1030;
    public static final int TYPE_OPERATORS_UNKNOWN = 1020;
    public static final int TYPE_OPERATORS_2G = 1021;
    public static final int TYPE_OPERATORS_3G = 1022;
    public static final int TYPE_OPERATORS_4G = 1023;
    public static final int TYPE_OPERATORS_5G_SA = 1024;
    public static final int TYPE_OPERATORS_5G_NSA = 1025;

    @SuppressLint("MissingPermission")
    private static int adjustNetworkType(TelephonyManager manager, int networkType) {
        try {
            ServiceState state = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The state is read for the default data subscription rather than the manager's
                // own subscription; below API 26 it stays null.
                state = manager.createForSubscriptionId(getSubId()).getServiceState();
            }
            if (state != null) {
                if (isServiceState5GAvailable(state.toString())) {
                    networkType = SUPPORT_NETWORK_TYPE_NR;
                }
            }
        } catch (Exception e) {
        }
        return networkType;
    }

    @NonNull
    @WorkerThread
    private static NetworkBean getNetworkBean(Context context) {
        // Every early failure yields TYPE_UNKNOWN rather than TYPE_NONE, so isNetworkAvailable
        // still reports true for these cases.
        if (context == null) {
            return NetworkBean.create(TYPE_UNKNOWN);
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return NetworkBean.create(TYPE_UNKNOWN);
        }

        NetworkInfo networkInfo;
        try {
            // Exceptions from this lookup, such as a missing network-state permission, give
            // TYPE_UNKNOWN.
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            return NetworkBean.create(TYPE_UNKNOWN);
        }
        int networkType = getNetworkType(context, networkInfo);
        // info may be null here, and in that case the type is TYPE_NONE.
        return NetworkBean.create(networkType).withInfo(networkInfo);
    }

    private static int getSubId() {
        return SubscriptionManager.getDefaultDataSubscriptionId();
    }

    /**
     * Without READ_PHONE_STATE, telephonyType is TYPE_OPERATORS_UNKNOWN (1020), which matches no
     * case, so the result stays unknown.
     */
    @SuppressLint("MissingPermission")
    private static int getTelephonyNetType(@NonNull Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return TYPE_OPERATORS_UNKNOWN;
        }
        // Starts as unknown, and any radio type not listed in the switch keeps this value.
        int netType = TYPE_OPERATORS_UNKNOWN;
        int telephonyType;
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            telephonyType = telephonyManager.getNetworkType();
        } else {
            telephonyType = netType;
        }
        switch (telephonyType) {
            // NR reported directly by the radio counts as standalone 5G.
            case TelephonyManager.NETWORK_TYPE_NR:
                netType = TYPE_OPERATORS_5G_SA;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case SUPPORT_NETWORK_TYPE_LTE_CA:
                // LTE with "nrState=CONNECTED" in the service state gives 1025
                // (TYPE_OPERATORS_5G_NSA); without an NR state it gives 1023 (TYPE_OPERATORS_4G).
                int adjustNetworkType = adjustNetworkType(telephonyManager, telephonyType);
                if (adjustNetworkType == SUPPORT_NETWORK_TYPE_NR) {
                    netType = TYPE_OPERATORS_5G_NSA;
                } else {
                    netType = TYPE_OPERATORS_4G;
                }
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                netType = TYPE_OPERATORS_3G;
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                netType = TYPE_OPERATORS_2G;
                break;
            default:
                break;
        }
        return netType;
    }

    @WorkerThread
    private static int getNetworkType(@Nullable Context context) {
        try {
            // Any Throwable from building the bean is swallowed and reported as TYPE_UNKNOWN.
            return getNetworkBean(context).type;
        } catch (Throwable e) {
        }
        return TYPE_UNKNOWN;
    }

    @WorkerThread
    private static int getNetworkType(@NonNull Context context, @Nullable NetworkInfo info) {
        // Connected types other than Wi-Fi and mobile, such as Ethernet, return TYPE_UNKNOWN.
        if (info != null && info.isConnected()) {
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return TYPE_WIFI;
                case ConnectivityManager.TYPE_MOBILE:
                    return getTelephonyNetType(context);
            }
            return TYPE_UNKNOWN;
        }
        return TYPE_NONE;
    }

    public static boolean isNetworkAvailable(Context context) {
        int networkType = getNetworkType(context);
        return isNetworkAvailable(networkType);
    }

    public static boolean isNetworkAvailable(int netWorkType) {
        // A code of 1010 (TYPE_UNKNOWN) from a failed lookup counts as available; only 1000 does
        // not.
        return netWorkType != TYPE_NONE;
    }

    private static boolean isServiceState5GAvailable(String result) {
        // This is a plain substring match on ServiceState.toString(), and either of the two
        // nrState values counts as 5G.
        return !TextUtils.isEmpty(result) && (result.contains("nrState=NOT_RESTRICTED") || result.contains("nrState=CONNECTED"));
    }

    private static boolean isWifiNetWork(int type) {
        return type == TYPE_WIFI;
    }

    public static boolean isWifiNetwork(Context context) {
        return isWifiNetWork(getNetworkType(context));
    }

    /**
     * A mutable holder pairing a TYPE_* code with the NetworkInfo it came from. withType and
     * withInfo change this instance and return it for chaining.
     */
    public static class NetworkBean {
        public int type = TYPE_UNKNOWN;
        @Nullable
        public NetworkInfo info = null;

        private NetworkBean() {
        }

        public static NetworkBean create(int type) {
            NetworkBean bean = new NetworkBean();
            return bean.withType(type);
        }

        public NetworkBean refClone() {
            // The new bean shares the same NetworkInfo reference; only the holder is new.
            return create(type).withInfo(info);
        }

        public NetworkBean withInfo(NetworkInfo networkInfo) {
            info = networkInfo;
            return this;
        }

        public NetworkBean withType(int netType) {
            type = netType;
            return this;
        }
    }
}
