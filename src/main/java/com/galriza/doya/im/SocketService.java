/*
 * A bound service that turns integer commands carried in Intents into calls on the shared
 * SocketClient. Commands arrive either in the bind intent, read by onBind, or through handleCMD,
 * which SocketManager calls in-process on the instance returned by SocketBinder. The two
 * dispatchers differ: only handleCMD forwards notify-server, and they handle new messages
 * differently. Releasing the socket stops the service, and onDestroy releases the client again.
 */
package com.galriza.doya.im;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.teltator.common.utils.LogUtil;

/***
 * 服務
 * <p>
 * 1.保證長時間運行服務
 * 2、將接收到的消息，發送到廣播接收者
 */

public class SocketService extends Service {
    public static final String CMD = "cmd";
    public static final String DATA = "data";
    public static final String BIZ = "biz_";
    public static final int CMD_INIT_SOCKET = 0;
    public static final int CMD_RELEASE_SOCKET = 1;
    public static final int CMD_NEW_MESSAGE = 2;
    public static final int CMD_NOTIFY_SERVER = 3;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void handleCMD(Intent intent) {
        int cmd = intent.getIntExtra(CMD, -1);
        // Defaults to 0 when absent. It is used only by the notify-server command.
        int biz = intent.getIntExtra(BIZ, 0);
        switch (cmd) {
            case CMD_INIT_SOCKET:   //初始化Socket
                initSocket(intent);
                break;
            case CMD_RELEASE_SOCKET:  //釋放Socket
                releaseSocket();
                break;
            case CMD_NEW_MESSAGE: //處理新消息
                // Re-broadcasts the received Intent as it is, so receivers see whatever action and
                // extras the caller set.
                sendBroadcast(intent);
                break;
            case CMD_NOTIFY_SERVER:
                notiyRmoteServer(biz);
                break;
            default:
                break;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Android normally calls onBind only for the first bind of a given intent, ignoring
        // extras. So this dispatch runs once while the service lives, and later commands go
        // through handleCMD.
        int cmd = intent.getIntExtra(CMD, -1);
        LogUtil.e("socketonBindService:--- cmd");
        switch (cmd) {
            case CMD_INIT_SOCKET:
                initSocket(intent);
                break;
            case CMD_RELEASE_SOCKET:
                releaseSocket();
                break;
            case CMD_NEW_MESSAGE:
                sendNewMwssage();
                break;
            default:
                break;
        }
        // Each call returns a new binder, but getService always gives back this same service
        // instance.
        return new SocketBinder();
    }

    public class SocketBinder extends Binder {
        public SocketService getService() {
            return SocketService.this;
        }
    }

    /***
     * 初始化Socket
     *
     * @param intent Intent
     */
    private void initSocket(Intent intent) {
        // The data string is passed to SocketClient.init unchanged. It is null if the extra is
        // missing.
        String data = intent.getStringExtra(DATA);
        SocketClient.instance().init(this, data);
    }

    /**
     * 新消息
     */
    private void sendNewMwssage() {
        Intent intent = new Intent(SocketManager.NEW_MSG_ACTION);
        intent.putExtra(SocketManager.EXTRA_EVENT, SocketManager.EVENT_NEW_MSG);
        sendBroadcast(intent);
    }

    /***
     * 釋放Socket
     */
    private void releaseSocket() {
        SocketClient.instance().releaseAll();
        // stopSelf takes effect only once no client is bound, which logoutSocket then arranges by
        // unbinding. releaseAll runs again in onDestroy.
        stopSelf();
    }

    private void notiyRmoteServer(int biz) {
        SocketClient.instance().notifyRemoteServer(biz);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SocketClient.instance().releaseAll();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Binding does not call this method. It only affects starts through startService, asking
        // the system to recreate the service after it is killed.
        return START_STICKY;
    }


}
