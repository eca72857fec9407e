package com.lordaren.push.config;

/**
 * Settings of the MQTT connection (MqttClientManager): timeouts, credentials, retained flag and
 * debug logging. The host sets them before connecting.
 */
public class PushConfig2 {
    private static volatile boolean debug;
    private static volatile int connectionTimeout = 10;
    private static volatile int keepAliveInterval = 20;
    private static volatile String userName;
    private static volatile char[] password;
    private static volatile boolean retained;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    /** Seconds. */
    public static int getConnectionTimeout() {
        return connectionTimeout;
    }

    public static void setConnectionTimeout(int seconds) {
        connectionTimeout = seconds;
    }

    /** Seconds. */
    public static int getKeepAliveInterval() {
        return keepAliveInterval;
    }

    public static void setKeepAliveInterval(int seconds) {
        keepAliveInterval = seconds;
    }

    public static String getUserName() {
        return userName;
    }

    public static char[] getPassword() {
        return password == null ? new char[0] : password.clone();
    }

    public static void setCredentials(String user, char[] pwd) {
        userName = user;
        password = pwd == null ? null : pwd.clone();
    }

    public static boolean isRetained() {
        return retained;
    }

    public static void setRetained(boolean value) {
        retained = value;
    }
}
