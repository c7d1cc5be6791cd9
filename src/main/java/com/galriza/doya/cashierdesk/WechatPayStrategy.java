/*
 * Pays an order through the WeChat open SDK. It creates and registers an API object, checks that
 * WeChat is installed, and adds a listener to the shared WeiXinPayCallBackReceiver. It then sends
 * a PayReq built from the order's PayConfig. The result arrives later through the listener rather
 * than from sendReq, and counts as success only when the code equals PAY_SUCCESS. Setup failures
 * and a missing WeChat install are reported at once as PAY_INVOKE_ERROR.
 */
package com.galriza.doya.cashierdesk;

import com.galriza.doya.activitys.common.BaseRxAppCompatActivity;
import com.galriza.doya.receiver.WeiXinPayCallBackReceiver;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.teltator.common.utils.JsonUtil;
import com.teltator.common.utils.LogUtil;

import java.util.HashMap;

public class WechatPayStrategy implements PayStrategy {

    @Override
    public void executePay(final BaseRxAppCompatActivity activity, OrderPayInfoStruct orderPayInfoStruct, final PayResultCallBack payResultCallBack) {

        // Missing order data returns without any callback, as in AliPayStrategy.
        if (orderPayInfoStruct == null || orderPayInfoStruct.payConfig == null) {
            return;
        }
        try {
            /**
             * 创建微信wxapi对象，并注册完微信接口注册，再才能发起微信支付宝业务
             */
            IWXAPI wxapi = WXAPIFactory.createWXAPI(activity, null);
            if (null != wxapi) {
                wxapi.registerApp("YOUR_WECHAT_APP_ID");
                // Without the WeChat app, nothing is registered and the request is never sent.
                if(wxapi.isWXAppInstalled()){
                    // The listener is added before sendReq so it is in place when the pay result
                    // broadcast comes back.
                    registerWeiXinPayCallBackReceiver(activity,new WeiXinPayCallBackReceiver.OnWeiXinPayCallBackListener(){
                        @Override
                        public void onWeiXinPayCallBack(int resultCode, String resultMsg) {

                            LogUtil.e("接受到微信支付的广播");

                            // Logging is wrapped so a JSON conversion error cannot stop the result
                            // from reaching the callback.
                            try{
                                HashMap<String, Object> hashMap = new HashMap<>();
                                hashMap.put("msg", resultMsg);
                                hashMap.put("code", resultCode);
                                LogUtil.e("微信支付广播接受   str： " + JsonUtil.toJSON(hashMap));
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }

                            // Any code other than PAY_SUCCESS goes to onPayFailure with the
                            // receiver's code and message.
                            if(resultCode==PAY_SUCCESS){
                                payResultCallBack.onPaySuccess(resultCode,resultMsg);
                            } else {
                                payResultCallBack.onPayFailure(resultCode,resultMsg);
                            }
                        }
                    });
                    /**
                     * 有了appid，有了partnerid,有了预付写订单id，有了sin验签，有了随机字符串，还要有时间戳，还要有一级二级packageValue
                     */
                    PayReq req = new PayReq();
                    req.appId = orderPayInfoStruct.payConfig.appid;
                    req.partnerId = orderPayInfoStruct.payConfig.partnerid;
                    req.prepayId = orderPayInfoStruct.payConfig.prepayid;
                    req.nonceStr = orderPayInfoStruct.payConfig.noncestr;
                    // PayReq takes the timestamp as a string, so the long from PayConfig is
                    // converted here.
                    req.timeStamp = String.valueOf(orderPayInfoStruct.payConfig.timestamp);
                    req.packageValue = orderPayInfoStruct.payConfig.packageX;
                    req.sign = orderPayInfoStruct.payConfig.sign;
                    wxapi.sendReq(req);
                } else {
                    payResultCallBack.onPayFailure(PAY_INVOKE_ERROR,"支付失败，未安装微信");
                }
            } else {
                payResultCallBack.onPayFailure(PAY_INVOKE_ERROR, "发起支付失败");
            }
        } catch (Exception e) {
            // Any exception during setup, registration or sending is reported as PAY_INVOKE_ERROR.
            payResultCallBack.onPayFailure(PAY_INVOKE_ERROR, "发起支付失败");
        }
    }

    /**
     * Registers the shared receiver against the activity at most once, tracked by the activity's
     * isRegister flag, then adds the listener. For an activity that is not a BaseWxPayActivity,
     * receiver registration is skipped but the listener is still added.
     */
    private void registerWeiXinPayCallBackReceiver(BaseRxAppCompatActivity activity,WeiXinPayCallBackReceiver.OnWeiXinPayCallBackListener onWeiXinPayCallBackListener){

        BaseWxPayActivity baseWxPayActivity=null;
        if (activity instanceof BaseWxPayActivity){
            baseWxPayActivity=(BaseWxPayActivity)activity;
        }
        if (baseWxPayActivity!=null && !baseWxPayActivity.getIsRegister()){
            baseWxPayActivity.setRegister(true);
            WeiXinPayCallBackReceiver.instance().registeReceiver(activity);
        }

        WeiXinPayCallBackReceiver.instance().addOnWeiXinPayCallBackListener(onWeiXinPayCallBackListener);
    }
}
