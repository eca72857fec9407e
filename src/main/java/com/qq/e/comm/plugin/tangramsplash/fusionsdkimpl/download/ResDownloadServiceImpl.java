package com.qq.e.comm.plugin.tangramsplash.fusionsdkimpl.download;

public class ResDownloadServiceImpl {
}
