/*
 * Lists order messages through the base list activity, with rows bound by OrderMsgListAdapter.
 * Tapping a row opens the related order's detail page in the web screen.
 */
package com.galriza.doya.activitys.mine;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galriza.doya.R;
import com.galriza.doya.activitys.common.BaseListV2Activity;
import com.galriza.doya.api.MessageApi;
import com.galriza.doya.beans.beanv2.ApiResponseV2;
import com.galriza.doya.beans.beanv2.OrderMsgEntity;
import com.galriza.doya.service.SkipActivityService;
import com.teltator.netserver.RetrofitService;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

/**
 * 订单消息列表，点一条打开该订单。
 */
public class OrderMsgListActivity extends BaseListV2Activity<OrderMsgEntity, BaseViewHolder> {

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_order_msg);
    }

    @Override
    protected BaseQuickAdapter<OrderMsgEntity, BaseViewHolder> getAdapter() {
        return new OrderMsgListAdapter();
    }

    @Override
    protected Observable<ApiResponseV2<List<OrderMsgEntity>>> getObservable(Map<String, Object> params) {
        // The base class's params go to the server unchanged.
        return RetrofitService.getInstance().getApiService(MessageApi.class).getOrderMsgList(params);
    }

    @Override
    protected void onItemClickListener(BaseQuickAdapter<OrderMsgEntity, BaseViewHolder> adapter, View view, int position) {
        // order_id 在绑定时从消息内容里解析出来
        OrderMsgEntity msg = adapter.getData().get(position);
        // The detail address ends with the row's order_id, so order_id 58 gives an address ending
        // in order_id=58.
        SkipActivityService.toWebActivity(this, "https://shop.example/mall/order/detail?order_id=" + msg.order_id);
    }
}
