/*
 * Appends three query parameters to the url of each outgoing request and passes the rebuilt
 * request on down the OkHttp chain.
 */
package com.galriza.doya.net.interceptor;

import com.galriza.doya.app.RMApplication;
import com.teltator.common.utils.CommonAppHelper;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the parameters every request carries: platform, app version code and channel.
 */
public class CommonParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RMApplication app = (RMApplication) RMApplication.getInstance();
        // addQueryParameter appends rather than replaces, so a url that already carries version=3
        // leaves with two version values; the version code and channel are read from the
        // application on each request.
        HttpUrl url = request.url().newBuilder()
                .addQueryParameter("platform", "android")
                .addQueryParameter("version", String.valueOf(CommonAppHelper.getVersionCode(app)))
                .addQueryParameter("channel", CommonAppHelper.getChannel(app))
                .build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
