/*
 * Order number plus payment parameters parsed with Gson; AliPayStrategy reads only orderString,
 * WechatPayStrategy the other PayConfig fields.
 */
package com.galriza.doya.cashierdesk;

import com.google.gson.annotations.SerializedName;

public class OrderPayInfoStruct {
    public String sn;
    public PayConfig payConfig;
    public static class PayConfig{
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public long timestamp;
        /**
         * package is a Java keyword, so the JSON key maps to packageX.
         */
        @SerializedName("package")
        public String packageX;
        public String sign;

        public String orderString;
    }
}
