/*
 * Bridges a Flutter method call to the music app's login and authorization, answering the call
 * once with a result map. startLogin keeps the context and pending Result, connects the auth
 * client and opens the music app with a login link. The app comes back through onNewIntent, where
 * handleIntent routes login or verify links into requestAuth. requestAuth binds the client, asks
 * the wrapped API for an encrypted token, decrypts it, checks its signature and replies with the
 * open ID, token and expiry. Every reply is followed by clearSession.
 */
package com.lordaren.push.share

import android.content.Context
import android.content.Intent
import com.lordaren.push.auth.QQMusicApiWrapper
import com.lordaren.push.auth.QQMusicAuthClient
import com.lordaren.push.crypto.AuthCrypto
import com.lordaren.push.qqmusic.QQMusicApi
import com.lordaren.push.qqmusic.QQMusicLauncher
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import org.json.JSONTokener

/**
 * QQ 音乐相关操作实现。
 */
class QQMusicHelper {
    private var loginClient: QQMusicAuthClient? = null
    private var appContext: Context? = null
    /**
     * This is held from startLogin until the intent callbacks reply. Once clearSession nulls it,
     * any later reply in that session is dropped.
     */
    private var pendingResult: MethodChannel.Result? = null
    /**
     * Both are set only when connect succeeds in startLogin. requestAuth and openAppLink must not
     * run before then, or the lateinit access throws.
     */
    lateinit var qqMusicApi: QQMusicApi
    lateinit var qqMusicApiWrapper: QQMusicApiWrapper

    fun startLogin(ctx: Context, _result: MethodChannel.Result) {
        appContext = ctx
        pendingResult = _result
        // The client is created once and kept. clearSession releases it without nulling it, so a
        // later login reuses the same instance.
        if (loginClient == null) loginClient = QQMusicAuthClient(appContext!!)
        loginClient?.connect { success ->
            if (success && loginClient!!.isConnected()) {
                qqMusicApi = loginClient!!.getApi()!!
                qqMusicApiWrapper = QQMusicApiWrapper(qqMusicApi)
                // Launches with the same link that handleLoginIntent later expects as its prefix.
                QQMusicLauncher.launch(ctx, "musicapp.example://play?loginQQMusic")
            } else {
                finishWithError("请启动QQ音乐app后重试")
            }
        }
    }

    fun onNewIntent(intent: Intent?) {
        if (handleIntent(intent)) return
    }

    private fun onVerifyApproved() {
        // Any auth error at this stage is sent back to Flutter with its code and message.
        requestAuth { code, msg ->
            finishWithError("code[$code];msg[$msg]")
        }
    }

    /** 需要鉴权验证 */
    private fun requestAuth(callback: ((code: Int, msg: String) -> Unit)? = null) {
        loginClient?.bind { success ->
            if (success) {
                // The first lambda receives the encrypted reply, and the second forwards API
                // errors to the caller's callback.
                qqMusicApiWrapper.requestAuth(
                    { encrypt ->
                        val decrypt = AuthCrypto.decrypt(encrypt)
                        // If decryption yields null, nothing is answered and the session stays
                        // open.
                        decrypt?.let {
                            val jsonObj = JSONTokener(it).nextValue() as JSONObject
                            // sign and nonce must pass AuthCrypto.verify before the token fields
                            // are returned. A missing key makes getString throw.
                            if (AuthCrypto.verify(jsonObj.getString("sign"), jsonObj.getString("nonce"))) {
                                val openId = jsonObj.getString("openId")
                                val openToken = jsonObj.getString("openToken")
                                val expireTime = jsonObj.getString("expireTime")
                                pendingResult?.success(
                                    mapOf(
                                        "isSuccess" to true,
                                        "msg" to "授权成功",
                                        "openId" to openId,
                                        "openToken" to openToken,
                                        "expireTime" to expireTime
                                    )
                                )
                            } else {
                                pendingResult?.success(mapOf("isSuccess" to false, "msg" to "签名失败"))
                            }
                            clearSession()
                        }
                    },
                    { code, msg ->
                        callback?.let { it(code, msg) }
                    }
                )
            } else {
                // A bind failure is reported as code 1 through the same callback as API errors.
                callback?.let { it(1, "try request auth bind failed") }
            }
        }
    }

    fun handleIntent(intent: Intent?): Boolean {
        // Login links are tried first, and the verify check runs only when the login handler
        // returns false.
        return handleLoginIntent(intent) || handleVerifyIntent(intent)
    }

    /** 处理登录回调 */
    private fun handleLoginIntent(intent: Intent?): Boolean {
        val data = intent?.data ?: return false
        val qmLogin = data.getQueryParameter("qmlogin") ?: return false
        // For example, a link with the launch prefix and qmlogin=1 starts requestAuth, while any
        // other qmlogin value answers with a login failure. Both cases count as handled.
        if (data.toString().startsWith("musicapp.example://play?loginQQMusic")) {
            if (qmLogin == "1") {
                requestAuth { code, msg -> openAppLink(code, msg) }
            } else {
                finishWithError("登录失败")
            }
            return true
        }
        return false
    }

    /** 点击跳转APP */
    private fun openAppLink(code: Int, msg: String) {
        appContext?.let { qqMusicApiWrapper.openUrl(it, "musicapp.example://") }
    }


    /** 处理签名回调 */
    private fun handleVerifyIntent(intent: Intent?): Boolean {
        if (intent == null) return false
        val data = intent.data ?: return false
        val cmd = data.getQueryParameter("cmd")
        val ret = data.getQueryParameter("ret")
        if ("verify" == cmd) {
            // ret 0 moves on to authorization, while -2 and -1 map to the cancel and network
            // messages. Any other value, including a missing ret, is echoed in a generic failure.
            when (ret) {
                "0" -> onVerifyApproved()
                "-2" -> finishWithError("取消授权")
                "-1" -> finishWithError("授权失败，请检查网络")
                else -> finishWithError("授权失败，[ret:$ret]")
            }
            return true
        }
        return false
    }

    private fun finishWithError(msg: String) {
        // Failures are also sent through success(), so Flutter always receives a map with
        // isSuccess false rather than a channel error.
        pendingResult?.success(mapOf("isSuccess" to false, "msg" to msg))
        clearSession()
    }


    /**
     * Drops the context and pending Result and releases the client, ending the session so a new
     * startLogin can begin.
     */
    fun clearSession() {
        appContext = null
        pendingResult = null
        loginClient?.release()
    }


}
