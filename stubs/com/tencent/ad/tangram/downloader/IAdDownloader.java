// Stand-in for the outside SDK class com.tencent.ad.tangram.downloader.IAdDownloader (no registry serves it): only the members callers use.
package com.tencent.ad.tangram.downloader;

public interface IAdDownloader {
    interface Callback {
    }
}
