/*
 * Contract each payment channel implements, plus the result codes it reports: 0 success, 1
 * failure, 2 invoke error, 3 cancel.
 */
package com.galriza.doya.cashierdesk;

import com.galriza.doya.activitys.common.BaseRxAppCompatActivity;

public interface PayStrategy {

    public final static int PAY_SUCCESS=0;
    public final static int PAY_FAILEd=1;
    public final static int PAY_INVOKE_ERROR=2;
    public final static int PAY_CANCLE=3;

    void executePay(final BaseRxAppCompatActivity activity, OrderPayInfoStruct orderPayInfoStruct, final PayResultCallBack callBack);
}
