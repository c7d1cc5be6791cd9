/*
 * Holds a handler name and a data string, and serializes both into one JSON object.
 */
package com.galriza.doya.views.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message for the page's WebViewJavascriptBridge.
 */
public class Message {
    public String handlerName;
    public String data;

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            // A null field is left out, because JSONObject.put with a null value removes the key.
            json.put("handlerName", handlerName);
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
