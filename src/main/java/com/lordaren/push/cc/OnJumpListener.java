package com.lordaren.push.cc;

public class OnJumpListener {
    public void jump(int p0) {}
}
