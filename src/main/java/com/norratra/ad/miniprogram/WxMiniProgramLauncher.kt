/*
 * Launches a WeChat mini program described by a JSON object and reports the outcome as an integer
 * code, reaching the WeChat open SDK only through reflection. launchMiniProgram first validates
 * the JSON and obtains a context from resolveAppContext. It then checks both the bundled SDK
 * constant and the installed WeChat version, which getWXAppSupportAPI reads, against one
 * threshold. After that it creates the API object, registers the app id, may open WeChat, and
 * sends a WXLaunchMiniProgram.Req whose fields are filled by reflection. getMethod turns a missing
 * public method into null so each step can map it to its own code. The only state kept between
 * calls is the Application cached in AppUtils2.application.
 */
package com.norratra.ad.miniprogram

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.text.TextUtils
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.norratra.ad.appcontext.AppUtils2
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.logging.LogHelper
import com.norratra.ad.log2.CoreLog
import org.json.JSONException
import org.json.JSONObject
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * 封装微信sdk的调用
 */
object WxMiniProgramLauncher {

    private const val TAG = ""

    /**
     * Prefers TmeAdSdk.appContext. Otherwise it uses AppUtils2.application, and only when that is
     * also null does it ask ActivityThread.currentApplication by reflection.
     */
    private fun resolveAppContext(): Context? {
        val appContext = if (TmeAdSdk.appContext == null) {
            try {
                if (AppUtils2.application != null) {
                    AppUtils2.application!!
                } else {
                    val aClass = Class.forName("android.app.ActivityThread")
                    val method = aClass.getDeclaredMethod("currentApplication")
                    method.isAccessible = true
                    val result = method.invoke(null) as Application
                    // Caches the reflected Application so later calls skip the reflection.
                    AppUtils2.application = result
                    result
                }
            } catch (e: Throwable) {
                // Any failure here, including a null result that fails the cast, becomes
                // IllegalStateException; launchMiniProgram does not catch it, so it escapes to the
                // caller instead of becoming a return code.
                throw IllegalStateException("sdk not init. context is null")
            }
        } else {
            TmeAdSdk.appContext
        }
        return appContext
    }

