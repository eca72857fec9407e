// Stand-in for the ad SDK's APK download service delegate (the SDK engine, not part of this source): keeps its service.
package com.qq.e.comm.plugin.apkdownloader;

import android.app.Service;

import com.qq.e.comm.pi.SVSD;

public class ApkDownloadServiceDelegate implements SVSD {
    final Service service;

    public ApkDownloadServiceDelegate(Service service) {
        this.service = service;
    }
}
