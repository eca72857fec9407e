// Stand-in for the outside SDK class com.bun.miitmdid.R (no registry serves it): only the members callers use.
package com.bun.miitmdid;

public class R {
    public static java.lang.Object string;
    public static java.lang.Object style;
}
