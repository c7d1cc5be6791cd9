/*
 * A process-wide singleton that binds to SocketService and passes it the socket login data. Once
 * the binding connects, it keeps the service reference so later commands can be run in-process. It
 * also registers a receiver for new-message broadcasts. Each broadcast is parsed into a NotifyMsg,
 * and its unread count is merged into the stored row for that member and type on a background
 * executor. A system notification is shown when neither foreground flag is set, and each
 * registered listener is then called. loginSocket must come first, because notifyServer and
 * logoutSocket do nothing until the service reference is set.
 */
package com.galriza.doya.im;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.galriza.doya.activitys.ChatActivity;
import com.galriza.doya.activitys.mine.NotificationMsgList;
import com.galriza.doya.beans.beanv2.NotifyMsg;
import com.galriza.doya.db.DbManager;
import com.galriza.doya.db.NotifyMsgManager;
import com.galriza.doya.receiver.NewMsgNotifyReceiver;
import com.teltator.common.sp.RMSharedPreference;
import com.teltator.common.utils.ExecutorsUtils;
import com.teltator.common.utils.JsonUtil;
import com.teltator.common.utils.LogUtil;
import com.teltator.common.utils.RMNotify;

import java.util.ArrayList;
import java.util.List;

public class SocketManager {
    /**
     * The broadcast contract is shared with SocketService: the action, an int event extra that
     * must equal EVENT_NEW_MSG, and a JSON string extra in EXTRA_STR_VALUE.
     */
    public static int EVENT_NEW_MSG = 1;
    public static String EXTRA_EVENT = "event";
    public static String NEW_MSG_ACTION = "com.galriza.doyanew_msg_action";
    public static String EXTRA_STR_VALUE = "value_str";

    /**
     * Listeners are called on the receiver's thread after each accepted broadcast. The list allows
     * duplicates, and removal drops one entry per call.
     */
    private List<SocketEventCallBack> mSocketListeners;
    /**
     * Set only in onServiceConnected, so it stays null until the asynchronous bind completes.
     */
    private SocketService msocketService;
    private MessageReceiver messageReceiver;
    private ServiceConnection mConnection;
    private boolean isBindConnected;


    /**
     * The instance is created lazily and thread-safely by the JVM the first time Holder is loaded
     * in instance().
     */
    private SocketManager() {
        if (mSocketListeners == null)
            mSocketListeners = new ArrayList<>();
    }

    private static class Holder {
        private static SocketManager instance = new SocketManager();
    }

    public static SocketManager instance() {
        return Holder.instance;
    }

    private boolean isRegistered = false;

