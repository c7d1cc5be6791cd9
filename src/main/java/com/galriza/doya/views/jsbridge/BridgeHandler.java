/*
 * Takes a data string and a CallBackFunction to pass results to.
 */
package com.galriza.doya.views.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
