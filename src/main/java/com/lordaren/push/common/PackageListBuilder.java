package com.lordaren.push.common;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Collects package names once each, in order; toString joins them with ",".
 */
public class PackageListBuilder {
    private final Set<String> packages = new LinkedHashSet<>();

    public PackageListBuilder add(String packageName) {
        if (packageName != null && !packageName.isEmpty()) {
            packages.add(packageName);
        }
        return this;
    }

    @Override
    public String toString() {
        return String.join(",", packages);
    }
}
