/*
 * Lists one row per message category with its latest summary, date and unread count, loaded
 * through the base list activity. Socket events trigger a refetch while the screen exists, and
 * SocketManager's foreground flag is held true between onResume and onPause. A tap routes by type
 * to a chat, to the link handler or to the order message list.
 */
package com.galriza.doya.activitys.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galriza.doya.R;
import com.galriza.doya.activitys.common.BaseListV2Activity;
import com.galriza.doya.api.MessageApi;
import com.galriza.doya.beans.beanv2.ApiResponseV2;
import com.galriza.doya.beans.beanv2.NotifyMsg;
import com.galriza.doya.im.SocketManager;
import com.galriza.doya.service.SkipActivityService;
import com.galriza.doya.views.event.NMEventHandle;
import com.teltator.common.utils.DateUtil;
import com.teltator.netserver.RetrofitService;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

/**
 * 消息中心：每类消息一行（最新摘要与未读数）。客服类（type 1、2、4）进入对应 biz 的会话，
 * 其余打开消息链接或订单消息列表。页面在前台时不弹通知，socket 推来新消息时刷新。
 */
public class NotificationMsgList extends BaseListV2Activity<NotifyMsg, BaseViewHolder> {
    /**
     * Kept in a field so that the instance added in initData is the one removed in onDestroy.
     * Every socket event, whatever its content, refetches the list.
     */
    private final SocketManager.SocketEventCallBack mSocketListener = event -> fetchDatas(false);

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_msg_center);
    }

    @Override
    protected void initData() {
        // Registers only after the base loading setup has run.
        super.initData();
        SocketManager.instance().addSocketActListener(mSocketListener);
    }

    private static boolean isChat(int type) {
        // Types 1, 2 and 4 count as chat. Every other type, for example 3, gets the order title
        // and the non-chat tap route.
        return type == 1 || type == 2 || type == 4;
    }

    @Override
    protected BaseQuickAdapter<NotifyMsg, BaseViewHolder> getAdapter() {
        return new BaseQuickAdapter<NotifyMsg, BaseViewHolder>(R.layout.notify_msg_item) {
            @Override
            protected void convert(BaseViewHolder helper, NotifyMsg item) {
                helper.setText(R.id.tv_title, mContext.getString(isChat(item.type) ? R.string.label_chat_msg : R.string.label_order_msg));
                helper.setText(R.id.tv_des, item.brief);
                helper.setText(R.id.tv_time, DateUtil.formatTime2String(item.time, "yyyy/MM/dd"));
                TextView count = helper.getView(R.id.tv_count);
                // The badge is hidden for a count of 0 or less and caps at "99+", so 120 shows
                // "99+" and 7 shows "7".
                count.setVisibility(item.count > 0 ? View.VISIBLE : View.GONE);
                count.setText(item.count > 99 ? "99+" : String.valueOf(item.count));
            }
        };
    }

    @Override
    protected Observable<ApiResponseV2<List<NotifyMsg>>> getObservable(Map<String, Object> params) {
        // The base class's params go to the server unchanged.
        return RetrofitService.getInstance().getApiService(MessageApi.class).getNotifyMsgList(params);
    }

    @Override
    protected void onItemClickListener(BaseQuickAdapter<NotifyMsg, BaseViewHolder> adapter, View view, int position) {
        NotifyMsg msg = adapter.getData().get(position);
        // Chat rows open the conversation for msg.biz. Other rows open their link when one is set
        // and otherwise fall back to the order message list.
        if (isChat(msg.type)) {
            SkipActivityService.toChativity(this, msg.biz);
        } else if (!TextUtils.isEmpty(msg.link)) {
            NMEventHandle.instance().hanleStr(this, msg.link);
        } else {
            SkipActivityService.toOrderMsgListAct(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is true only while this screen is in the foreground, because onPause clears it.
        SocketManager.instance().setMsgNotiyForeground(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SocketManager.instance().setMsgNotiyForeground(false);
    }

    @Override
    protected void onDestroy() {
        // Removed before the base teardown, so socket events no longer trigger refetches for this
        // screen.
        SocketManager.instance().removeSocketActionListener(mSocketListener);
        super.onDestroy();
    }
}
