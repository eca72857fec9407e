package com.tencent.ams.mosaic.load;

/**
 * A host-supplied loader of the QuickJS native library the Mosaic JS engine runs on; MosaicConfig keeps it
 * and the listeners the host registers around loading.
 */
public interface IQuickJSSoLoader {
    /** Told how fetching the library went. */
    interface OnQuickSODownloadListener {
    }

    /** Lets the host take part in loading. */
    interface QuickJSSoLoaderExtendListener {
    }
}
