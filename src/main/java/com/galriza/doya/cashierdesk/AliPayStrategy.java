/*
 * Pays an order through the Alipay SDK. The blocking payV2 call runs on an io thread, and its
 * result map comes back on the main thread. The resultStatus value is then mapped onto the
 * PayStrategy codes given to the callback. The subscription is bound to the activity's DESTROY
 * event, so a result arriving after destruction is dropped.
 */
package com.galriza.doya.cashierdesk;

import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.galriza.doya.activitys.common.BaseRxAppCompatActivity;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.teltator.common.utils.JsonUtil;
import com.teltator.common.utils.LogUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Map;

public class AliPayStrategy implements PayStrategy{

    @Override
    public void executePay(final BaseRxAppCompatActivity activity, OrderPayInfoStruct orderPayInfoStruct, PayResultCallBack callBack) {

        // Missing order data returns without calling the callback at all.
        if (orderPayInfoStruct == null || orderPayInfoStruct.payConfig == null) {
            return;
        }
        final String orderInfo = orderPayInfoStruct.payConfig.orderString;

        Observable.create(e -> {
            PayTask alipay = new PayTask(activity);
            // payV2 blocks until the payment flow ends, which is why this runs on the io scheduler
            // below.
            Map<String,String> result = alipay.payV2(orderInfo, true);
            e.onNext(result);
            e.onComplete();
        }).compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    Map<String,String> map=(Map<String,String>)o;
                    String resultStatus=map.get("resultStatus");
                    LogUtil.e("支付宝支付结果：  msg： "+ JsonUtil.toJSON(map));
                    // 9000 reports success and 6001 a user cancel. Any other status is a failure
                    // whose message is the memo entry of the result map. An error thrown while
                    // invoking the SDK becomes PAY_INVOKE_ERROR.
                    if (TextUtils.equals("9000",resultStatus)){
                        callBack.onPaySuccess(PAY_SUCCESS,"支付成功");
                    } else if (TextUtils.equals("6001",resultStatus)){
                        callBack.onPayFailure(PAY_CANCLE,"支付取消");
                    } else {
                        callBack.onPayFailure(PAY_FAILEd,map.get("memo"));
                    }
                },e -> callBack.onPayFailure(PAY_INVOKE_ERROR,"发起支付失败"));
    }
}
