/*
 * Starts Alipay and WeChat payments and WeChat merchant transfers for a Flutter MethodChannel
 * call, and answers each call with a map of code and msg. The start methods store the Result in
 * pendingResult and queue work on a one-thread executor, where the payload is parsed or decoded
 * and checked. WeChat requests are then sent on the main thread through the shared IWXAPI from
 * getApi, and their outcomes arrive later as broadcasts handled by WechatReceiver, which replies
 * to the Result the start method gave it. replyCode and replyPaySuccess clear the paying flag and
 * answer each Result at most once through FlutterPayHolder.activeResults, so cancelOnKill can
 * still answer an interrupted WeChat call.
 */
package com.plugin.flutter_pay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.text.TextUtils
import android.widget.Toast
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.lordaren.push.codec.StringDecoder
import com.lordaren.push.json.JsonUtils
import io.flutter.Log
import io.flutter.plugin.common.MethodChannel
import java.util.HashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * 支付实现：原生 Android 直接调 SDK，
 * 业务层传入后台下发的支付参数（JSON 或编码串，含 result、reqParas 等）。
 */
internal object BATClientPayImpl {

    /**
     * Created lazily by getApi on first use and reused for every later request, including the
     * receiver's handleIntent calls; while it is null the receiver ignores callbacks.
     */
    private var api: IWXAPI? = null
    /**
     * Written by runWechatPay and startWechatTransfer; getApi reads it only when it creates api,
     * so values set after that are not passed to the SDK.
     */
    private var appId: String? = null

    /** 缓存当前 result，供 cancelOnKill 补回结果 */
    internal var pendingResult: MethodChannel.Result? = null
    /**
     * True only between sending a WeChat request and the next reply; cancelOnKill uses it to
     * decide whether an interrupted call still needs an answer. Alipay never sets it.
     */
    private var paying = false

    // 支付线程池，避免阻塞主线程
    private val executor: ThreadPoolExecutor = ThreadPoolExecutor(
        1, // 核心线程数
        1, // 最大线程数
        0L, // 线程空闲存活时间
        TimeUnit.MILLISECONDS, // 时间单位
        LinkedBlockingQueue(), // 任务队列
        { runnable -> // 线程工厂（自定义线程名）
            this.newPayThread(runnable)
        }
    )

    /** 微信支付结果回调：通过 MethodChannel 透传给 Flutter 侧 */
    internal var receiver = WechatReceiver()

    /**
     * Thread factory for the executor: one core and one maximum thread with an unbounded queue
     * mean payments run one at a time in submission order on a thread named Thread_Pay.
     */
    private fun newPayThread(runnable: Runnable): Thread {
        return Thread(runnable, "Thread_Pay")
    }

    // ==================== 对外入口：提交支付任务到线程池执行 ====================

    fun startAlipayPay(info: String, result: MethodChannel.Result) {
        // Each start overwrites pendingResult, so cancelOnKill can answer only the most recent
        // call.
        pendingResult = result
        executor.execute { runAlipay(result, info) }
    }

    /**
     * The receiver must hold this Result before WeChat answers, because its callbacks reply to
     * whichever Result was set last.
     */
    fun startWechatPay(info: String, result: MethodChannel.Result, isExplosion: Boolean) {
        pendingResult = result
        receiver.result = result
        executor.execute { runWechatPay(result, info, isExplosion) }
    }

    /** 微信商家转账：requestMerchantTransfer，query 直接交给微信 */
    fun startWechatTransfer(info: String, result: MethodChannel.Result) {
        pendingResult = result
        receiver.result = result
        appId = ""
        executor.execute { runWechatTransfer(result, info) }
    }

    // ==================== 具体支付执行逻辑 ====================

