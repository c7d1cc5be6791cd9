/*
 * Relays a result code and message through an in-package broadcast to one waiting listener.
 * addOnWeiXinPayCallBackListener replaces any earlier listener, and sendBroadReceiver broadcasts
 * the result. onReceive on the registered singleton delivers the result once and then empties the
 * list. A listener therefore gets at most one result and must be added again before the next one.
 */
package com.galriza.doya.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.teltator.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 微信支付回掉广播接收类
 */
public class WeiXinPayCallBackReceiver extends BroadcastReceiver {

    public static final String WEI_XIN_PAY_CALL_BACK_ACTION = "com.nyb.weixinPayCallBackAction";

    private final static String KEY_CODE = "code";

    private final static String KEY_MSG = "msg";

    /**
     * This list holds at most one listener, because adding clears it first.
     */
    private List<OnWeiXinPayCallBackListener> mListeners = new ArrayList<>();

    public interface OnWeiXinPayCallBackListener {
        void onWeiXinPayCallBack(int code, String msg);
    }

    private WeiXinPayCallBackReceiver() {
    }

    public static WeiXinPayCallBackReceiver instance() {
        return WeiXinPayCallBackReceiverSingle.RECEIVER;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.e("接收到  微信支付广播");
        // With no listener the intent's extras are never read, so a result broadcast before a
        // listener is added is logged and dropped.
        if (!mListeners.isEmpty()) {
            LogUtil.e("微信支付广播  开始遍历 接受者");
            // A missing code extra reads as 0, and a missing msg extra reads as null.
            int code = intent.getIntExtra(KEY_CODE, 0);
            String msg = intent.getStringExtra(KEY_MSG);
            LogUtil.e("微信支付广播  数据:  code: " + code + "   -->  msg: " + msg);
            for (OnWeiXinPayCallBackListener listener : mListeners) {
                listener.onWeiXinPayCallBack(code, msg);
            }
            // Clearing after delivery makes each listener one-shot: a second broadcast finds the
            // list empty and is only logged.
            mListeners.clear();
        }
    }

    /**
     * 发送微信支付回调广播
     *
     * @param code
     * @param msg
     * @param context
     */
    public void sendBroadReceiver(int code, String msg, Context context) {
        LogUtil.e("发送  微信支付广播");
        Intent intent = new Intent();
        intent.putExtra(KEY_CODE, code);
        intent.putExtra(KEY_MSG, msg);
        intent.setAction(WEI_XIN_PAY_CALL_BACK_ACTION);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * 添加回调数据接收者（也就是接收回调事件）
     *
     * @param listener
     */
    public void addOnWeiXinPayCallBackListener(OnWeiXinPayCallBackListener listener) {
        // Clearing first replaces the previous listener instead of adding to it.
        mListeners.clear();
        mListeners.add(listener);
    }

    /**
     * 注册
     *
     * @param context
     */
    public void registeReceiver(Context context) {
        LogUtil.e("微信支付回调广播 注册");
        IntentFilter filter = new IntentFilter();
        filter.addAction(WEI_XIN_PAY_CALL_BACK_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    /**
     * 销毁
     *
     * @param context
     */
    public void unRegisterReceiver(Context context) {
        LogUtil.e("微信支付回调广播 销毁");
        // unregisterReceiver throws IllegalArgumentException if this instance is not registered on
        // that context.
        context.unregisterReceiver(this);
    }

    private static class WeiXinPayCallBackReceiverSingle {
        private static final WeiXinPayCallBackReceiver RECEIVER = new WeiXinPayCallBackReceiver();
    }
}
