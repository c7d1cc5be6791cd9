/*
 * Builds one OkHttp client and Retrofit instance on the first getInstance, caches API proxies by
 * interface, and keeps session cookies in a lock-guarded list. config must run before the first
 * getInstance, because the constructor reads the static base URL and builder hook only once; later
 * config calls do not change the built client. Every cookie update writes the whole list as JSON
 * to a preference, and clearCookie empties both.
 */
package com.teltator.netserver;

import android.content.Context;

import com.teltator.common.sp.RMSharedPreference;
import com.teltator.common.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app. config() runs once from the application; the api services
 * are created on first use and reused. The session cookies live in memory and are also handed to
 * the web pages through the "set_cookie" preference.
 */
public class RetrofitService {

    /**
     * Lets the application add to the OkHttp builder after the default timeouts and cookie jar are
     * set, so it can also override them.
     */
    public interface OkHttpBuilderConfig {
        void config(OkHttpClient.Builder builder);
    }

    private static String sBaseUrl;
    private static OkHttpBuilderConfig sBuilderConfig;

    private final Map<Class<?>, Object> mServices = new ConcurrentHashMap<>();
    private final List<Cookie> mCookies = new ArrayList<>();
    private final Retrofit mRetrofit;

    /**
     * Only stores the values; the context is not used.
     */
    public static void config(Context context, String baseUrl, OkHttpBuilderConfig builderConfig) {
        sBaseUrl = baseUrl;
        sBuilderConfig = builderConfig;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, thread-safely, when getInstance first touches
     * this class.
     */
    private static class RetrofitServiceHolder {
        private static final RetrofitService INSTANCE = new RetrofitService();
    }

    public static RetrofitService getInstance() {
        return RetrofitServiceHolder.INSTANCE;
    }

    private RetrofitService() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .cookieJar(new SessionCookieJar());
        if (sBuilderConfig != null) {
            sBuilderConfig.config(builder);
        }
        mRetrofit = new Retrofit.Builder()
                .baseUrl(sBaseUrl)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
    }

    public String getBaseUrl() {
        return sBaseUrl;
    }

    @SuppressWarnings("unchecked")
    public <T> T getApiService(Class<T> service) {
        // Retrofit.create builds a new proxy on each call, so caching by interface class reuses
        // one proxy per API.
        Object api = mServices.get(service);
        if (api == null) {
            api = mRetrofit.create(service);
            mServices.put(service, api);
        }
        return (T) api;
    }

    public void clearCookie() {
        // Locks the same list as the cookie jar, so a clear cannot interleave with a response that
        // is saving cookies.
        synchronized (mCookies) {
            mCookies.clear();
        }
        // Sets the preference to an empty string, not to an empty JSON array.
        RMSharedPreference.getInstance().setValue(RMSharedPreference.KEY_COOKIE_, "");
    }

    private class SessionCookieJar implements CookieJar {

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            List<String> values = new ArrayList<>();
            synchronized (mCookies) {
                for (Cookie cookie : cookies) {
                    // A new cookie replaces any stored cookie with the same name and domain, e.g.
                    // a fresh session id overwrites the old one, while a same-named cookie of
                    // another domain stays.
                    Iterator<Cookie> it = mCookies.iterator();
                    while (it.hasNext()) {
                        Cookie old = it.next();
                        if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())) {
                            it.remove();
                        }
                    }
                    mCookies.add(cookie);
                }
                // The snapshot is taken inside the lock, and the preference write happens outside
                // it.
                for (Cookie cookie : mCookies) {
                    values.add(cookie.toString());
                }
            }
            // Stored as a JSON array of the cookies' Set-Cookie style strings.
            RMSharedPreference.getInstance().setValue(RMSharedPreference.KEY_COOKIE_, JsonUtil.toJSON(values));
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> matched = new ArrayList<>();
            synchronized (mCookies) {
                for (Cookie cookie : mCookies) {
                    // Expired cookies are skipped but stay in the list until replaced or cleared;
                    // matches checks domain, path and the secure flag against the URL.
                    if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                        matched.add(cookie);
                    }
                }
            }
            return matched;
        }
    }
}
