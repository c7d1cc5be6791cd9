/*
 * Binds a BoxGoods into the box goods layout: the name with a count icon in front of it, the cover
 * image at a fixed requested size, the lowest applicable price with a coupon or vip tag, an
 * optional flag text and the sales count. The constructor that takes an adapter and an activity
 * delegates to the size constructor with 0 for both width and height.
 */
package com.galriza.doya.adapters.viewholer;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galriza.doya.R;
import com.galriza.doya.activitys.common.BaseActivity;
import com.galriza.doya.adapters.home.BoxGoodsAdapter;
import com.galriza.doya.beans.BoxGoods;
import com.galriza.doya.views.recycleview.adapter.BaseViewHolder;
import com.galriza.doya.views.span.VerticalImageSpan;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltator.imageserver.ImageManager;

public class BoxGoodsViewHolder extends BaseViewHolder<BoxGoods> {
    private SimpleDraweeView mSimpleDraweeView;
    private BoxGoodsAdapter mAdapter;
    private ImageManager mImageManager = ImageManager.instance();
    private final TextView mInfoTextView;
    private final TextView mPriceTextView;
    private final TextView mPayPeopleTextView;
    private final ImageView mCouponTagImageView;
    private final TextView mFlagTextView;
    /**
     * Width and height handed to disPlayImageResWH on each bind. Both are 0 when the holder comes
     * from the adapter constructor.
     */
    private int mResW;
    private int mResH;

    public BoxGoodsViewHolder(ViewGroup parent, BoxGoodsAdapter adapter, BaseActivity activity) {
        this(parent, 0, 0);
    }

    public BoxGoodsViewHolder(ViewGroup parent, int resW, int resH) {
        super(parent, R.layout.layout_box_goods_item);

        mResW = resW;
        mResH = resH;
        mSimpleDraweeView = $(R.id.iv_goods_image);
        mInfoTextView = $(R.id.tv_goods_info);
        mPriceTextView = $(R.id.tv_coupon_price);
        mPayPeopleTextView = $(R.id.tv_pay_people);
        mCouponTagImageView = $(R.id.tv_coupon_tag);
        mFlagTextView = $(R.id.tv_box_item_flag);
    }

    @Override
    public void setData(BoxGoods item, int position) {
        // The count icon is added only when the name is non-empty and nums is greater than 1. A
        // nums of 1 or less, or an empty name, shows the plain name.
        if (!TextUtils.isEmpty(item.name) && item.nums > 1) {
            int leftResId = 0;
            // For nums 2 to 10, the drawable is looked up by name at runtime, so nums 3 gives
            // box_item_count_3. Values above 10 use box_item_count_more. getIdentifier returns 0
            // when no drawable has that name, and the leftResId > 0 check below then falls back to
            // the plain name.
            if (item.nums <= 10) {
                leftResId = getContext().getResources().getIdentifier("box_item_count_" + item.nums, "drawable", getContext().getPackageName());
            } else {
                leftResId = R.drawable.box_item_count_more;
            }
            if (leftResId > 0) {
                VerticalImageSpan imageSpan = new VerticalImageSpan(getContext(), leftResId);
                // The name gets four leading spaces. The span covers characters 0 to 3, so the
                // image replaces the first three spaces and the fourth stays as a gap before the
                // name.
                SpannableString spanString = new SpannableString("    " + item.name);
                spanString.setSpan(imageSpan, 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mInfoTextView.setText(spanString);
            } else {
                mInfoTextView.setText(item.name);
            }
        } else {
            mInfoTextView.setText(item.name);
        }

        mImageManager.disPlayImageResWH(getContext(), mSimpleDraweeView, item.cover,mResW,mResH);

        int price;
        // coupon_price is tested first and wins whenever it is below price, even if vip_price is
        // lower still. For example, price 100, coupon 90 and vip 80 show 90 with the coupon tag.
        // The int cast truncates, so 89.9 is shown as 89.
        if (item.coupon_price < item.price) {
            price = (int) item.coupon_price;
            mCouponTagImageView.setImageResource(R.drawable.box_item_price_coupon);
            mCouponTagImageView.setVisibility(View.VISIBLE);
        } else if (item.vip_price < item.price) {
            price = (int) item.vip_price;
            mCouponTagImageView.setImageResource(R.drawable.box_item_price_vip);
            mCouponTagImageView.setVisibility(View.VISIBLE);
        } else {
            price = (int) item.price;
            mCouponTagImageView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.flag)) {
            mFlagTextView.setText(item.flag);
            mFlagTextView.setVisibility(View.VISIBLE);
        } else {
            mFlagTextView.setVisibility(View.GONE);
        }

        mPriceTextView.setText(price + "");
        // Formats sales into the box_pay_people string resource.
        mPayPeopleTextView.setText(getContext().getResources().getString(R.string.box_pay_people, item.sales));
    }
}
