package com.galriza.doya.im;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.teltator.common.utils.LogUtil;
import com.teltator.netserver.RetrofitService;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Message socket: a WebSocket to the backend at message/socket, logged in with the message token.
 * Every text frame is a NotifyMsg in JSON and is broadcast to SocketManager as a new message. A
 * refused or lost connection is retried after 5 s, doubling up to 5 min, until released.
 */
public class SocketClient {
    private static final long MIN_RETRY_DELAY = 5_000;
    private static final long MAX_RETRY_DELAY = 300_000;

    private final OkHttpClient mClient = new OkHttpClient.Builder().pingInterval(30, TimeUnit.SECONDS).build();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mReconnect = this::connect;
    private Context mContext;
    private String mToken;
    private WebSocket mSocket;
    private long mRetryDelay = MIN_RETRY_DELAY;

    private static class Holder {
        private static final SocketClient INSTANCE = new SocketClient();
    }

    public static SocketClient instance() {
        return Holder.INSTANCE;
    }

    public synchronized void init(Context context, String token) {
        disconnect();
        mContext = context.getApplicationContext();
        mToken = token;
        mRetryDelay = MIN_RETRY_DELAY;
        connect();
    }

    private synchronized void connect() {
        if (mToken == null) {
            return;
        }
        HttpUrl url = HttpUrl.get(RetrofitService.getInstance().getBaseUrl()).newBuilder()
                .addPathSegments("message/socket")
                .addQueryParameter("token", mToken)
                .build();
        mSocket = mClient.newWebSocket(new Request.Builder().url(url).build(), new Listener());
    }

    private synchronized void retry(WebSocket socket) {
        // A socket that was closed on purpose or replaced is not reopened.
        if (socket != mSocket) {
            return;
        }
        mSocket = null;
        mHandler.postDelayed(mReconnect, mRetryDelay);
        mRetryDelay = Math.min(mRetryDelay * 2, MAX_RETRY_DELAY);
    }

    /**
     * Tells the server that the messages of biz have been read.
     */
    public synchronized void notifyRemoteServer(int biz) {
        if (mSocket != null) {
            mSocket.send("{\"cmd\":\"read\",\"biz\":" + biz + "}");
        }
    }

    /**
     * Closes the connection; it is opened again only by the next init.
     */
    public synchronized void disconnect() {
        mHandler.removeCallbacks(mReconnect);
        if (mSocket != null) {
            WebSocket socket = mSocket;
            mSocket = null;
            socket.close(1000, null);
        }
    }

    public synchronized void releaseAll() {
        disconnect();
        mToken = null;
    }

    private class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            synchronized (SocketClient.this) {
                mRetryDelay = MIN_RETRY_DELAY;
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            Intent intent = new Intent(SocketManager.NEW_MSG_ACTION);
            intent.setPackage(mContext.getPackageName());
            intent.putExtra(SocketManager.EXTRA_EVENT, SocketManager.EVENT_NEW_MSG);
            intent.putExtra(SocketManager.EXTRA_STR_VALUE, text);
            mContext.sendBroadcast(intent);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            retry(webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            LogUtil.e("message socket failed: " + t);
            retry(webSocket);
        }
    }
}
