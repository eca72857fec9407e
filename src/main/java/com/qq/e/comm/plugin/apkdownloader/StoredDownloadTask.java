package com.qq.e.comm.plugin.apkdownloader;

public class StoredDownloadTask {
}
