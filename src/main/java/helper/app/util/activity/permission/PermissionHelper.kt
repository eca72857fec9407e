package helper.app.util.activity.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * Tells which of a screen's runtime permissions are not granted yet.
 */
class PermissionHelper(private val context: Context) {

    /** The permissions of [permissions] that still need to be asked for, in order. */
    fun filterRequired(permissions: List<String>?): MutableList<String> {
        val required = ArrayList<String>()
        permissions?.forEach {
            if (ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED) {
                required.add(it)
            }
        }
        return required
    }
}
