/*
 * Binds a SingleGood into the box goods layout, showing its name, cover image and sales count. For
 * the price it shows the lowest of price, vip_price and coupon_price, formatted to two decimals.
 */
package com.galriza.doya.adapters.viewholer;

import android.view.ViewGroup;
import android.widget.TextView;

import com.galriza.doya.R;
import com.galriza.doya.activitys.common.BaseActivity;
import com.galriza.doya.adapters.home.SingleGoodsAdapter;
import com.galriza.doya.beans.beanv2.SingleGood;
import com.galriza.doya.views.recycleview.adapter.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltator.imageserver.ImageManager;

public class SingleGoodsViewHolder extends BaseViewHolder<SingleGood> {
    private SingleGoodsAdapter mAdapter;
    private BaseActivity activity;
    private ImageManager mImageManager;
    private SimpleDraweeView sdvImage;
    private final TextView tvGoodName;
    private TextView tvPrice;
    private TextView tvPayPeople;

    public SingleGoodsViewHolder(ViewGroup parent, SingleGoodsAdapter adapter,
                                 BaseActivity activity) {
        super(parent, R.layout.layout_box_goods_item);
        mAdapter = adapter;
        this.activity = activity;
        mImageManager = ImageManager.instance();
        sdvImage = $(R.id.iv_goods_image);
        tvGoodName = $(R.id.tv_goods_info);
        tvPrice = $(R.id.tv_coupon_price);
        tvPayPeople = $(R.id.tv_pay_people);
    }

    @Override
    public void setData(final SingleGood item, final int position) {
        tvGoodName.setText(item.name);
        mImageManager.disPlayImage(getContext(), sdvImage, item.cover);
        // All three price strings must parse as doubles, and the minimum is formatted with two
        // decimals in the default locale. For example, "59", "49.5" and "55" display as 49.50. If
        // any one of them throws NumberFormatException, the raw price string is shown instead.
        try {
            double price = Double.parseDouble(item.price);
            double couponPrice = Double.parseDouble(item.coupon_price);
            double vipPrice = Double.parseDouble(item.vip_price);
            double showPrice = Math.min(price,Math.min(vipPrice,couponPrice));
            String s = String.format("%.2f",showPrice);
            tvPrice.setText(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            tvPrice.setText(item.price);
        }
        tvPayPeople.setText(getContext().getResources().getString(R.string.box_pay_people, item.sales));
    }

}
