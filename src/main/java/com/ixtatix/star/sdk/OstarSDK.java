/*
 * Entry point that builds an OstarConfig for the package through OstarFactory and wraps it in an
 * OstarSdkAdapter. Nothing is cached here, so each call returns a new adapter.
 */
package com.ixtatix.star.sdk;

import com.ixtatix.star.adapter.OstarSdkAdapter;
import com.ixtatix.star.core.OstarConfig;
import com.ixtatix.star.core.OstarFactory;

public class OstarSDK {
    public static IOstarSDK getInstance(String packageName) {
        OstarConfig config = OstarFactory.create(packageName);
        return new OstarSdkAdapter(config);
    }
}
