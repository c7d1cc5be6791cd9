package com.galriza.doya.adapters.viewholer;

import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galriza.doya.R;
import com.galriza.doya.activitys.common.BaseActivity;
import com.galriza.doya.adapters.home.ViewHistoryAdapter;
import com.galriza.doya.beans.beanv2.HistoryBean;
import com.galriza.doya.views.recycleview.adapter.BaseViewHolder;
import com.teltator.imageserver.ImageManager;

/**
 * A viewed goods in the history list: a swipe row whose content shows cover, name and price;
 * ViewHistoryAdapter wires the delete button and the content click.
 */
public class ViewHistoryViewHolder extends BaseViewHolder<HistoryBean.ListBean.DataBean> {
    private final SimpleDraweeView sdvImage;
    private final TextView tvName;
    private final TextView tvPrice;

    public ViewHistoryViewHolder(ViewGroup parent, ViewHistoryAdapter adapter, BaseActivity activity) {
        super(parent, R.layout.layout_view_history_item);
        sdvImage = $(R.id.iv_goods_image);
        tvName = $(R.id.tv_goods_info);
        tvPrice = $(R.id.tv_coupon_price);
    }

    @Override
    public void setData(HistoryBean.ListBean.DataBean item, int position) {
        ImageManager.instance().disPlayImage(getContext(), sdvImage, item.cover);
        tvName.setText(item.name);
        tvPrice.setText(getContext().getString(R.string.price_str_holder, item.price));
    }
}
