/*
 * Process-wide singleton holding one PayStrategy. initStrategy picks Alipay or WeChat Pay and
 * returns the desk for chaining, then executePay forwards to that strategy. Calling executePay
 * before any initStrategy does nothing.
 */
package com.galriza.doya.cashierdesk;

import com.galriza.doya.activitys.common.BaseRxAppCompatActivity;

public class CashierDesk {

    private PayStrategy mPayStrategy;

    private boolean isInitStrategy;

    /**
     * The holder class gives lazy creation of the single instance, on first use of getInstance.
     */
    private static class CashierDeskHolder {
        private static CashierDesk INSTANCE = new CashierDesk();
    }

    private CashierDesk() {
    }

    public static CashierDesk getInstance() {
        return CashierDeskHolder.INSTANCE;
    }

    public CashierDesk initStrategy(PayType payType) {
        switch (payType) {
            case ALIPAY:
                mPayStrategy = new AliPayStrategy();
                break;
            case WECHAT_PAY:
                mPayStrategy = new WechatPayStrategy();
                break;
            // Any further PayType constant falls back to Alipay.
            default:
                mPayStrategy = new AliPayStrategy();
                break;
        }
        isInitStrategy = true;
        return this;
    }

    public void executePay(BaseRxAppCompatActivity activity, OrderPayInfoStruct orderPayInfoStruct, PayResultCallBack callBack) {
        if (isInitStrategy && mPayStrategy != null) {
            mPayStrategy.executePay(activity, orderPayInfoStruct, callBack);
        }
    }


}
