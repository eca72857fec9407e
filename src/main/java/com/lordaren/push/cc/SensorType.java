package com.lordaren.push.cc;

public class SensorType {
    public static final int ACCELEROMETER = 624;
    public static final int ORIENTATION = 40523;
}
