/*
 * Payment channels that CashierDesk.initStrategy maps to a strategy.
 */
package com.galriza.doya.cashierdesk;

public enum  PayType {
    ALIPAY,
    WECHAT_PAY
}
