/*
 * ContentProvider used only as a startup hook. When it is declared in the manifest, Android
 * creates it at process start. Its onCreate then passes the Application to
 * MemoryLifecycleOwner.init, so no explicit setup call is needed. All data methods do nothing and
 * return null or 0.
 */
package com.lordaren.fireeye.memory.lifecycle

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

class MemoryLifecycleProvider: ContentProvider() {
    override fun onCreate(): Boolean {
        // The cast assumes the application context is an Application instance.
        val app = context!!.applicationContext as Application
        MemoryLifecycleOwner.init(app)
        return true
    }

    override fun query(
        uri: Uri,
        projectionArg: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, contentValues: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }
}
