package com.qq.e.tg;

/**
 * Landscape ad activity should orientation landscape
 */
public class LandscapeADActivity extends ADActivity {
}
