/*
 * Lists system messages without paging and opens a detail screen for the one tapped. The base list
 * activity drives loading through getObservable and row binding through the adapter returned here.
 */
package com.galriza.doya.activitys.mine;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galriza.doya.R;
import com.galriza.doya.activitys.common.BaseListV2Activity;
import com.galriza.doya.api.UserApi;
import com.galriza.doya.beans.Message;
import com.galriza.doya.beans.beanv2.ApiResponseV2;
import com.galriza.doya.service.SkipActivityService;
import com.teltator.common.utils.DateUtil;
import com.teltator.imageserver.ImageManager;
import com.teltator.netserver.RetrofitService;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

/**
 * 系统消息列表；消息接口一次返回全部，所以不分页。
 */
public class MessageActivity extends BaseListV2Activity<Message, BaseViewHolder> {

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_system_msg);
    }

    @Override
    protected boolean enableLoadMore() {
        // With paging off, the single request fills the whole list.
        return false;
    }

    @Override
    protected BaseQuickAdapter<Message, BaseViewHolder> getAdapter() {
        return new BaseQuickAdapter<Message, BaseViewHolder>(R.layout.layout_message_list_item) {
            @Override
            protected void convert(BaseViewHolder helper, Message item) {
                // Each row shows the message image, its content, and its time formatted as
                // year/month/day hours:minutes.
                ImageManager.instance().disPlayImage(mContext, helper.getView(R.id.iv_image), item.image);
                helper.setText(R.id.tv_content, item.content);
                helper.setText(R.id.tv_time, DateUtil.formatTime2String(item.time, "yyyy/MM/dd HH:mm"));
            }
        };
    }

    @Override
    protected Observable<ApiResponseV2<List<Message>>> getObservable(Map<String, Object> params) {
        // The paging params are ignored and getALLMessage is always called with 0. Its response is
        // reshaped into the list form the base class expects.
        return RetrofitService.getInstance().getApiService(UserApi.class).getALLMessage(0).map(response -> {
            ApiResponseV2<List<Message>> result = new ApiResponseV2<>();
            result.state = response.state;
            // state is copied as is, and a response without data yields null data rather than an
            // empty list.
            result.data = response.data == null ? null : response.data.messages;
            return result;
        });
    }

    @Override
    protected void onItemClickListener(BaseQuickAdapter<Message, BaseViewHolder> adapter, View view, int position) {
        // The whole Message object is passed on, so the detail screen needs no further request.
        SkipActivityService.gotoMessageListActivity(this, adapter.getData().get(position));
    }
}
