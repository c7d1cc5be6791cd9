/*
 * Binds one order-notification row from an OrderMsgEntity whose data field holds a JSON
 * NotifyItem. convert parses that JSON and copies image, order id, name and status onto the
 * entity. It then loads the image and fills the title, date and description views. A null item,
 * empty data or JSON that cannot be parsed ends convert before any view is touched.
 */
package com.galriza.doya.activitys.mine;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galriza.doya.R;
import com.galriza.doya.beans.beanv2.NotifyItem;
import com.galriza.doya.beans.beanv2.OrderMsgEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltator.common.utils.DateUtil;
import com.teltator.common.utils.JsonUtil;
import com.teltator.imageserver.ImageManager;

public class OrderMsgListAdapter extends BaseQuickAdapter<OrderMsgEntity, BaseViewHolder> {
    public OrderMsgListAdapter() {
        // Every row inflates order_msg_item, so each view id used in convert must exist in that
        // layout.
        super(R.layout.order_msg_item);
    }
    @Override
    protected void convert(BaseViewHolder helper, OrderMsgEntity item) {
        if (null == item)
            return;
        String msg = item.data;
        if (TextUtils.isEmpty(msg))
            return;
        NotifyItem data = null;
        try {
            // A parse failure is only printed, which leaves data null so the next check returns
            // early.
            data = JsonUtil.fromJSON(NotifyItem.class, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == data)
            return;
        // These copies change the entity held in the adapter's list each time its row is bound,
        // not a temporary object.
        item.image = data.image;
        item.order_id = data.order_id;
        item.name = data.name;
        item.status = data.status;

        SimpleDraweeView sdv = helper.getView(R.id.sdv_);

        ImageManager.instance().disPlayImage(mContext, sdv, item.image);
        // status fills a placeholder in both the title string and the description string, and name
        // fills the description as well.
        helper.setText(R.id.tv_title, mContext.getString(R.string.order_msg_title, item.status));
        // item.time must be a decimal long string, because Long.parseLong reads it. The result is
        // formatted with the pattern yyyy/MM/dd.
        String time = DateUtil.formatTime2String(Long.parseLong(item.time),
                "yyyy/MM/dd");
        helper.setText(R.id.tv_time, time);
        helper.setText(R.id.tv_des, mContext.getString(R.string.order_msg_des, item.name, item.status));
    }
}
