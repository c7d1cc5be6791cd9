package com.galriza.doya.views.jsbridge.h5native

interface Res2JsCallback {
    /**
     * @param taskId 请求方的taskId
     * @param resData json格式数据
     */
    fun onSuccess(taskId: Int, resData: String)

    /**
     * errData goes into a JavaScript call unchanged, so it must be a valid JS expression.
     */
    fun onFail(taskId: Int, errData: String)
}
