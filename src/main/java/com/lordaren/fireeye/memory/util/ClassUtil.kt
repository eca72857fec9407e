package com.lordaren.fireeye.memory.util

import android.content.res.Resources
import android.view.View

/**
 * Names used in memory reports for pages and views.
 */
object ClassUtil {

    /**
     * The class name of obj, with "[index]" appended when an index is given, e.g.
     * "android.widget.TextView[2]".
     */
    @JvmStatic
    fun getClassName(obj: Any?, index: Int?): String {
        val name = obj?.javaClass?.name ?: "null"
        return if (index == null) name else "$name[$index]"
    }

    /**
     * The id's resource entry name when it has one, else the id as hex, "NO_ID" when unset.
     */
    @JvmStatic
    fun generateReportViewId(view: View): String {
        val id = view.id
        if (id == View.NO_ID) {
            return "NO_ID"
        }
        return try {
            view.resources.getResourceEntryName(id)
        } catch (e: Resources.NotFoundException) {
            "0x" + Integer.toHexString(id)
        } catch (t: Throwable) {
            "0x" + Integer.toHexString(id)
        }
    }
}
