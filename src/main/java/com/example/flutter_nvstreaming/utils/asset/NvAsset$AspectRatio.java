/*
 * Source-retained annotation with no elements, discarded when the code is compiled.
 */
package com.example.flutter_nvstreaming.utils.asset;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NvAsset$AspectRatio {
}
