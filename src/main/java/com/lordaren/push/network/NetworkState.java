package com.lordaren.push.network;

/**
 * A snapshot of the device's network: whether it is connected and over what.
 */
public class NetworkState {
    public enum Type {
        NONE, WIFI, ETHERNET, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, OTHERS
    }

    public final boolean connected;
    public final Type type;

    public NetworkState(boolean connected, Type type) {
        this.connected = connected;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NetworkState)) {
            return false;
        }
        NetworkState other = (NetworkState) o;
        return connected == other.connected && type == other.type;
    }

    @Override
    public int hashCode() {
        return (connected ? 31 : 0) + type.hashCode();
    }

    @Override
    public String toString() {
        return "NetworkState{connected=" + connected + ", type=" + type + '}';
    }
}
