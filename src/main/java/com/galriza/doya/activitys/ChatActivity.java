/*
 * Chat screen for one business line, read from the intent extra. Messages come from the server as
 * a full list on open and on every socket event, and each sent message is appended from the
 * server's reply. While resumed, the screen marks chat as in the foreground, reports the business
 * line to the socket layer and zeroes stored unread counts. The socket listener is added in
 * initData and removed in onDestroy.
 */
package com.galriza.doya.activitys;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galriza.doya.R;
import com.galriza.doya.activitys.common.BaseV2Activity;
import com.galriza.doya.adapters.CommonViewHolder;
import com.galriza.doya.api.MessageApi;
import com.galriza.doya.api.action.ThrowConsumer;
import com.galriza.doya.beans.beanv2.ChatMsg;
import com.galriza.doya.beans.beanv2.NotifyMsg;
import com.galriza.doya.db.DbManager;
import com.galriza.doya.db.NotifyMsgManager;
import com.galriza.doya.im.SocketManager;
import com.galriza.doya.net.RxSchedulers;
import com.teltator.common.sp.RMSharedPreference;
import com.teltator.common.utils.DateUtil;
import com.teltator.common.utils.ExecutorsUtils;
import com.teltator.netserver.RetrofitService;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线客服：按业务 biz（extra "value__"）收发消息。socket 推来新消息时重新拉取；
 * 页面在前台时新消息不计未读，打开时清掉该业务的未读数。
 */
public class ChatActivity extends BaseV2Activity {
    /**
     * Business line of this chat; it selects the messages, the send target and the unread rows to
     * clear.
     */
    private int mBiz;
    private RecyclerView mRecyclerView;
    private EditText mEtContent;
    private final List<ChatMsg> mMsgs = new ArrayList<>();
    /**
     * Any socket event reloads the whole list rather than appending.
     */
    private final SocketManager.SocketEventCallBack mSocketListener = event -> loadMessages();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chat;
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_chat_title);
    }

    @Override
    protected void initView() {
        // Defaults to 3 when the intent has no value.
        mBiz = getIntent().getIntExtra("value__", 3);
        mRecyclerView = findViewById(R.id.recyclerview);
        mEtContent = findViewById(R.id.et_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Makes a short conversation sit at the bottom, next to the input.
        layoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(new MsgAdapter());
        findViewById(R.id.btn_send).setOnClickListener(v -> send());
    }

    @Override
    protected void initData() {
        SocketManager.instance().addSocketActListener(mSocketListener);
        loadMessages();
    }

    /**
     * Replaces the list only on a successful response with data. A failure keeps the old messages
     * and shows the server message.
     */
    private void loadMessages() {
        RetrofitService.getInstance().getApiService(MessageApi.class)
                .getChatMessages(mBiz)
                .compose(RxSchedulers.io_main())
                .compose(bindToLifecycle())
                .subscribe(response -> {
                    if (response.state && response.data != null) {
                        mMsgs.clear();
                        mMsgs.addAll(response.data);
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                        // Math.max keeps the scroll target at 0 for an empty list instead of −1.
                        mRecyclerView.scrollToPosition(Math.max(mMsgs.size() - 1, 0));
                    } else {
                        showToastMessage(response.message);
                    }
                }, new ThrowConsumer(this));
    }

    /**
     * Input is trimmed, and blank input sends nothing. The box is cleared only after the server
     * accepts the message, so failed text stays for a retry.
     */
    private void send() {
        String content = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        RetrofitService.getInstance().getApiService(MessageApi.class)
                .sendChatMessage(mBiz, content)
                .compose(RxSchedulers.io_main())
                .compose(bindToLifecycle())
                .subscribe(response -> {
                    if (response.state && response.data != null) {
                        mEtContent.setText("");
                        mMsgs.add(response.data);
                        // Inserts only the new last row instead of rebinding the whole list.
                        mRecyclerView.getAdapter().notifyItemInserted(mMsgs.size() - 1);
                        mRecyclerView.scrollToPosition(mMsgs.size() - 1);
                    } else {
                        showToastMessage(response.message);
                    }
                }, new ThrowConsumer(this));
    }

    /**
     * Needs a logged-in user, since the member id is read from the current user.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SocketManager.instance().setChatIsForeground(true);
        RMSharedPreference.getInstance().setCurrentBizValue(mBiz);
        SocketManager.instance().notifyServer(this, mBiz);
        clearUnread(application.getCurrentUser().member_id);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the foreground flag is reset; the stored business value stays as set.
        SocketManager.instance().setChatIsForeground(false);
    }

    @Override
    protected void onDestroy() {
        // Removed before super so no socket event can reload a destroyed screen.
        SocketManager.instance().removeSocketActionListener(mSocketListener);
        super.onDestroy();
    }

    /**
     * 与 SocketManager 的计数规则一致：biz 3 的会话也包含 type 4 的消息。
     */
    private void clearUnread(long memberId) {
        // For example, biz 3 clears types 3 and 4, while biz 5 clears only type 5.
        int[] types = mBiz == 3 ? new int[]{3, 4} : new int[]{mBiz};
        // Runs the database reads and writes off the main thread.
        ExecutorsUtils.getInstance().execute(() -> {
            NotifyMsgManager manager = DbManager.getInstance().notifyMsgManager();
            for (int type : types) {
                NotifyMsg msg = manager.querySpecifiedTypeMsg(memberId, type);
                // Rows that are missing or already at zero are not written.
                if (msg != null && msg.count > 0) {
                    msg.count = 0;
                    manager.update(msg);
                }
            }
        });
    }

    /**
     * Binds ChatMsg items one to one to the chat message rows.
     */
    private class MsgAdapter extends RecyclerView.Adapter<CommonViewHolder> {
        @Override
        public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CommonViewHolder(LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_chat_msg, parent, false));
        }

        @Override
        public void onBindViewHolder(CommonViewHolder holder, int position) {
            ChatMsg msg = mMsgs.get(position);
            ((LinearLayout) holder.getView()).setGravity(msg.mine ? Gravity.END : Gravity.START);
            TextView content = holder.getView(R.id.tv_content);
            content.setText(msg.content);
            content.setBackgroundResource(msg.mine ? R.drawable.bg_chat_mine : R.drawable.bg_chat_other);
            TextView time = holder.getView(R.id.tv_time);
            // Shows month, day and time without the year.
            time.setText(DateUtil.formatTime2String(msg.time, "MM-dd HH:mm"));
        }

        @Override
        public int getItemCount() {
            return mMsgs.size();
        }
    }
}
