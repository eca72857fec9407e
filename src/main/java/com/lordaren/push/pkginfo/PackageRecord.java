/*
 * Pairs a package name with its PackageInfo in two final fields set by the constructor.
 */
package com.lordaren.push.pkginfo;

import android.content.pm.PackageInfo;

public class PackageRecord {

    public final String packageName;
    public final PackageInfo packageInfo;

    public PackageRecord(String packageName, PackageInfo packageInfo) {
        this.packageName = packageName;
        this.packageInfo = packageInfo;
    }
}
