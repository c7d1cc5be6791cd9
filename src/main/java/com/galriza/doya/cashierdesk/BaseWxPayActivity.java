/*
 * Activity base that tracks whether the shared WeChat pay callback receiver was registered for it,
 * and unregisters it in onDestroy. WechatPayStrategy sets the flag when it registers, so the two
 * must stay in step.
 */
package com.galriza.doya.cashierdesk;

import com.galriza.doya.activitys.common.BaseV2Activity;
import com.galriza.doya.receiver.WeiXinPayCallBackReceiver;

public abstract class BaseWxPayActivity extends BaseV2Activity {

    protected boolean isRegister;

    public boolean getIsRegister() {
        return isRegister;
    }

    public void setRegister(boolean register) {
        isRegister = register;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (isRegister){
                WeiXinPayCallBackReceiver.instance().unRegisterReceiver(this);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
