/*
 * Binds SingleGood items into layout_night_goods_item rows: name, coupon price, a formatted sales
 * line and a cover image loaded through the shared ImageManager.
 */
package com.galriza.doya.v2.adapters;

import android.annotation.SuppressLint;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galriza.doya.R;
import com.galriza.doya.beans.beanv2.SingleGood;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltator.imageserver.ImageManager;

@SuppressLint("SetTextI18n")
public class NightContentItemAdapter extends BaseQuickAdapter<SingleGood, BaseViewHolder> {

    ImageManager mImageManger;


    public NightContentItemAdapter(int mItemCount) {
        super(R.layout.layout_night_goods_item);
        mImageManger = ImageManager.instance();
    }

    @Override
    protected void convert(BaseViewHolder helper, SingleGood item) {

        // A null item skips binding entirely.
        if (item != null) {

            helper.setText(R.id.tv_goods_info, item.name);

            helper.setText(R.id.tv_coupon_price, item.coupon_price);

            // The sales value is passed as the format argument of the box_pay_people2 string
            // resource, read from the row's own context.
            helper.setText(R.id.tv_pay_people, helper.itemView.getContext().getResources().getString(R.string.box_pay_people2, item.sales));

            SimpleDraweeView sdv = helper.getView(R.id.iv_goods_image);
            mImageManger.disPlayImage(helper.itemView.getContext(), sdv, item.cover);
        }
    }

}
