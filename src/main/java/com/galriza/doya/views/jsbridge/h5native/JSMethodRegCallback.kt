/*
 * Native handler that a named JavaScript function request is sent to.
 */
package com.galriza.doya.views.jsbridge.h5native

interface JSMethodRegCallback {
    fun onRegCallback(
        dataFromJs: String,
        taskId: Int,
        res2JsCallback: Res2JsCallback?
    )
}