    /** 支付宝支付：在子线程中执行，异步调用 MethodChannel 结果返回 */
    private fun runAlipay(result: MethodChannel.Result, orderInfo: String) {
        // Alipay error codes: 10 no activity, 11 payload neither JSON nor decodable, 12 server
        // result not "1", 13 unreadable or unparsable SDK answer.
        if (FlutterPayHolder.activity == null) {
            replyCode(result, 10, "")
            return
        }
        // 不是 JSON 时先解码；解码失败或结果为空则返回错误
        val token = try { JSONObject(orderInfo); orderInfo } catch (e: Exception) {
            // A payload that is valid JSON is used as is; otherwise it is decoded, and any
            // decoding exception or null becomes an empty string, which ifEmpty turns into code
            // 11.
            try { StringDecoder.decode(orderInfo, "")!! } catch (e2: Exception) { "" }
        }.ifEmpty { replyCode(result, 11, ""); return }
        try {
            val params = JsonUtils.jsonToMap(token)
            // Only when the result key equals the string "1" is reqParas taken as the Alipay order
            // string; any other value, including a missing key, replies 12.
            val reqParas = if ("1" == params["result"]) params["reqParas"]
            else {
                replyCode(result, 12, ""); return
            }
            // 调用支付宝 SDK 发起支付，返回支付结果字符串
            val resp = PayTask(FlutterPayHolder.activity).pay(reqParas, true)
            Log.d("", resp)
            // 从支付宝返回结果中提取 resultStatus 字段，提取不到 -> 返回 13
            val rawCode = parseResultStatus(resp) ?: return replyCode(result, 13, "")
            // Example: "9000" reaches replyPaySuccess and code 200, "6001" replies code 6001,
            // "8000" sends no reply at all, and a non-numeric status makes toInt throw, ending in
            // code 13 from the catch.
            val code = rawCode.trim()
            Log.d("", code)
            // case 1、6001：用户主动取消支付
            // case 2、4000：支付失败
            // case 3、8000：支付结果确认中
            // case 4、6002：网络异常
            // case 5、9000：支付成功
            when (code) {
                "6001" -> replyCode(result, code.toInt(), "")
                "4000" -> replyCode(result, code.toInt(), "")
                "8000" -> {} // 支付结果确认中：不回调 result
                "6002" -> replyCode(result, code.toInt(), "")
                "9000" -> replyPaySuccess(result)
                else -> replyCode(result, code.toInt(), code)
            }
        } catch (e: Exception) {
            replyCode(result, 13, "")
        }
    }

    /**
     * 微信支付
     * @param prepayParams 业务层传入的参数（含 prepayId/appId/sign 等）
     * @param isExplosion true 时走 WXOpenBusinessWebview（pre_entrustweb_id），false 时为 APP 支付
     */
    private fun runWechatPay(result: MethodChannel.Result, prepayParams: String, isExplosion: Boolean) {
        // Codes here: 30 no activity, 31 undecodable payload, 32 a missing required field or other
        // exception with its text as msg, 33 empty appId or prepayId.
        if (FlutterPayHolder.activity == null) {
            replyCode(result, 30, "");
            return;
        }
        // 原始参数本身是 JSON 时直接使用；否则解码后从 reqParas 中取
        var parsed: JSONObject? = null
        // When the raw payload is JSON it is kept in parsed and read directly; a decoded payload
        // instead carries the fields as a JSON string under reqParas.
        val token = try { parsed = JSONObject(prepayParams); prepayParams } catch (e: Exception) {
            try { StringDecoder.decode(prepayParams, "")!! } catch (e: Exception) { "" }
        }.ifEmpty { replyCode(result, 31, ""); return }
        // 创建请求对象：APP 支付用 PayReq，否则用 WXOpenBusinessWebview.Req
        val req: BaseReq = if (isExplosion) WXOpenBusinessWebview.Req() else PayReq()
        val prepayId = try {
            val json = JSONObject(token)
            val reqInfo = parsed ?: JSONObject(json.getString("reqParas"))
            // Stored in the object field so getApi can register with it if api does not exist yet;
            // a missing appId makes getString throw, giving code 32.
            appId = reqInfo.getString("appId")
            // 获取 prepayId（支付唯一标识）
            val id = reqInfo.optString("prepayId")
            // 两种请求的参数完全不同，按类型分开写
            if (isExplosion) {
                val newReq = req as WXOpenBusinessWebview.Req
                // The webview request sends only the prepayId, as pre_entrustweb_id, with business
                // type 12. PayReq needs every signed field, and getString throws on any missing
                // one, giving 32, while a missing prepayId becomes "" and gives 33.
                newReq.businessType = 12
                newReq.queryInfo = hashMapOf("pre_entrustweb_id" to id)
            } else {
                val newReq = req as PayReq
                newReq.appId = appId
                newReq.partnerId = reqInfo.getString("partnerId")
                newReq.prepayId = id
                newReq.nonceStr = reqInfo.getString("nonceStr")
                newReq.timeStamp = reqInfo.getString("timeStamp")
                newReq.packageValue = reqInfo.getString("packageValue")
                newReq.sign = reqInfo.getString("sign")
            }
            id
        } catch (e: Exception) {
            e.printStackTrace()
            replyCode(result, 32, "" + e)
            return
        }
        // appId 或 prepayId 为空时直接返回错误码
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(prepayId)) { replyCode(result, 33, ""); return }

