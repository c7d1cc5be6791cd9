/*
 * Helpers for running script in a WebView. A javascript: URL is evaluated directly where the
 * platform allows it, and an asset file can be read as UTF-8 and run the same way.
 */
package com.galriza.doya.views.jsbridge;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class BridgeUtil {

    public static void loadUrl(WebView webView, String url) {
        // On API 19 and up, the script runs through evaluateJavascript with the prefix stripped
        // and its result ignored. Older versions load the javascript: URL instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && url.startsWith("javascript:")) {
            webView.evaluateJavascript(url.substring("javascript:".length()), null);
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * Runs a script from the assets in the page, e.g. the bridge that talks to androidBridge.
     */
    public static void bridgeWebViewLoadLocalJs(WebView webView, String path) {
        String js = assetFile2Str(webView.getContext(), path);
        // An asset that cannot be read yields null, and then nothing is run.
        if (js != null) {
            loadUrl(webView, "javascript:" + js);
        }
    }

    private static String assetFile2Str(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded once at the end, so a multi-byte character split across two
            // 4096-byte reads is still decoded whole.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