    /**
     * Returns the open SDK version that the installed WeChat app declares in its manifest
     * metadata, or 0 when the context is null, the package is not installed, the metadata is
     * absent or any lookup throws.
     */
    private fun getWXAppSupportAPI(context: Context?): Int {
        if (context == null) {
            CoreLog.debug(TAG, "getWXAppSupportAPI: context is null")
            return 0
        }
        return try {
            val applicationInfo: ApplicationInfo? =
                context.packageManager.getApplicationInfo("com.tencent.mm", 128)
            val metaData: Bundle? = applicationInfo?.metaData
            metaData?.getInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0) ?: 0
        } catch (e: Throwable) {
            0
        }
    }

    /**
     * Looks up public methods only, including inherited ones. An empty name or a missing method
     * yields null after printing the stack trace, so callers must null-check.
     */
    private fun getMethod(clazz: Class<*>, name: String, vararg parameterTypes: Class<*>?): Method? {
        if (TextUtils.isEmpty(name)) {
            return null
        }
        return try {
            clazz.getMethod(name, *parameterTypes)
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Early failures return small codes: 1 empty JSON, 2 no wx_appid, 4 no username, 3 no context,
     * 16 or 17 version too low, and 5 to 7 when the API object can't be built. Any later result is
     * composite. registerCode is at least 1, so prepareCode is at least 257 and composite results
     * are at least 65792, which keeps them apart from the small codes.
     */
    @JvmStatic
    fun launchMiniProgram(launchInfo: JSONObject): Int {
        CoreLog.debug(TAG, "launchInfo = $launchInfo")

        if (launchInfo.length() == 0) {
            CoreLog.debug(TAG, "launchInfo is empty!")
            return 1
        }
        // optString gives an empty string for a missing key, so a missing wx_appid and an empty
        // one both return 2; username is checked before the context, which is why 4 can come
        // before 3.
        val wxAppId = launchInfo.optString("wx_appid")
        if (TextUtils.isEmpty(wxAppId)) {
            CoreLog.debug(TAG, "wxAppId is empty!")
            return 2
        }
        val userName = launchInfo.optString("username")
        if (TextUtils.isEmpty(userName)) {
            CoreLog.debug(TAG, "userName is empty!")
            return 4
        }

        val context = resolveAppContext()
        if (context == null) {
            CoreLog.debug(TAG, "context is null!")
            return 3
        }

        val path = launchInfo.optString("path")
        val extDataJson = JSONObject()
        // Without an open_mini_program object, extData carries pathType 2 and an invokeData object
        // holding ad_trace_data and token, each empty if absent. With one present, nothing is
        // added and extData serializes as "{}".
        if (launchInfo.optJSONObject("open_mini_program") == null) {
            val token = launchInfo.optString("token")
            val adTraceData = launchInfo.optString("ad_trace_data")
            try {
                extDataJson.put("pathType", 2)
                val innerJsonObj = JSONObject()
                innerJsonObj.put("ad_trace_data", adTraceData)
                innerJsonObj.put("token", token)
                extDataJson.put("invokeData", innerJsonObj)
            } catch (e: JSONException) {
                CoreLog.debug(TAG, e.message ?: "")
            }
        }
        val extData = extDataJson.toString()

        // open SDK version, read through reflection
        var version = 0
        // Build here is the open SDK's Build class, not android.os.Build. If the reflective read
        // fails, version stays 0, which then fails the threshold check with 16.
        try {
            val aClass = Build::class.java
            val field = aClass.getField("SDK_INT")
            // SDK_INT is static, so the object passed to getInt is not used for the lookup.
            version = field.getInt(aClass)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        if (version < 620953856) {
            LogHelper.log("opensdk not support, ver = ", version, TAG)
            return 16
        }

        // The context is resolved again here rather than reusing the earlier value; the installed
        // app must meet the same threshold as the SDK.
        val wxSupportAPI = getWXAppSupportAPI(resolveAppContext())
        if (wxSupportAPI < 620953856) {
            LogHelper.log("wx not support, ver = ", wxSupportAPI, TAG)
            return 17
        }

        val format = String.format(
            "%s start launch %s, path = %s, preload = %b",
            wxAppId,
            userName,
            path,
            false
        )
        CoreLog.info(TAG, format)

        var clazz: Class<*>? = null
        try {
            clazz = WXAPIFactory::class.java
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        if (clazz == null) {
            CoreLog.debug(TAG, "can't get class WXAPIFactory")
            return 5
        }
        var createMethod = getMethod(clazz, "createWXAPI", Context::class.java, String::class.java)
        if (createMethod == null) {
            CoreLog.debug(TAG, "get method createWXAPI() failed")
            return 6
        }

        var wxApi: Any? = null
        try {
            // createWXAPI is static, so the clazz receiver is ignored by invoke. An access failure
            // or a thrown exception leaves wxApi null and returns 7.
            wxApi = createMethod.invoke(clazz, context, wxAppId)
        } catch (ignored: IllegalAccessException) {
            ignored.printStackTrace()
        } catch (ignored: InvocationTargetException) {
            ignored.printStackTrace()
        }
        if (wxApi == null) {
            CoreLog.debug(TAG, "invoke method createWXAPI() failed")
            return 7
        }

        CoreLog.info(TAG, "${String.format("%s start reg", *arrayOf(wxAppId))}")
        val wxApiClass = wxApi.javaClass
        var registerMethod =
            getMethod(wxApiClass, "registerApp", String::class.java)
        // registerCode is 1 for a true result, 2 when registerApp is missing, 3 for false and 4
        // for any non-Boolean result, including null after a failed invoke.
        val registerCode: Int
        if (registerMethod == null) {
            CoreLog.debug(TAG, "reg failed, can't get registerApp method")
            registerCode = 2
        } else {
            val registerResult: Any? = try {
                registerMethod.invoke(wxApi, wxAppId)
            } catch (ignored: IllegalAccessException) {
                ignored.printStackTrace()
                null
            } catch (ignored: InvocationTargetException) {
                ignored.printStackTrace()
                null
            }

            val registerLog = String.format("%s end reg, result = %b", *arrayOf(wxAppId, registerResult))
            CoreLog.info(TAG, registerLog)
            registerCode = if (registerResult is Boolean) {
                (if (registerResult) 1 else 3)
            } else 4
        }
        // A failed registration is only logged; the launch continues and the failure surfaces only
        // in the second byte of the result.
        if (registerCode == 1) {
            // reg ok
        } else {
            CoreLog.debug(TAG, "register to wx failed")
        }

        val openCode: Int
        // openCode uses the same 1 to 4 scheme as registerCode. Skipping openWXApp counts as 1, so
        // the skip is indistinguishable from a successful open in the result.
        if (android.os.Build.VERSION.SDK_INT >= 28 &&
            version >= 621019904
        ) {
            // openWXApp is skipped on Android 9+ with a newer open SDK
            openCode = 1
        } else {
            CoreLog.info(TAG, "${String.format("start %s", *arrayOf("openWXApp"))}")
            var openMethod: Method? = null
            if (!TextUtils.isEmpty("openWXApp")) {
                try {
                    openMethod = wxApiClass.getMethod("openWXApp")
                } catch (ignored: NoSuchMethodException) {
                    ignored.printStackTrace()
                }
            }
            if (openMethod == null) {
                CoreLog.debug(TAG, "openWXApp failed, can't get openWXApp method")
                openCode = 2
            } else {
                var openResult: Any? = null
                try {
                    openResult = openMethod.invoke(wxApi)
                } catch (ignored: IllegalAccessException) {
                    ignored.printStackTrace()
                } catch (ignored: InvocationTargetException) {
                    ignored.printStackTrace()
                }
                CoreLog.info(TAG, "${String.format("end openWXApp, result = %b", *arrayOf(openResult))}")
                openCode = if (openResult is Boolean) {
                    (if (openResult) 1 else 3)
                } else 4
            }
            if (openCode == 1) {
                // open ok
            } else {
                CoreLog.debug(TAG, "open wx app failed")
            }
        }

        // registerCode sits in the byte above openCode. For example, registerApp returning false
        // (3) and openWXApp succeeding (1) give 3*256+1 = 769; if setting path then fails, the
        // result is 769*256+11 = 196875.
        val prepareCode = (registerCode shl 8) or openCode
        val reqClass: Class<*>? = WXLaunchMiniProgram.Req::class.java
        if (reqClass == null) {
            CoreLog.debug(TAG, "can't get class " + "com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram\$Req")
            // Every later return shifts prepareCode up a byte and puts the step code (8-15, or 0 on
            // success) in the low byte.
            return (prepareCode shl 8) or 8
        }

        var req: Any? = null
        try {
            // newInstance needs an accessible no-argument constructor; access or instantiation
            // failures leave req null and return 9.
            req = reqClass.newInstance()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        }
        if (req == null) {
            CoreLog.debug(TAG, "can't new " + "com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram\$Req")
            return (prepareCode shl 8) or 9
        }

        var userNameField: Field? = null
        if (!TextUtils.isEmpty("userName")) {
            try {
                userNameField = reqClass.getField("userName")
            } catch (ignored: NoSuchFieldException) {
                ignored.printStackTrace()
            }
        }
        // userName is mandatory, and ReflectionHelper.setField returning false sends the flow to
        // code 10 without touching path or extData.
        if (userNameField != null &&
            ReflectionHelper.setField(
                userNameField,
                req,
                userName
            )
        ) {
            // path is optional: an empty path is never set, but a non-empty one that can't be set
            // aborts with 11.
            if (!TextUtils.isEmpty(path)) {
                var pathField: Field? = null
                if (!TextUtils.isEmpty("path")) {
                    try {
                        pathField = reqClass.getField("path")
                    } catch (ignored: NoSuchFieldException) {
                        ignored.printStackTrace()
                    }
                }
                if (pathField == null ||
                    !ReflectionHelper.setField(
                            pathField,
                            req,
                            path
                        )
                ) {
                    CoreLog.debug(TAG, "set field path failed")
                    return (prepareCode shl 8) or 11
                }
            }

            // extData is set on every launch, even when it is only "{}"; failure returns 12.
            var extDataField: Field? = null
            if (!TextUtils.isEmpty("extData")) {
                try {
                    extDataField = reqClass.getField("extData")
                } catch (ignored: NoSuchFieldException) {
                    ignored.printStackTrace()
                }
            }
            if (extDataField != null &&
                ReflectionHelper.setField(
                    extDataField,
                    req,
                    extData
                )
            ) {
                // getMethod matches parameter types exactly, so sendReq is looked up with Req's
                // superclass, the type its parameter is declared with, not with Req itself.
                var superClazz = reqClass.superclass
                var sendReqMethod: Method? = null
                if (!TextUtils.isEmpty("sendReq")) {
                    try {
                        sendReqMethod = wxApiClass.getMethod(
                            "sendReq", superClazz
                        )
                    } catch (ignored: NoSuchMethodException) {
                        ignored.printStackTrace()
                    }
                }
                if (sendReqMethod == null) {
                    CoreLog.debug(TAG, "get method sendReq() failed")
                    return (prepareCode shl 8) or 13
                }
                // If invoke throws, sendResult stays null and the non-Boolean branch returns step
                // code 15.
                var sendResult: Any? = null
                try {
                    sendResult = sendReqMethod.invoke(wxApi, req)
                } catch (ignored: IllegalAccessException) {
                    ignored.printStackTrace()
                } catch (ignored: InvocationTargetException) {
                    ignored.printStackTrace()
                }

                CoreLog.info(
                    TAG,
                    "${String.format(
                        "%s end launch %s, path = %s, result = %s, preload = %b",
                        *arrayOf(wxAppId, userName, path, sendResult, false)
                    )}"
                )

                // Success returns prepareCode shl 8. For example, 257 becomes 65792, and a false result
                // from sendReq gives 65806.
                return if (sendResult is Boolean) {
                    ((prepareCode shl 8) or (if (sendResult) 0 else 14))
                } else (prepareCode shl 8) or 15

            } else {
                CoreLog.debug(TAG, "set field extData failed")
                return (prepareCode shl 8) or 12
            }
        } else {
            CoreLog.debug(TAG, "set field userName failed")
            return (prepareCode shl 8) or 10
        }

    }

}
