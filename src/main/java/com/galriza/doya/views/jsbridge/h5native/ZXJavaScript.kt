/*
 * Carries requests from a WebView's JavaScript to native handlers registered by function name.
 * WebView calls jsCallnative on a background thread, so the raw string goes through a main-looper
 * Handler into handleJsRequest. handleJsRequest parses JSON with taskId, functionName and data
 * fields, looks up the handler and passes it the data plus a Res2JsCallback. That callback answers
 * by running HKFireTask or HKOnError in the same WebView. A handler must be registered before its
 * request arrives, or the request is ignored.
 */
package com.galriza.doya.views.jsbridge.h5native

import android.os.Handler
import android.os.Message
import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.galriza.doya.views.jsbridge.BridgeUtil

import java.util.HashMap

import org.json.JSONObject

class ZXJavaScript(val mWebview: WebView) {
    /**
     * Maps function names to handlers; registering the same name again replaces the earlier
     * handler.
     */
    private val mJsMethodNameRegMap: MutableMap<String, JSMethodRegCallback> = HashMap()
    @get:JvmName("isInjected")
    var injected = false
        private set
    private var mHandler: Handler? = null

    init {
        val mainLooper = mWebview.context.mainLooper
        // Bound to the main looper so handleJsRequest, the handlers and the WebView script loads
        // run on the UI thread.
        mHandler = object : Handler(mainLooper) {
            override fun handleMessage(msg: Message) {
                val reqDataFromJs = msg.obj as String?
                handleJsRequest(reqDataFromJs)
            }
        }
    }

    fun handleJsRequest(dataFromJs: String?) {
        if (dataFromJs != null) {
            // The plain string "injected" is a signal, not JSON: it only sets the flag and
            // dispatches nothing.
            if ("injected" == dataFromJs) {
                injected = true
                return
            }
            var reqDataJson: JSONObject? = null
            try {
                // Malformed JSON leaves reqDataJson null, so the request is dropped silently.
                reqDataJson = JSONObject(dataFromJs)
            } catch (e: Exception) {
            }

            if (reqDataJson != null) {
                // A missing taskId becomes -1, and both reply methods skip replying for negative
                // ids.
                val taskId = reqDataJson.optInt("taskId", -1)
                val functionName = reqDataJson.opt("functionName")

                // 有参数没参数都要有 data 字段,有些没参数j的js只传了个{},服了; 没有 data 的按 {} 处理
                val dataJsonFromJs = (reqDataJson.optJSONObject("data") ?: JSONObject()).toString()
                val callback2Js: Res2JsCallback = object : Res2JsCallback {
                    override fun onSuccess(taskId: Int, resData: String) {
                        // resData goes into the script unquoted, so it must be a valid JavaScript
                        // expression. For example, taskId 5 with {"a":1} runs
                        // javascript:HKFireTask(5,{"a":1}).
                        if (taskId >= 0) {
                            BridgeUtil.loadUrl(
                                mWebview,
                                "javascript:HKFireTask($taskId,$resData)"
                            )
                        }
                    }

                    override fun onFail(taskId: Int, errData: String) {
                        if (taskId >= 0) {
                            BridgeUtil.loadUrl(
                                mWebview,
                                "javascript:HKOnError($taskId,$errData)"
                            )
                        }
                    }
                }
                val methodCallback = mJsMethodNameRegMap[functionName]
                methodCallback?.onRegCallback(dataJsonFromJs, taskId, callback2Js)
            }
        }
    }

    @JavascriptInterface
    fun jsCallnative(reqDataFromJs: String?) {
        if (mHandler != null) {
            // The posted runnable runs on the main thread and queues a message there;
            // handleMessage then casts its obj back to String?.
            mHandler?.post {
                val msg = Message.obtain()
                msg.what = 1
                msg.obj = reqDataFromJs
                mHandler?.sendMessage(msg)
            }
        }
    }

    fun registerJsMethod(methodName: String, regCallback: JSMethodRegCallback) {
        mJsMethodNameRegMap[methodName] = regCallback
    }
}
