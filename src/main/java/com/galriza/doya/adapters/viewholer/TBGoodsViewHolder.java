/*
 * Fills a goods card from a TBGoods item. The holder keeps its four views from construction, and
 * setData writes the name, cover, price and sales line on each bind.
 */
package com.galriza.doya.adapters.viewholer;

import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galriza.doya.R;
import com.galriza.doya.activitys.common.BaseActivity;
import com.galriza.doya.adapters.TBGoodsAdapter;
import com.galriza.doya.beans.beanv2.TBGoods;
import com.galriza.doya.views.recycleview.adapter.BaseViewHolder;
import com.teltator.imageserver.ImageManager;

/**
 * Taobao goods card on layout_box_goods_item: cover, name, price and sales; the tap is the
 * adapter's item click.
 */
public class TBGoodsViewHolder extends BaseViewHolder<TBGoods> {
    private final SimpleDraweeView sdvImage;
    private final TextView tvGoodName;
    private final TextView tvPrice;
    private final TextView tvPayPeople;

    public TBGoodsViewHolder(ViewGroup parent, TBGoodsAdapter adapter, BaseActivity activity) {
        super(parent, R.layout.layout_box_goods_item);
        sdvImage = $(R.id.iv_goods_image);
        tvGoodName = $(R.id.tv_goods_info);
        // The price is shown in the view whose id names a coupon price.
        tvPrice = $(R.id.tv_coupon_price);
        tvPayPeople = $(R.id.tv_pay_people);
    }

    @Override
    public void setData(TBGoods item, int position) {
        tvGoodName.setText(item.name);
        ImageManager.instance().disPlayImage(getContext(), sdvImage, item.cover);
        // item.price is set as given, with no formatting.
        tvPrice.setText(item.price);
        // Sales go into the box_pay_people format string, so the wording around the number comes
        // from resources.
        tvPayPeople.setText(getContext().getString(R.string.box_pay_people, item.sales));
    }
}
