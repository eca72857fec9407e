/*
 * Empty annotation type with no elements, so default CLASS retention applies.
 */
package com.example.flutter_nvstreaming.mvp.contract;

public @interface AdjustContract$TransformDataType {
}
