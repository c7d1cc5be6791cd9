package com.galriza.doya.net.interceptor;

import android.text.TextUtils;

import com.galriza.doya.app.RMApplication;
import com.teltator.common.beans.User;
import com.teltator.common.utils.MD5Util;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs the requests of a logged-in member: member_id, a timestamp and sign = md5(member_id +
 * token + timestamp), so the token itself never travels. Requests of a guest pass unchanged.
 */
public class LoginEncryptParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        User user = RMApplication.getInstance().getCurrentUser();
        if (!TextUtils.equals("success", user.login_status) || TextUtils.isEmpty(user.token)) {
            return chain.proceed(request);
        }
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HttpUrl url = request.url().newBuilder()
                .addQueryParameter("member_id", String.valueOf(user.member_id))
                .addQueryParameter("timestamp", timestamp)
                .addQueryParameter("sign", MD5Util.Md5(user.member_id + user.token + timestamp))
                .build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