        // 校验通过，切到主线程发起请求
        val finalReq = req
        // sendReq runs on the main thread; the outcome comes later through WechatReceiver, not
        // from this method.
        FlutterPayHolder.runOnMainThread(Runnable { sendWechatRequest(finalReq, result) })
    }

    /** 检查微信版本后发送支付请求，结果经 WechatReceiver 回调 */
    private fun sendWechatRequest(req: BaseReq, result: MethodChannel.Result) {
        // Only a WeChat client reporting at least this API level gets the request and sets paying;
        // older clients get code 5001 at once.
        if (getApi().wxAppSupportAPI >= 570425345) { paying = true; getApi().sendReq(req) }
        else replyCode(result, 5001, "")
    }

    /** 微信商家转账：组装 WXOpenBusinessView.Req 发起 */
    private fun runWechatTransfer(result: MethodChannel.Result, query: String) {
        val ctx = FlutterPayHolder
        if (ctx.activity == null) {
            replyCode(result, 30, ""); return
        }
        try {
            if (TextUtils.isEmpty(query)) {
                replyCode(result, 33, ""); return
            }
            val sdkInt = getApi().wxAppSupportAPI
            // Below the first level the transfer is refused with 5001; between the two levels it
            // still proceeds but shows an upgrade toast.
            if (sdkInt < 620889344) { replyCode(result, 5001, "微信客户端版本过低"); return }
            if (sdkInt < 671100211) Toast.makeText(ctx.appContext, "请升级微信版本", Toast.LENGTH_SHORT).show()
            val req = WXOpenBusinessView.Req()
            req.businessType = "requestMerchantTransfer"
            req.query = query
            val finalReq = req
            ctx.runOnMainThread(Runnable { sendTransferRequest(finalReq) })
        } catch (e: Exception) {
            e.printStackTrace()
            replyCode(result, 32, "" + e)
        }
    }

    /** 发送微信商家转账请求 */
    private fun sendTransferRequest(req: WXOpenBusinessView.Req) {
        // Marks the call as in progress so cancelOnKill can answer it if no callback arrives.
        paying = true
        getApi().sendReq(req)
    }

    // ==================== 统一结果回调：返回 code + msg 给 Flutter 侧 ====================

    private fun replyCode(result: MethodChannel.Result, code: Int, msg: String) {
        // paying is cleared even when the reply below is dropped as a duplicate.
        paying = false
        val map = hashMapOf<String, Any>("code" to code, "msg" to msg)
        FlutterPayHolder.apply {
            // 用 hashCode 判重：同一 result 只回调一次，避免多次触发
            if (!activeResults.get(result.hashCode())) return
            // Removing the key before posting means a second reply for the same Result, such as
            // cancelOnKill after a receiver callback, stops at the get check instead of calling
            // success twice.
            activeResults.delete(result.hashCode())
            runOnMainThread(Runnable { deliverResult(result, map) })
        }
    }

    /** 回调结果到 Flutter 侧：固定为 code + msg（失败或成功均用相同数据结构） */
    private fun deliverResult(result: MethodChannel.Result, map: HashMap<String, Any>) {
        // Runs only on the main thread, posted by replyCode.
        result.success(map)
    }

    /** 支付成功统一回调，不区分来源 */
    private fun replyPaySuccess(result: MethodChannel.Result) {
        // Same once-only guard as replyCode, with fixed code 200.
        paying = false
        val map = hashMapOf<String, Any>("code" to 200, "msg" to "订单支付成功")
        val ctx = FlutterPayHolder
        if (!ctx.activeResults.get(result.hashCode())) return
        ctx.activeResults.delete(result.hashCode())
        ctx.runOnMainThread(Runnable { deliverSuccessMap(result, map) })
    }

    private fun deliverSuccessMap(result: MethodChannel.Result, map: HashMap<String, Any>) {
        result.success(map)
    }

    /** 解析支付宝 SDK 返回字符串中的 resultStatus 字段，例: resultStatus={9000} */
    private fun parseResultStatus(result: String): String? {
        // Example: "resultStatus={9000};memo={};result={}" splits on ";", the first item splits on
        // "=" into resultStatus and {9000}, and the braces are stripped to 9000.
        if (TextUtils.isEmpty(result)) return null
        val resultParams = result.split(";")
        if (resultParams.isNotEmpty()) {
            for (item in resultParams) {
                val resultParamsKeyValuePair = item.split("=")
                // An item whose value itself contains "=" splits into more than two parts and is
                // skipped; the key match ignores case. Null is returned when nothing matches,
                // which the caller turns into code 13.
                if (resultParamsKeyValuePair.size == 2 &&
                    resultParamsKeyValuePair[0].isNotEmpty() && resultParamsKeyValuePair[1].isNotEmpty() &&
                    "resultStatus".equals(resultParamsKeyValuePair[0], true)) {
                    return resultParamsKeyValuePair[1].replace("{", "").replace("}", "")
                }
            }
        }
        return null
    }

    // ==================== 微信回调广播接收器 ====================

    /**
     * 接收通过广播转发的微信回调（见 broadcastWechatResponse），处理支付结果。
     */
    internal class WechatReceiver : BroadcastReceiver() {
        /**
         * Set by startWechatPay and startWechatTransfer before a callback can be handled.
         */
        lateinit var result: MethodChannel.Result
        override fun onReceive(context: Context?, intent: Intent) {
            // This action carries the WeChat intent under wechat_resp; every other action,
            // including the one broadcastWechatResponse sends, takes the payment branch below.
            if (intent.action == "com.plugin_share.action.WECHAT_RESP") {
                val extract = intent.getParcelableExtra<Intent>("wechat_resp")
                val iwxapi = api
                iwxapi?.handleIntent(extract, object : IWXAPIEventHandler {
                    override fun onReq(req: BaseReq?) {
                        if (req is ShowMessageFromWX.Req) {
                            val extInfo = req.message.messageExt
                            if (extInfo != null) {
                                // A message whose ext info contains weixin_papay counts as a
                                // successful payment.
                                val isExplosion = extInfo.contains("weixin_papay")
                                if (isExplosion) replyPaySuccessFrom(BATClientPayImpl, result)
                            }
                        }
                    }
                    override fun onResp(resp: BaseResp?) {
                        // Responses whose type is not 26 are ignored; for merchant transfers the
                        // outcome is read from the result key of the JSON in extMsg, and any other
                        // value sends no reply.
                        if (26 != resp!!.getType()) return
                        if (resp is WXOpenBusinessView.Resp && "requestMerchantTransfer" == resp.businessType) {
                            val parse = JsonUtils.jsonToMap(resp.extMsg)
                            when (parse["result"]) {
                                "success" -> replyPaySuccessFrom(BATClientPayImpl, result)
                                "cancel" -> replyFailure(BATClientPayImpl, result, resp.errCode, "")
                                "fail" -> replyFailure(BATClientPayImpl, result, resp.errCode, "展示页面失败")
                            }
                        }
                    }
                })
            }else{
                val extract = intent.getParcelableExtra<Intent>("wechat_pay_resp")
                val iwxapi = api
                iwxapi?.handleIntent(extract, object : IWXAPIEventHandler {
                    override fun onReq(req: BaseReq?) {}
        
                    override fun onResp(resp: BaseResp?) {
                        Log.i("", "the result is:${resp?.errCode}")
                        // The Result is unset if no WeChat payment or transfer was started in this
                        // process, so the callback is only logged.
                        if (!::result.isInitialized) {
                            Log.e("", "MethodChannel.Result未赋值:${resp?.errCode}")
                            return
                        }
                        // ERR_OK replies code 200; every other errCode, named or not, is passed
                        // through as the reply code with an empty msg.
                        when (resp?.errCode) {
                            BaseResp.ErrCode.ERR_OK -> replyPaySuccessFrom(BATClientPayImpl, result)
                            BaseResp.ErrCode.ERR_USER_CANCEL -> replyFailure(BATClientPayImpl, result, resp!!.errCode, "")
                            BaseResp.ErrCode.ERR_AUTH_DENIED -> replyFailure(BATClientPayImpl, result, resp!!.errCode, "")
                            BaseResp.ErrCode.ERR_UNSUPPORT -> replyFailure(BATClientPayImpl, result, resp!!.errCode, "")
                            BaseResp.ErrCode.ERR_COMM -> replyFailure(BATClientPayImpl, result, resp!!.errCode, "")
                            else -> replyFailure(BATClientPayImpl, result, resp!!.errCode, "")
                        }
                    }
                })
            }
        }

        companion object
    }

    internal fun registerWechatReceiver(context: Context) {
        val intentFilter = IntentFilter("action.WECHAT_PAY_RESP")
        intentFilter.addAction("com.plugin_share.action.WECHAT_RESP")
        // From API 33 a receiver must declare whether it is exported; RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps from reaching it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, intentFilter)
        }
    }

    /**
     * 当微信支付回调时通过广播发送通知，由 WechatReceiver 接收并处理
     *
     * @param context 上下文
     * @param data    intent 数据
     */
    internal fun broadcastWechatResponse(context: Context, data: Intent?) {
        // Wraps the WeChat callback Intent under wechat_pay_resp, the extra the receiver's payment
        // branch reads.
        val intent = Intent()
        intent.action = "action.WECHAT_PAY_RESP"
        intent.putExtra("wechat_pay_resp", data)
        // setPackage keeps the broadcast inside this app, matching the not-exported registration.
        intent.setPackage(context.getPackageName())
        context.sendBroadcast(intent)
    }

    /**
     * Forwarders that let the receiver's callbacks reach the private reply methods.
     */
    private fun replyFailure(
        bat: BATClientPayImpl,
        result: MethodChannel.Result,
        code: Int,
        msg: String
    ) {
        bat.replyCode(result, code, msg)
    }

    private fun replyPaySuccessFrom(bat: BATClientPayImpl, result: MethodChannel.Result) {
        bat.replyPaySuccess(result)
    }

    /**
     * 支付进行中被中断时保底回传 kill_cancel，
     * 让 Flutter 侧等待中的调用能够返回
     */
    internal fun cancelOnKill() {
        // Only WeChat requests set paying, so an interrupted Alipay call gets no reply here.
        if (!paying) return
        // Code 44 with msg kill_cancel; the activeResults guard in replyCode still drops it if the
        // call was already answered.
        pendingResult?.let { replyCode(it, 44, "kill_cancel") }
    }

    /**
     * Synchronized because it is called both from the pay thread in runWechatTransfer and from the
     * main thread.
     */
    @Synchronized
    fun getApi(): IWXAPI {
        if (TextUtils.isEmpty(appId)) { /* 空 appId 不拦截 */ }
        if (api == null) {
            // An empty appId is not rejected; the instance is created and registered with whatever
            // appId holds at that moment.
            api = WXAPIFactory.createWXAPI(FlutterPayHolder.appContext, appId);
            api?.registerApp(appId)
        }
        return api!!
    }
}
