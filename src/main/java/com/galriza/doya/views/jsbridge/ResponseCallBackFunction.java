/*
 * Callback pair delivering either a string result or an error string.
 */
package com.galriza.doya.views.jsbridge;

public interface ResponseCallBackFunction {
    // success
   public void onSuccessCallBack(String result);

    // error
   public void onErrorCallBack(String error);
}
