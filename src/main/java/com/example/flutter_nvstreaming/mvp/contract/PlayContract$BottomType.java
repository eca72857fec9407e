/*
 * Empty annotation kept only in source and dropped at compile time.
 */
package com.example.flutter_nvstreaming.mvp.contract;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PlayContract$BottomType {
}
