package cn.finalteam.okhttpfinal;

import okhttp3.OkHttpClient;

/**
 * Stand-in for OkHttpFinal: holds the OkHttp client that HttpRequest uses.
 */
public class OkHttpFinal {
    private static final OkHttpFinal sInstance = new OkHttpFinal();
    private OkHttpClient mClient;

    public static OkHttpFinal getInstance() {
        return sInstance;
    }

    public void init(OkHttpFinalConfiguration configuration) {
        mClient = new OkHttpClient();
    }

    OkHttpClient getOkHttpClient() {
        return mClient;
    }
}
