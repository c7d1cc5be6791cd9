package com.galriza.doya.cashierdesk;

/**
 * code carries a PayStrategy constant. WeChat passes its own result code through unchanged.
 */
public interface PayResultCallBack {
    void onPaySuccess(int code , String msg);

    /**
     * @param code PayStrategy.PAY_FAILEd 支付失败
     *             PayStrategy.PAY_INVOKE_ERROR 发起支付失败
     *             PayStrategy.PAY_CANCLE 支付取消
     */
    void onPayFailure(int code, String msg);
}
