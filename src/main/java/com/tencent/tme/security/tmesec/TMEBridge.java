/*
 * Links Java to the native library. The native doCommand overloads take a command code plus an
 * optional payload of a fixed type and return an Object[]. The Java doCommand(int, Object) answers
 * numbered requests with device and app data taken from stores and loaders. The Java overload
 * takes its context from TMESec.getGlobalContext, so it returns null until TMESec.init has created
 * the manager. @Keep stops shrinking tools from renaming or removing the class, and the native
 * methods bound by name depend on that.
 */
package com.tencent.tme.security.tmesec;

import android.content.Context;
import android.os.Build;

import androidx.annotation.Keep;

import com.lordaren.push.info.ConfigLoader;
import com.lordaren.push.store.StoreReader;
import com.lordaren.push.store.ValueStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Keep
public class TMEBridge {

    /****************功能api***********************************/
    public static native Object[] doCommand(int cmd);

    public static native Object[] doCommand(int cmd, byte[] vic);

    public static native Object[] doCommand(int cmd, Object[] vic);

    public static native Object[] doCommand(int cmd, String cloudData);

    public static native Object[] doCommand(int cmd, Map map);

    public static native Object[] doCommand(int cmd, List list);

    /**
     * A call reaches this overload only when the argument's static type matches none of the native
     * ones, for example a variable declared as Object. It returns null when there is no context,
     * for unknown commands, and for 401 or 501 with a non-String argument.
     */
    public static Object doCommand(int cmd, Object object) {
        Context context = TMESec.getGlobalContext();
        if (context == null) {
            return null;
        }
        switch (cmd) {
            // 501 stores a String and then falls to the final return null; any other argument type
            // is ignored.
            case 501:
                if (object instanceof String) {
                    ValueStore.getInstance(context).setValue((String) object);
                }
                break;
            case 502:
                return ValueStore.getInstance(context).getValue();
            case 401:
                if (object instanceof String) {
                    return StoreReader.read(context, (String) object);
                }
                break;
            case 402: // cmd_get_android_sdk
                return Build.VERSION.SDK_INT;
            case 403: // cmd_get_app_context
                return TMESec.getGlobalContext();
            case 404:
                com.lordaren.push.about.AboutInfo aboutInfo = new com.lordaren.push.about.AboutInfo();
                return aboutInfo.collect(TMESec.getGlobalContext());
            case 405: // cmd_get_package_name
                return context.getPackageName();
            case 406: // cmd_get_files_dir_path
                return context.getFilesDir().getAbsolutePath();
            case 407:
                if (object instanceof String) {
                    // Only "USERS", in any case such as "users", asks for all users; any other
                    // String passes false, and a non-String gets an empty list.
                    boolean isAllUser = ((String) object).equalsIgnoreCase("USERS");
                    return ConfigLoader.getInstance(context).getInstalledPackages(context, isAllUser);
                }
                return new ArrayList<String>();
            case 408:
                String userId = ConfigLoader.getInstance(context).getUuid();
                return userId;
            case 409:
                if (object instanceof String) {
                    Boolean users = ConfigLoader.getInstance(context).isPackageInstalled((String) object);
                    return users;
                }
                // A non-String argument gets Boolean false; a String gets the loader's result.
                return false;
            case 410:
                String sharpKey = ConfigLoader.getInstance(context).getSignatureMd5(context);
                return sharpKey;
        }
        return null;
    }
}
