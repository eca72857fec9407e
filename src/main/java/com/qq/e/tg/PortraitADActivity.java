package com.qq.e.tg;

/**
 * Portrait ad activity should orientation portrait
 */
public class PortraitADActivity extends ADActivity {
}
