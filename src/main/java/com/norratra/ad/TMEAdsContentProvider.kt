/*
 * Hooks the ad SDK's startup onto the creation of a ContentProvider. onCreate hands the
 * application context to TmeAdSdk, then registers activity lifecycle tracking with TmeAdSdk as a
 * listener. The data methods serve no data and return null or zero.
 */
package com.norratra.ad

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import com.norratra.ad.annotation.KeepAnnotation
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.util.ActivityStateTracker

/**
 * 在创建时初始化广告SDK的应用上下文
 */
@KeepAnnotation
class TMEAdsContentProvider : ContentProvider() {
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        return 0
    }

    override fun onCreate(): Boolean {
        // If the context or its application context is null, nothing is set up, yet onCreate still
        // returns true.
        this.context?.applicationContext?.run {
            TmeAdSdk.setAppContext(this)
            // setAppContext has already run at this point, so a throwable from lifecycle
            // registration or from adding the listener is swallowed and the SDK keeps its context.
            try {
                ActivityStateTracker.Holder.INSTANCE.registerLifecycle(this)
                ActivityStateTracker.addListener(TmeAdSdk)
            } catch (e: Throwable) {

            }
        }
        return true
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }
}
