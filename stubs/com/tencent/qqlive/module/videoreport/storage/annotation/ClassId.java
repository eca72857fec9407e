// Stand-in for the VideoReport SDK's storage annotation (com.tencent.qqlive.module.videoreport), not served by a registry.
package com.tencent.qqlive.module.videoreport.storage.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Gives a stored class a stable id, used instead of its (renamable) class name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ClassId {
    String value();
}