    /***
     * 註冊廣播，接收新消息
     *
     * @param context
     */
    public void registerReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NEW_MSG_ACTION);
        if (messageReceiver == null)
            messageReceiver = new MessageReceiver();
        // On API 33 and later the receiver is registered as not exported, so only broadcasts from
        // this app reach it. The application context keeps the registration independent of the
        // caller's lifecycle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.getApplicationContext().registerReceiver(messageReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(messageReceiver, intentFilter);
        }
        // loginSocket checks this flag so repeated logins do not register the receiver twice.
        // logoutSocket checks it before unregistering.
        this.isRegistered = true;
    }


    public void addSocketActListener(SocketEventCallBack listener) {
        if (listener != null) {
            mSocketListeners.add(listener);
        }
    }

    public void removeSocketActionListener(SocketEventCallBack listener) {
        if (listener != null) {
            mSocketListeners.remove(listener);
        }
    }

    /***
     * 通知服務器
     *
     * @param context
     * @param biz
     */
    public void notifyServer(Context context, int biz) {
        // Commands are silently dropped until the binding has connected. The Intent only carries
        // arguments for the direct handleCMD call and is never sent to the system.
        if (msocketService != null) {
            Intent intent = new Intent(context, SocketService.class);
            intent.putExtra(SocketService.CMD, SocketService.CMD_NOTIFY_SERVER);
            intent.putExtra(SocketService.BIZ, biz);
            msocketService.handleCMD(intent);
        }
    }

    /***
     * 初始化socket
     *
     * @param data socket參數
     */
    public void loginSocket(Context context, String data) {
        // The connection object is created once and reused across logins until unbindService
        // clears it.
        if (mConnection == null) {
            mConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                    SocketService.SocketBinder binder = (SocketService.SocketBinder) iBinder;
                    msocketService = binder.getService();
                    isBindConnected = true;
                }
                @Override
                public void onServiceDisconnected(ComponentName componentName) {
                    isBindConnected = false;
                }
            };
        }

        Intent intent = new Intent(context, SocketService.class);
        intent.putExtra(SocketService.CMD, SocketService.CMD_INIT_SOCKET);
        intent.putExtra(SocketService.DATA, data);
        // BIND_AUTO_CREATE creates the service if needed. The init command and data in the extras
        // are read by the service's onBind.
        context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        if (!isRegistered) {
            registerReceiver(context);
        }
    }

    public void unbindService(Context context) {
        LogUtil.e("----unbidnerservice-----");
        try {
            if (mConnection != null) {
                LogUtil.e("-------unbinder --");
                // 僅在已綁定時解綁
                context.unbindService(mConnection);
            }
            // The field is cleared only if unbinding succeeds. If unbindService throws, for
            // example when nothing is bound, the exception is printed and the old connection is
            // kept.
            mConnection = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void disConnect() {
        SocketClient.instance().disconnect();
    }

    /***
     * 退出登入
     */
    public void logoutSocket(Context context) {
        // Releasing the socket through the bound service has to happen before unbinding, while the
        // reference can still be used.
        if (msocketService != null) {
            Intent intent = new Intent(context, SocketService.class);
            intent.putExtra(SocketService.CMD, SocketService.CMD_RELEASE_SOCKET);
            msocketService.handleCMD(intent);
        }
        unbindService(context);
        // Unregistering a receiver that is not registered throws, so the flag guards this call.
        if (messageReceiver != null && isRegistered) {
            context.getApplicationContext().unregisterReceiver(messageReceiver);
            isRegistered = false;
        }

    }

    private void removeAllCallbacks() {
        mSocketListeners.clear();
    }


    public boolean isChatForeground() {
        // Both foreground flags are kept in shared preferences and default to false. The receiver
        // reads them on every message.
        return RMSharedPreference.getInstance().getBooleanValue("isforeground", false);
    }

    public boolean isMsgNotifyForeground() {
        return RMSharedPreference.getInstance().getBooleanValue("msgnotify", false);
    }

    public void setChatIsForeground(boolean isOnForeground) {
        RMSharedPreference.getInstance().setValue("isforeground", isOnForeground);
    }

    public void setMsgNotiyForeground(boolean isofreground) {
        RMSharedPreference.getInstance().setValue("msgnotify", isofreground);
    }

    public class MessageReceiver extends BroadcastReceiver {
        /**
         * Created lazily on the executor thread and reused for later messages.
         */
        private NotifyMsgManager mnotifyMsgManager;
        /**
         * Written by each background task, so it holds the member id of the most recent message
         * handled.
         */
        private long memerId;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int event = intent.getIntExtra(SocketManager.EXTRA_EVENT, 0);
            // Any other action, or an event other than EVENT_NEW_MSG, is ignored.
            if (TextUtils.equals(SocketManager.NEW_MSG_ACTION, action) && event == EVENT_NEW_MSG) {
                String msg = intent.getStringExtra(EXTRA_STR_VALUE);
                try {
                    NotifyMsg notifyMsg = JsonUtil.fromJSON(NotifyMsg.class, msg);
                    // A body that cannot be parsed to an object stops here, with no database
                    // write, notification or listener call.
                    if (notifyMsg == null) return;
                    int type = notifyMsg.type;
                    int biz = notifyMsg.biz;
                    String brif = notifyMsg.brief;
                    // The default text is used only for the system notification. The stored brief
                    // takes the raw value, even if it is empty.
                    if (TextUtils.isEmpty(brif)) brif = "新消息提示";
                    ExecutorsUtils.getInstance().execute(() -> {
                        // 記錄當前用戶id
                        memerId = notifyMsg.member_id;
                        // A message carrying member_id 0 falls back to the member id saved in
                        // preferences.
                        if (memerId == 0) memerId = RMSharedPreference.getInstance().getLongValue("memerId_l");
                        LogUtil.e("memerId LL  " + memerId);
                        if (mnotifyMsgManager == null) {
                            mnotifyMsgManager = DbManager.getInstance().notifyMsgManager();
                        }
                        // 判斷是否存在相同type的消息
                        NotifyMsg saveMsg = mnotifyMsgManager.querySpecifiedTypeMsg(memerId, type);
                        if (saveMsg != null) {
                            if (isChatForeground()) {
                                int ID_chat = RMSharedPreference.getInstance().getCurrentBizValue();
                                // Because && binds tighter than ||, this is (type 4 and current
                                // biz 3) or type equal to the current biz. For example, type 4
                                // with biz 3 resets the count to 0. Type 2 with biz 5 adds the
                                // counts, so a stored 3 plus a new 2 gives 5.
                                boolean isCurrentID = type == 4 && ID_chat == 3 || type == ID_chat;
                                saveMsg.count = isCurrentID ? 0 : saveMsg.count + notifyMsg.count;
                            } else {
                                saveMsg.count += notifyMsg.count;
                            }
                            // 更新消息內容
                            saveMsg.brief = notifyMsg.brief;
                            saveMsg.time = notifyMsg.time;
                            // An empty incoming link keeps the link already stored.
                            if (!TextUtils.isEmpty(notifyMsg.link)) {
                                saveMsg.link = notifyMsg.link;
                            }
                            mnotifyMsgManager.update(saveMsg);
                        } else {
                            if (isChatForeground()) {
                                int ID_chat = RMSharedPreference.getInstance().getCurrentBizValue();
                                boolean isCurrentID = type == 4 && ID_chat == 3 || type == ID_chat;
                                // A new row for the chat that is currently open is saved with
                                // count 0. Otherwise it keeps the incoming count.
                                notifyMsg.count = isCurrentID ? 0 : notifyMsg.count;
                            }
                            mnotifyMsgManager.add(notifyMsg);
                        }
                        // The flag is read again when the task runs, and the in-app new-message
                        // broadcast is sent only when the chat is not in the foreground.
                        if (!isChatForeground())
                            NewMsgNotifyReceiver.instance().sendBroadReceiver(context, "newmsg");
                    });
                    if (!isChatForeground() && !isMsgNotifyForeground()) {
                        RMNotify.setNotificationChannel(context);
                        // Types 1, 2 and 4 open ChatActivity with the message's biz. Every other
                        // type opens NotificationMsgList.
                        if (type == 1 || type == 2 || type == 4) {
                            RMNotify.show(context, "消息通知", brif, ChatActivity.class, biz);
                        } else {
                            RMNotify.show(context, "订单消息", brif, NotificationMsgList.class);
                        }
                    }
                    // A listener must not add or remove listeners inside event, because this list
                    // is being iterated. The resulting exception would be caught below and end the
                    // loop.
                    for (SocketEventCallBack listener : mSocketListeners) {
                        listener.event(event);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }


    public interface SocketEventCallBack {
        void event(int eventType);
    }
}
