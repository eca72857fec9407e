package com.qq.e.tg.splash;

public class ITangramPlayerListener {
}
