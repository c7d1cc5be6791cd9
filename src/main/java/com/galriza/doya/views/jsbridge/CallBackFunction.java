/*
 * Receives a single string result through onCallBack.
 */
package com.galriza.doya.views.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
