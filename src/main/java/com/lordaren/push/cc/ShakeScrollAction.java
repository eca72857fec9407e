package com.lordaren.push.cc;

public class ShakeScrollAction {
    public static final int MOVE_LEFT = 64858;
    public static final int MOVE_LEFT_RIGHT_SHAKE = 86944;
    public static final int MOVE_RIGHT = 49150;
    public static final int MOVE_RIGHT_LEFT_SHAKE = 38273;
}
